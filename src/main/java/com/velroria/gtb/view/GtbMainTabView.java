/*
 * Tab item that inflates an image-plus-text layout and switches between normal and pressed image
 * and text colour taken from styled attributes. initView reads the resource ids once into fields,
 * and setSelected reapplies them. The public setters take ids directly, so callers can pass other
 * ones. A separate badge image is shown or hidden through setShowNum.
 */
package com.velroria.gtb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.utils.StringUtils;
import com.velroria.gtb.R;

/**
 * 项目主界面的tab ,带图片和文字
 * 
 */
public class GtbMainTabView extends RelativeLayout {
	private ImageView tabImg;
	private TextView tabText;
	private ImageView iv_cart_num_icon;
	
	private String text;
	private int imgResNormal;
	private int imgResPress;
	private int textColorNormal;
	private int textColorPress;

	public GtbMainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(attrs, defStyleAttr);
	}

	public GtbMainTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs, 0);
	}

	public GtbMainTabView(Context context) {
		super(context);
		initView(null, 0);
	}

	private void initView(AttributeSet attrs, int defStyleAttr) {
		inflate(getContext(), R.layout.view_main_tab_item, this);
		tabImg = (ImageView) findViewById(R.id.tab_img);
		tabText = (TextView) findViewById(R.id.tab_text);
		iv_cart_num_icon = (ImageView) findViewById(R.id.iv_cart_num_icon);

		// Attributes come from the GtbMainTabView styleable; a missing one yields 0 for resource
		// ids and false for tabSelected.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GtbMainTabView, defStyleAttr, 0);

		text = a.getString(R.styleable.GtbMainTabView_tabText);
		imgResNormal = a.getResourceId(R.styleable.GtbMainTabView_tabImgNormal, 0);
		imgResPress = a.getResourceId(R.styleable.GtbMainTabView_tabImgPress, 0);
		// Colours are read as resource ids, not colour values, and resolved later with
		// getResources().getColor.
		textColorNormal = a.getResourceId(R.styleable.GtbMainTabView_tabTextColorNormal, 0);
		textColorPress = a.getResourceId(R.styleable.GtbMainTabView_tabTextColorPress, 0);

		boolean selected = a.getBoolean(R.styleable.GtbMainTabView_tabSelected, false);

		// Values are copied into fields before recycle, since the TypedArray must not be used
		// afterwards.
		a.recycle();
		setTabImg(selected, imgResPress, imgResNormal);
		setTabText(selected, text, textColorPress, textColorNormal);
	}

	@Override
	public void setSelected(boolean selected) {
		setTabImg(selected, imgResPress, imgResNormal);
		setTabText(selected, text, textColorPress, textColorNormal);
	}

	public void setTabImg(boolean selected, int imgResPress, int imgResNormal) {
		if (selected) {
			// An id of 0, meaning the attribute was absent, skips the call, so the image set in
			// the inflated layout stays.
			if (imgResPress > 0) {
				tabImg.setImageResource(imgResPress);
			}
		} else {
			if (imgResNormal > 0) {
				tabImg.setImageResource(imgResNormal);
			}
		}
	}

	public void setTabText(boolean selected, String text, int textColorPress, int textColorNormal) {
		// Empty text leaves the layout's text as it is; the colour below is still applied.
		if (!StringUtils.isEmpty(text)) {
			tabText.setText(text);
		}
		if (selected) {
			if (textColorPress > 0) {
				tabText.setTextColor(getResources().getColor(textColorPress));
			}
		} else {
			if (textColorNormal > 0) {
				tabText.setTextColor(getResources().getColor(textColorNormal));
			}
		}
	}

	public void setShowNum(boolean IsShow) {
		if(IsShow){
			iv_cart_num_icon.setVisibility(View.VISIBLE);
		}else{
			iv_cart_num_icon.setVisibility(View.GONE);
		}
	}
}
