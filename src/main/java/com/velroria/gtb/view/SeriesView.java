/*
 * Grid of selectable option buttons, one per label in mList, with mLeving giving the remaining
 * stock of each label by index. doView lays the buttons out in rows of mColumn, and doOneLineView
 * puts them all in a single row. When onSell is true, items with stock of zero or less get the
 * none drawable and no click listener, and the first in-stock item is selected by default.
 * selectItem highlights one button, can show a low-stock popup next to it, and reports the choice
 * to the ItemSelectListener. setLeavingsToRefresh restyles the existing buttons when stock changes
 * and moves the selection off an item that has sold out.
 */
package com.velroria.gtb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velroria.gtb.utils.ScreenUtils;

import java.util.ArrayList;

public class SeriesView extends RelativeLayout implements View.OnClickListener {

    public static final int NUMBER_TYPE = 0;
    public static final int SIZE_TYPE = 1;
    int colorFocus, colorNormal;
    /**
     * Number of buttons per row in doView; the default is 3.
     */
    private int mColumn = 3;
    private int mDrawableId;
    private int mFoucsDrawableId;
    private int mNoneDrawableId;
    private String[] mList = null;
    /**
     * Remaining stock for each label, indexed like mList. When it is not null, it must be at least
     * as long as mList, or the build methods throw ArrayIndexOutOfBoundsException.
     */
    private int[] mLeving = null;
    private ArrayList<Button> mAllButtons = new ArrayList<Button>();
    private ItemSelectListener mItemSelectListener;
    /**
     * -1 means nothing is selected.
     */
    private int mCurrentSelectedPostion = -1;
    private int mType = NUMBER_TYPE;
    /**
     * When true, sold-out items are disabled and a default item is selected. When false, every
     * button is clickable and nothing is preselected.
     */
    private boolean onSell = true;
    Context mContext;
    private TextView leaving_popup;

    public SeriesView(Context context, int type, String[] list, int[] leving) {
        super(context);
        mContext = context;
        this.mType = type;
        this.mList = list;
        this.mLeving = leving;
        init();
    }

    /**
     * This constructor leaves mList null, so doView and doOneLineView return without adding
     * anything.
     */
    public SeriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Set the leavings flag: when on, sold-out elements are disabled and a default element is selected.
     * Must be called before the views are built.
     */
    public void setOnSellMode(boolean onsell) {
        onSell = onsell;
    }

    public void setItemListener(ItemSelectListener itemSelectListener) {
        mItemSelectListener = itemSelectListener;
    }

    public void init() {
    }

    public void setColumns(int column) {
        // Existing rows and buttons are dropped, so one of the build methods has to run again to
        // show the new column count.
        mColumn = column;
        removeAllViews();
        if (mAllButtons != null && mAllButtons.size() > 0) mAllButtons.clear();
    }

