package com.velroria.gtb.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.ProParamsModel;
import com.velroria.gtb.utils.BitmapUtil;

import java.util.List;

/**
 * Label tags on the product detail page, laid out left to right and wrapped onto new rows. A
 * label with a picture (parmsImageUrl) shows the picture, 18dp high; any other label shows its
 * title in the item_tag_style tag. Tags are for display only and take no clicks.
 */
public class ProDetailActivityTagView extends ViewGroup {

    private static final int ICON_HEIGHT_DP = 18;
    private static final int ICON_MARGIN_DP = 4;

    private final LayoutInflater mInflater;

    public ProDetailActivityTagView(Context context) {
        this(context, null);
    }

    public ProDetailActivityTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProDetailActivityTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces all tags with one per label, in list order. A null or empty list leaves the view
     * empty; labels with neither a picture nor a title are skipped.
     */
    public void setTags(List<ProParamsModel> tags) {
        removeAllViews();
        if (tags != null) {
            float density = getResources().getDisplayMetrics().density;
            int iconHeight = (int) (ICON_HEIGHT_DP * density + 0.5f);
            int margin = (int) (ICON_MARGIN_DP * density + 0.5f);
            for (int i = 0; i < tags.size(); i++) {
                ProParamsModel model = tags.get(i);
                if (model == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(model.parmsImageUrl)) {
                    ImageView icon = new ImageView(getContext());
                    icon.setAdjustViewBounds(true);
                    icon.setMaxHeight(iconHeight);
                    icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    MarginLayoutParams params = new MarginLayoutParams(
                            LayoutParams.WRAP_CONTENT, iconHeight);
                    params.setMargins(margin, margin, margin, margin);
                    addView(icon, params);
                    ImageLoader.getInstance().displayImage(model.parmsImageUrl, icon,
                            BitmapUtil.setConfigBitmap(getContext()));
                } else if (!TextUtils.isEmpty(model.paramsTitle)) {
                    // Inflated against this view so the layout's margins are kept.
                    TextView tag = (TextView) mInflater.inflate(R.layout.item_tag_style, this, false);
                    tag.setText(model.paramsTitle);
                    addView(tag);
                }
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int lineLimit = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A tag wider than a whole row still gets a row of its own.
            if (lineWidth > 0 && lineWidth + cw > lineLimit) {
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        maxLineWidth = Math.max(maxLineWidth, lineWidth);
        totalHeight += lineHeight;

        int width = maxLineWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineLimit = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + cw > lineLimit) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
