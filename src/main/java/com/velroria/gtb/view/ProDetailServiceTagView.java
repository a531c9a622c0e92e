/*
 * Shows a list of ProParamsModel entries as tag TextViews, each with a left icon that depends on
 * isSupportService, arranged either in one row or in wrapping rows. The constructor reads styling
 * from the TagCloudView attributes, and setTags rebuilds the child views from a list. onMeasure
 * both sizes the view and positions every child: in single-line mode it first adds an end-text tag
 * and a right-hand image, then packs tags until the row is full. onLayout is left empty because
 * the children are already placed. The selection helpers index into the list given to initDatas,
 * using the position stored in each tag's view tag.
 */
package com.velroria.gtb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.model.entity.product.ProParamsModel;
import com.velroria.gtb.utils.CheckUtils;

import java.util.List;

public class ProDetailServiceTagView extends ViewGroup {

    private static final String TAG = "ProDetailServiceTagView";

    private boolean mShowRightImage;
    private boolean mCanTagClick;
    /**
     * When true, tags are packed into one row followed by the end text and right image; when false
     * they wrap onto new rows.
     */
    private boolean mSingleLine;
    private boolean mShowEndText;
    private String endTextString;

    private ImageView imageView = null;
    private int imageWidth;
    private int imageHeight;
    /**
     * These stay 0 unless single-line mode shows the end text or image, and they reserve room at
     * the row's end in the single-line overflow check.
     */
    private int endTextWidth = 0;
    private int endTextHeight = 0;
    private TextView endText = null;

    /**
     * Saved by onMeasure from the current specs and read by the layout helpers; sizeWidth is the
     * width every row is packed against.
     */
    private int sizeWidth;
    private int sizeHeight;

    private float mTagSize;
    private int mTagColor;
    private int mBackground;
    private int mViewBorder;
    private int mTagBorderHor;
    private int mTagBorderVer;
    private int mRightImageResId;
    private int mTagResId;

    private static final boolean DEFAULT_CAN_TAG_CLICK = true;
    private static final boolean DEFAULT_SHOW_RIGHT_IMAGE = true;
    private static final boolean DEFAULT_SINGLE_LINE = false;
    private static final boolean DEFAULT_SHOW_END_TEXT = true;
    private static final String DEFAULT_END_TEXT_STRING = " … ";
    private static final int DEFAULT_TAG_RESID = R.layout.item_tag_style;
    private static final int DEFAULT_TEXT_SIZE = 10;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_TEXT_BORDER_HORIZONTAL = 8;
    private static final int DEFAULT_TEXT_BORDER_VERTICAL = 5;
    private static final int DEFAULT_VIEW_BORDER = 10;
    private static final int DEFAULT_TEXT_BACKGROUND = R.drawable.tag_background;
    private static final int DEFAULT_RIGHT_IMAGE = R.drawable.arrow_right;
    private LayoutInflater mInflater;
    private List<ProParamsModel> tags;

    public ProDetailServiceTagView(Context context) {
        this(context, null);
    }

