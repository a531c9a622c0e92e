/*
 * Shows one order's delivery details and lets the user rate it with three rows of five stars
 * (product match, shipping speed, driver attitude) plus a written comment, then submits the
 * rating. The base activity's hooks build the screen in stages: initView binds every view to a
 * field, initListener sends all sixteen clickable views to onClick, and initData seeds the
 * selection map, fills the text views and paints any rating the order model already holds. onClick
 * keeps flagMap and the star drawables in step. submitAction checks flagMap and the comment, turns
 * the lit keys into three numbers and sends them through the product controller.
 */
package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.OrderEvaluateModel;
import com.velroria.gtb.model.request.product.UpdateEvaluatePara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The activity is its own click listener, so one onClick handles every star container and the
 * submit button, telling them apart only by view ID. The star state lives in two places that must
 * agree: the drawable on each ImageView, which the user sees, and the string flag in flagMap,
 * which submitAction reads. Any new way of changing a star has to update both, or the submitted
 * rating will not match the screen.
 */
public class OrderEvaluateActivity extends GtbBaseActivity implements View.OnClickListener {
    /**
     * Stays editable unless initData finds a non-null comment in the model. In that case it shows
     * that comment and is disabled, so the user cannot change a stored comment.
     */
    private EditText et_comment_content;// 评价内容
    // 商品符合度
    public LinearLayout ll_produce_evaluate_img_1;
    /**
     * Containers 2 to 5 of the product row. Each container is what receives the click for the star
     * image of the same index, and the matching flagMap key is "0" followed by that index, so
     * container 3 maps to key "03".
     */
    public LinearLayout ll_produce_evaluate_img_2;
    public LinearLayout ll_produce_evaluate_img_3;
    public LinearLayout ll_produce_evaluate_img_4;
    public LinearLayout ll_produce_evaluate_img_5;
    // 发货速度
    public LinearLayout ll_wuliu_evaluate_img_1;
    /**
     * Delivery row containers; star n here maps to flagMap key "1n", for example container 4 to
     * key "14".
     */
    public LinearLayout ll_wuliu_evaluate_img_2;
    public LinearLayout ll_wuliu_evaluate_img_3;
    public LinearLayout ll_wuliu_evaluate_img_4;
    public LinearLayout ll_wuliu_evaluate_img_5;
    // 司机态度
    public LinearLayout ll_fuwuyuan_evaluate_img_1;
    /**
     * Service row containers; star n here maps to flagMap key "2n", for example container 2 to key
     * "22".
     */
    public LinearLayout ll_fuwuyuan_evaluate_img_2;
    public LinearLayout ll_fuwuyuan_evaluate_img_3;
    public LinearLayout ll_fuwuyuan_evaluate_img_4;
    public LinearLayout ll_fuwuyuan_evaluate_img_5;
    // 商品符合度
    public ImageView img_produce_evaluate_img_1;
    /**
     * The star images are never clicked directly. Their drawable is switched between the red and
     * gray star only by initData and onClick, and that drawable is the only visible sign of
     * whether a star is lit.
     */
    public ImageView img_produce_evaluate_img_2;
    public ImageView img_produce_evaluate_img_3;
    public ImageView img_produce_evaluate_img_4;
    public ImageView img_produce_evaluate_img_5;
    // 发货速度
    public ImageView img_wuliu_evaluate_img_1;
    public ImageView img_wuliu_evaluate_img_2;
    public ImageView img_wuliu_evaluate_img_3;
    public ImageView img_wuliu_evaluate_img_4;
    public ImageView img_wuliu_evaluate_img_5;
    // 服务态度
    public ImageView img_fuwuyuan_evaluate_img_1;
    public ImageView img_fuwuyuan_evaluate_img_2;
    public ImageView img_fuwuyuan_evaluate_img_3;
    public ImageView img_fuwuyuan_evaluate_img_4;
    public ImageView img_fuwuyuan_evaluate_img_5;

    /**
     * These text views are filled once in initData from the order model and are not updated again
     * while the screen is open.
     */
    private TextView order_detail_allOrderNum;// 订单号
    private TextView order_detail_consignee;// 收货人
    private TextView order_detail_contact;// 联系电话
    private TextView order_detail_address;// 地址
    private TextView tv_driver_name;// 配送工人
    /**
     * Hidden with View.GONE when the model has no driver phone, so the layout collapses around it
     * rather than showing an empty line.
     */
    private TextView tv_driver_tel;// 配送工人电话
    /**
     * Shown only when the model's productSatisfactory is null. The delivery and service ratings do
     * not affect whether it is visible.
     */
    private TextView tv_submit;// 提交评价

