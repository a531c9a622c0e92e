/*
 * Shared string and number constants for the app: broadcast action names, storage keys, permission
 * names, network settings, and the codes for pay types and for order, coupon and product states.
 * Apart from CACHEDIR, which is built from the external storage path when the class is first
 * initialized, all are compile-time constants. The Java compiler copies those into each caller, so
 * a changed value only reaches classes recompiled against it.
 */
package com.velroria.gtb.product.common;

import android.os.Environment;

import java.io.File;

/**
 * 应用常量
 */
public class Constant {

    // Broadcast Action
    public final static String ACTION_SELECTED_ADDRESS = "ACTION_SELECTED_ADDRESS";// 选中的地址
    public final static String ACTION_POINT_CHANGE = "ACTION_POINT_CHANGE"; // 积分有变化
    public final static String ACTION_COLLECTION_NUM_CHANGE = "ACTION_COLLECTION_NUM_CHANGE"; // 商品收藏数量变化
    public final static String ACTION_WALLET_CHANGE = "ACTION_WALLET_CHANGE"; // 钱包变化
    public final static String ACTION_CHANGE_STATE = "ACTION_CHANGE_STATE"; // 改变状态--FragmentOrderDetail

    public final static String ACTION_BIND_COMPLETED = "ACTION_BIND_COMPLETED";// 我的 -- 我的钱包绑定成功

    public final static String ACTION_USERINFO_UPDATE = "ACTION_USERINFO_UPDATE"; // 用户信息变化
    public final static String ACTION_SELECT_COMPLETED = "ACTION_SELECT_COMPLETED"; // 选择支付成功
    /**
     * Unlike most ACTION_* values, which repeat their field name, these four use short lowercase
     * strings such as "login" and "productDetail", so a receiver has to match those strings.
     */
    public final static String ACTION_LOGIN_ID = "login"; //GTB优惠券广播
    public final static String ACTION_REGISTER_ID = "register"; //GTB优惠券广播
    public final static String ACTION_LOOK_PRODETAIL_ID = "productDetail"; //GTB查看商品详情广播
    public final static String ACTION_PROPARAM_ID = "productParameter"; //GTB查看商品参数广播
    public final static String ACTION_REFRESH_FROMCRM = "ACTION_REFRESH_FROMCRM"; //GTB CRM订单请求广播
    public final static String ACTION_REFRESH_ECSHOPMAIN = "ACTION_REFRESH_ECSHOPMAIN"; //GTB ECSHOP订单请求广播 -- 我的
    public final static String ACTION_REFRESH_DRAWBILL = "ACTION_REFRESH_DRAWBILL"; //GTB 故障单页刷新广播
    public final static String ACTION_SHOW_WAITPAY_ORDER_ZERO = "ACTION_SHOW_WAITPAY_ORDER_ZERO";//待支付订单为0
    public final static String ACTION_SHOW_SEARCH_ICON = "ACTION_SHOW_SEARCH_ICON";//显示搜索按钮
    public final static String ACTION_HINT_SEARCH_ICON = "ACTION_HINT_SEARCH_ICON";//影藏搜索按钮

    public final static String ACTION_HOMEPAGE_TO_CART = "ACTION_HOMEPAGE_TO_CART"; // 直接跳转到购物车
    public final static String ACTION_CARTSELECT_CURRENT = "ACTION_CARTSELECT_CURRENT"; // 选定当前购物车

    public final static String ACTION_SPREAD_ACTTIVITY = "ACTION_SPREAD_ACTTIVITY"; // 显示这个菜单
    public final static String ACTION_SELECT_HOMEPAGE = "ACTION_SELECT_HOMEPAGE"; // 选定首页
    public final static String ACTION_START_FROM_ANTHOR = "ACTION_START_FROM_ANTHOR"; // 由其他页面进来
    public final static String ACTION_HOME_TO_PROTYPE = "ACTION_HOME_TO_PROTYPE"; // 从首页发到分类页
    public final static String ACTION_START_UPDATA_ONE = "ACTION_START_UPDATA_ONE"; // 从首页选择城市，开启第一次升级
    public final static String ACTION_START_UPDATA_TWO = "ACTION_START_UPDATA_TWO"; // 从分类页选择城市，开启第二次升级

