/*
 * Shows a list of StandardAndColor entries as tappable text tags, either wrapped across rows or
 * kept on one row with an optional end text and right-side image. setTags inflates one TextView
 * per entry and stores its position as the view tag. initDatas supplies a parallel data list, and
 * a tap on tag i reads it at index i. All placement happens inside onMeasure, which positions each
 * child through getSingleTotalHeight or getMultiTotalHeight and uses the returned height unless
 * the height spec is EXACTLY. Tapping a tag gives it the selected style, gives every other tag the
 * normal style, and reports the view, data entry and position to OnItemClickListens.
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
import com.velroria.gtb.model.entity.product.StandardAndColor;
import com.velroria.gtb.utils.CheckUtils;

import java.util.List;

public class TagCloudView extends ViewGroup {
	private final static String TAG = "TagCloudView";
	private LayoutInflater mInflater;
	private int mTagLeftPadding;
	private int mTagTopPadding;
	private List<StandardAndColor> tags;

	/**
	 * Taken from the latest measure spec; both layout helpers read sizeWidth as the row width
	 * limit.
	 */
	private int sizeWidth;
	private int sizeHeight;

	// 一般属性
	private float mTagSize;
	private int mMinHeght;
	private int mTagColor;
	private int mBackground;
	private int mViewBorder;
	private int mTagBorderHor;
	private int mTagBorderVer;
	private boolean mCanTagClick;

	private int mRightImageResId;
	private boolean mSingleLine;
	private boolean mShowRightImage;
	private boolean mShowEndText;
	private String endTextString;
	private int mTagResId;

	// 默认属性
	private static final int DEFAULT_VIEW_BORDER = 10;
	private static final int DEFAULT_TEXT_BORDER_HORIZONTAL = 8;
	private static final int DEFAULT_TEXT_BORDER_VERTICAL = 5;
	private static final boolean DEFAULT_SHOW_END_TEXT = true;
	private static final boolean DEFAULT_SINGLE_LINE = false;
	private static final String DEFAULT_END_TEXT_STRING = " … ";
	private static final boolean DEFAULT_CAN_TAG_CLICK = true;
	private static final int DEFAULT_RIGHT_IMAGE = R.drawable.arrow_right;
	private static final boolean DEFAULT_SHOW_RIGHT_IMAGE = true;
	private static final int DEFAULT_TEXT_SIZE = 12;
	private static final int DEFAULT_TEXT_COLOR = 0xffffffff;
	private static final int DEFAULT_TAG_RESID = R.layout.item_tag_style;
	private static final int DEFAULT_TEXT_BACKGROUND = R.drawable.tag_background;
	private static final int DEFAULT_MINHEIGHT = 30;

	private ImageView imageView = null;
	private int imageWidth;
	private int imageHeight;

	/**
	 * These stay 0 while the end text is not shown, so the single-line fit check reserves no room
	 * for it; imageWidth works the same way for the image.
	 */
	private int endTextWidth = 0;
	private int endTextHeight = 0;
	private TextView endText = null;

	public TagCloudView(Context context) {
		this(context, null);
	}

	public TagCloudView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagCloudView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInflater = LayoutInflater.from(context);
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.TagCloudView, defStyle, defStyle);
		// The fallback of 12 sp is converted to pixels, while the other dimension defaults below
		// are used directly as pixel counts.
		mTagSize = typedArray.getDimension(R.styleable.TagCloudView_tagTextSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE,
						context.getResources().getDisplayMetrics()));
		mMinHeght = typedArray.getDimensionPixelSize(
				R.styleable.TagCloudView_minWidgetHeight, DEFAULT_MINHEIGHT);
		mTagColor = typedArray.getColor(R.styleable.TagCloudView_tagTextColor,
				DEFAULT_TEXT_COLOR);
		mBackground = typedArray.getResourceId(
				R.styleable.TagCloudView_tagBackground, DEFAULT_TEXT_BACKGROUND);
		mViewBorder = typedArray.getDimensionPixelSize(
				R.styleable.TagCloudView_viewBorder, DEFAULT_VIEW_BORDER);
		mTagBorderHor = typedArray.getDimensionPixelSize(
				R.styleable.TagCloudView_textBorderHorizontal,
				DEFAULT_TEXT_BORDER_HORIZONTAL);
		mTagBorderVer = typedArray.getDimensionPixelSize(
				R.styleable.TagCloudView_textBorderVertical,
				DEFAULT_TEXT_BORDER_VERTICAL);
		mCanTagClick = typedArray.getBoolean(
				R.styleable.TagCloudView_canTagClick, DEFAULT_CAN_TAG_CLICK);
		mRightImageResId = typedArray.getResourceId(
				R.styleable.TagCloudView_rightImageResId, DEFAULT_RIGHT_IMAGE);
		mSingleLine = typedArray.getBoolean(
				R.styleable.TagCloudView_singleLine, DEFAULT_SINGLE_LINE);
		mShowRightImage = typedArray.getBoolean(
				R.styleable.TagCloudView_showRightImage, DEFAULT_SHOW_RIGHT_IMAGE);
		mShowEndText = typedArray.getBoolean(
				R.styleable.TagCloudView_showEndText, DEFAULT_SHOW_END_TEXT);
		endTextString = typedArray.getString(R.styleable.TagCloudView_endText);
		// The style attributes are applied to inflated tags only while this is the default layout;
		// a custom tag layout keeps its own styling.
		mTagResId = typedArray.getResourceId(R.styleable.TagCloudView_tagResId,DEFAULT_TAG_RESID);
		typedArray.recycle();

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Consuming every touch here keeps single-line tags and the end text from receiving clicks
		// when tag clicks are disabled; in multi-line mode the flag does not affect touches.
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

	

		// Children must be measured first because both layout helpers read their measured sizes.
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		// May add the image and end text as extra children, so they are measured separately
		// inside.
		initSingleLineView(widthMeasureSpec, heightMeasureSpec);
		int totalheight = 0;
		if (mSingleLine) {
			totalheight = getSingleTotalHeight(0, mTagBorderVer);
		} else {
			totalheight = getMultiTotalHeight(0, mTagBorderVer);
		}

	
		// With an EXACTLY height the computed positions are still applied to the children, but the
		// view keeps the spec height.
		if (heightMode == MeasureSpec.EXACTLY) {
			setMeasuredDimension(sizeWidth, sizeHeight);
		} else {
			setMeasuredDimension(sizeWidth, totalheight);
		}

	}

	/**
	 * 单行显示指示性view布局初始化
	 * 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	private void initSingleLineView(int widthMeasureSpec, int heightMeasureSpec) {
		if (!mSingleLine)
			return;
		if (mShowRightImage) {
			// Created once and reused; after setTags removes all views, this same instance is
			// added again because its parent is null.
			if (imageView == null) {
			imageView = new ImageView(getContext());
			imageView.setImageResource(mRightImageResId);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			measureChild(imageView, widthMeasureSpec, heightMeasureSpec);
			imageWidth = imageView.getMeasuredWidth();
			imageHeight = imageView.getMeasuredHeight();
			if (imageView.getParent() == null)
				addView(imageView);
		}

		if (mShowEndText) {
			if (endText == null) {
			endText = (TextView) mInflater.inflate(mTagResId, null);
			if(mTagResId==DEFAULT_TAG_RESID){
			endText.setBackgroundResource(mBackground);
			endText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagSize);
			endText.setTextColor(mTagColor);}

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			endText.setLayoutParams(lp);

			// An absent or empty endText attribute falls back to DEFAULT_END_TEXT_STRING.
			endText.setText(endTextString != null && !endTextString.equals("") ? endTextString
					: DEFAULT_END_TEXT_STRING);
			}
			measureChild(endText, widthMeasureSpec, heightMeasureSpec);
			endTextHeight = endText.getMeasuredHeight();
			endTextWidth = endText.getMeasuredWidth();

			if (endText.getParent() == null)
				addView(endText);
			// Reports position -1 so listeners can tell the end text from tags, whose positions
			// start at 0.
			endText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTagClickListener != null) {
						onTagClickListener.onTagClick(-1);
					}
				}
			});
		}
	}

	/**
	 * 单行布局，放不下的tag不再显示
	 */
	private int getSingleTotalHeight(int totalLineWidth, int totalLineHeight) {
		int pl;
		int pt;
		int childleft;
		totalLineWidth = totalLineWidth + mViewBorder;
		
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i); 
			int cwidth = child.getMeasuredWidth(); 
			int cheight = child.getMeasuredHeight();
			if (i == 0) {
				totalLineWidth = totalLineWidth + cwidth;
				totalLineHeight = cheight + mViewBorder;
			} else {
				totalLineWidth = totalLineWidth + cwidth + mTagBorderHor;
			}

			// Worked example: sizeWidth 300, borders 10 and 8, end text 30, image 20, tags 80
			// wide: the third tag gives 266 + 78 = 344 >= 300, so it is backed off and the loop
			// stops.
			if (totalLineWidth + mTagBorderHor + mViewBorder+mViewBorder + endTextWidth
					+ imageWidth >= sizeWidth) {
				// Children after this one are not positioned in this pass.
				totalLineWidth = totalLineWidth - (cwidth + mViewBorder);
				break;
			}

			childleft = totalLineWidth;
			// The right edge is the running width plus mTagBorderVer, and the left edge is that
			// minus the child width; every child is bottom-aligned to the row bottom.
			pl = childleft - cwidth + mTagBorderVer;
			pt = totalLineHeight - cheight;
			child.layout(pl, pt, childleft + mTagBorderVer, totalLineHeight);
		}
	

		if (endText != null) {
			// Placed one view border past the running width, bottom-aligned to the same row.
			childleft = totalLineWidth + mViewBorder;
			pl = childleft + mTagBorderVer;
			pt = totalLineHeight - endTextHeight;
			endText.layout(pl, pt, pl + endTextWidth, totalLineHeight);
		}
		
		// 计算总高度
		totalLineHeight = totalLineHeight +mViewBorder;
		// Right-aligned inside the view border and vertically centred in the full height,
		// including the bottom border.
		if (imageView != null) {
			imageView
					.layout(sizeWidth - imageWidth - mViewBorder,
							(totalLineHeight - imageHeight) / 2, sizeWidth
									- mViewBorder, (totalLineHeight - imageHeight)
									/ 2 + imageHeight);
		}
		return totalLineHeight ;
	}

	/**
	 * 多行布局
	 * 
	 * @param totalLineWidth
	 * @param totalLineHeight
	 * @return
	 */
	private int getMultiTotalHeight(int totalLineWidth, int totalLineHeight) {
		int pl;
		int pt;
		int childleft;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i); 
			int cwidth = child.getMeasuredWidth(); 
			int cheight = child.getMeasuredHeight();
			// Each child adds its width plus one view border. With no children the result is
			// mTagBorderVer + mViewBorder.
			totalLineWidth = totalLineWidth + cwidth + mViewBorder;
			if (i == 0) {
				totalLineHeight = cheight + mViewBorder;
			}
			// Worked example: sizeWidth 200, borders 10 and 8, tags 80 wide: tag 1 reaches 180
			// (198 fits), tag 2 reaches 270, so it wraps to a new row at left 18 and the running
			// width resets to 90. The first child also wraps if it alone is too wide.
			if (totalLineWidth + mTagBorderHor + mViewBorder > sizeWidth) {
				totalLineWidth = mViewBorder + cwidth;
				// The row step uses the wrapping child's height only, so rows assume tags of equal
				// height.
				totalLineHeight = totalLineHeight + cheight + mTagBorderVer;
				childleft = totalLineWidth + mTagBorderHor;
				pl = mViewBorder + mTagBorderHor;
				pt = totalLineHeight - cheight;
				child.layout(pl, pt, childleft, totalLineHeight);
			} else {
				childleft = totalLineWidth;
				pl = childleft - cwidth + mTagBorderHor;
				pt = totalLineHeight - cheight;
				child.layout(pl, pt, childleft + mTagBorderHor, totalLineHeight);
			}
		}
		// 计算总高度
		totalLineHeight = totalLineHeight + mViewBorder;

		return totalLineHeight;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return super.generateLayoutParams(attrs);
	}

	public void setTags(List<StandardAndColor> tags) {
		// Removes every child, including the single-line image and end text, which onMeasure adds
		// back; a null or empty list leaves the view empty.
		removeAllViews();
		this.tags = tags;
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		if (this.tags != null && tags.size() > 0) {
			for (int i = 0; i < this.tags.size(); i++) {
				// 填充view
				final TextView tagView = (TextView) mInflater.inflate(mTagResId, null);
				if(mTagResId==DEFAULT_TAG_RESID ){
				tagView.setBackgroundResource(mBackground);
				tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagSize);
				tagView.setTextColor(mTagColor);
				tagView.setGravity(Gravity.CENTER);
				tagView.setHeight(mMinHeght);
				}
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				tagView.setLayoutParams(lp);
				// Three spaces are added on each side of the name.
				tagView.setText("   " + this.tags.get(i).paramName + "   ");
				// The position stored here is the index doCellSelected uses for the data list and
				// the listener.
				tagView.setTag(i);
				tagView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						doCellSelected(tagView);
					}
				});
				this.addView(tagView);
			}
		}

		postInvalidate();
	}

	/**
	 * 配置tag数据对象列表，数据传递
	 * 
	 * @param datas
	 */
	public void initDatas(List datas) {
		// An empty list keeps any previous dataList.
		if (CheckUtils.isListEmpty(datas))
			return;
		this.dataList = datas;

	}

	/**
	 * tag选择处理
	 * 
	 * @param tagView
	 */
	private void doCellSelected(View tagView) {
		int index = (Integer) tagView.getTag();
		// initDatas must have supplied at least as many entries as there are tags before any tag
		// is clicked.
		selectedData = dataList.get(index);

		// Assumes the tag views are the first children, in list order; after clearColorData sets
		// tags to null, no cell is restyled.
		for (int i = 0; tags != null && i < tags.size(); i++) {
			if (i == index) {
				setCellSelected((TextView) getChildAt(i));
			} else {
				setCellNormal((TextView) getChildAt(i));
			}
		}
		selectedPosition = index;

		if (listens != null) {
			listens.onItemClick(getChildAt(selectedPosition), selectedData,
					selectedPosition);
		}
	}

	/**
	 * 通过程序触发tag选择效果
	 * 
	 * @param position
	 */
	public void performClickCell(int position) {
		// Any exception, for example when getChildAt returns null for a position outside the
		// children, is printed and swallowed.
		try {
			doCellSelected(this.getChildAt(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOnItemClickListens(OnItemClickListens listens) {
		this.listens = listens;
	}

	public Object getSelectedData() {
		return selectedData;
	}

	private Object selectedData;
	/**
	 * -1 means nothing is selected.
	 */
	private int selectedPosition = -1;
	private OnTagClickListener onTagClickListener;
	public OnItemClickListens listens;

	/**
	 * tag选择回调接口
	 */
	public static interface OnItemClickListens {
		/**
		 * tag选择回调
		 * 
		 * @param tagView
		 *            选择view
		 * @param tagData
		 *            数据对象
		 * @param position
		 *            tag位置
		 */
		public void onItemClick(View tagView, Object tagData, int position);
	}

	/**
	 * 设置非选择效果
	 * 
	 * @param cell
	 */
	private void setCellNormal(TextView cell) {
		cell.setTextColor(getResources().getColor(R.color.simple_text_color1));
		cell.setBackgroundResource(R.drawable.simple_radius_grey_bg);
	}

	/**
	 * 设置选择效果
	 * 
	 * @param cell
	 */
	private void setCellSelected(TextView cell) {
		cell.setTextColor(getResources().getColor(R.color.simple_bg_white));
		cell.setBackgroundResource(R.drawable.simple_choice_yellow_sel);
	}

	/**
	 * Left empty because the layout helpers already position every child during onMeasure.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	/**
	 * 结尾元素点击监听器
	 */
	public static interface OnTagClickListener {
		public void onTagClick(int position);
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		this.onTagClickListener = onTagClickListener;
	}

	/**
	 * Resets only the selection state and the tag list; the tag views and their current colours
	 * stay as they are.
	 */
	public void clearColorData() {
		selectedPosition = -1;
		selectedData = null;
		tags = null;
	}

	private List dataList = null;
}
