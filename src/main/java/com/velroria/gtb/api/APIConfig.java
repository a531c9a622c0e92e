/*
 * Holds the backend endpoint URLs as string constants, each built by appending a path to one of
 * two bases: DOMAIN for the main interface and CRMDOMAIN for the customer service. redirect
 * rewrites a URL at call time. When the gtb.server system property is set, it replaces the scheme,
 * host and optional port at the start of a URL with that value, so a build can reach another
 * server without editing the constants. The constants are compile-time values that Java inlines
 * into the classes reading them, so changing a base means recompiling those classes, while
 * redirect reads the property on every call.
 */
package com.velroria.gtb.api;

public class APIConfig {
    /**
     * The one address setting: system property "gtb.server" (e.g. http://127.0.0.1:8080) points every
     * request at that server; unset, the given addresses stay.
     */
    public static final String SERVER_PROPERTY = "gtb.server";
    /**
     * Anchored regex for the scheme, host and optional port of the built-in bases; it matches both
     * DOMAIN and CRMDOMAIN, and URLs that start any other way, such as https ones, pass through
     * redirect unchanged.
     */
    private static final String GIVEN_HOST = "^http://203\\.0\\.113\\.\\d+(:\\d+)?";

    /** The url on the server that the setting names, path and query kept. */
    public static String redirect(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        return url.replaceFirst(GIVEN_HOST, server);
    }

    /**
     * Both bases end in a slash, so every path appended below starts without one.
     */
    public final static String DOMAIN = "http://203.0.113.10/gtb-interface/";
    public final static String CRMDOMAIN = "http://203.0.113.20/hll/";
    /**
     * Prefix for customer calls on the CRM base; UPDATEIDURL spells out the same prefix rather
     * than reusing this constant.
     */
    public final static String GROUP_CUSTOMER_URL = CRMDOMAIN + "customer/v1/";

    /**
     * Alias of DOMAIN; the integral endpoints below sit under gtbang/interface/integral/, except
     * ECSHOP_EXCHANGE_RECORD_LIST, which is appended directly to the base.
     */
    public static final String ECSHOP_URL_PREFIX = DOMAIN;
    public final static String ECSHOP_HOME_PAGE = ECSHOP_URL_PREFIX + "gtbang/interface/integral/getOverallInfo";
    public final static String ECSHOP_JIFEN_INFO = ECSHOP_URL_PREFIX + "gtbang/interface/integral/getJiFenInfo";
    public final static String ECSHOP_JIFEN_DETAIL_LIST = ECSHOP_URL_PREFIX + "gtbang/interface/integral/getJiFenList";
    public final static String ECSHOP_ORDER_INFO = ECSHOP_URL_PREFIX + "gtbang/interface/integral/getIntegralOrderDetail";
    public final static String ECSHOP_EXCHANGE_ORDER_LIST = ECSHOP_URL_PREFIX + "gtbang/interface/integral/getIntegralOrderListByUserId";
    public final static String ECSHOP_EXCHANGE_RECORD_LIST = ECSHOP_URL_PREFIX + "getConsumingRecords";
    public final static String ECSHOP_CANCEL_ORDER = ECSHOP_URL_PREFIX + "gtbang/interface/integral/cancelIntegralOrder";
    public final static String ECSHOP_PRO_DETAIL = ECSHOP_URL_PREFIX + "gtbang/interface/integral/getGoodsDetailInfo";
    /**
     * This and ECSHOP_REQUEST_APPLY resolve to the same submitApplications endpoint.
     */
    public final static String ECSHOP_CREAT_APPLY_ORDER = ECSHOP_URL_PREFIX + "gtbang/interface/integral/submitApplications";
    public final static String ECSHOP_REQUEST_APPLY = ECSHOP_URL_PREFIX + "gtbang/interface/integral/submitApplications";