    /**
     * Holds one flag per star, keyed by a row digit ("0" product, "1" delivery, "2" service)
     * followed by the star index 1 to 5, for fifteen keys in all. A value of "1" means lit; ""
     * (the seeded value) and "0" (set when a star is cleared) both count as unlit, because every
     * check compares only against "1". It must stay a LinkedHashMap: submitAction depends on
     * walking the keys in the order initData inserted them.
     */
    private Map<String, String> flagMap = new LinkedHashMap<>();// 标记选中的几颗星星

    @Override
    protected int provideLayoutResId() {
        // The layout must define every ID that initView looks up. A missing ID makes findViewById
        // return null, and initListener or initData would then fail on that field.
        return R.layout.act_evaluate;
    }

    /**
     * Must run before initListener and initData, because both dereference these fields without
     * null checks. Each lookup is cast to the type the field declares, so the layout's view types
     * must match those casts.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // 初始化评论评语界面
        et_comment_content = (EditText) findViewById(R.id.et_comment_content);
        // 商品符合度
        ll_produce_evaluate_img_1= (LinearLayout) findViewById(R.id.ll_produce_evaluate_img_1);
        ll_produce_evaluate_img_2= (LinearLayout) findViewById(R.id.ll_produce_evaluate_img_2);
        ll_produce_evaluate_img_3= (LinearLayout) findViewById(R.id.ll_produce_evaluate_img_3);
        ll_produce_evaluate_img_4= (LinearLayout) findViewById(R.id.ll_produce_evaluate_img_4);
        ll_produce_evaluate_img_5= (LinearLayout) findViewById(R.id.ll_produce_evaluate_img_5);
        // 发货速度
        ll_wuliu_evaluate_img_1= (LinearLayout) findViewById(R.id.ll_wuliu_evaluate_img_1);
        ll_wuliu_evaluate_img_2= (LinearLayout) findViewById(R.id.ll_wuliu_evaluate_img_2);
        ll_wuliu_evaluate_img_3= (LinearLayout) findViewById(R.id.ll_wuliu_evaluate_img_3);
        ll_wuliu_evaluate_img_4= (LinearLayout) findViewById(R.id.ll_wuliu_evaluate_img_4);
        ll_wuliu_evaluate_img_5= (LinearLayout) findViewById(R.id.ll_wuliu_evaluate_img_5);
        // 服务员态度
        ll_fuwuyuan_evaluate_img_1= (LinearLayout) findViewById(R.id.ll_fuwuyuan_evaluate_img_1);
        ll_fuwuyuan_evaluate_img_2= (LinearLayout) findViewById(R.id.ll_fuwuyuan_evaluate_img_2);
        ll_fuwuyuan_evaluate_img_3= (LinearLayout) findViewById(R.id.ll_fuwuyuan_evaluate_img_3);
        ll_fuwuyuan_evaluate_img_4= (LinearLayout) findViewById(R.id.ll_fuwuyuan_evaluate_img_4);
        ll_fuwuyuan_evaluate_img_5= (LinearLayout) findViewById(R.id.ll_fuwuyuan_evaluate_img_5);
        ll_fuwuyuan_evaluate_img_5= (LinearLayout) findViewById(R.id.ll_fuwuyuan_evaluate_img_5);
        // 商品符合度
        img_produce_evaluate_img_1 = (ImageView) findViewById(R.id.img_produce_evaluate_img_1);
        img_produce_evaluate_img_2 = (ImageView) findViewById(R.id.img_produce_evaluate_img_2);
        img_produce_evaluate_img_3 = (ImageView) findViewById(R.id.img_produce_evaluate_img_3);
        img_produce_evaluate_img_4 = (ImageView) findViewById(R.id.img_produce_evaluate_img_4);
        img_produce_evaluate_img_5 = (ImageView) findViewById(R.id.img_produce_evaluate_img_5);
        // 发货速度
        img_wuliu_evaluate_img_1 = (ImageView) findViewById(R.id.img_wuliu_evaluate_img_1);
        img_wuliu_evaluate_img_2 = (ImageView) findViewById(R.id.img_wuliu_evaluate_img_2);
        img_wuliu_evaluate_img_3 = (ImageView) findViewById(R.id.img_wuliu_evaluate_img_3);
        img_wuliu_evaluate_img_4 = (ImageView) findViewById(R.id.img_wuliu_evaluate_img_4);
        img_wuliu_evaluate_img_5 = (ImageView) findViewById(R.id.img_wuliu_evaluate_img_5);
        // 服务员态度
        img_fuwuyuan_evaluate_img_1 = (ImageView) findViewById(R.id.img_fuwuyuan_evaluate_img_1);
        img_fuwuyuan_evaluate_img_2 = (ImageView) findViewById(R.id.img_fuwuyuan_evaluate_img_2);
        img_fuwuyuan_evaluate_img_3 = (ImageView) findViewById(R.id.img_fuwuyuan_evaluate_img_3);
        img_fuwuyuan_evaluate_img_4 = (ImageView) findViewById(R.id.img_fuwuyuan_evaluate_img_4);
        img_fuwuyuan_evaluate_img_5 = (ImageView) findViewById(R.id.img_fuwuyuan_evaluate_img_5);

        // 订单号
        order_detail_allOrderNum = (TextView) findViewById(R.id.order_detail_allOrderNum);
        // 收货人
        order_detail_consignee = (TextView) findViewById(R.id.order_detail_consignee);
        // 联系电话
        order_detail_contact = (TextView) findViewById(R.id.order_detail_contact);
        // 地址
        order_detail_address = (TextView) findViewById(R.id.order_detail_address);
        // 配送工人
        tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
        // 配送工人电话
        tv_driver_tel = (TextView) findViewById(R.id.tv_driver_tel);
        // 提交评价
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initListener() {
        // Every star container and the submit button share this listener. A new clickable view
        // needs its own case in onClick, or clicks on it are ignored silently.
        ll_produce_evaluate_img_1.setOnClickListener(this);
        ll_produce_evaluate_img_2.setOnClickListener(this);
        ll_produce_evaluate_img_3.setOnClickListener(this);
        ll_produce_evaluate_img_4.setOnClickListener(this);
        ll_produce_evaluate_img_5.setOnClickListener(this);
        ll_wuliu_evaluate_img_1.setOnClickListener(this);
        ll_wuliu_evaluate_img_2.setOnClickListener(this);
        ll_wuliu_evaluate_img_3.setOnClickListener(this);
        ll_wuliu_evaluate_img_4.setOnClickListener(this);
        ll_wuliu_evaluate_img_5.setOnClickListener(this);
        ll_fuwuyuan_evaluate_img_1.setOnClickListener(this);
        ll_fuwuyuan_evaluate_img_2.setOnClickListener(this);
        ll_fuwuyuan_evaluate_img_3.setOnClickListener(this);
        ll_fuwuyuan_evaluate_img_4.setOnClickListener(this);
        ll_fuwuyuan_evaluate_img_5.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    /**
     * Order matters inside this method. flagMap is seeded first, so the click handlers and
     * submitAction always find all fifteen keys. Only after that are the model's values painted
     * onto the views.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // 数据初始化
        flagMap.put("01", "");
        flagMap.put("02", "");
        flagMap.put("03", "");
        flagMap.put("04", "");
        flagMap.put("05", "");
        flagMap.put("11", "");
        flagMap.put("12", "");
        flagMap.put("13", "");
        flagMap.put("14", "");
        flagMap.put("15", "");
        flagMap.put("21", "");
        flagMap.put("22", "");
        flagMap.put("23", "");
        flagMap.put("24", "");
        flagMap.put("25", "");

        // The controller's current evaluation model is used directly, with no null check, so it
        // has to be available before this screen opens. submitAction reads the same getter again
        // later to get the order number.
        OrderEvaluateModel orderEvaluateInfo = ProductCreator.getProductController().getOrderEvaluateInfo();
        order_detail_allOrderNum.setText(orderEvaluateInfo.orderNo);
        order_detail_consignee.setText(orderEvaluateInfo.consigine);
        order_detail_contact.setText(orderEvaluateInfo.consiginePhone);
        order_detail_address.setText(orderEvaluateInfo.consigineAddress);
        tv_driver_name.setText(orderEvaluateInfo.driver);
        // The driver's name is always set, even when null. Only the phone has a fallback: its view
        // is hidden rather than left blank.
        if(orderEvaluateInfo.driverTel != null){
            tv_driver_tel.setText(orderEvaluateInfo.driverTel);
        }else {
            tv_driver_tel.setVisibility(View.GONE);
        }

        // 判断是否已评价
        if (orderEvaluateInfo.productSatisfactory != null) {
            // These branches change only the drawables, never flagMap. Stars painted red here
            // still count as unlit for the click handlers and for submitAction. For example, after
            // a stored rating of 4 is painted, clicking star 2 takes the light branch and sets
            // flags 1 to 2 to "1", while stars 3 and 4 stay red on screen.
            if (orderEvaluateInfo.productSatisfactory == 5) {
                img_produce_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_produce_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_produce_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_produce_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_produce_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
            } else if (orderEvaluateInfo.productSatisfactory == 4) {
                img_produce_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_produce_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_produce_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_produce_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
            } else if (orderEvaluateInfo.productSatisfactory == 3) {
                img_produce_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_produce_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_produce_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
            } else if (orderEvaluateInfo.productSatisfactory == 2) {
                img_produce_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_produce_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
            } else if (orderEvaluateInfo.productSatisfactory == 1) {
                img_produce_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
            }
            // Hiding the button is the only thing that stops a second submission of an order that
            // is already rated; the star containers stay clickable.
            tv_submit.setVisibility(View.GONE);
        } else {
            // Shown explicitly, so the layout's default visibility for the button does not matter
            // for an unrated order.
            tv_submit.setVisibility(View.VISIBLE);
        }

        // Uses the same painting rule as the product row, and again does not touch flagMap or the
        // submit button's visibility. A null value leaves the row as the layout drew it.
        if (orderEvaluateInfo.deliverySatisfactory != null) {
            if (orderEvaluateInfo.deliverySatisfactory == 5) {
                img_wuliu_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_wuliu_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_wuliu_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_wuliu_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_wuliu_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
            } else if (orderEvaluateInfo.deliverySatisfactory == 4) {
                img_wuliu_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_wuliu_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_wuliu_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_wuliu_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
            } else if (orderEvaluateInfo.deliverySatisfactory == 3) {
                img_wuliu_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_wuliu_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_wuliu_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
            } else if (orderEvaluateInfo.deliverySatisfactory == 2) {
                img_wuliu_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_wuliu_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
            } else if (orderEvaluateInfo.deliverySatisfactory == 1) {
                img_wuliu_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
            }
        }

        // Uses the same painting rule for the service row. A value outside 1 to 5 leaves every
        // star as the layout drew it.
        if (orderEvaluateInfo.serviceSatisfactory != null){
            if (orderEvaluateInfo.serviceSatisfactory == 5) {
                img_fuwuyuan_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_fuwuyuan_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_fuwuyuan_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_fuwuyuan_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_fuwuyuan_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
            } else if (orderEvaluateInfo.serviceSatisfactory == 4) {
                img_fuwuyuan_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_fuwuyuan_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_fuwuyuan_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_fuwuyuan_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
            } else if (orderEvaluateInfo.serviceSatisfactory == 3) {
                img_fuwuyuan_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_fuwuyuan_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_fuwuyuan_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
            } else if (orderEvaluateInfo.serviceSatisfactory == 2) {
                img_fuwuyuan_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                img_fuwuyuan_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
            } else if (orderEvaluateInfo.serviceSatisfactory == 1) {
                img_fuwuyuan_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
            }
        }

        // Any non-null comment, even an empty string, locks the field. It is checked separately
        // from the star ratings, so a model could have a locked comment while submit is still
        // visible.
        if(orderEvaluateInfo.comment != null){
            et_comment_content.setText(orderEvaluateInfo.comment);
            et_comment_content.setEnabled(false);
        }
    }

    /**
     * Finishes the screen after the default back handling; no rating in progress is saved or
     * confirmed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only delegates to the superclass; this screen keeps no state that needs saving or restoring
     * on resume or pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Every star case follows one toggle rule for star n in its row. If star n is lit, stars n to
     * 5 are set to "0" and gray. Otherwise stars 1 to n are set to "1" and red, and stars above n
     * are left alone. Example: with stars 1 to 4 lit, clicking star 2 clears 2 to 5 and leaves a
     * rating of 1. With stars 1 to 2 lit, clicking star 4 lights 1 to 4 and gives a rating of 4.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击提交评论
            case R.id.tv_submit:
                submitAction();
                break;

            // Clicking a lit first star is the only way to bring a row back to no rating: stars 1
            // to 5 are all cleared, and submitAction will then reject the form for this row.
            case R.id.ll_produce_evaluate_img_1:{
                if("1".equals(flagMap.get("01"))){
                    flagMap.put("01","0");
                    flagMap.put("02","0");
                    flagMap.put("03","0");
                    flagMap.put("04","0");
                    flagMap.put("05","0");
                    img_produce_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_produce_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_produce_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_produce_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_produce_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                }else{
                    // Only star 1 is set, because reaching this branch means star 1 was unlit, and
                    // under the toggle rule that means no star in the row was lit.
                    flagMap.put("01","1");
                    img_produce_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                }
            }break;
            // Example: stars 1 to 3 lit and star 2 clicked clears 2 to 5, leaving a rating of 1.
            // With only star 1 lit, the same click lights 1 and 2.
            case R.id.ll_produce_evaluate_img_2:{
                if("1".equals(flagMap.get("02"))){
                    flagMap.put("02","0");
                    flagMap.put("03","0");
                    flagMap.put("04","0");
                    flagMap.put("05","0");
                    img_produce_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_produce_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_produce_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_produce_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                }else{
                    flagMap.put("01","1");
                    flagMap.put("02","1");
                    img_produce_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_produce_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                }
            }break;
            // Stars 4 and 5 are cleared as well, so the lit stars still form one run from star 1
            // after the click.
            case R.id.ll_produce_evaluate_img_3:{
                if("1".equals(flagMap.get("03"))){
                    flagMap.put("03","0");
                    flagMap.put("04","0");
                    flagMap.put("05","0");
                    img_produce_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_produce_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_produce_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                }else{
                    flagMap.put("01","1");
                    flagMap.put("02","1");
                    flagMap.put("03","1");
                    img_produce_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_produce_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_produce_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                }
            }break;
            // Lighting star 4 also lights stars 1 to 3, so a row with nothing lit jumps straight
            // to a rating of 4.
            case R.id.ll_produce_evaluate_img_4:{
                if("1".equals(flagMap.get("04"))){
                    flagMap.put("04","0");
                    flagMap.put("05","0");
                    img_produce_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_produce_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                }else{
                    flagMap.put("01","1");
                    flagMap.put("02","1");
                    flagMap.put("03","1");
                    flagMap.put("04","1");
                    img_produce_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_produce_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_produce_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_produce_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                }
            }break;
            // A lit fifth star means the rating is 5, so clearing only star 5 lowers the rating to
            // 4.
            case R.id.ll_produce_evaluate_img_5: {
                if ("1".equals(flagMap.get("05"))) {
                    flagMap.put("05", "0");
                    img_produce_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_gray));
                } else {
                    flagMap.put("01", "1");
                    flagMap.put("02", "1");
                    flagMap.put("03", "1");
                    flagMap.put("04", "1");
                    flagMap.put("05", "1");
                    img_produce_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_red));
                    img_produce_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_red));
                    img_produce_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_red));
                    img_produce_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_red));
                    img_produce_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_red));
                }
            }break;

            // Same toggle rule as the product row, using the delivery keys "11" to "15" and the
            // delivery images.
            case R.id.ll_wuliu_evaluate_img_1:{
                if("1".equals(flagMap.get("11"))){
                    flagMap.put("11","0");
                    flagMap.put("12","0");
                    flagMap.put("13","0");
                    flagMap.put("14","0");
                    flagMap.put("15","0");
                    img_wuliu_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_wuliu_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_wuliu_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_wuliu_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_wuliu_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                }else{
                    // Only star 1 is set, since an unlit first star means the delivery row had
                    // nothing lit.
                    flagMap.put("11","1");
                    img_wuliu_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                }
            }break;
            case R.id.ll_wuliu_evaluate_img_2:{
                if("1".equals(flagMap.get("12"))){
                    flagMap.put("12","0");
                    flagMap.put("13","0");
                    flagMap.put("14","0");
                    flagMap.put("15","0");
                    img_wuliu_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_wuliu_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_wuliu_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_wuliu_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                }else{
                    flagMap.put("11","1");
                    flagMap.put("12","1");
                    img_wuliu_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_wuliu_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                }
            }break;
            case R.id.ll_wuliu_evaluate_img_3:{
                if("1".equals(flagMap.get("13"))){
                    flagMap.put("13","0");
                    flagMap.put("14","0");
                    flagMap.put("15","0");
                    img_wuliu_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_wuliu_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_wuliu_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                }else{
                    flagMap.put("11","1");
                    flagMap.put("12","1");
                    flagMap.put("13","1");
                    img_wuliu_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_wuliu_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_wuliu_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                }
            }break;
            case R.id.ll_wuliu_evaluate_img_4:{
                if("1".equals(flagMap.get("14"))){
                    flagMap.put("14","0");
                    flagMap.put("15","0");
                    img_wuliu_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_wuliu_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                }else{
                    flagMap.put("11","1");
                    flagMap.put("12","1");
                    flagMap.put("13","1");
                    flagMap.put("14","1");
                    img_wuliu_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_wuliu_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_wuliu_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_wuliu_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                }
            }break;
            // Example: with delivery stars 1 to 2 lit, clicking star 5 sets keys "11" to "15" and
            // gives a delivery rating of 5.
            case R.id.ll_wuliu_evaluate_img_5: {
                if ("1".equals(flagMap.get("15"))) {
                    flagMap.put("15", "0");
                    img_wuliu_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_gray));
                } else {
                    flagMap.put("11", "1");
                    flagMap.put("12", "1");
                    flagMap.put("13", "1");
                    flagMap.put("14", "1");
                    flagMap.put("15", "1");
                    img_wuliu_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_red));
                    img_wuliu_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_red));
                    img_wuliu_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_red));
                    img_wuliu_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_red));
                    img_wuliu_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_red));
                }
            }break;

            // Same toggle rule again, using the service keys "21" to "25" and the images whose
            // names contain "fuwuyuan".
            case R.id.ll_fuwuyuan_evaluate_img_1:{
                if("1".equals(flagMap.get("21"))){
                    flagMap.put("21","0");
                    flagMap.put("22","0");
                    flagMap.put("23","0");
                    flagMap.put("24","0");
                    flagMap.put("25","0");
                    img_fuwuyuan_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_fuwuyuan_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_fuwuyuan_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_fuwuyuan_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_fuwuyuan_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                }else{
                    flagMap.put("21","1");
                    img_fuwuyuan_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                }
            }break;
            // With service stars 1 to 5 lit, clicking star 2 clears 2 to 5 and leaves a service
            // rating of 1.
            case R.id.ll_fuwuyuan_evaluate_img_2:{
                if("1".equals(flagMap.get("22"))){
                    flagMap.put("22","0");
                    flagMap.put("23","0");
                    flagMap.put("24","0");
                    flagMap.put("25","0");
                    img_fuwuyuan_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_fuwuyuan_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_fuwuyuan_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_fuwuyuan_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                }else{
                    flagMap.put("21","1");
                    flagMap.put("22","1");
                    img_fuwuyuan_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_fuwuyuan_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                }
            }break;
            case R.id.ll_fuwuyuan_evaluate_img_3:{
                if("1".equals(flagMap.get("23"))){
                    flagMap.put("23","0");
                    flagMap.put("24","0");
                    flagMap.put("25","0");
                    img_fuwuyuan_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_fuwuyuan_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_fuwuyuan_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                }else{
                    flagMap.put("21","1");
                    flagMap.put("22","1");
                    flagMap.put("23","1");
                    img_fuwuyuan_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_fuwuyuan_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_fuwuyuan_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                }
            }break;
            case R.id.ll_fuwuyuan_evaluate_img_4:{
                if("1".equals(flagMap.get("24"))){
                    flagMap.put("24","0");
                    flagMap.put("25","0");
                    img_fuwuyuan_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                    img_fuwuyuan_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_gray));
                }else{
                    flagMap.put("21","1");
                    flagMap.put("22","1");
                    flagMap.put("23","1");
                    flagMap.put("24","1");
                    img_fuwuyuan_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_fuwuyuan_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_fuwuyuan_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                    img_fuwuyuan_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.icon_comment_star_red));
                }
            }break;
            // Clearing a lit fifth star lowers the service rating from 5 to 4 and touches no other
            // key.
            case R.id.ll_fuwuyuan_evaluate_img_5: {
                if ("1".equals(flagMap.get("25"))) {
                    flagMap.put("25", "0");
                    img_fuwuyuan_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_gray));
                } else {
                    flagMap.put("21", "1");
                    flagMap.put("22", "1");
                    flagMap.put("23", "1");
                    flagMap.put("24", "1");
                    flagMap.put("25", "1");
                    img_fuwuyuan_evaluate_img_1.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_red));
                    img_fuwuyuan_evaluate_img_2.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_red));
                    img_fuwuyuan_evaluate_img_3.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_red));
                    img_fuwuyuan_evaluate_img_4.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_red));
                    img_fuwuyuan_evaluate_img_5.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_comment_star_red));
                }
            }break;
        }

    }

    /**
     * Checks the form in a fixed order: product row, then delivery row, then service row, then the
     * comment. It stops at the first failure with a toast, so the user sees one problem at a time.
     * A row passes if any of its five keys is "1".
     */
    public void submitAction() {
        // 检查评价数据是否完整
        if(!"1".equals(flagMap.get("01"))&&!"1".equals(flagMap.get("02"))&&!"1".equals(flagMap.get("03"))
                &&!"1".equals(flagMap.get("04"))&&!"1".equals(flagMap.get("05"))){
            // Shown when none of the keys "01" to "05" is lit. This includes stars that initData
            // only painted red, since those never set a flag.
            ToastUtils.showLongToast("商品符合度未做打分");
            return;
        }
        if(!"1".equals(flagMap.get("11"))&&!"1".equals(flagMap.get("12"))&&!"1".equals(flagMap.get("13"))
                &&!"1".equals(flagMap.get("14"))&&!"1".equals(flagMap.get("15"))){
            // The delivery row is checked only once the product row has a lit star.
            ToastUtils.showLongToast("发货速度未做打分");
            return;
        }
        if(!"1".equals(flagMap.get("21"))&&!"1".equals(flagMap.get("22"))&&!"1".equals(flagMap.get("23"))
                &&!"1".equals(flagMap.get("24"))&&!"1".equals(flagMap.get("25"))){
            // The service row is the last of the star checks before the comment.
            ToastUtils.showLongToast("司机服务态度未做打分");
            return;
        }
        // The comment is trimmed only for this check, so a comment of nothing but spaces counts as
        // empty and is rejected.
        if (et_comment_content.getText().toString().trim().length() == 0) {
            ToastUtils.showLongToast("请写评语");
            return;
        }
        // 提交评论
        UpdateEvaluatePara para = new UpdateEvaluatePara();
        // The order number is read from the controller again here rather than kept from initData,
        // so it reflects the controller's current model when submit is tapped.
        para.orderNo = ProductCreator.getProductController().getOrderEvaluateInfo().orderNo;
        // Each lit key overwrites its group's field with its star number, so the value sent is the
        // one from the last lit key in that group, keys being visited in the order initData put
        // them ("01" to "05", "11" to "15", "21" to "25"), so the highest lit star. The click
        // handlers keep the lit stars of a group as a run from star 1 to star n. For example, with
        // product stars 1-3 lit, the keys "01", "02" and "03" are all visited, and each writes 1,
        // 2 or 3 in turn.
        for (String key : flagMap.keySet()) {
            if("1".equals(flagMap.get(key))){
                // Only the first character of the key is tested to pick the row. The rest of the
                // key is parsed as the star number, so key "14" sets deliverySatisfactory to 4.
                // Every key in the map starts with 0, 1 or 2, so one of the three branches always
                // matches.
                if (key.substring(0, 1).contains("0")) {
                    para.productSatisfactory = Integer.parseInt(key.substring(1));
                } else if (key.substring(0, 1).contains("1")) {
                    para.deliverySatisfactory = Integer.parseInt(key.substring(1));
                } else if(key.substring(0, 1).contains("2")){
                    para.serviceSatisfactory = Integer.parseInt(key.substring(1));
                }
            }
        }
        // The untrimmed text is sent, so leading and trailing spaces that passed the check reach
        // the server unchanged.
        para.comment = et_comment_content.getText().toString();

        // The progress dialog is opened before the request starts. The overrides below do not
        // close it themselves; each one first calls its superclass method.
        SimpleProgressDialog.show(OrderEvaluateActivity.this);
        // Success only shows a toast: the activity stays open, the submit button stays visible and
        // the stars stay editable.
        ProductCreator.getProductController().requestSaveOrderEvlateInfo(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                ToastUtils.showToast("提交成功");
            }

            @Override
            public void onFailed(Object response) {
                // A null response shows nothing beyond whatever the superclass does. A non-null
                // response is cast to String and shown as the error message.
                super.onFailed(response);
                if (response != null) {
                    ToastUtils.showToast((String) response);
                }
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }
}
