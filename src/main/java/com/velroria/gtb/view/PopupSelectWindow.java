/*
 * Shows a list in a dialog pinned to the bottom of the screen at full width, with the adapter and
 * an optional title supplied on each show call. The item-click and cancel callbacks are stored as
 * tags on the ListView. One CompoundListenerImpl, registered as the list's item listener and as
 * the dialog's cancel and dismiss listener, reads them back and forwards events. Dismissal clears
 * the adapter and the item callback, so each show must supply them again. The dialog is built once
 * in the constructor and reused across show calls.
 */
package com.velroria.gtb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renralia.gtb.base.utils.AndroidUtils;
import com.velroria.gtb.R;

/**
 * 弹出列表窗口
 * </p>支持传入adapter加载
 */
public class PopupSelectWindow {

    private Dialog mWindowDialog;
    private Context mContext;
    private FixedRelativeLayout mLayout;
    private ListView mListView;
    private View mTitleView;
    private ViewGroup mTitleViewContainer;
    private TextView mEmptyView;
    private CompoundListenerImpl mCompoundListenerImpl;

    /**
     * View.setTag(int, Object) accepts only keys shaped like resource ids and rejects keys whose
     * top byte is below 2. Both keys carry 0xFF there and differ in the low bits, so the two
     * callbacks get separate slots.
     */
    private final int TAG_ITEM_CLICK = 0xFF000001;
    private final int TAG_CANCEL = 0xFF000002;

    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     */
    public PopupSelectWindow(Context context) {
        this(context, R.style.PopupWinDow_AreaDialog);
    }

    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     */
    public PopupSelectWindow(Context context, int styleId) {
        mContext = context;
        initDialog(styleId);
    }

    /**
     * 初始化UI
     */
    private void initDialog(int styleId) {
        // Runs from the constructor, so an overriding createTitleView is called before any
        // subclass fields are initialized.
        mWindowDialog = new Dialog(mContext, styleId);

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        mLayout = (FixedRelativeLayout) layoutInflater.inflate(R.layout.popup_select_window__sdk,
                null);
        mListView = (ListView) mLayout.findViewById(R.id.popup_select_window__sdk_lv);
        mTitleViewContainer = (ViewGroup) mLayout
                .findViewById(R.id.popup_select_window__sdk_title_layout);
        mTitleView = createTitleView(layoutInflater, mTitleViewContainer);
        mTitleViewContainer.addView(mTitleView);

        // 处理两个事件
        mCompoundListenerImpl = new CompoundListenerImpl();
        mListView.setOnItemClickListener(mCompoundListenerImpl);
        // The max and the minimum height both get half the display height; on a 1920-pixel-high
        // display each is 960.
        mLayout.setMaxHeight(AndroidUtils.getDisplayHeight() / 2);
        mLayout.setMinimumHeight(AndroidUtils.getDisplayHeight() / 2);

        mWindowDialog.setCancelable(true);
        mWindowDialog.setCanceledOnTouchOutside(true);
        mWindowDialog.setContentView(mLayout);
        Window dialogWindow = mWindowDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Width follows the screen while height wraps the content; Gravity.BOTTOM keeps the dialog
        // against the bottom edge.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayout.setClickable(true);
        mLayout.setFocusable(true);
        mLayout.setFocusableInTouchMode(true);

        // 处理两个事件
        mWindowDialog.setOnCancelListener(mCompoundListenerImpl);
        mWindowDialog.setOnDismissListener(mCompoundListenerImpl);
    }

    /**
     * 创建标题View
     * 
     * @param layoutInflater
     *            加载布局器
     * @param viewGroup
     *            {@link #createTitleView(LayoutInflater, ViewGroup)} 需要
     * @return 标题View
     */
    protected View createTitleView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Subclasses may override this, but the returned view must be a TextView unless setTitle
        // is overridden too, since setTitle casts it and would throw ClassCastException.
        return layoutInflater.inflate(R.layout.popup_select_window_title__sdk, viewGroup, false);
    }

    /**
     * 标题加载
     * 
     * @param titleView
     *            标题View
     * @param text
     *            标题文本
     */
    protected void setTitle(View titleView, CharSequence text) {
        TextView view = (TextView) titleView;
        view.setText(text);
    }

    /**
     * 弹出列表窗口
     * 
     * @param adapter
     *            数据
     * @param itemClick
     *            子项点击事件
     * @return 弹出窗口对象
     */
    public PopupSelectWindow show(BaseAdapter adapter,
            OnItemClickListener itemClick) {
        return show(adapter, itemClick, null);
    }

    /**
     * 弹出列表窗口
     * 
     * @param title
     *            标题
     * @param adapter
     *            数据
     * @param itemClick
     *            子项点击事件
     * @return 弹出窗口对象
     */
    public PopupSelectWindow show(CharSequence title, BaseAdapter adapter,
            OnItemClickListener itemClick) {
        return show(title, adapter, itemClick, null);
    }

    /**
     * 弹出列表窗口
     * 
     * @param adapter
     *            数据
     * @param itemClick
     *            子项点击事件
     * @param cancel
     *            窗口取消事件
     * @return 弹出窗口对象
     */
    public PopupSelectWindow show(BaseAdapter adapter, OnItemClickListener itemClick,
            OnCancelListener cancel) {
        // The title keeps whatever the layout or an earlier titled show set. Earlier callbacks are
        // replaced, and a null cancel is stored and later skipped by the instanceof check.
        mListView.setAdapter(adapter);
        mListView.setTag(TAG_ITEM_CLICK, itemClick);
        mListView.setTag(TAG_CANCEL, cancel);

        mWindowDialog.show();
        return this;
    }

    /**
     * 弹出列表窗口
     * 
     * @param title
     *            标题
     * @param adapter
     *            数据
     * @param itemClick
     *            子项点击事件
     * @param cancel
     *            窗口取消事件
     * @return 弹出窗口对象
     */
    public PopupSelectWindow show(CharSequence title, BaseAdapter adapter,
            OnItemClickListener itemClick, OnCancelListener cancel) {
        setTitle(mTitleView, title);
        mListView.setAdapter(adapter);
        mListView.setTag(TAG_ITEM_CLICK, itemClick);
        mListView.setTag(TAG_CANCEL, cancel);

        mWindowDialog.show();
        return this;
    }

    /**
     * 关闭窗口
     */
    public void dismiss() {
        mWindowDialog.dismiss();
    }

    public boolean isShowing() {
        return mWindowDialog.isShowing();
    }

    /**
     * 组合事件接口
     * 
     */
    private class CompoundListenerImpl implements OnItemClickListener, OnDismissListener,
            OnCancelListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tag is read at click time, so a click after dismissal finds null and does
            // nothing.
            final Object tag = mListView.getTag(TAG_ITEM_CLICK);
            if (tag instanceof OnItemClickListener) {
                ((OnItemClickListener) tag).onItemClick(parent, view, position, id);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The cancel tag is left in place here; onCancel clears it, and otherwise the next
            // show overwrites it.
            mListView.setTag(TAG_ITEM_CLICK, null);
            mListView.setAdapter(null);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Android calls the cancel listener before dismissing a cancelled dialog, so this runs
            // before onDismiss; the caller's cancel callback runs once and is then removed.
            final Object tag = mListView.getTag(TAG_CANCEL);
            if (tag instanceof OnCancelListener) {
                ((OnCancelListener) tag).onCancel(dialog);
            }
            mListView.setTag(TAG_CANCEL, null);
            mListView.setAdapter(null);
        }

    }

}
