/*
 * A layout that inflates one view holding two panels, a network-error panel and a no-data panel,
 * and toggles which one shows. The network-error methods and the plain showEmpty go through the
 * three-argument showFailView keyed by ErrorPageType. showEmpty with an int type goes through the
 * five-argument overload keyed by the integer constants, which also sets the image, the message
 * and the optional hint and button. Clicks on the network panel or the no-data button are
 * forwarded to the OnLoadFailCallBack stored by setOnLoadFailCallBack or by the timeout and
 * server-error methods. Visibility of the whole view is set separately by showFailView() and
 * hideFailView().
 */
package com.renralia.gtb.customui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renralia.gtb.customui.R;

/**
 * Loadfail，view
 */
public class LoadFailView extends RelativeLayout {

    /**
     * Type codes for showEmpty(int) and showEmpty(int, String). Each value from 0 to 8 selects
     * exactly one case in the five-argument showFailView.
     */
    public static final int SEARCH_NO_PRODUCT = 1;

    public static final int Cart_NO_PRODUCT = 0;

    public static final int Cart_HISTORY_NO_PRODUCT = 2;

    public static final int COUPON_NO = 3;

    public static final int Cart_NO_PRODUCT_HINT_GO = 4;


    public static final int COLLECTION_EMPTY = 5;


    public static final int RECENT_BUY_EMPTY = 6;


    public static final int ORDER_EMPTY = 7;


    public static final int RECORD_EMPTY = 8;


    /**
     * Network-error panel. Clicking it asks the callback to refresh.
     */
    private RelativeLayout ll_network_view;

    /**
     * No-data panel, a ScrollView holding the image, the message, the hint and the go button.
     */
    private ScrollView ll_nodata_view;

    private Button btn_no_data_go;

    private TextView tv_no_data_go;

    private TextView tv_no_data;

    private ImageView iv_no_data;

    /**
     * Receiver of click events. It may stay null, in which case clicks do nothing.
     */
    private OnLoadFailCallBack callBack;

    public LoadFailView(Context context) {
        super(context);
        initView(null, 0);
    }

    public LoadFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public LoadFailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    /**
     * Inflates the layout into this view itself, so every findViewById lookup below must run after
     * the inflate. attrs and defStyle are not read here.
     */
    private void initView(final AttributeSet attrs, final int defStyle) {

        inflate(getContext(), R.layout.view_load_fail, this);

        ll_nodata_view = (ScrollView) findViewById(R.id.ll_nodata_view);

        ll_network_view = (RelativeLayout) findViewById(R.id.ll_network_view);

        btn_no_data_go = (Button) findViewById(R.id.btn_no_data_go);

        tv_no_data_go = (TextView) findViewById(R.id.tv_no_data_go);

        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);

        // Both clickable children share one listener, which tells them apart by view id.
        ll_network_view.setOnClickListener(onLoadFail);

