/*
 * Builds the member's personal center page. It fetches member data through MemberCreator's
 * controller and fills the header, counters and status rows from the returned MemberEntity. Taps
 * lead to order lists, coupons, collections, settings, identity verification, the point shop and
 * two URL pages opened with MarsActivity. Broadcasts trigger one of two refreshes: a full one
 * (requestUserInfos, then updataUI) or a wallet-and-points-only one (requestUserInfosNext, then
 * updataMoneyAndPoint). The point, wallet, personal-info and logistics rows get their listeners
 * only after a member fetch succeeds, because those listeners capture URLs from that response.
 */
package com.velroria.gtb.product.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenxing.libmarsview.MarsActivity;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.ecshop.EcshopCreator;
import com.velroria.gtb.ecshop.ui.activity.JiFenManageActivity;
import com.velroria.gtb.member.MemberCreator;
import com.velroria.gtb.model.entity.BaiLing.BaiLingEntity;
import com.velroria.gtb.model.entity.ecshop.EcshopHomeEntity;
import com.velroria.gtb.model.entity.ecshop.EcshopJiFenEntity;
import com.velroria.gtb.model.entity.member.MemberEntity;
import com.velroria.gtb.model.request.ecshop.EcshopParam;
import com.velroria.gtb.model.request.member.GetMemberInfoPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.Constant;
import com.velroria.gtb.product.ui.activity.AuthentUserInfoActivity;
import com.velroria.gtb.product.ui.activity.CreateLogisticsOrderActivity;
import com.velroria.gtb.product.ui.activity.SettingActivity;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.utils.BitmapUtil;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.CircleImageView;
import com.velroria.gtb.view.SimpleProgressDialog;

/**
 * Serves as the single click listener for the rows that need no member data; onClick dispatches on
 * the tapped view's id.
 */
public class UserCenterFragment extends BaseFragment implements OnClickListener {

