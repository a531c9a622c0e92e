/*
 * Shows the user's collected products by category: a horizontal row of category tabs is built from
 * the first-level list, and the products of the selected category appear in the list below. A load
 * runs requestColletionInfo, then initProductTypesView/initTabColumn, then selectTab, then
 * requestProductDetailList, which hands that tab's shop list to the adapter. An edit mode,
 * switched by the title-bar text, shows a bottom bar for select-all and delete. Deletes go through
 * requestDelete, which either rebuilds the tabs from the reply or only refreshes the adapter, and
 * then broadcasts a count change. typePosition and editFlag are shared by these paths and are
 * reset on every reload.
 */
package com.velroria.gtb.product.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renralia.gtb.api.BaseParam;
import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.renralia.gtb.customui.widget.LoadFailView;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.CollectParam;
import com.velroria.gtb.model.entity.product.CollectProductEntity;
import com.velroria.gtb.model.entity.product.GoodsKeepVo;
import com.velroria.gtb.model.entity.product.ShopAttribute;
import com.velroria.gtb.model.response.product.CollectResult;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.ModelHelper;
import com.velroria.gtb.product.ui.adapter.CollectProDetailAdapter;
import com.velroria.gtb.utils.ScreenUtils;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.ColumnHorizontalScrollView;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends GtbBaseActivity implements View.OnClickListener, CollectProDetailAdapter.IsDeleteAllListenner {
    private LinearLayout collect_simple_linearLayout;
    private List<GoodsKeepVo> goodsKeepVoList;//一级类目
    private List<ShopAttribute> ShopAttributeList;//二级类目
    private LinearLayout ll_collect_type_list, ll_collect_bottom_layout, ll_more_columns;
    /**
     * Index into goodsKeepVoList of the highlighted tab. It is set by selectTab and by tab clicks,
     * and goes back to 0 after each reload.
     */
    private int typePosition;
    private TextView tv_collect_clear_all, tv_collect_edit, collect_all_check;
    /**
     * True while edit mode is on. editStateChange flips it, and initEditState forces it to false
     * whenever a category's products are loaded.
     */
    private boolean editFlag;
    private ImageView iv_collect_back_icon;
    private ListView lv_collect_prodetail;
    private CollectProDetailAdapter collectProDetailAdapter;
    private Button collect_del_btn;
    private ColumnHorizontalScrollView collect_horizontal_scrollview;
    /**
     * Set once ACTION_UPDATE_COLLECTION_ACTIVITY arrives. After that, the empty-collection failure
     * clears any pending toast by showing an empty one and cancelling it.
     */
    private boolean isCacelToast;
    /**
     * Per-delete decision: it stays true when the deleted items' category is gone from the reply,
     * so the tabs are rebuilt, and becomes false when only the adapter needs a refresh.
     */
    private boolean updataFlag = true;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        typePosition = 0;
        tv_collect_clear_all = (TextView) findViewById(R.id.tv_collect_clear_all);
        tv_collect_edit = (TextView) findViewById(R.id.tv_collect_edit);
        collect_all_check = (TextView) findViewById(R.id.collect_all_check);
        lv_collect_prodetail = (ListView) findViewById(R.id.lv_collect_prodetail);
        collect_del_btn = (Button) findViewById(R.id.collect_del_btn);
        ll_collect_bottom_layout = (LinearLayout) findViewById(R.id.ll_collect_bottom_layout);
        ll_collect_type_list = (LinearLayout) findViewById(R.id.ll_collect_type_list);
        iv_collect_back_icon = (ImageView) findViewById(R.id.iv_collect_back_icon);
        collect_horizontal_scrollview = (ColumnHorizontalScrollView) findViewById(R.id.collect_horizontal_scrollview);
        collectProDetailAdapter = new CollectProDetailAdapter(this);
        lv_collect_prodetail.setAdapter(collectProDetailAdapter);
    }

    @Override
    protected void initListener() {
        tv_collect_clear_all.setOnClickListener(this);
        tv_collect_edit.setOnClickListener(this);
        collect_all_check.setOnClickListener(this);
        collect_del_btn.setOnClickListener(this);
        iv_collect_back_icon.setOnClickListener(this);
        // Lets the adapter report the select-all state back through isDeleteAll.
        collectProDetailAdapter.setDeleteAllListenner(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first load; the same request runs again on fail-view refresh and when the update
        // broadcast arrives.
        requestColletionInfo();
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        requestColletionInfo();
    }

    /**
     * Shows the progress dialog, then asks the product controller for the collection list with an
     * empty BaseParam. On success the result is cast to List<GoodsKeepVo>, the tabs are rebuilt,
     * tab 0 is selected and its products are pushed into the adapter.
     */
    private void requestColletionInfo() {
        BaseParam baseParam = new BaseParam();
        SimpleProgressDialog.show(CollectionActivity.this);
        ProductCreator.getProductController().getCollectionList(baseParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                hideFailView();
                goodsKeepVoList = (List<GoodsKeepVo>) o;
                initProductTypesView();
                // initTabColumn colors tabs using the old typePosition, so the reset plus
                // selectTab(0) recolors the row to leave only the first tab highlighted.
                typePosition = 0;
                selectTab(typePosition);
                // requestProductDetailList reads listData.get(position), so goodsKeepVoList needs
                // at least one entry at this point.
                requestProductDetailList(goodsKeepVoList, typePosition);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                CollectResult collectResult = (CollectResult) o;
                // A failure with code 500104 is shown as the empty-collection view, and the
                // clear-all and edit actions are hidden; other codes get only the base handling.
                if (collectResult.code == 500104) {
                    showEmpty(LoadFailView.COLLECTION_EMPTY);
                    ViewUtils.setViewGone(tv_collect_clear_all);
                    ViewUtils.setViewGone(tv_collect_edit);
                    // Runs only on reloads that follow the update broadcast.
                    if (isCacelToast) {
                        ToastUtils.showToast("");
                        ToastUtils.cancelToast();
                    }
                }
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                // Shows the network-error view; its refresh calls onFailViewRefesh, which repeats
                // this request.
                showNetWorkError();
            }
        });
    }

    /**
     * Dispatches by view id. Both delete actions confirm through a dialog whose left button has no
     * listener and whose right button calls requestDelete: "2" from clear-all and "1" from the
     * bottom-bar delete button.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_collect_clear_all:
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                builder.title(getResources().getColor(R.color.simple_text_color3),
                        getResources().getString(R.string.dialog_clear_collet_title))
                        .leftBtn(getResources().getColor(R.color.simple_text_color1),
                                getResources().getString(R.string.cancel_btn), null)
                        .rightBtn(getResources().getColor(R.color.simple_text_color1), getResources()
                                        .getString(R.string.sure_btn),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Flag "2" asks the server to remove the whole collection.
                                        requestDelete("2");
                                    }
                                });
                builder.build().show();
                break;
            case R.id.tv_collect_edit:
                editStateChange();
                break;
            case R.id.iv_collect_back_icon:
                finish();
                break;
            case R.id.collect_all_check:
                // Toggles selection of every row; the adapter reports the new state back through
                // isDeleteAll.
                collectProDetailAdapter.setsCheckedAll();
                break;
            case R.id.collect_del_btn:
                CustomDialogBuilder paydialog = new CustomDialogBuilder(this);
                paydialog.title(getResources().getColor(R.color.simple_text_color3),
                        getResources().getString(R.string.dialog_delete_collet_title))
                        .leftBtn(getResources().getColor(R.color.simple_text_color1), getResources()
                                        .getString(R.string.cancel_btn),
                                null)
                        .rightBtn(getResources().getColor(R.color.simple_text_color1), getResources()
                                        .getString(R.string.sure_btn),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestDelete("1");
                                    }
                                });
                paydialog.build().show();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the KeepList JSON for CollectParam and sends it with requestCollectProduct. For "2"
     * the list holds a single CollectProductEntity carrying only keepFlag "2". For "1" each
     * checked ShopAttribute is converted by ModelHelper together with the flag, so three checked
     * rows give a three-element JSON array.
     */
    private void requestDelete(final String deleteFlag) {
        SimpleProgressDialog.show(CollectionActivity.this);
        CollectParam collectParam = new CollectParam();
        if (deleteFlag.equals("2")) {//清空
            List<CollectProductEntity> allDeleteEntitys = new ArrayList<>();
            CollectProductEntity collectProductEntity = new CollectProductEntity();
            collectProductEntity.keepFlag = deleteFlag;
            allDeleteEntitys.add(collectProductEntity);
            collectParam.KeepList = JsonUtils.parseObj2Json(allDeleteEntitys);

        } else if (deleteFlag.equals("1")) {//单删
            List<ShopAttribute> deleteGoods = collectProDetailAdapter.getdeleteList();//要删除的集合
            List<CollectProductEntity> deleteGoodsList = new ArrayList<>();//要参数的集合
            // With nothing checked, no request is sent, and the progress dialog shown above is
            // dismissed here so it does not stay on screen.
            if (deleteGoods.size() == 0) {
                ToastUtils.showToast("没有选中的商品");
                SimpleProgressDialog.dismiss();
                return;
            }
            for (int i = 0; i < deleteGoods.size(); i++) {
                deleteGoodsList.add(ModelHelper.switchShopAttributeT0CollectProductEntity(deleteGoods.get(i), deleteFlag));
            }
            collectParam.KeepList = JsonUtils.parseObj2Json(deleteGoodsList);
        }
        // Reset before each request because the success handler can only lower it to false.
        updataFlag = true;
        ProductCreator.getProductController().requestCollectProduct(collectParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                hideFailView();
                List<GoodsKeepVo> listData = (List<GoodsKeepVo>) o;
                // A null or empty reply means nothing is left: the empty view is shown, the
                // success toast appears, the actions are hidden, and the broadcast lets other
                // screens update their count.
                if (listData == null || listData.size() == 0) {
                    showEmpty(LoadFailView.COLLECTION_EMPTY);
                    ToastUtils.showToast("清空成功");
                    ViewUtils.setViewGone(tv_collect_clear_all);
                    ViewUtils.setViewGone(tv_collect_edit);
                    LocalBroadcasts.sendLocalBroadcast("ACTION_COLLECTION_NUM_CHANGE");
                } else {
                    // the deleted items' type still exists: only refresh the current list
                    for (int i = 0; i < listData.size(); i++) {
                        // The reply is compared against the first checked item's typeId. Example:
                        // deleting two items of typeId "A" while the reply still holds "A" sets
                        // the flag false, so only the adapter refreshes. If "A" is gone, the tabs
                        // are rebuilt from the reply and tab 0 is reselected.
                        if (listData.get(i).typeId.equals(collectProDetailAdapter.getdeleteList().get(0).typeId)) {
                            updataFlag = false;
                        }
                    }
                    if (!updataFlag) {
                        collectProDetailAdapter.updataData();
                    } else {
                        goodsKeepVoList = listData;
                        initProductTypesView();
                        typePosition = 0;
                        selectTab(typePosition);
                        requestProductDetailList(goodsKeepVoList, typePosition);
                    }

                    // Sent in both branches so the collection count shown elsewhere stays in step.
                    LocalBroadcasts.sendLocalBroadcast("ACTION_COLLECTION_NUM_CHANGE");
                }

            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                CollectResult result = (CollectResult) o;
                // The same code as in the load request maps to the empty view; other failures
                // leave the current list as it is.
                if (result.code == 500104) {
                    showEmpty(LoadFailView.COLLECTION_EMPTY);
                }
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                showNetWorkError();
            }
        });
    }

    private void editStateChange() {
        // Flips the mode, sets the title text to "完成" or "编辑" with the matching color, then
        // applies the mode to the list.
        editFlag = !editFlag;
        if (editFlag) {
            ViewTextUtils.setText(tv_collect_edit, "完成");
            tv_collect_edit.setTextColor(getResources().getColor(R.color.simple_text_color1));
        } else {
            ViewTextUtils.setText(tv_collect_edit, "编辑");
            tv_collect_edit.setTextColor(getResources().getColor(R.color.simple_text_color2));
        }
        onTitleBarRightClick(editFlag);
    }

    public void onTitleBarRightClick(boolean isDelete) {
        // With an empty adapter this returns early, so the label still toggles but the bottom bar
        // never appears.
        if (collectProDetailAdapter == null || collectProDetailAdapter.getCount() == 0) {
            return;
        }
        collectProDetailAdapter.setIsOnDelete(isDelete);
        // Clearing on every switch keeps selections from carrying over into the next edit session.
        collectProDetailAdapter.getdeleteList().clear();
        collectProDetailAdapter.notifyDataSetChanged();
        if (isDelete) {
            ViewUtils.setViewVisible(ll_collect_bottom_layout);
        } else {
            ViewUtils.setViewGone(ll_collect_bottom_layout);
        }
    }

    private void requestProductDetailList(List<GoodsKeepVo> listData, int position) {
        // Every category load leaves edit mode and shows both actions again before handing the
        // category's shop list to the adapter.
        initEditState();
        ViewUtils.setViewVisible(tv_collect_clear_all);
        ViewUtils.setViewVisible(tv_collect_edit);
        collectProDetailAdapter.trasforData(listData.get(position).shop);
    }

    /**
     * 初始化编辑状态
     */
    private void initEditState() {
        // Matches the "off" branch of editStateChange, but hides the bottom bar directly without
        // changing the adapter's delete mode.
        ViewUtils.setViewGone(ll_collect_bottom_layout);
        ViewTextUtils.setText(tv_collect_edit, "编辑");
        tv_collect_edit.setTextColor(getResources().getColor(R.color.simple_text_color2));
        editFlag = false;
    }

    private void initProductTypesView() {
        // Without categories, the tab row is left as it was.
        if (goodsKeepVoList == null || goodsKeepVoList.isEmpty()) {
            return;
        }
        initTabColumn();

    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Clears the row, then adds one TextView per category whose id is its index and whose text
        // is its typeName, with a 20dp right margin. The tab at typePosition gets color5.
        // ScreenUtils.init runs first so getDisplayWidth can be used.
        ll_collect_type_list.removeAllViews();
        int count = goodsKeepVoList.size();
        ScreenUtils.init(this);
        collect_horizontal_scrollview.setParam(this, ScreenUtils.getDisplayWidth(),
                ll_collect_type_list, null,
                null, ll_more_columns, collect_simple_linearLayout);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = ScreenUtils.dip2px(this, 20);
            TextView textView = new TextView(this);
            textView.setTextColor(getResources().getColor(R.color.simple_text_color1));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            textView.setGravity(Gravity.CENTER);
            textView.setId(i);
            textView.setText(goodsKeepVoList.get(i).typeName);
            if (typePosition == i) {
                textView.setTextColor(getResources()
                        .getColor(R.color.simple_text_color5));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Walks all tabs: the others go back to color1, and the clicked one is
                    // centered. Example: a 100px-wide tab at left 600 on a 720px screen scrolls to
                    // 600 + 50 - 360 = 290. The list then jumps to the top and that category's
                    // products load.
                    for (int j = 0; j < ll_collect_type_list.getChildCount(); j++) {

                        View checkView = ll_collect_type_list.getChildAt(j);
                        if (checkView != v) {
                            ((TextView) checkView).setTextColor(getResources().getColor(
                                    R.color.simple_text_color1));
                        } else {
                            int width = checkView.getMeasuredWidth();
                            int scrollX = checkView.getLeft() + width / 2 - ScreenUtils.getDisplayWidth() / 2;
                            collect_horizontal_scrollview.smoothScrollTo(scrollX, 0);
                            typePosition = j;
                            ((TextView) checkView)
                                    .setTextColor(
                                            getResources()
                                                    .getColor(
                                                            R.color.simple_text_color5));
                            lv_collect_prodetail.setSelection(0);
                            requestProductDetailList(goodsKeepVoList, typePosition);
                        }
                    }
                }
            });
            ll_collect_type_list.addView(textView, i, params);
        }
    }

    private void selectTab(final int tab_postion) {
        // The scroll runs from a Handler post 5 ms later, while the color loop below runs at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                typePosition = tab_postion;
                View checkView = ll_collect_type_list.getChildAt(tab_postion);
                if (checkView != null) {
                    // If the tab's left edge is beyond its own width, the view scrolls to that
                    // edge. Otherwise it scrolls to the negated left, so a tab at left 0 and width
                    // 80 takes the second branch.
                    if (checkView.getLeft() > checkView.getMeasuredWidth()) {
                        collect_horizontal_scrollview.smoothScrollTo(checkView.getLeft(), 0);
                    } else {
                        collect_horizontal_scrollview.smoothScrollTo(-checkView.getLeft(), 0);
                    }
                }
            }
        }, 5);

        // Only tab_postion gets color5. The cast holds because initTabColumn adds only TextViews.
        for (int j = 0; j < ll_collect_type_list.getChildCount(); j++) {
            View checkView = ll_collect_type_list.getChildAt(j);
            if (j == tab_postion) {
                ((TextView) checkView).setTextColor(getResources().getColor(
                        R.color.simple_text_color5));
            } else {
                ((TextView) checkView).setTextColor(getResources().getColor(
                        R.color.simple_text_color1));
            }
        }
    }

    @Override
    public void isDeleteAll(boolean isChecked) {
        // Adapter callback that switches the select-all text's left drawable between the pressed
        // and normal check images.
        if (isChecked) {
            Drawable checkbtn_press = getResources().getDrawable(R.drawable.checkbtn_press);
            collect_all_check.setCompoundDrawablesWithIntrinsicBounds(checkbtn_press, null, null,
                    null);
        } else {
            Drawable checkbtn_normal = getResources().getDrawable(R.drawable.checkbtn_normal);
            collect_all_check.setCompoundDrawablesWithIntrinsicBounds(checkbtn_normal, null, null,
                    null);
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        // The only action this screen listens for; receiving it reloads the whole collection.
        return new String[]{"ACTION_UPDATE_COLLECTION_ACTIVITY"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        if ("ACTION_UPDATE_COLLECTION_ACTIVITY".equals(action)) {
            isCacelToast = true;
            requestColletionInfo();
        }
    }
}