    public void doView() {
        if (mList == null || mList.length == 0) return;

        // Margin of 5 dp around each button; buttons are 40 dp tall and share their row's width by
        // weight 1.
        int space = (int) (5 * ScreenUtils.getDensity());
        LinearLayout.LayoutParams navParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * ScreenUtils.getDensity()), 1);
        navParams.setMargins(space, space, space, space);

        boolean df_select = onSell;
        boolean has_selected = false;
        // Row ids start at 1000, and each row is placed BELOW the id just before it. Because the
        // spacer row keeps id 1000, the hid > 1000 check skips the BELOW rule for it alone.
        int hid = 1000;

        // spacer row on top
        LinearLayout currentLayout = new LinearLayout(getContext());
        currentLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams lpLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (hid > 1000)
            lpLayout.addRule(RelativeLayout.BELOW, hid - 1);
        // An 11 dip spacer row on top makes room for the low-stock popup, which showLeavingPopup
        // positions 11 dip above a row.
        lpLayout.height = ScreenUtils.dip2px(mContext, 11);
        currentLayout.setId(hid++);
        addView(currentLayout, lpLayout);

        for (int i = 0; i < mList.length; i++) {
            // A new row starts at every multiple of mColumn. For 7 items and 3 columns, rows 1001,
            // 1002 and 1003 hold items 0–2, 3–5 and 6.
            if (i % mColumn == 0) {
                currentLayout = new LinearLayout(getContext());
                currentLayout.setGravity(Gravity.CENTER_VERTICAL);
                lpLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (hid > 1000)
                    lpLayout.addRule(RelativeLayout.BELOW, hid - 1);
                currentLayout.setId(hid++);
                addView(currentLayout, lpLayout);
            }

            Button button = new Button(getContext());
            // A sold-out item gets no click listener, so it can never be picked by a tap, and it
            // is never the default selection.
            if (mLeving != null && mLeving[i] <= 0 && df_select) {
                button.setBackgroundResource(mNoneDrawableId);
                button.setTextColor(getResources().getColor(colorNormal));
            } else {
                button.setBackgroundResource(mDrawableId);
                button.setTextColor(getResources().getColor(colorNormal));
                button.setOnClickListener(this);
                if (!has_selected && df_select) {
                    mCurrentSelectedPostion = i;
                    has_selected = true;
                }
            }

            button.setText(mList[i]);
            button.setTextColor(Color.BLACK);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // The tag holds the item index; onClick and setLeavingsToRefresh use it to find the
            // position of a button.
            button.setTag(i);
            currentLayout.addView(button, navParams);
            mAllButtons.add(button);
            if (i == mList.length - 1) { // the last line
                // The last row is padded with empty weighted TextViews so its buttons keep the
                // same width as the full rows. For 7 items and 3 columns, i = 6 gives 3 - 0 - 1 =
                // 2 fillers, while i % mColumn == mColumn - 1 gives none.
                int left = mColumn - i % mColumn - 1;
                for (int ei = 0; ei < left; ei++) {
                    TextView tmpTv = new TextView(getContext());
                    currentLayout.addView(tmpTv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
                }
            }
        }

        // The default selection goes through selectItem with true, so the listener is also told
        // about it.
        if (df_select && mCurrentSelectedPostion != -1)
            selectItem(mCurrentSelectedPostion, true);
    }

    public void doOneLineView() {
        if (mList == null || mList.length == 0) return;

        int space = (int) (5 * ScreenUtils.getDensity());
        LinearLayout.LayoutParams navParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (40 * ScreenUtils.getDensity()), 1);
        navParams.setMargins(space, space, space, space);

        boolean df_select = onSell;
        boolean has_selected = false;
        // A single row added with no positioning rules; every button gets weight 1, so all of them
        // share the full width.
        LinearLayout currentLayout = new LinearLayout(getContext());
        currentLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        currentLayout.setLayoutParams(currentParams);
        addView(currentLayout);

        for (int i = 0; i < mList.length; i++) {
            Button button = new Button(getContext());
            if (mLeving != null && mLeving[i] <= 0 && df_select) {
                button.setBackgroundResource(mNoneDrawableId);
                button.setTextColor(getResources().getColor(colorNormal));
            } else {
                button.setBackgroundResource(mDrawableId);
                button.setTextColor(getResources().getColor(colorNormal));
                button.setOnClickListener(this);
                if (!has_selected && df_select) {
                    mCurrentSelectedPostion = i;
                    has_selected = true;
                }
            }

            button.setText(mList[i]);
            button.setTextColor(Color.BLACK);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            button.setTag(i);
            currentLayout.addView(button, navParams);
            mAllButtons.add(button);
        }

        if (df_select && mCurrentSelectedPostion != -1)
            selectItem(mCurrentSelectedPostion, true);
    }

    /**
     * Refresh the leavings. If the selected element has become disabled,
     * the first enabled element will be selected.
     */
    public void setLeavingsToRefresh(int[] leving) {
        // A new array is accepted only when its length matches the current one, because buttons
        // are found by tags 0..length-1 from the last build.
        if (leving == null || leving.length != this.mLeving.length) return;

        this.mLeving = leving;
        boolean df_select = onSell;
        boolean has_selected = false;
        int defaultPos = -1;
        // tmpPost becomes -1 when the current selection is now sold out. In that case the first
        // in-stock index takes its place. For example, stock {0,3,5} with item 0 selected moves
        // the selection to 1.
        int tmpPost = mCurrentSelectedPostion;
        for (int i = 0; i < leving.length; i++) {
            Button button = (Button) findViewWithTag(i);
            if (mLeving != null && mLeving[i] <= 0 && df_select) {

                button.setBackgroundResource(mNoneDrawableId);
                button.setTextColor(getResources().getColor(colorNormal));
                // The listener is removed so a button that has just sold out stops responding to
                // taps.
                button.setOnClickListener(null);

                if (tmpPost == i)
                    tmpPost = -1;
            } else {
                button.setBackgroundResource(mDrawableId);
                button.setTextColor(getResources().getColor(colorNormal));
                button.setOnClickListener(this);
                if (!has_selected && df_select) {
                    defaultPos = i;
                    has_selected = true;
                }
            }
        }
        // If every item is sold out, defaultPos stays -1 and nothing is selected, and the popup is
        // hidden below. When onSell is false, no item is treated as sold out, so the selection is
        // kept unless nothing was selected before.
        if (tmpPost < 0) //to replace with a default element.
            mCurrentSelectedPostion = defaultPos;

        if (mCurrentSelectedPostion != -1)
            selectItem(mCurrentSelectedPostion, true);
        else if (leaving_popup != null)
            leaving_popup.setVisibility(GONE);
    }

    /**
     * Stock threshold at or below which the popup is shown for the selected item; it is 0 until
     * setLeavingTipsLimit is called.
     */
    private int tipsLimit;

    /**
     * 剩余件数不超过多少时需要提醒
     */
    public void setLeavingTipsLimit(int tipsLimit) {
        this.tipsLimit = tipsLimit;
    }

    /**
     * Does nothing while leaving_popup is null. Otherwise the popup is hidden first, and is shown
     * again only when the selected index is valid, onSell is true and its stock is within
     * tipsLimit. For example, with a limit of 3 and 2 items left, it is shown.
     */
    private void showLeavingPopup(final View skuView) {
        if (leaving_popup != null) {
            leaving_popup.setVisibility(View.GONE);
            int pos = mCurrentSelectedPostion;
            if (mLeving == null || pos < 0 || pos >= mLeving.length)
                return;
            int leaving = mLeving[pos];
            if (leaving <= tipsLimit && onSell)
                post(new Runnable() {
                    @Override
                    public void run() {
                        View parent = (View) skuView.getParent();
                        int top = parent.getTop() - getPaddingTop() - ScreenUtils.dip2px(mContext, 11);
                        // This is the gap from the button's right edge to the row's inner right
                        // edge, never below 0. Combined with ALIGN_PARENT_RIGHT, it lines the
                        // popup's right edge up with the button.
                        int right = parent.getWidth() - parent.getPaddingRight() - skuView.getRight();
                        if (right < 0) right = 0;
                        RelativeLayout.LayoutParams pllp = (RelativeLayout.LayoutParams) leaving_popup.getLayoutParams();
                        pllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        pllp.setMargins(0, top, right, 0);
                        leaving_popup.setLayoutParams(pllp);
                        leaving_popup.setVisibility(View.VISIBLE);
                    }
                });
        }
    }

    /**
     * 通知UI选中此位置条目
     */
    public void selectItem(int postion, boolean df) {
        if (mAllButtons == null || mAllButtons.size() <= 0) return;
        int size = mAllButtons.size();
        boolean onsell = onSell;
        for (int index = 0; index < size; index++) {
            Button button = mAllButtons.get(index);

            if (index == postion) {
                button.setBackgroundResource(mFoucsDrawableId);
                button.setTextColor(getResources().getColor(colorFocus));

                // The stored selection changes only when postion matches a button. An out-of-range
                // position un-highlights every button, but the listener is still notified.
                this.mCurrentSelectedPostion = postion;
                showLeavingPopup(button);
            } else {
                button.setBackgroundResource(mDrawableId);
                button.setTextColor(getResources().getColor(colorNormal));
            }
            // Sold-out styling is applied after the focus styling, so a sold-out button keeps the
            // none drawable even when it is the one selected.
            if (mLeving != null && mLeving[index] <= 0 && onsell) {
                button.setBackgroundResource(mNoneDrawableId);
                button.setTextColor(getResources().getColor(colorNormal));
            }
        }

        if (mItemSelectListener != null)
            mItemSelectListener.selectItem(mType, postion, df);

    }

    @Override
    public void onClick(View v) {
        if (v instanceof Button) {
            int postion = (Integer) v.getTag();
            // A tap on the button that is already selected is ignored, so the listener does not
            // fire again.
            if (postion != mCurrentSelectedPostion)
                selectItem(postion, false);

        }
    }

    /**
     * Tags, buttons, listener and child views are all dropped. Afterwards mAllButtons is null, so
     * selectItem returns at once.
     */
    public void clear() {
        if (mAllButtons != null) {
            for (Button btn : mAllButtons)
                btn.setTag(null);
            mAllButtons.clear();
            mAllButtons = null;
        }
        mItemSelectListener = null;
        removeAllViews();
    }


    public interface ItemSelectListener {
        /**
         * type is the mType passed to the constructor (NUMBER_TYPE or SIZE_TYPE), and position is
         * the index into mList.
         */
        void selectItem(int type, int position, boolean df);
    }
}