    /**
     * Shop, address, area and credit endpoints, each DOMAIN plus gtbang/interface/ and a path; the
     * bailing entries add bailing/credit/ and the repayment ones add credit/.
     */
    public final static String SEARCH_SHOPS = DOMAIN + "gtbang/interface/searchShops";
    public final static String GET_ALL_ADDRESS_INFO = DOMAIN + "gtbang/interface/getTakeAddressInfo";
    public final static String SAVE_ADDRESS_INFO = DOMAIN + "gtbang/interface/saveOrUpdateTakeAddressInfo";
    public final static String DELETE_SEND_ADDRESS = DOMAIN + "gtbang/interface/delTakeAddressInfo";
    public final static String GET_REPLENISH_ADDRESS = DOMAIN + "gtbang/interface/getReplenishment";
    public final static String GET_ADDRESS_LIST = DOMAIN + "gtbang/interface/getAddressList";
    public final static String DELETE_ADDRESS_INFO = DOMAIN + "gtbang/interface/delAddressInfo";
    public final static String GET_AREA_INFO = DOMAIN + "gtbang/interface/findValidCityAndAreas";
    public final static String SAVE_USER_ADDRESS_INFO = DOMAIN + "gtbang/interface/saveAddressInfo";
    public final static String GET_VALID_CODE_CREDIT = DOMAIN + "gtbang/interface/getValidCodeCredit";
    public final static String CHECK_VALID_CODE_CREDIT = DOMAIN + "gtbang/interface/checkValidCodeCredit";
    public final static String APPLYBAILING = DOMAIN + "gtbang/interface/bailing/credit/applyBailin";
    public final static String APPLYBAILINGRESULT = DOMAIN + "gtbang/interface/bailing/credit/authentication";
    public final static String FIND_VALID_CITY = DOMAIN + "gtbang/interface/findValidCity";
    public final static String GET_SM_PAY_INFO = DOMAIN + "gtbang/interface/getSmPayInfo";
    public final static String CREDIT_FORWARD = DOMAIN + "gtbang/interface/credit/forwardRequest";
    public final static String SAVE_PREVRE_PAY_LOANS = DOMAIN + "gtbang/interface/credit/saveRepaymentResult";
    public final static String QUERY_PREVRE_PAY_LOANS = DOMAIN + "gtbang/interface/credit/getRepaymentResult";
    public final static String CENTERBAILING = DOMAIN + "gtbang/interface/bailing/credit/bailinCenterPage";
    //sessionurl
    public final static String SESSION_URL_PREFIX = DOMAIN + "gtbang/interface/";
    public static final String SESSION_URL_SENDCODE = SESSION_URL_PREFIX + "getValidCode";
    public static final String SESSION_URL_LOGON = SESSION_URL_PREFIX + "logon";
    public static final String SESSION_URL_LOGIN = SESSION_URL_PREFIX + "loginByPassword";
    public static final String SESSION_URL_LOGIN_REGISTER = SESSION_URL_PREFIX + "login";
    public static final String SESSION_URL_WXLOGIN = SESSION_URL_PREFIX + "weixloginByPasswordinLogin";
    public static final String SESSION_URL_FINDPASSWORD = SESSION_URL_PREFIX + "updatePassword";
    public static final String SESSION_URL_ZHUXIAO = SESSION_URL_PREFIX + "logOff";
    public static final String GET_WAIT_PAY_ORDERNUM = SESSION_URL_PREFIX + "order/getOrderNumV2";
    /**
     * Unlike its neighbours, this URL is built on CRMDOMAIN, so it is served from the customer
     * service base; redirect still rewrites it through the same host pattern.
     */
    public static final String UPDATEIDURL = CRMDOMAIN + "customer/v1/appUpdateCustomerDetailsV2";
    public static final String GET_RECENT_SHOP_INFO = SESSION_URL_PREFIX + "getGoodsRecency";
    public final static String BAILINGPAYPAGE = SESSION_URL_PREFIX + "bailing/credit/bailinPayPage";

    /**
     * Same string as SESSION_URL_PREFIX.
     */
    public static final String PRODUCT_URL_PREFIX = DOMAIN + "gtbang/interface/";
    public final static String PRODUCT_URL_HOMEPAGE = PRODUCT_URL_PREFIX + "getHomePageInfoNew";