    private CircleImageView iv_usercenter_headlogo;
    private ImageView iv_userCenter_levelIcon;
    private TextView tv_userCenter_name;
    private TextView tv_userCenter_level;
    private TextView tv_user_personal_info;
    private TextView tv_coupon_num;
    private TextView tv_point_num;
    private TextView tv_collet_num;
    private LinearLayout ll_coupon;
    private LinearLayout ll_point;
    private LinearLayout ll_collect;
    private LinearLayout ll_wallet;
    private TextView tv_wallet_value;
    private RelativeLayout rl_user_all_order_title;
    private RelativeLayout rl_user_member_right_title;
    /**
     * Besides opening the unpaid-order list, this label's top icon signals whether the member has
     * unpaid orders (see updataUI).
     */
    private TextView usercenter_paying;
    private TextView usercenter_receiving;
    private TextView usercenter_all;
    private RelativeLayout rl_user_shiming_right_title;
    private RelativeLayout rl_user_about;
    private RelativeLayout rl_user_head;
    private RelativeLayout rl_point_shop;
    private RelativeLayout rl_mybailing;
    private RelativeLayout rl_applypay;
    private RelativeLayout rl_baitiao;
    /**
     * Shows the verification status text, derived from whether MemberEntity.cardId is filled in.
     */
    private TextView tv_authent_state;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_usercenter;
    }

    @Override
    protected void initView(View view) {
        iv_usercenter_headlogo = (CircleImageView) view.findViewById(R.id.iv_usercenter_headlogo);
        iv_userCenter_levelIcon = (ImageView) view.findViewById(R.id.iv_userCenter_levelIcon);

        tv_userCenter_name = (TextView) view.findViewById(R.id.tv_userCenter_name);
        tv_userCenter_level = (TextView) view.findViewById(R.id.tv_userCenter_level);
        tv_user_personal_info = (TextView) view.findViewById(R.id.tv_user_personal_info);

        tv_coupon_num = (TextView) view.findViewById(R.id.tv_coupon_num);
        tv_point_num = (TextView) view.findViewById(R.id.tv_point_num);
        tv_collet_num = (TextView) view.findViewById(R.id.tv_collet_num);
        tv_wallet_value = (TextView) view.findViewById(R.id.tv_wallet_value);

        ll_coupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
        ll_point = (LinearLayout) view.findViewById(R.id.ll_point);
        ll_collect = (LinearLayout) view.findViewById(R.id.ll_collect);
        ll_wallet = (LinearLayout) view.findViewById(R.id.ll_wallet);

        rl_user_all_order_title = (RelativeLayout) view.findViewById(R.id.rl_user_all_order_title);
        rl_user_member_right_title = (RelativeLayout) view.findViewById(R.id.rl_user_member_right_title);
        usercenter_paying = (TextView) view.findViewById(R.id.tv_usercenter_paying);
        usercenter_receiving = (TextView) view.findViewById(R.id.tv_usercenter_receiving);
        usercenter_all = (TextView) view.findViewById(R.id.tv_usercenter_all);
        tv_authent_state = (TextView) view.findViewById(R.id.tv_authent_state);

        rl_user_about = (RelativeLayout) view.findViewById(R.id.rl_user_about);
        rl_user_head = (RelativeLayout) view.findViewById(R.id.rl_user_head);
        rl_user_head.setBackgroundColor(getResources().getColor(R.color.simple_bg_color1));
        rl_point_shop = (RelativeLayout) view.findViewById(R.id.rl_point_shop);
        rl_mybailing = (RelativeLayout) view.findViewById(R.id.rl_mybailing);
        rl_applypay = (RelativeLayout) view.findViewById(R.id.rl_applypay);
        rl_user_shiming_right_title = (RelativeLayout) view.findViewById(R.id.rl_user_shiming_right_title);
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        requestUserInfos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only rows whose action needs no member data are bound here. tv_user_personal_info, ll_point,
     * ll_wallet and rl_user_member_right_title have no listener from this class until
     * initListener(MemberEntity) runs after a successful fetch.
     */
    @Override
    protected void initListener() {
        usercenter_paying.setOnClickListener(this);
        usercenter_receiving.setOnClickListener(this);
        usercenter_all.setOnClickListener(this);
        rl_user_all_order_title.setOnClickListener(this);

        ll_collect.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        rl_point_shop.setOnClickListener(this);
        rl_user_shiming_right_title.setOnClickListener(this);
        rl_user_about.setOnClickListener(this);
        rl_mybailing.setOnClickListener(this);
        rl_applypay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_user_all_order_title:
            // 用户中心-全部订单
            ProductCreator.getProductFlow().enterMyOrder(getActivity());
            break;
        case R.id.rl_mybailing:
            // 跳转白领中心
            enterBaiLingCenter();
            break;
        case R.id.rl_applypay:
            // 白条申请
            enterBaiLingApply();
            break;
        case R.id.tv_usercenter_paying:
            // 用户中心-待支付
            ProductCreator.getProductController().setOrderListState(Constant.REQUEST_ORDERDETAIL_STATE_NO_PAY);
            ProductCreator.getProductFlow().enterUserOrderList(getActivity());
            break;
        case R.id.tv_usercenter_receiving:
            // 用户中心-待领取
            ProductCreator.getProductController().setOrderListState(Constant.REQUEST_ORDERDETAIL_STATE_NO_RECEIVE);
            ProductCreator.getProductFlow().enterUserOrderList(getActivity());
            break;
        case R.id.tv_usercenter_all:
            // 用户中心-全部
            ProductCreator.getProductController().setOrderListState(Constant.REQUEST_ORDERDETAIL_STATE_ALLLIST);
            ProductCreator.getProductFlow().enterUserOrderList(getActivity());
            break;
        case R.id.rl_point_shop:
            // Opening the point shop is gated by a server check on whether the shop activity is
            // running; see requestHomePageInfo.
            requestHomePageInfo();
            break;
        case R.id.rl_user_shiming_right_title:
            getActivity().startActivity(new Intent(getActivity(), AuthentUserInfoActivity.class));
            break;
        case R.id.rl_user_about:
            getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
            break;
        case R.id.ll_collect:
            // 我的收藏
            ProductCreator.getProductFlow().enterCollection(getActivity());
            break;
        case R.id.ll_coupon:
            // 我的优惠券
            ProductCreator.getProductFlow().enterMyCoupon(getActivity());
            break;
        default:
            break;
        }
    }

    /**
     * Sends the logged-in mobile number to applyBailingCenter and opens the returned URL in
     * MarsActivity. Unlike enterBaiLingApply, it does not check for an empty URL, so whatever the
     * response carries is passed on.
     */
    public void enterBaiLingCenter() {
        GetMemberInfoPara bodypara = new GetMemberInfoPara();
        bodypara.phone = UserEntityKeeper.readAccessToken().getMobile();
        bodypara.environmentType = "1";
        SimpleProgressDialog.show(getActivity());
        MemberCreator.getMemberController().applyBailingCenter(bodypara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object objParam) {
                super.onSuccess(objParam);
                BaiLingEntity baiLingEntity = (BaiLingEntity) objParam;
                MarsActivity.openMarsView(getActivity(), baiLingEntity.url);
            }

            @Override
            public void onFailed(Object objParam) {
                super.onFailed(objParam);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    /*
     * 跳转到火星支付界面
     */
    public void enterBaiLingApply() {
        GetMemberInfoPara bodypara = new GetMemberInfoPara();
        bodypara.phone = UserEntityKeeper.readAccessToken().getMobile();
        bodypara.environmentType = "1";
        SimpleProgressDialog.show(getActivity());
        MemberCreator.getMemberController().applyBailing(bodypara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object objParam) {
                super.onSuccess(objParam);
                BaiLingEntity baiLingEntity = (BaiLingEntity) objParam;
                // An empty URL in the apply response means the credit line is already open, so a
                // toast is shown instead of a page. A non-empty URL opens the application page.
                if (StringUtils.isEmpty(baiLingEntity.url)) {
                    ToastUtils.showToast("您已经开通工头帮白条");
                } else {
                    MarsActivity.openMarsView(getActivity(), baiLingEntity.url);
                }
            }

            @Override
            public void onFailed(Object objParam) {
                super.onFailed(objParam);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    /*
     * 广播处理
     */
    @Override
    protected String[] provideBroadcastActions() {
        // Every action here is routed by onReceiveBroadcast to either the full member refresh or
        // the wallet-and-points-only refresh.
        return new String[] { "ACTION_WALLET_CHANGE", "ACTION_POINT_CHANGE",
                "ACTION_COLLECTION_NUM_CHANGE", "ACTION_SHOW_WAITPAY_ORDER_ZERO",
                "ACTION_PAY_SUCCESS",
                "ACTION_REGISTER_LOGIN" };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // These events can change several counters or the account itself, so the whole page is
        // reloaded, with the progress dialog shown.
        if ("ACTION_COLLECTION_NUM_CHANGE".equals(action)
                || "ACTION_SHOW_WAITPAY_ORDER_ZERO".equals(action)
                || "ACTION_PAY_SUCCESS".equals(action)
                || "ACTION_PAY_FAILD".equals(action) || "ACTION_REGISTER_LOGIN".equals(action)) {
            requestUserInfos();
        }
        // A wallet or point change only needs those two numbers, so the lighter request without a
        // progress dialog is used.
        if ("ACTION_WALLET_CHANGE".equals(action) || "ACTION_POINT_CHANGE".equals(action)) {
            requestUserInfosNext();
        }
    }

    /**
     * Sends the same empty GetMemberInfoPara request as requestUserInfos, but it shows no progress
     * dialog and rewrites only the points and wallet texts.
     */
    private void requestUserInfosNext() {
        GetMemberInfoPara getMemberInfoPara = new GetMemberInfoPara();
        MemberCreator.getMemberController().getUserInfos(getMemberInfoPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object objParam) {
                super.onSuccess(objParam);
                // A null objParam casts to null without error, and updataMoneyAndPoint then
                // returns without touching any view.
                MemberEntity memberEntity = (MemberEntity) objParam;
                updataMoneyAndPoint(memberEntity);
            }

            @Override
            public void onFailed(Object objParam) {
                super.onFailed(objParam);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    /**
     * Performs the full page load. It shows the progress dialog and, on success, hands the
     * MemberEntity to updataUI, which also rebinds the data-dependent listeners.
     */
    private void requestUserInfos() {
        GetMemberInfoPara getMemberInfoPara = new GetMemberInfoPara();
        SimpleProgressDialog.show(getActivity());
        MemberCreator.getMemberController().getUserInfos(getMemberInfoPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object objParam) {
                super.onSuccess(objParam);
                MemberEntity memberEntity = (MemberEntity) objParam;
                updataUI(memberEntity);
            }

            @Override
            public void onFailed(Object objParam) {
                super.onFailed(objParam);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    /**
     * 单独更新钱包、积分
     */
    private void updataMoneyAndPoint(MemberEntity memberEntity) {
        if (null == memberEntity) {// 有的情况会是空数据。
            return;
        }
        ViewTextUtils.setText(tv_point_num, memberEntity.userPoint);
        ViewTextUtils.setText(tv_wallet_value, memberEntity.userWallet);
    }

    /**
     * 更新UI
     */
    private void updataUI(final MemberEntity memberEntity) {

        if (null == memberEntity) {// 有的情况会是空数据。
            return;
        }
        // state 白条开通状态

        if ("1".equals(memberEntity.baiTiaoState)) {
            rl_mybailing.setVisibility(View.VISIBLE);
            rl_applypay.setVisibility(View.VISIBLE);
        } else {
            rl_mybailing.setVisibility(View.GONE);
            rl_applypay.setVisibility(View.GONE);
        }

        // A missing head logo falls back to the user_default_logo drawable configured by
        // BitmapUtil; the level icon uses a generic configuration.
        ImageLoader.getInstance().displayImage(memberEntity.headLogoUrl, iv_usercenter_headlogo,
                BitmapUtil.setConfigOfBitmap(getActivity(), R.drawable.user_default_logo));
        ImageLoader.getInstance().displayImage(memberEntity.levelIconUrl, iv_userCenter_levelIcon,
                BitmapUtil.setConfigBitmap(getActivity()));
        ViewTextUtils.setText(tv_userCenter_name, memberEntity.userName);
        ViewTextUtils.setText(tv_userCenter_level, memberEntity.memberLevel);
        ViewTextUtils.setText(tv_coupon_num, memberEntity.couponNum);
        ViewTextUtils.setText(tv_point_num, memberEntity.userPoint);
        ViewTextUtils.setText(tv_collet_num, memberEntity.colletNum);
        ViewTextUtils.setText(tv_wallet_value, memberEntity.userWallet);
        // For example, orderNum 3 selects wait_pay_point_icon, while 0 or a negative count selects
        // paying_icon. The icon is always drawn on top of the label.
        if (memberEntity.orderNum > 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.wait_pay_point_icon);
            usercenter_paying.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.paying_icon);
            usercenter_paying.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        // The listeners are rebound on every full refresh. setOnClickListener replaces the earlier
        // listener, so the closures always hold the latest memberEntity and its URLs.
        initListener(memberEntity);

        // 判断是否显示积分中心
        if ("1".equals(memberEntity.integralState)) {
            ViewUtils.setViewGone(rl_point_shop);
        } else {
            ViewUtils.setViewVisible(rl_point_shop);
        }

        // 判断是否已认证
        if (memberEntity.cardId != null && !"".equals(memberEntity.cardId)) {
            tv_authent_state.setText("已认证");
        } else {
            tv_authent_state.setText("未认证");
        }
    }

    /**
     * 设置按钮的跳转
     */
    private void initListener(final MemberEntity memberEntity) {

        tv_user_personal_info.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The URL is stored in the controller before the screen is opened, because the
                // next screen reads it from there. Swapping these two calls would make it load a
                // stale or absent URL.
                MemberCreator.getMemberController().setRequestUrl(memberEntity.personalInfoUrl);
                MemberCreator.getMemberFlow().enterUserInfo(getActivity());
            }
        });
        ll_point.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This tap ignores the captured memberEntity and fetches fresh point data before
                // opening the point management screen.
                getJiFenInfo();
            }
        });
        ll_wallet.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 我的钱包
                MemberCreator.getMemberController().setRequestUrl(memberEntity.walletDetailUrl);
                MemberCreator.getMemberFlow().enterWalletDetail(getActivity());
            }
        });
        rl_user_member_right_title.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), CreateLogisticsOrderActivity.class));
            }
        });
    }

    /**
     * Looks up the member's points using the mobile number as the name. On success it opens
     * JiFenManageActivity with the available points as the string extra "jifen". On failure a
     * non-null payload is treated as a message string and shown as a toast.
     */
    private void getJiFenInfo() {
        // 积分信息
        EcshopParam ecshopPara = new EcshopParam();
        ecshopPara.name = UserEntityKeeper.readAccessToken().getMobile();
        SimpleProgressDialog.show(getActivity());
        EcshopCreator.getEcShopController().getJiFenInfo(ecshopPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object objParam) {
                super.onSuccess(objParam);
                final EcshopJiFenEntity ecshopJiFenEntity = (EcshopJiFenEntity) objParam;
                Intent intent = new Intent(getActivity(), JiFenManageActivity.class);
                // Concatenating with "" passes the value's string form whatever its type, so the
                // receiving activity always reads a String extra.
                intent.putExtra("jifen", ecshopJiFenEntity.userAvailableIntegral + "");
                startActivity(intent);
            }

            @Override
            public void onFailed(Object objParam) {
                if (objParam != null) {
                    String msg = (String) objParam;
                    ToastUtils.showToast(msg);
                }
                super.onFailed(objParam);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    /**
     * Queries the shop home info with type "0" and the mobile number. Only activeFlag 1 enters the
     * shop; any other value shows a toast that includes showTime, the start time from the
     * response.
     */
    private void requestHomePageInfo() {
        EcshopParam param = new EcshopParam();
        param.type = "0";
        param.name = UserEntityKeeper.readAccessToken().getMobile();
        SimpleProgressDialog.show(getActivity());
        EcshopCreator.getEcShopController().getHomePageInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object objParam) {
                super.onSuccess(objParam);
                EcshopHomeEntity ecshopHomeEntity = (EcshopHomeEntity) objParam;
                if (1 == ecshopHomeEntity.activeFlag) {
                    ProductCreator.getProductFlow().enterEcshopMain(getActivity());
                } else {
                    ToastUtils.showToast("活动还未开始，开始时间是" + ecshopHomeEntity.showTime);
                }
            }

            @Override
            public void onFailed(Object objParam) {
                // The failure payload is cast to String for the toast, so callers of this
                // controller are expected to pass a message string or null.
                if (objParam != null) {
                    String msg = (String) objParam;
                    ToastUtils.showToast(msg);
                }
                super.onFailed(objParam);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

}