    public final static String ACTION_ADDRESS_EMPTY = "ACTION_ADDRESS_EMPTY";//地址为空

    public final static String ACTION_UPDATE_COLLECTION_ACTIVITY = "ACTION_UPDATE_COLLECTION_ACTIVITY";// 点击收藏取消之后,需要刷新收藏页

    public final static String ACTION_REFREAS_CART = "ACTION_REFREAS_CART";
    public final static String ACTION_REQUEST_CART_REFRESH = "ACTION_REQUEST_CART_REFRESH ";// 判断是不是需要显示再试一次
    public final static String ACTION_CART_REFRESH = "ACTION_CART_REFRESH";
    public final static String ACTION_REQUEST_CART_AGAGIN = "ACTION_REQUEST_CART_AGAGIN"; // 判断是不是是多次网络请求
    public final static String ACTION_UPTATA_CART_SUCCESS = "ACTION_UPTATA_CART_SUCCESS"; // 是否升级成功
    public final static String ACTION_CART_NO_PRODUCT= "ACTION_CART_NO_PRODUCT"; // 没有商品
    public final static String ACTION_CART_HAS_PRO= "ACTION_CART_HAS_PRO"; // 有商品

    public final static String ACTION_ADDORDER_SUCCESS = "ACTION_ADDORDER_SUCCESS";// 订单提交成功

    public final static String ACTION_ORDER_CANCLE_SUCCESS = "ACTION_ORDER_CANCLE_SUCCESS";// 取消订单成功
    public final static String ACTION_SURE_INVOICEINFO = "ACTION_SURE_INVOICEINFO";// 确认发票信息

    public final static String ACTION_SAVE_ADDRESS_SUCCESS = "ACTION_SAVE_ADDRESS_SUCCESS"; // 添加地址成功
    public final static String PAY_AGAIN_CANCEL = "PAY_AGAIN_CANCEL"; // 商品转寄--重新支付
    public final static String ACTION_SHOW_ACTIVITY_DIALOG = "ACTION_SHOW_ACTIVITY_DIALOG";//显示首页的广告对话框
    public final static String ACTION_SHOW_DIALOG = "ACTION_SHOW_DIALOG";

    public final static String ACTION_PRODETAIL_REQUSTCOMPLETED = "ACTION_PRODETAIL_REQUSTCOMPLETED";//商品页面的网络请求完毕
    public final static String ACTION_SELECTED_REPLENISH_ADDRESS = "ACTION_SELECTED_REPLENISH_ADDRESS"; // 选中的地址--补货
    public final static String ACTION_EDIT_REPLENISH_ADDRESS = "ACTION_EDIT_REPLENISH_ADDRESS";//编辑补货的收货地址
    public final static String ACTION_DELETE_DEFAULT_ADDRESS = "ACTION_DELETE_DEFAULT_ADDRESS"; // 删除了地址

    public final static String ACTION_CARTMAINFRAGMENT_EDITBTN_GONE = "ACTION_CARTMAINFRAGMENT_EDITBTN_GONE_";
    public final static String ACTION_CARTMAINFRAGMENT_EDITBTN_VISIBLE = "ACTION_CARTMAINFRAGMENT_EDITBTN_VISIBLE";
    public final static String ACTION_CARTMAINFRAGMENT_EDITBTN_CHANGETEXT = "ACTION_CARTMAINFRAGMENT_EDITBTN_CHANGETEXT";

    public final static String ACTION_HISTORY_ADD_SUCCESS = "ACTION_HISTORY_ADD_SUCCESS";// 添加历史搜索成功