    public final static String PRODUCT_URL_PRODUCTDETAIL = PRODUCT_URL_PREFIX + "goods/getGoodsDetail";
    public final static String PRODUCT_URL_GETPRODUCTDETAIL = PRODUCT_URL_PREFIX + "findShopInfo";

    public static final String PRODUCT_URL_PAYTYPE = PRODUCT_URL_PREFIX + "getPayWayList";
    public final static String PRODUCT_URL_GETCART = PRODUCT_URL_PREFIX + "getCartShopsV22";
    public final static String PRODUCT_URL_CARTADD = PRODUCT_URL_PREFIX + "addShopsToCartV22";
    public final static String PRODUCT_URL_DELCART = PRODUCT_URL_PREFIX + "delShopFromCartV22";
    public final static String PRODUCT_URL_GETTYPEADNBRAND = PRODUCT_URL_PREFIX + "findTypeAndBrand";
    public final static String PRODUCT_URL_GTB = PRODUCT_URL_PREFIX + "getVipGtb";
    public final static String PRODUCT_URL_GETUSERINFO = PRODUCT_URL_PREFIX + "getUserInfo";
    public final static String PRODUCT_URL_GETUSERINFOS = PRODUCT_URL_PREFIX + "getUserInfos";
    public final static String PRODUCT_URL_GETUSERBONUS = PRODUCT_URL_PREFIX + "getUserBonus";
    public final static String PRODUCT_URL_SAVENAME = PRODUCT_URL_PREFIX + "updateCustomerCardInfos";
    public final static String PRODUCT_URL_UPDATEUSERMOBILE = PRODUCT_URL_PREFIX + "updateUserMobile";
    public final static String PRODUCT_URL_UPDATEUSERNAME = PRODUCT_URL_PREFIX + "updateUserName";
    public final static String PRODUCT_URL_GETUSERPOINT = PRODUCT_URL_PREFIX + "getUserPoint";
    public final static String PRODUCT_URL_UPDATEUSERPOINTS = PRODUCT_URL_PREFIX + "updateUsePoints";
    public final static String PRODUCT_URL_GETUSERALLBONUS = PRODUCT_URL_PREFIX + "getUserAllBonus";
    public final static String PRODUCT_URL_RETURN_ALL = PRODUCT_URL_PREFIX + "returnOrderAll";
    public final static String PRODUCT_URL_GETPAYTYPEINFO = PRODUCT_URL_PREFIX + "getFirstPayInfoNextV3";
    public final static String PRODUCT_URL_ORDERADD = PRODUCT_URL_PREFIX + "addOrders";
    /**
     * PRODUCT_URL_ORDERADD and this constant name different endpoints, addOrders and
     * createOrdersV2, rather than two versions of one path.
     */
    public final static String PRODUCT_URL_ORDERADD_V2 = PRODUCT_URL_PREFIX + "createOrdersV2";
    public final static String PRODUCT_URL_GETISADDORDER = PRODUCT_URL_PREFIX + "checkIsSatifyTraceOrderConditions";
    public final static String PRODUCT_URL_ORDERUPDATA = PRODUCT_URL_PREFIX + "updateOrders";
    /**
     * Order paths mix two layouts: some sit under order/, the segment ORDER_URL_PREFIX also names,
     * while others such as addOrders and updateOrders hang straight off the prefix.
     */
    public final static String PRODUCT_URL_GETORDERINFO = PRODUCT_URL_PREFIX + "order/getOrderInfoV3";
    public final static String PRODUCT_URL_GETORDERNINFO = PRODUCT_URL_PREFIX + "getFirstPayInfo";
    public final static String PRODUCT_URL_GETORDERNINFOV2 = PRODUCT_URL_PREFIX + "getCreateOrderInfo";
    public final static String PRODUCT_URL_GETSENDTIMEINFO = PRODUCT_URL_PREFIX + "getCityDeliveryTimes";
    public final static String GET_GOODS_KEEPVO = PRODUCT_URL_PREFIX + "getkeep";
    public final static String USER_KEEP_PRODUCT = PRODUCT_URL_PREFIX + "vipkeep";
    public final static String PRODUCT_URL_GETHISTORYORDERSHOP = PRODUCT_URL_PREFIX + "order/getHistoryOrderShop";
    public final static String PRODUCT_URL_HUODAOPAY_SUBMIT = PRODUCT_URL_PREFIX + "saveCashOnDeliveryDetail";
    public final static String PRODUCT_URL_COUPONLISTINFO = PRODUCT_URL_PREFIX + "vouchers/getVouchers";
    public final static String PRODUCT_URL_INVOICEINFO = PRODUCT_URL_PREFIX + "getUserTaxInfo";
    public final static String PRODUCT_URL_GETPAYTYPEINFOV2 = PRODUCT_URL_PREFIX + "getOrderAmountByPayWay";
    public final static String PRODUCT_URL_FINDORDERINFO = PRODUCT_URL_PREFIX + "order/findOrdersInfo";
    public final static String PRODUCT_URL_DELETEUSERORDER = PRODUCT_URL_PREFIX + "order/deleteUserOrder";
    public final static String PRODUCT_URL_HISTORYCARTLIST = PRODUCT_URL_PREFIX + "order/findHistoryOrders";
    public final static String PRODUCT_URL_CHECKISURGENT = PRODUCT_URL_PREFIX + "checkIsUrgent";
    public final static String PRODUCT_URL_ADDLOGISTORDER = PRODUCT_URL_PREFIX + "addSingleReserveLogisticsOrder";
    public final static String PRODUCT_URL_GETORDEREVALUATEINFO = PRODUCT_URL_PREFIX + "order/orderEvaluate";
    public final static String PRODUCT_URL_SAVEORDEREVALUATEINFO = PRODUCT_URL_PREFIX + "order/saveOrderEvaluate";
    public static final String GET_LOGISTICS_NODE = PRODUCT_URL_PREFIX + "order/getLogisticsNode";
    public static final String PRODUCT_URL_GETRANK = PRODUCT_URL_PREFIX + "getRank";
    /**
     * This and PRODUCT_URL_FINDSHOPATTRIBUTE hold the same URL.
     */
    public static final String PRODUCT_URL_FINDSHOPINFO = PRODUCT_URL_PREFIX + "findShopAttribute";
    public static final String PRODUCT_URL_FINDSHOPATTRIBUTE = PRODUCT_URL_PREFIX + "findShopAttribute";