    public ProDetailServiceTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProDetailServiceTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mInflater = LayoutInflater.from(context);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
            R.styleable.TagCloudView, defStyleAttr, defStyleAttr);
        // The dimension comes back in pixels and is divided by scaledDensity to get sp, because
        // setTextSize later uses COMPLEX_UNIT_SP; for example 24px at a scaledDensity of 2 gives
        // 12sp, and the default works out to exactly 10sp.
        mTagSize = typedArray.getDimension(R.styleable.TagCloudView_tagTextSize,
            DEFAULT_TEXT_SIZE * context.getResources().getDisplayMetrics().scaledDensity)
            / context.getResources().getDisplayMetrics().scaledDensity;
        mTagColor = typedArray.getColor(R.styleable.TagCloudView_tagTextColor,
            DEFAULT_TEXT_COLOR);
        mBackground = typedArray.getResourceId(R.styleable.TagCloudView_tagBackground,
            DEFAULT_TEXT_BACKGROUND);
        mViewBorder = typedArray.getDimensionPixelSize(R.styleable.TagCloudView_viewBorder,
            DEFAULT_VIEW_BORDER);
        mTagBorderHor = typedArray.getDimensionPixelSize(R.styleable.TagCloudView_textBorderHorizontal,
            DEFAULT_TEXT_BORDER_HORIZONTAL);
        mTagBorderVer = typedArray.getDimensionPixelSize(R.styleable.TagCloudView_textBorderVertical,
            DEFAULT_TEXT_BORDER_VERTICAL);
        mCanTagClick = typedArray.getBoolean(R.styleable.TagCloudView_canTagClick,
            DEFAULT_CAN_TAG_CLICK);
        mRightImageResId = typedArray.getResourceId(R.styleable.TagCloudView_rightImageResId,
            DEFAULT_RIGHT_IMAGE);
        mSingleLine = typedArray.getBoolean(R.styleable.TagCloudView_singleLine, DEFAULT_SINGLE_LINE);
        mShowRightImage = typedArray.getBoolean(R.styleable.TagCloudView_showRightImage,
            DEFAULT_SHOW_RIGHT_IMAGE);
        mShowEndText = typedArray.getBoolean(R.styleable.TagCloudView_showEndText,
            DEFAULT_SHOW_END_TEXT);
        // Null when the attribute is absent; initSingleLineView falls back to the default ellipsis
        // in that case.
        endTextString = typedArray.getString(R.styleable.TagCloudView_endText);
        mTagResId = typedArray.getResourceId(R.styleable.TagCloudView_tagResId,
            DEFAULT_TAG_RESID);

        typedArray.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // A single-line strip whose tags cannot be clicked takes every touch itself, so no tag
        // child receives events.
        if (!mCanTagClick && mSingleLine) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Children must be measured here because the helpers below read their measured sizes while
        // assigning positions.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Runs before the height helpers so that the end text and image are already children and
        // their widths are known to the overflow check.
        initSingleLineView(widthMeasureSpec, heightMeasureSpec);

        int totalHeight = mTagBorderVer;
        if (mSingleLine)
            totalHeight = getSingleTotalHeight(0, totalHeight);
        else totalHeight = getMultiTotalHeight(0, totalHeight);

        // Only the height follows the content; the width is always the spec size, whatever its
        // mode.
        if (heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(sizeWidth, sizeHeight);
            return;
        }

        setMeasuredDimension(sizeWidth, totalHeight);
    }

    /**
     * 初始化单行视图
     */
    private void initSingleLineView(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mSingleLine) {
            return;
        }

        if (mShowRightImage) {
            if (imageView == null) {
                imageView = new ImageView(getContext());
                imageView.setImageResource(mRightImageResId);
                LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(param);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            measureChild(imageView, widthMeasureSpec, heightMeasureSpec);
            imageWidth = imageView.getMeasuredWidth();
            imageHeight = imageView.getMeasuredHeight();
            // setTags calls removeAllViews, which detaches these views, so they are added back
            // here without being created again.
            if (imageView.getParent() == null) {
                addView(imageView);
            }
        }

        if (mShowEndText) {
            if (endText == null) {
                endText = (TextView) mInflater.inflate(mTagResId, null);
                //修改默认字样，可以不通过xml中修改
                if (mTagResId == DEFAULT_TAG_RESID) {
                    endText.setBackgroundResource(mBackground);
                    endText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                    endText.setTextColor(mTagColor);
                }
                LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
                endText.setLayoutParams(param);
                // A null or empty endText attribute gives the default " … " string.
                endText.setText(endTextString == null || endTextString.equals("") ? DEFAULT_END_TEXT_STRING : endTextString);
            }
            measureChild(endText, widthMeasureSpec, heightMeasureSpec);
            endTextHeight = endText.getMeasuredHeight();
            endTextWidth = endText.getMeasuredWidth();
            if (endText.getParent() == null) {
                addView(endText);
            }
        }
    }

    /**
     * 获取单行要显示文本的总高度
     *
     * @param width       初始宽度
     * @param totalHeight 初始高度
     * @return 返回所有的高度
     */
    private int getSingleTotalHeight(int width, int totalHeight) {
        // Worked example with the defaults (border 10, horizontal 8, vertical 5): the first 50x30
        // tag gives width 60 and totalHeight 40, so it is placed at left 15, top 10, right 65,
        // bottom 40.
        width += mViewBorder;
        int widthItem = 0;
        int heightItem = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            widthItem = child.getMeasuredWidth();
            heightItem = child.getMeasuredHeight();
            if (i == 0) {
                // The row height comes from the first child only; every later child is
                // bottom-aligned to this same totalHeight.
                totalHeight = heightItem + mViewBorder;
                width += widthItem;
            } else {
                width += widthItem + mTagBorderHor;
            }

            // The check keeps room for the borders, the end text and the image, so a tag is
            // dropped as soon as it would push them past sizeWidth.
            if ((width + mTagBorderHor + mViewBorder + mViewBorder + endTextWidth + imageWidth)
                >= sizeWidth) {
                // Takes back this child's width so the end text starts just after the last placed
                // tag; this child and any later ones get no position in this pass.
                width -= (widthItem + mViewBorder);
                break;
            }
            child.layout(width - widthItem + mTagBorderVer, totalHeight - heightItem,
                width + mTagBorderVer, totalHeight);
        }

        if (null != endText) {

            endText.layout(width + mViewBorder + mTagBorderVer,
                totalHeight - endTextHeight,
                width + mViewBorder + mTagBorderVer + endTextWidth,
                totalHeight);
        }

        // The bottom border is added before centering the image, so with totalHeight 50 and a 20px
        // image it spans 15 to 35.
        totalHeight = totalHeight + mViewBorder;
        if (null != imageView)
            imageView.layout(sizeWidth - imageWidth - mViewBorder,
                (totalHeight - imageHeight) / 2,
                sizeWidth - mViewBorder,
                (totalHeight - imageHeight) / 2 + imageHeight);

        return totalHeight;
    }

    /**
     * Worked example with sizeWidth 200 and 80px tags: the first two end at 90 and 180 and fit,
     * while the third reaches 270, fails the 200 limit and starts a new row at left 18.
     */
    private int getMultiTotalHeight(int width, int totalHeight) {

        int widthItem = 0;
        int heightItem = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            widthItem = child.getMeasuredWidth();
            heightItem = child.getMeasuredHeight();
            width += widthItem + mViewBorder;
            if (i == 0) {
                totalHeight = heightItem + mViewBorder;
            }
            // On a wrap the row height grows by the vertical border plus the wrapping child's own
            // height, and width restarts from the left border.
            if ((width + mTagBorderHor + mViewBorder) > sizeWidth) {
                width = mViewBorder + widthItem;
                totalHeight = totalHeight + mTagBorderVer + heightItem;
                child.layout(mViewBorder + mTagBorderHor, totalHeight - heightItem, width
                    + mTagBorderHor, totalHeight);
            } else {
                child.layout(width - widthItem + mTagBorderHor, totalHeight - heightItem, width
                    + mTagBorderHor, totalHeight);
            }
        }
        totalHeight = totalHeight + mViewBorder;
        return totalHeight;
    }

    /**
     * Positions are set while measuring, so nothing is done here.
     */
    @Override
    protected void onLayout(boolean changed, int i, int i1, int i2, int i3) {

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    public void setTags(List<ProParamsModel> tags) {
        // This also removes the single-line end text and image; the next measure adds them back.
        this.removeAllViews();
        this.tags = tags;
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < this.tags.size(); i++) {
                TextView view = (TextView) mInflater.inflate(mTagResId, null);
                // Custom tag layouts keep their own styling; only the built-in layout gets the
                // attribute values.
                if (mTagResId == DEFAULT_TAG_RESID) {
                    view.setBackgroundResource(mBackground);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTagSize);
                    view.setTextColor(mTagColor);
                    view.setGravity(Gravity.CENTER);
                }

                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                // These are set after the block above, so for every tag they replace its text
                // color and background.
                view.setTextColor(getResources().getColor(R.color.simple_text_color2));
                view.setBackgroundColor(getResources().getColor(R.color.simple_bg_white));
                // The icon shows whether the service is supported, drawn at its intrinsic size to
                // the left of the title.
                if (tags.get(i).isSupportService) {
                    view.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.service_can_use), null, null, null);
                } else {
                    view.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.service_cannot_use), null, null, null);
                }
                view.setText(this.tags.get(i).paramsTitle);
                view.setCompoundDrawablePadding(10);
                // The index stored here is what doCellSelected uses to look up the matching entry
                // in dataList.
                view.setTag(i);
                this.addView(view);
            }
        }
        this.postInvalidate();
    }

    public void setMargins(View v, int l, int t, int r, int b) {
        // Has effect only when the view's params are MarginLayoutParams; the tags here get plain
        // ViewGroup.LayoutParams.
        if (v.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Entry from dataList picked by doCellSelected.
     */
    private Object selectedData;

    private List dataList = null;

    private int selectedPosition = -1;

    public void initDatas(List datas) {
        // An empty list leaves any earlier dataList in place.
        if (CheckUtils.isListEmpty(datas))
            return;
        this.dataList = datas;
    }

    private void doCellSelected(View view) {
        // The view tag holds the index set in setTags, so dataList must line up with the tags list
        // in the same order.
        int position = (Integer) view.getTag();
        this.selectedData = this.dataList.get(position);
        // Only the first tags.size() children are reset, which leaves the end text and image
        // untouched.
        for (int i = 0; i < tags.size(); i++) {
            setCellNormal((TextView) getChildAt(i));
        }
    }

    /**
     * Normal state is white text on the simple_bg_color4 background.
     */
    private void setCellNormal(TextView mView) {
        mView.setTextColor(getResources().getColor(R.color.simple_text_color_white));
        mView.setBackgroundColor(getResources().getColor(R.color.simple_bg_color4));

    }

}