    public final static String ACTION_APPLY_SUCCESS = "ACTION_APPLY_SUCCESS";
    public final static String ACTION_CANCEL_APPLY_SUCCESS = "ACTION_CANCEL_APPLY_SUCCESS";
    public final static String ACTION_H5_FINISH = "ACTION_H5_FINISH";
    public final static String ACTION_POSITION_FINISH = "ACTION_POSITION_FINISH";
    public final static String ACTION_REGISTER_LOGIN = "ACTION_REGISTER_LOGIN";
    public final static String ACTIVITY_TYPE_TIMEOUT = "ACTIVITY_TYPE_TIMEOUT";

    /**
     * This group uses lowercase underscore values such as "login_success_action", which differ
     * from the related ACTION_* strings, so the two sets cannot stand in for each other.
     */
    public final static String LOGIN_SUCUESS_NAME = "login_success_action";
    public final static String REGISTER_SUCUESS_NAME = "register_success_action";
    public final static String ADD_ORDER_SUCUESS_NAME = "add_order_success_action";
    public final static String ONLINE_PAY_SUCUESS_NAME = "online_pay_success_action";
    public final static String ONLINE_PAY_AGAIN_SUCUESS_NAME = "online_pay_again_success_action";
    public final static String ORDER_CANCEL_SUCUESS_NAME = "order_cancel_success_action";
    public final static String LOGIN_SUCUESS_PROPERTY = "2";

    public final static String ACTION_WEIXIN_LOGIN_SUCCESS = "ACTION_WEIXIN_LOGIN_SUCCESS";//微信登录成功后的广播
    public final static String ACTION_WEIXIN_SUCCESS_AFTER = "ACTION_WEIXIN_SUCCESS_AFTER";//微信登录成功后的广播

    public final static String TAG_WEIXIN_LOGIN_CODE = "TAG_WEIXIN_LOGIN_CODE";
    public final static String WEIXIN_CODE_SAVED = "weixincode";//微信code 保存的标签

    // 首页数据
    public final static String HOMEPAGEENTITY_KEY = "homepageEntity";

    // 定位城市
    public final static String KEY_LOACTION_CITYCODE = "KEY_LOACTION_CITYCODE";
    public final static String KEY_LOACTION_CITYNAME = "KEY_LOACTION_CITYNAME";

    // 权限
    public final static String PERMISSION_CALL = "android.permission.ACTION_CALL";
    /**
     * Both storage entries are the standard Android permission names, so they can go straight into
     * permission checks.
     */
    public final static String PERMISSION_READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public final static String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    // Bugly
    public final static String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    // SDK
    public static final int R_SOCKET_TIMEOUT = 5000;
    public static final int MAX_RETRIES_ONE = 1;
    public static final int MAX_RETRIES_ZERO = 0;
    /**
     * At 20000, this is four times R_SOCKET_TIMEOUT at 5000.
     */
    public static final int CUD_SOCKET_TIMEOUT = 20000;
    public static final String VOLLEY_REQUEST_TAG = "MyTag";
    /**
     * 1024 * 1024 * 10 = 10,485,760, or 10 MiB. The product is computed in int arithmetic and
     * stays far below 2,147,483,647, so the long and int versions hold the same value.
     */
    public static final long MINBYTESIZE = 1024 * 1024 * 10;
    public static final int MINBYTESIZEINT = 1024 * 1024 * 10;

    /**
     * Joined once when the class is initialized. With File.separator "/" on Android, the result is
     * the external storage root followed by /android/data/com.velroria.gtb/cache. The path is not
     * rebuilt if the storage root changes later.
     */
    public static final String CACHEDIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + "android"
            + File.separator
            + "data"
            + File.separator
            + "com.velroria.gtb"
            + File.separator
            + "cache";

    // PublicCard
    /** 购物车(直接累加) */
    public static final String CART_NUM_ADD = "1";
    /** 购物车(直接替换) */
    public static final String CART_NUM_UPDATA = "2";
    // 标签方式添加购物车
    public static final int TAG_ADD_TO_CART = 1;
    /**
     * Int versions of CART_NUM_ADD and CART_NUM_UPDATA with the same numbers 1 and 2, so
     * Integer.parseInt or String.valueOf converts between the two sets.
     */
    public static final int TAG_UPDATA_TO_CART = 2;

    // 商品图片
    public static final String Flag_ONE = "1";
    public static final String Flag_TWO = "2";