    public final static String UPDATA_SM_PAY = PRODUCT_URL_PREFIX + "order/updateSmPay";
    /**
     * Payment paths sit under pay/, the same segment PAY_URL_PREFIX names.
     */
    public final static String PAY_INFO_WX = PRODUCT_URL_PREFIX + "pay/orderPayByWeixin";
    public final static String PAY_INFO_WX_CRM = PRODUCT_URL_PREFIX + "pay/orderPayByWeixinForCRM";
    public final static String PAY_INFO_ALI = PRODUCT_URL_PREFIX + "pay/orderPayByAli";
    public final static String VERSION_CHECK = PRODUCT_URL_PREFIX + "check";
    public static final String CLEANCACHE = PRODUCT_URL_PREFIX + "click2GetCacheData";

    public static final String UPLOAD_CRASH_INFO = PRODUCT_URL_PREFIX + "crashInfo";
    /**
     * These prefixes end in a slash so callers can append a bare endpoint name; they repeat
     * segments already spelled out in the full constants above.
     */
    public static final String COUPON_URL_PREFIX = PRODUCT_URL_PREFIX + "vouchers/";

    public static final String ORDER_URL_PREFIX = PRODUCT_URL_PREFIX + "order/";

    public static final String PAY_URL_PREFIX = PRODUCT_URL_PREFIX + "pay/";
}
