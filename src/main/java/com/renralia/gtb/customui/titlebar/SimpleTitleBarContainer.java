/*
 * RelativeLayout that gives the title bar's left and right side containers equal width. In
 * onMeasure it finds both containers and measures them at wrap-content. It then sets both widths
 * to the wider of the two measured widths and measures again. If either container is missing, it
 * measures normally.
 */
package com.renralia.gtb.customui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renralia.gtb.customui.R;

public class SimpleTitleBarContainer extends RelativeLayout{

	private View mLeftViewContainer;
	private View mRightViewContainer;
	
	SimpleTitleBarContainer(Context context) {
		super(context);
	}
	
	public SimpleTitleBarContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SimpleTitleBarContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Lookups are cached once found, and a missing container is searched for again on each
		// measure pass.
		if (mLeftViewContainer == null) {
            mLeftViewContainer = findViewById(R.id.titlebar_left_container);
        }

        if (mRightViewContainer == null) {
            mRightViewContainer = findViewById(R.id.titlebar_right_container);
        }

        // Align both side views and the width will be as the same.
        if (mLeftViewContainer != null && mRightViewContainer != null) {
            ViewGroup.LayoutParams leftSideParams = mLeftViewContainer.getLayoutParams();
            // Both widths are reset to wrap-content so each pass measures natural widths.
            // Otherwise the width set by a previous pass would stick and the sides could never
            // shrink.
            leftSideParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ViewGroup.LayoutParams rightSideParams = mRightViewContainer.getLayoutParams();
            rightSideParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Call normal measurement.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Align containers.
            int maxSideWidth = Math.max(mLeftViewContainer.getMeasuredWidth(),
                mRightViewContainer.getMeasuredWidth());
            // For example, a left side measuring 80px and a right side measuring 120px both get
            // 120px.
            leftSideParams.width = maxSideWidth;
            rightSideParams.width = maxSideWidth;

            // Re-calculate again in case the side views' widths are changed.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