    // 广告
    public static final String REQUEST_AD_TYPE_LINK = "1";    // 网页链接
    /**
     * The ad types are the strings "1" to "5", so a server value is matched with String.equals
     * rather than by number.
     */
    public static final String REQUEST_AD_TYPE_PROTYPE = "2";  // 品类
    public static final String REQUEST_AD_TYPE_PROTYPE_AND_BRAND = "3";  // 品类品牌
    public static final String REQUEST_AD_TYPE_PRODUCT = "4";  // 商品列表
    public static final String REQUEST_AD_TYPE_PRODUCT_DETAIL = "5"; //商品详情

    // 分页参数
    public static final int PROVINCE_LEVEL = 0; // 省级参数
    public static final int CITY_LEVEL = 1; // 市级参数
    public static final int DISTINCT_LEVEL = 2; // 区级参数

    // 支付方式
    public static final int PAY_TYPE_CASH = 1; // 现金
    /**
     * Pay types start at 1; no pay type here uses 0.
     */
    public static final int PAY_TYPE_POS = 2; // POS
    public static final int PAY_TYPE_ALIPAY = 3; // 支付宝
    public static final int PAY_TYPE_WEIXIN = 4; // 微信支付

    // 是否能下单
    public static final String CAN_ORDER_URGENT = "0";//可以
    /**
     * Here "0" means yes, as with IS_YES, IS_NEED_INVITE and IS_CAN_SALES below; these flags do
     * not follow a 1-for-true rule.
     */
    public static final String CANNOT_ORDER_URGENT = "1";//不可以

    // 支付状态
    public static final int PAY_STATE_NOT_PAY = 0; // 未付款
    public static final int PAY_STATE_HAD_PAY = 1; // 已付款
    public static final int PAY_STATE_HAD_RETURN_MONEY = 2; // 已退款

    // 订单状态
    public static final int ORDER_STATE_NOT_DELIVER_GOODS = 0; // 未发货
    public static final int ORDER_STATE_HAD_DELIVER_GOODS = 1; // 已发货
    public static final int ORDER_STATE_HAD_RECEIVE_GOODS = 2; // 已收货
    public static final int ORDER_STATE_RETURNING_GOODS = 3; // 退货中
    public static final int ORDER_STATE_HAD_RETURN_GOODS = 4; // 已退货

    // 优惠券使用状态
    public static final int TICKET_STATE_NO_USE = 0; // 优惠券可使用
    public static final int TICKET_STATE_USED = 1; // 优惠券已使用
    public static final int TICKET_STATE_PAST = 2; // 优惠券过期

    // 优惠券使用状态 1：没使用 2：已使用 3：未使用但已过期
    public static final String COUPON_NOT_USING = "1"; // 优惠券可使用
    public static final String COUPON_USED = "2"; // 优惠券已使用
    public static final String COUPON_PAST = "3"; // 优惠券过期
    /**
     * IS_YES_ZERO and IS_YES both hold "0", so either matches the same value.
     */
    public static final String IS_YES_ZERO = "0";
    public static final String IS_NO = "1";
    public static final String IS_YES = "0"; // 是bouns
    //address 是否添加
    public static final String IS_ADD_ADDRESS = "1";
    public static final String IS_EDIT_ADDRESS = "0";

    // 邀请码
    public static final String IS_NEED_INVITE = "0"; // 需要激活码
    public static final String IS_NOT_NEED_INVITE = "1"; // 无需激活码
    /**
     * "-1" differs from both "0" and "1", so neither IS_NEED_INVITE nor IS_NOT_NEED_INVITE matches
     * it.
     */
    public static final String IS_NO_CHOICE_NEED = "-1"; // 无需激活码
    public static final double NO_DISCOUNT_DOUBLE = 0; // 无折扣
    public static final int NO_DISCOUNT_INTEGER = 0; // 无折扣

    // 可否单独销售
    public static final String IS_NEED_YES = "0"; // 不能单独销售
    public static final String IS_NEDD_NO = "1"; // 可单独销售