        btn_no_data_go.setOnClickListener(onLoadFail);

    }

    /**
     * Makes the whole view visible without changing which panel is shown.
     */
    public void showFailView() {

        this.setVisibility(VISIBLE);

    }

    public void showCartEmptyView() {

        this.setVisibility(VISIBLE);

    }

    public void hideFailView() {

        this.setVisibility(GONE);

    }

    public void setOnLoadFailCallBack(OnLoadFailCallBack callBack) {
        this.callBack = callBack;
    }

    public void showNetWorkError() {

        showFailView(0, 0, ErrorPageType.NetWorkError);

    }

    /**
     * A null callback keeps the one already stored rather than clearing it, so a listener set
     * earlier still receives the refresh click.
     */
    public void showNetWorkTimeOut(final OnLoadFailCallBack callback) {

        if (callback != null) {
            this.callBack = callback;
        }
        showFailView(0, 0, ErrorPageType.NetWorkTimeOut);

    }

    public void showServerError(final OnLoadFailCallBack callback) {

        if (callback != null) {
            this.callBack = callback;
        }
        showFailView(0, 0, ErrorPageType.ServerError);

    }

    /**
     * Only switches panels. The image and texts stay as the last typed showEmpty call left them.
     */
    public void showEmpty() {

        showFailView(0, 0, ErrorPageType.Empty);

    }

    public void showEmpty(int type) {

        // Passes an empty text. Only ORDER_EMPTY and RECORD_EMPTY read the text, so through this
        // overload they show an empty message.
        showFailView(0, 0, ErrorPageType.Empty, type, "");

    }

    public void showEmpty(int type, String text) {
        showFailView(0, 0, ErrorPageType.Empty, type, text);

    }

    /**
     * Only NetWorkError, NetWorkTimeOut, ServerError and Empty switch between the network view and
     * the no-data view. Any other type leaves both as they were.
     */
    private void showFailView(int iconId, int hintId, final ErrorPageType errorPage) {

        switch (errorPage) {
            case NetWorkTimeOut:
            case ServerError:
            case NetWorkError://网络错误
                ll_network_view.setVisibility(VISIBLE);
                ll_nodata_view.setVisibility(GONE);
                break;

            case Empty://空页面

                ll_network_view.setVisibility(GONE);
                ll_nodata_view.setVisibility(VISIBLE);

                break;
        }
    }

    /**
     * Field initializers run before the constructor bodies call initView, so this listener is
     * already set when it is attached. callBack is read at click time, so a callback set after
     * setup still applies.
     */
    public OnClickListener onLoadFail = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.ll_network_view) {
                if (callBack != null) {
                    callBack.onFailViewRefesh();
                }

            } else if (v.getId() == R.id.btn_no_data_go) {

                if (callBack != null) {
                    callBack.onGoSelectPro();
                }
            }

        }
    };

    /**
     * Each case sets only the children it names. Anything it skips keeps the previous call's
     * state. For example, Cart_NO_PRODUCT after SEARCH_NO_PRODUCT still shows the hint and button. A type
     * with no case changes nothing.
     */
    private void showFailView(int iconId, int hintId, final ErrorPageType errorPage, int type, String text) {

        switch (type) {
            case Cart_NO_PRODUCT:

                ll_network_view.setVisibility(GONE);
                ll_nodata_view.setVisibility(VISIBLE);

                iv_no_data.setImageResource(R.drawable.cart_no_product);

                tv_no_data.setText("您还没有添加商品");

                break;

            case SEARCH_NO_PRODUCT:


                ll_network_view.setVisibility(GONE);
                ll_nodata_view.setVisibility(VISIBLE);
                iv_no_data.setImageResource(R.drawable.search_no_product);

                tv_no_data.setText("您的搜索结果未查到");

                // SEARCH_NO_PRODUCT is the only case that sets the hint and button text.
                // Cart_HISTORY_NO_PRODUCT and RECENT_BUY_EMPTY make them visible but keep whatever
                // text they last held.
                tv_no_data_go.setVisibility(VISIBLE);

                btn_no_data_go.setVisibility(VISIBLE);

                tv_no_data_go.setText("检查是否文字输入有误\n或前去“分类”挑选商品");

                btn_no_data_go.setText("立即前往");

                break;

            case Cart_HISTORY_NO_PRODUCT:


                ll_network_view.setVisibility(GONE);
                ll_nodata_view.setVisibility(VISIBLE);

                tv_no_data_go.setVisibility(VISIBLE);

                btn_no_data_go.setVisibility(VISIBLE);

                iv_no_data.setImageResource(R.drawable.cart_no_product);

                tv_no_data.setText("您还没有购买过商品");

                break;

            case COUPON_NO:

                ll_network_view.setVisibility(GONE);
                ll_nodata_view.setVisibility(VISIBLE);
                tv_no_data_go.setVisibility(GONE);
                btn_no_data_go.setVisibility(GONE);

                iv_no_data.setImageResource(R.drawable.coupon_no_icon);

                tv_no_data.setText("您还没有优惠券");

                break;

            case Cart_NO_PRODUCT_HINT_GO:

                ll_network_view.setVisibility(GONE);
                ll_nodata_view.setVisibility(VISIBLE);
                btn_no_data_go.setVisibility(GONE);
                iv_no_data.setImageResource(R.drawable.cart_no_product);

                tv_no_data.setText("您还没有添加商品");
                break;

            case COLLECTION_EMPTY:

                ll_network_view.setVisibility(GONE);
                ll_nodata_view.setVisibility(VISIBLE);
                tv_no_data_go.setVisibility(GONE);
                btn_no_data_go.setVisibility(GONE);
                iv_no_data.setImageResource(R.drawable.collet_empty_icon);

                tv_no_data.setText("您还没有收藏的商品");
                break;

            case RECENT_BUY_EMPTY:

                ll_network_view.setVisibility(GONE);
                ll_nodata_view.setVisibility(VISIBLE);
                tv_no_data_go.setVisibility(VISIBLE);
                btn_no_data_go.setVisibility(VISIBLE);
                iv_no_data.setImageResource(R.drawable.cart_no_product);

                tv_no_data.setText("该城市最近5日无购买记录");
                break;

            case ORDER_EMPTY://全部订单没有记录

                ll_network_view.setVisibility(GONE);
                ll_nodata_view.setVisibility(VISIBLE);
                tv_no_data_go.setVisibility(GONE);
                btn_no_data_go.setVisibility(GONE);
                iv_no_data.setImageResource(R.drawable.load_order_empty);

                // The message comes from the caller. Called through showEmpty(int), it is an empty
                // string.
                tv_no_data.setText(text);
                break;

            case RECORD_EMPTY:
                ll_network_view.setVisibility(GONE);
                ll_nodata_view.setVisibility(VISIBLE);
                tv_no_data_go.setVisibility(GONE);
                btn_no_data_go.setVisibility(GONE);
                iv_no_data.setImageResource(R.drawable.load_order_empty);

                tv_no_data.setText(text);

                break;

            default:
                break;

        }
    }

    /**
     * Selects a panel in the three-argument showFailView. The five-argument form receives Empty
     * but branches only on the int type.
     */
    public enum ErrorPageType {

        NetWorkError,

        NetWorkTimeOut,

        ServerError,

        Empty,

        Nothing,

        Empty_History

    }

    /**
     * onFailViewRefesh fires on a network-panel click and onGoSelectPro on a no-data button click.
     */
    public interface OnLoadFailCallBack {

        void onFailViewRefesh();


        void onFailViewSetting();

        void onGoSelectPro();
    }

}
