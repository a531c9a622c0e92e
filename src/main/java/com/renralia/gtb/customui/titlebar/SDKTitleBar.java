/*
 * Builds the whole bar in code with RelativeLayout rules: a left container holding a fixed label,
 * a right container holding two labels that start hidden, and a title stretched between them. The
 * texts come from the layout's android:text and app:rightText attributes, or from setTitle and
 * setRight. This view is the click listener of both containers and the title, and onClick forwards
 * each tap to the single listener set with setSDKTitlebarListener.
 */
package com.renralia.gtb.customui.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.customui.R;

/**
 * The screens' title bar (id sdk_titlebar): a back side on the left, the title in the middle
 * (android:text in the layout, or setTitle) and an optional right side (app:rightText in the
 * layout, or setRight), laid out with the ids SimpleTitleBar looks up. Taps go to the
 * ISDKTitleBar listener.
 */
public class SDKTitleBar extends SimpleTitleBarContainer implements View.OnClickListener {

	/**
	 * Null until setSDKTitlebarListener is called; taps before that are dropped.
	 */
	private ISDKTitleBar mListener;
	private TextView mTitle;
	private TextView mRight;
	private LinearLayout mLeftContainer;
	private LinearLayout mRightContainer;

	public SDKTitleBar(Context context) {
		this(context, null);
	}

	public SDKTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SDKTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		CharSequence title = null;
		if (attrs != null) {
			// Reads the standard android:text attribute for the title; when it is missing, the
			// title is null and shows empty.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
			title = a.getText(0);
			a.recycle();
		}
		setBackgroundColor(Color.WHITE);

		mLeftContainer = new LinearLayout(context);
		mLeftContainer.setId(R.id.titlebar_left_container);
		mLeftContainer.setGravity(Gravity.CENTER_VERTICAL);
		TextView left = sideText(context, R.id.titlebar_left_tv, "〈 返回");
		mLeftContainer.addView(left);
		// Full bar height, so the whole left strip is a tap target.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		addView(mLeftContainer, lp);

		mRightContainer = new LinearLayout(context);
		mRightContainer.setId(R.id.titlebar_right_container);
		mRightContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		mRight = sideText(context, R.id.titlebar_right_tv, null);
		mRight.setVisibility(GONE);
		TextView right2 = sideText(context, R.id.titlebar_right2_tv, null);
		right2.setVisibility(GONE);
		mRightContainer.addView(mRight);
		mRightContainer.addView(right2);
		// mRight already exists here, so setRight can show the layout's right text; without that
		// attribute the right side stays empty and hidden.
		if (attrs != null) {
			TypedArray r = context.obtainStyledAttributes(attrs, R.styleable.SDKTitleBar);
			CharSequence rightText = r.getText(R.styleable.SDKTitleBar_rightText);
			r.recycle();
			if (rightText != null) {
				setRight(rightText.toString());
			}
		}
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rp.addRule(ALIGN_PARENT_RIGHT);
		addView(mRightContainer, rp);

		mTitle = new TextView(context);
		mTitle.setId(R.id.titlebar_title_tv);
		mTitle.setTextColor(Color.BLACK);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setSingleLine(true);
		mTitle.setText(title);
		RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// These rules depend on the container ids set above. With MATCH_PARENT width, the title
		// fills the gap between the two sides and centres within it.
		tp.addRule(RIGHT_OF, R.id.titlebar_left_container);
		tp.addRule(LEFT_OF, R.id.titlebar_right_container);
		addView(mTitle, tp);

		mLeftContainer.setOnClickListener(this);
		mRightContainer.setOnClickListener(this);
		mTitle.setOnClickListener(this);
	}

	private TextView sideText(Context context, int id, String text) {
		TextView tv = new TextView(context);
		tv.setId(id);
		tv.setTextColor(Color.DKGRAY);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// 12 dip converted to pixels for this screen: at a density of 2.0 it is 24 px.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		tv.setPadding(pad, 0, pad, 0);
		tv.setText(text);
		return tv;
	}

	public void setSDKTitlebarListener(ISDKTitleBar listener) {
		mListener = listener;
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setRight(String text) {
		mRight.setText(text);
		// Null hides the label so it takes no room; an empty string still leaves it visible.
		mRight.setVisibility(text == null ? GONE : VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (mListener == null) {
			return;
		}
		// Identity checks match the three views that have this listener; the side labels have no
		// listener of their own, so their container handles their taps.
		if (v == mLeftContainer) {
			mListener.onLeftClicked();
		} else if (v == mRightContainer) {
			mListener.onRightClicked();
		} else if (v == mTitle) {
			mListener.onTitleClicked();
		}
	}
}