    // 商品状态
    public static final String IS_CAN_SALES = "0"; // 在售
    public static final String IS_CANNOT_SALES = "1"; // 不可以拍单独销售
    /**
     * IS_CLEAR, IS_Clear_EXPIRED and IS_ORTHER all hold "2", so a product status of "2" equals
     * each of them.
     */
    public static final String IS_CLEAR = "2";
    public static final String IS_Clear_EXPIRED = "2";
    public static final String IS_ORTHER = "2"; // 不可见
    //商品时候可以在拍单显示删除按钮
    public static final String IS_DELETE_ITEM = "1"; // 可删除
    /**
     * Same value "1" as IS_DELETE_ITEM, so the two are interchangeable in comparisons.
     */
    public static final String IS_NO_ONE = "1"; // 可以删除

    // 图片的分辨
    public static final String IS_REQUEST_SHOPID = "1"; // shopId
    /**
     * IS_REQUEST_ORIGINAL and IS_REQUEST_PRODUCTID both hold "0", so a "0" flag alone cannot tell
     * them apart.
     */
    public static final String IS_REQUEST_ORIGINAL = "0"; // 原图
    public static final String IS_REQUEST_PRODUCTID = "0"; // productID

    // 订单加急
    public static final String ORDER_URGENT_SHOW_CONTNET = "加急派送"; // 加急提示

    // MainFragment
    public static final int MAIN_FRAGMENT_HOME = 0;
    /**
     * Only the home and user-centre entries are ints, 0 and 3; the product-type and cart entries
     * below are string keys instead.
     */
    public static final int MAIN_FRAGMENT_USERCENTER = 3;

    public static final String MAIN_FRAGMENT_PROTYPE = "MAIN_FRAGMENT_PROTYPE";
    public static final String MAIN_FRAGMENT_MAINCART = "MAIN_FRAGMENT_MAINCART";


    // 搜索
    public static final String ET_MAX_NUM = "9999"; //  最大值
    // 请求网络数据
    public static final String REQUEST_ECSHOP_ORDER_STATE_ZERO = "1";//等待支付(CRM)
    public static final String REQUEST_ECSHOP_ORDER_STATE_ONE = "2";//待审核修改过后的状态
    public static final String REQUEST_ECSHOP_ORDER_STATE_TWO = "3";//已审核修改过后的状态

    //订单详情Fragment
    //request
    public static final int REQUEST_ORDERDETAIL_STATE_NO_PAY = 0; // 种类：等待付款
    public static final int REQUEST_ORDERDETAIL_STATE_NO_RECEIVE = 1; // 种类：等待收货
    public static final int REQUEST_ORDERDETAIL_STATE_ALLLIST = 2; // 种类：全部订单


    /**
     * These codes rise in the listed order from 100 (under review) to 220 (return done) but are
     * not consecutive; for example, 110 is followed by 150.
     */
    public static final int ORDERDETAIL_IN_CHECK = 100;  // 状态 - 正在审核中
    public static final int ORDERDETAIL_CHECK_SUCCESS = 110;  // 状态 - 审核通过
    public static final int ORDERDETAIL_IN_DELIVERY = 150;    // 状态 - 正在配送中
    public static final int ORDERDETAIL_DELIVERY_SUCCESS = 160;// 状态 - 配送完成
    public static final int ORDERDETAIL_RECEIVED_GOODS = 180; // 状态 - 已经收货 (可以申请退货)
    public static final int ORDERDETAIL_RETURN_IN_CHECK = 190;// 状态 - 正在审核退货中
    public static final int ORDERDETAIL_RETURN_IN_HANDLE = 210;//状态 - 正在处理退货中
    public static final int ORDERDETAIL_RETURN_SUCCESS = 220;//状态 - 退货成功

    //Flag  来自画面的标签
    public static final String SOURCE_ACTIVITY = "source_activity";
    //付款方式
    public static final String RESOURCCE_USERCENTER = "2";//  用户中心-我的 进入
    public static final String RESOURCCE_ORDERCONFIRM = "1";// 提交订单 完成进入

}
