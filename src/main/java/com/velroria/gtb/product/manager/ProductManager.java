/*
 * Turns each app request into one HTTP call: every public method pairs a hard-coded absolute
 * endpoint URL with a fixed verb (get or post) and a response model class, then hands the caller's
 * parameter object and callback to the shared RequestUtil singleton. The class declares no fields,
 * so an instance carries no state and calls neither depend on each other nor on call order. No
 * method returns a value or reads the parameter, so whatever comes back reaches the caller only
 * through the GtbAPICallBack. Several methods share an endpoint, a parameter type or a response
 * model.
 */
package com.velroria.gtb.product.manager;

import com.renralia.gtb.api.BaseParam;
import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.api.RequestUtil;
import com.velroria.gtb.model.entity.product.CollectParam;
import com.velroria.gtb.model.request.cart.CartAddPara;
import com.velroria.gtb.model.request.cart.CartDelPara;
import com.velroria.gtb.model.request.cart.CartGetPara;
import com.velroria.gtb.model.request.cart.CartHistoryDetailPara;
import com.velroria.gtb.model.request.cart.CartHistoryGetPara;
import com.velroria.gtb.model.request.order.GetOrderNinfoPara;
import com.velroria.gtb.model.request.order.LogisticsPara;
import com.velroria.gtb.model.request.order.OrderAddPara;
import com.velroria.gtb.model.request.order.SearchPara;
import com.velroria.gtb.model.request.product.BannerProInfoPara;
import com.velroria.gtb.model.request.product.CouponListPara;
import com.velroria.gtb.model.request.product.DeleteAddressPara;
import com.velroria.gtb.model.request.product.FindShopAttributeListPara;
import com.velroria.gtb.model.request.product.GetAllAddressInfoPara;
import com.velroria.gtb.model.request.product.GetAreaInfoPara;
import com.velroria.gtb.model.request.product.GetCheckVersionPara;
import com.velroria.gtb.model.request.product.GetOrderNumPara;
import com.velroria.gtb.model.request.product.GetPayInfoPara;
import com.velroria.gtb.model.request.product.GetProductDetailListPara;
import com.velroria.gtb.model.request.product.GetReplenishddressInfoPara;
import com.velroria.gtb.model.request.product.GetSendtimePara;
import com.velroria.gtb.model.request.product.GetSmPayInfoPara;
import com.velroria.gtb.model.request.product.GetTypeAndBrandPara;
import com.velroria.gtb.model.request.product.HuodaoPayParam;
import com.velroria.gtb.model.request.product.ProDetailPara;
import com.velroria.gtb.model.request.product.SaveAddressPara;
import com.velroria.gtb.model.request.product.UpCrashInfoPara;
import com.velroria.gtb.model.request.product.UpdateEvaluatePara;
import com.velroria.gtb.model.request.product.UpdateSmPayPara;
import com.velroria.gtb.model.request.usercenter.BonusParam;
import com.velroria.gtb.model.request.usercenter.GetRankParam;
import com.velroria.gtb.model.request.usercenter.OrderCancelParam;
import com.velroria.gtb.model.request.usercenter.OrderDetailParam;
import com.velroria.gtb.model.request.usercenter.OrderInfoListParam;
import com.velroria.gtb.model.request.usercenter.ReturnOrderAllParam;
import com.velroria.gtb.model.request.usercenter.UpdatePointParam;
import com.velroria.gtb.model.request.usercenter.UpdateUserInfoParam;
import com.velroria.gtb.model.request.usercenter.UserBindPhoneParam;
import com.velroria.gtb.model.request.usercenter.UserInfoParam;
import com.velroria.gtb.model.request.usercenter.UserPointParam;
import com.velroria.gtb.model.response.CheckResult;
import com.velroria.gtb.model.response.SearchResult;
import com.velroria.gtb.model.response.cart.CartHistoryDetailResult;
import com.velroria.gtb.model.response.cart.CurrentCartResult;
import com.velroria.gtb.model.response.cart.HistoryCartResult;
import com.velroria.gtb.model.response.cart.InvoiceInfoResult;
import com.velroria.gtb.model.response.order.GTBPayTypeInfoResult;
import com.velroria.gtb.model.response.order.OrderSecondConfirmResult;
import com.velroria.gtb.model.response.order.LogisticsResult;
import com.velroria.gtb.model.response.order.OrderConfirmResult;
import com.velroria.gtb.model.response.product.BannerProInfoResult;
import com.velroria.gtb.model.response.product.CollectResult;
import com.velroria.gtb.model.response.product.CouponListResult;
import com.velroria.gtb.model.response.product.FindProductDetailResult;
import com.velroria.gtb.model.response.product.FindShopAttributeResult;
import com.velroria.gtb.model.response.product.GetAllAddressInfoResult;
import com.velroria.gtb.model.response.product.GetAreaInfoResult;
import com.velroria.gtb.model.response.product.GetJiFenInfoResult;
import com.velroria.gtb.model.response.product.GetOrderEvaluateResult;
import com.velroria.gtb.model.response.product.GetPayInfoResult;
import com.velroria.gtb.model.response.product.GetSelectAddOrderResult;
import com.velroria.gtb.model.response.product.GetSendtimeResult;
import com.velroria.gtb.model.response.product.GetSmPayInfoResult;
import com.velroria.gtb.model.response.product.GetWaitPayNumResult;
import com.velroria.gtb.model.response.product.HomePageResult;
import com.velroria.gtb.model.response.product.ProDetailResult;
import com.velroria.gtb.model.response.product.RecentShopResult;
import com.velroria.gtb.model.response.product.SendLocationResult;
import com.velroria.gtb.model.response.product.TypeAndBrandResult;
import com.velroria.gtb.model.response.product.UpdataSmPayResult;
import com.velroria.gtb.model.response.usercenter.GetRankResult;
import com.velroria.gtb.model.response.usercenter.GetUserInfoResult;
import com.velroria.gtb.model.response.usercenter.OrderCacelResult;
import com.velroria.gtb.model.response.usercenter.OrderDetailResult;
import com.velroria.gtb.model.response.usercenter.OrderListInfoResult;
import com.velroria.gtb.model.response.usercenter.UpdateUserInfoResult;
import com.velroria.gtb.model.response.usercenter.UpdateUserPointsResult;
import com.velroria.gtb.model.response.usercenter.UserBindPhoneResult;
import com.velroria.gtb.model.response.usercenter.UserBonusResult;
import com.velroria.gtb.model.response.usercenter.UserPointResult;

/**
 * 产品相关接口管理类
 */
public class ProductManager {


    /**
     * 获取商品分类和品牌
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getProductTypes(GetTypeAndBrandPara para, GtbAPICallBack callBack) {
        // Every URL in this class repeats the same host and path prefix as its own literal, so
        // moving the server means editing each method. This request goes out with get and is
        // paired with the TypeAndBrandResult model.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/findTypeAndBrand";
        RequestUtil.getInstance().get(url, para, TypeAndBrandResult.class, callBack);
    }


    /**
     * 获取收藏列表
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getCollectionList(BaseParam para, GtbAPICallBack callBack) {
        // Takes the plain BaseParam rather than a dedicated request type. The reply model
        // CollectResult is shared with collectProduct, which posts to a different endpoint.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getkeep";
        RequestUtil.getInstance().get(url, para, CollectResult.class, callBack);
    }


    /**
     * 获取商品列表数据
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getProductDetailList(GetProductDetailListPara para, GtbAPICallBack callBack) {
        // The parameter object passes through untouched, so any paging or filter values must
        // already be set on GetProductDetailListPara by the caller; nothing is added here.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/findShopInfo";
        RequestUtil.getInstance().get(url, para, FindProductDetailResult.class, callBack);
    }


    /**
     * 获取规格属性
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void findShopAttribute(FindShopAttributeListPara para, GtbAPICallBack callBack) {
        // findShopInfo uses this same endpoint with a different parameter and response type.
        // Changing the URL here does not change that method, which keeps its own copy of the
        // string.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/findShopAttribute";
        RequestUtil.getInstance().get(url, para, FindShopAttributeResult.class, callBack);
    }

    /**
     * 购物车添加商品
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void cartAdd(CartAddPara para, GtbAPICallBack callBack) {
        // Add, delete and fetch for the cart all name CurrentCartResult as the reply model, so one
        // callback type can handle the cart model from any of the three. Add and delete post;
        // fetch uses get.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/addShopsToCartV22";
        RequestUtil.getInstance().post(url, para, CurrentCartResult.class, callBack);
    }


    /**
     * 购物车删除
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void cartDel(CartDelPara para, GtbAPICallBack callBack) {
        // Posts CartDelPara and, like cartAdd, pairs it with CurrentCartResult.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/delShopFromCartV22";
        RequestUtil.getInstance().post(url, para, CurrentCartResult.class, callBack);
    }


    /**
     * 购物车获取
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void cartGet(CartGetPara para, GtbAPICallBack callBack) {
        // The only one of the three cart calls sent with get. It shares CartGetPara with
        // getInvoiceInfo.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getCartShopsV22";
        RequestUtil.getInstance().get(url, para, CurrentCartResult.class, callBack);
    }


    /**
     * 获取发票信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getInvoiceInfo(CartGetPara para, GtbAPICallBack callBack) {
        // Reuses CartGetPara instead of an invoice-specific parameter, so any field added to
        // CartGetPara for the cart is also part of the object passed for this endpoint.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getUserTaxInfo";
        RequestUtil.getInstance().get(url, para, InvoiceInfoResult.class, callBack);
    }


    /**
     * 获取历史订单列表
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getHistoryCart(CartHistoryGetPara para, GtbAPICallBack callBack) {
        // Paired with getHistoryOrderShop: this call fetches the list with CartHistoryGetPara, and
        // the other fetches one entry's goods with CartHistoryDetailPara. The two are independent
        // requests, and nothing here carries ids from one to the other.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/order/findHistoryOrders";
        RequestUtil.getInstance().get(url, para, HistoryCartResult.class, callBack);
    }

    /**
     * 获取历史订单商品详情
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getHistoryOrderShop(CartHistoryDetailPara para, GtbAPICallBack callBack) {
        // Sent with get, with the reply model CartHistoryDetailResult.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/order/getHistoryOrderShop";
        RequestUtil.getInstance().get(url, para, CartHistoryDetailResult.class, callBack);
    }

    /**
     * 获取订单确认页面数据
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getOrderNinfo(GetOrderNinfoPara para, GtbAPICallBack callBack) {
        // getOrderNinfoV2 takes the same GetOrderNinfoPara and the same OrderConfirmResult model
        // but targets another endpoint, so callers choose between the two only by method name.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getFirstPayInfo";
        RequestUtil.getInstance().get(url, para, OrderConfirmResult.class, callBack);
    }

    /**
     * 获取订单确认页面数据
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getOrderNinfoV2(GetOrderNinfoPara para, GtbAPICallBack callBack) {
        // Differs from getOrderNinfo only in the endpoint string.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getCreateOrderInfo";
        RequestUtil.getInstance().get(url, para, OrderConfirmResult.class, callBack);
    }

    /**
     * 获取加单相关信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getIsAddOrder(GetOrderNinfoPara para, GtbAPICallBack callBack) {
        // GetOrderNinfoPara is shared by five methods here: the two confirm-page calls, this one,
        // getSecondPayInfo and the first getPayTypeInfo overload. A field change in that class
        // therefore reaches all five requests.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/checkIsSatifyTraceOrderConditions";
        RequestUtil.getInstance().get(url, para, GetSelectAddOrderResult.class, callBack);
    }

    /**
     * 获取二次确认页面
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getSecondPayInfo(GetOrderNinfoPara para, GtbAPICallBack callBack) {
        // The reply model is OrderSecondConfirmResult, not the OrderConfirmResult used by the two
        // confirm-page calls.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getSecondPayInfo";
        RequestUtil.getInstance().get(url, para, OrderSecondConfirmResult.class, callBack);
    }


    /**
     * 获取订单确认页面支付方式数据
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getPayTypeInfo(GetOrderNinfoPara para, GtbAPICallBack callBack) {
        // One of two getPayTypeInfo overloads. Java picks this one when the argument's static type
        // is GetOrderNinfoPara and the other when it is GetPayInfoPara, so changing a variable's
        // declared type or a cast silently switches both the endpoint and the reply model.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getPayWayList";
        RequestUtil.getInstance().get(url, para, GTBPayTypeInfoResult.class, callBack);
    }


    /**
     * 更新订单
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void orderUpdata(OrderAddPara para, GtbAPICallBack callBack) {
        // orderUpdata, orderAdd, orderAdd_V2 and creatLogistOrder all post OrderAddPara and pair
        // it with OrderDetailResult. Only the endpoint differs, so the contents of the parameter
        // object are what separate one request from another.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/updateOrders";
        RequestUtil.getInstance().post(url, para, OrderDetailResult.class, callBack);
    }

    /**
     * 可用和不可用红包
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getAllBonus(BonusParam para, GtbAPICallBack callBack) {
        // getAllBonus and getAvailableBonus take the same BonusParam and reply model
        // UserBonusResult and differ only in endpoint, so one parameter object can serve both.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getUserAllBonus";
        RequestUtil.getInstance().post(url, para, UserBonusResult.class, callBack);
    }


    /**
     * 可用红包
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getAvailableBonus(BonusParam para, GtbAPICallBack callBack) {
        // Posts, like getAllBonus, to its own endpoint.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getUserBonus";
        RequestUtil.getInstance().post(url, para, UserBonusResult.class, callBack);
    }

    /**
     * 获取用户积分
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getUserPoint(UserPointParam para, GtbAPICallBack callBack) {
        // Reading points is posted here. getJiFenInfo, also described as fetching points, uses get
        // with UpdateSmPayPara and its own reply model.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getUserPoint";
        RequestUtil.getInstance().post(url, para, UserPointResult.class, callBack);
    }

    /**
     * 更新用户积分
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void updateUserPoints(UpdatePointParam para, GtbAPICallBack callBack) {
        // Posts UpdatePointParam and pairs it with UpdateUserPointsResult. Nothing here checks the
        // point amount, so any range check happens outside this method.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/updateUsePoints";
        RequestUtil.getInstance().post(url, para, UpdateUserPointsResult.class, callBack);
    }

    /**
     * 获取排名
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getRank(GetRankParam para, GtbAPICallBack callBack) {
        // Posts GetRankParam and pairs it with GetRankResult.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getRank";
        RequestUtil.getInstance().post(url, para, GetRankResult.class, callBack);
    }

    /**
     * 获取我的订单列表
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void findOrdersInfo(OrderInfoListParam para, GtbAPICallBack callBack) {
        // Sent with get. The list model OrderListInfoResult differs from the single-order
        // OrderDetailResult used by getOrderInfo.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/order/findOrdersInfo";
        RequestUtil.getInstance().get(url, para, OrderListInfoResult.class, callBack);
    }

    /**
     * 下订单
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void orderAdd(OrderAddPara para, GtbAPICallBack callBack) {
        // Same parameter and reply model as orderAdd_V2; which endpoint receives the order depends
        // solely on which of the two methods the caller invokes.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/addOrders";
        RequestUtil.getInstance().post(url, para, OrderDetailResult.class, callBack);
    }

    /**
     * 下订单（新）
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void orderAdd_V2(OrderAddPara para, GtbAPICallBack callBack) {
        // Posts to an endpoint separate from orderAdd, with identical argument types.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/createOrdersV2";
        RequestUtil.getInstance().post(url, para, OrderDetailResult.class, callBack);
    }

    /**
     * 下物流预约订单
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void creatLogistOrder(OrderAddPara para, GtbAPICallBack callBack) {
        // Also posts OrderAddPara, so the logistics-reservation order is built from the same
        // parameter type as a normal order.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/addSingleReserveLogisticsOrder";
        RequestUtil.getInstance().post(url, para, OrderDetailResult.class, callBack);
    }

    /**
     * 获取订单详情
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getOrderInfo(OrderDetailParam para, GtbAPICallBack callBack) {
        // Fetches one order with get. Its reply model OrderDetailResult is the same one the
        // order-creating posts use, so one callback type can handle both.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/order/getOrderInfoV3";
        RequestUtil.getInstance().get(url, para, OrderDetailResult.class, callBack);
    }


    /**
     * 取消订单
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void cancelOrder(OrderCancelParam para, GtbAPICallBack callBack) {
        // Cancellation posts OrderCancelParam, and its reply model OrderCacelResult is used by no
        // other method here.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/order/deleteUserOrder";
        RequestUtil.getInstance().post(url, para, OrderCacelResult.class, callBack);
    }

    /**
     * 整单退货
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void returnOrderAll(ReturnOrderAllParam para, GtbAPICallBack callBack) {
        // The reply is paired only with the generic BaseResult, so the callback gets no
        // order-specific model back. The same holds for every other BaseResult call in this class.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/returnOrderAll";
        RequestUtil.getInstance().post(url, para, BaseResult.class, callBack);
    }

    /**
     * 获取用户信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getUserInfo(UserInfoParam para, GtbAPICallBack callBack) {
        // Sent with get, unlike getUserPoint, which posts.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getUserInfo";
        RequestUtil.getInstance().get(url, para, GetUserInfoResult.class, callBack);
    }

    /**
     * 修改用户名称
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void updateUserName(UpdateUserInfoParam para, GtbAPICallBack callBack) {
        // Changes the user name through get rather than post. UpdateUserInfoParam is handed over
        // unchanged.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/updateUserName";
        RequestUtil.getInstance().get(url, para, UpdateUserInfoResult.class, callBack);
    }


    /**
     * 修改用户手机号
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void updateUserMobile(UserBindPhoneParam para, GtbAPICallBack callBack) {
        // Also uses get. UserBindPhoneParam is passed as is, so no format check on the number
        // happens here.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/updateUserMobile";
        RequestUtil.getInstance().get(url, para, UserBindPhoneResult.class, callBack);
    }


    /**
     * 获取首页信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getHomePageInfo(BaseParam para, GtbAPICallBack callBack) {
        // The only call in this class that uses the five-argument get overload, passing true as an
        // extra flag. What that flag controls is decided inside RequestUtil.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getHomePageInfoNew";
        RequestUtil.getInstance().get(url, para, HomePageResult.class, callBack, true);
    }

    /**
     * 获取轮播图商品信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void findShopInfo(BannerProInfoPara para, GtbAPICallBack callBack) {
        // Uses the same endpoint as findShopAttribute but sends BannerProInfoPara and pairs it
        // with BannerProInfoResult, so that endpoint's reply is read through a different model
        // here. The URL is a separate literal, so editing one method leaves the other as it is.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/findShopAttribute";
        RequestUtil.getInstance().get(url, para, BannerProInfoResult.class, callBack);
    }

    /**
     * 获取更新检查结果
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void checkVersion(GetCheckVersionPara para, GtbAPICallBack callBack) {
        // The version check is posted, not sent with get. Deciding whether an update exists is
        // left to whoever handles the CheckResult in the callback.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/check";
        RequestUtil.getInstance().post(url, para, CheckResult.class, callBack);
    }

    /**
     * 根据关键字查询商品信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void searchProduct(SearchPara para, GtbAPICallBack callBack) {
        // Keyword search passes SearchPara through untouched. An empty keyword is not filtered out
        // here, so it goes to RequestUtil as given.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/searchShops";
        RequestUtil.getInstance().get(url, para, SearchResult.class, callBack);
    }

    /**
     * 查询可配送城市
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getSendLocation(BaseParam para, GtbAPICallBack callBack) {
        // Uses plain BaseParam. getAreaInfo calls a separate endpoint with GetAreaInfoPara and a
        // different model, GetAreaInfoResult.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/findValidCity";
        RequestUtil.getInstance().get(url, para, SendLocationResult.class, callBack);
    }

    /**
     * 获取用户待支付订单数量
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getWiatPayOrderNum(GetOrderNumPara para, GtbAPICallBack callBack) {
        // Sent with get and GetOrderNumPara. The reply model GetWaitPayNumResult is not shared
        // with any other method here.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/order/getOrderNumV2";
        RequestUtil.getInstance().get(url, para, GetWaitPayNumResult.class, callBack);
    }

    /**
     * 获取配送时间段
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getSendtimeInfo(GetSendtimePara para, GtbAPICallBack callBack) {
        // getSendtimeInfo and checkIsUrgent share GetSendtimePara, so one parameter object can
        // drive both requests. This one pairs with GetSendtimeResult.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getCityDeliveryTimes";
        RequestUtil.getInstance().get(url, para, GetSendtimeResult.class, callBack);
    }

    /**
     * 判断是否是加急订单
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void checkIsUrgent(GetSendtimePara para, GtbAPICallBack callBack) {
        // The reply is the generic BaseResult, so no urgency-specific model is given to the
        // callback.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/checkIsUrgent";
        RequestUtil.getInstance().get(url, para, BaseResult.class, callBack);
    }

    /**
     * 获取支付信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getPayTypeInfo(GetPayInfoPara para, GtbAPICallBack callBack) {
        // The second getPayTypeInfo overload, chosen by the compiler when the argument is a
        // GetPayInfoPara. It sends get, while getPayTypeInfoV2 posts the same parameter type with
        // the same GetPayInfoResult model.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getFirstPayInfoNextV3";
        RequestUtil.getInstance().get(url, para, GetPayInfoResult.class, callBack);
    }


    /**
     * 根据支付方式获取订单金额
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getPayTypeInfoV2(GetPayInfoPara para, GtbAPICallBack callBack) {
        // Posts rather than gets; otherwise its types are identical to the GetPayInfoPara overload
        // of getPayTypeInfo.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getOrderAmountByPayWay";
        RequestUtil.getInstance().post(url, para, GetPayInfoResult.class, callBack);
    }

    /**
     * 提交货到付款
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void subHuoDaoPay(HuodaoPayParam para, GtbAPICallBack callBack) {
        // Posts HuodaoPayParam and pairs it only with the generic BaseResult.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/saveCashOnDeliveryDetail";
        RequestUtil.getInstance().post(url, para, BaseResult.class, callBack);
    }

    /**
     * 上传崩溃日志
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void uploadCrashInfo(UpCrashInfoPara para, GtbAPICallBack callBack) {
        // Crash data goes out through get with UpCrashInfoPara and the generic BaseResult. Nothing
        // here retries when the upload fails, so any handling of failure rests with the callback.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/crashInfo";
        RequestUtil.getInstance().get(url, para, BaseResult.class, callBack);
    }


    /**
     * 获取优惠券列表
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void couponListInfo(CouponListPara para, GtbAPICallBack callBack) {
        // Sent with get. CouponListPara passes straight through, and the list pairs with
        // CouponListResult.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/vouchers/getVouchers";
        RequestUtil.getInstance().get(url, para, CouponListResult.class, callBack);
    }

    /**
     * 获取商品详情
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void proDetailInfo(ProDetailPara para, GtbAPICallBack callBack) {
        // Product detail uses ProDetailPara and ProDetailResult, separate from the list call
        // getProductDetailList and its FindProductDetailResult model.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/goods/getGoodsDetail";
        RequestUtil.getInstance().get(url, para, ProDetailResult.class, callBack);
    }


    /**
     * 收藏商品
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void collectProduct(CollectParam para, GtbAPICallBack callBack) {
        // Posts CollectParam, which comes from the entity package rather than the request package
        // used by the other parameters. The reply shares CollectResult with getCollectionList.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/vipkeep";
        RequestUtil.getInstance().post(url, para, CollectResult.class, callBack);
    }


    /**
     * 更新扫码支付状态
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void updateSmPay(UpdateSmPayPara para, GtbAPICallBack callBack) {
        // UpdateSmPayPara is also the parameter type of getJiFenInfo and getOrderEvaluteInfo, so a
        // field change in that class affects all three requests.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/order/updateSmPay";
        RequestUtil.getInstance().get(url, para, UpdataSmPayResult.class, callBack);
    }


    /**
     * 根据用户信息获取获取用户积分
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getJiFenInfo(UpdateSmPayPara para, GtbAPICallBack callBack) {
        // Takes UpdateSmPayPara rather than a points-specific type. The reply model is
        // GetJiFenInfoResult.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getVipGtb";
        RequestUtil.getInstance().get(url, para, GetJiFenInfoResult.class, callBack);
    }

    /**
     * 获取订单评价
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getOrderEvaluteInfo(UpdateSmPayPara para, GtbAPICallBack callBack) {
        // Reads evaluation data with UpdateSmPayPara and GetOrderEvaluateResult. Saving goes
        // through saveOrderEvaluteInfo with UpdateEvaluatePara instead.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/order/orderEvaluate";
        RequestUtil.getInstance().get(url, para, GetOrderEvaluateResult.class, callBack);
    }


    /**
     * 保存订单评价
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void saveOrderEvaluteInfo(UpdateEvaluatePara para, GtbAPICallBack callBack) {
        // The save is sent with get, and the reply is only the generic BaseResult.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/order/saveOrderEvaluate";
        RequestUtil.getInstance().get(url, para, BaseResult.class, callBack);
    }

    /**
     * 获取扫码支付信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getSmPayInfo(GetSmPayInfoPara para, GtbAPICallBack callBack) {
        // Scan-pay info uses GetSmPayInfoPara here, while updateSmPay uses UpdateSmPayPara. The
        // two are separate requests, and this class enforces no order between them.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getSmPayInfo";
        RequestUtil.getInstance().get(url, para, GetSmPayInfoResult.class, callBack);
    }


    /**
     * 获取最近订货
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getRecentShopInfo(BaseParam para, GtbAPICallBack callBack) {
        // Plain BaseParam with the RecentShopResult model, sent with get.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getGoodsRecency";
        RequestUtil.getInstance().get(url, para, RecentShopResult.class, callBack);
    }


    /**
     * 获取有效城市和区域
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getAreaInfo(GetAreaInfoPara para, GtbAPICallBack callBack) {
        // Sent with get; GetAreaInfoPara passes through unchanged.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/findValidCityAndAreas";
        RequestUtil.getInstance().get(url, para, GetAreaInfoResult.class, callBack);
    }


    /**
     * 获取用户自提地址信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getAllAddressInfo(GetAllAddressInfoPara para, GtbAPICallBack callBack) {
        // getAllAddressInfo and getAllAddressInfoV2 share GetAllAddressInfoPara and
        // GetAllAddressInfoResult and differ only in endpoint. The two replenishment calls below
        // also pair with GetAllAddressInfoResult.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getTakeAddressInfo";
        RequestUtil.getInstance().get(url, para, GetAllAddressInfoResult.class, callBack);
    }

    /**
     * 获取用户地址列表
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getAllAddressInfoV2(GetAllAddressInfoPara para, GtbAPICallBack callBack) {
        // Same argument types as getAllAddressInfo, but a different endpoint.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getAddressList";
        RequestUtil.getInstance().get(url, para, GetAllAddressInfoResult.class, callBack);
    }

    /**
     * 获取补货地址信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getReplenishAddressInfo(GetReplenishddressInfoPara para, GtbAPICallBack callBack) {
        // getReplenishAddressInfo and getReplenishAddressInfoV2 have identical bodies: same
        // endpoint, verb, parameter and model. Either one produces the same request.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getReplenishment";
        RequestUtil.getInstance().get(url, para, GetAllAddressInfoResult.class, callBack);
    }

    /**
     * 获取补货地址信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getReplenishAddressInfoV2(GetReplenishddressInfoPara para, GtbAPICallBack callBack) {
        // This copy of the URL is its own literal, so editing it does not change
        // getReplenishAddressInfo.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/getReplenishment";
        RequestUtil.getInstance().get(url, para, GetAllAddressInfoResult.class, callBack);
    }


    /**
     * 保存自提地址信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void saveAddressInfo(SaveAddressPara para, GtbAPICallBack callBack) {
        // Both address saves post SaveAddressPara and pair it with the generic BaseResult. This
        // one targets the pickup-address endpoint, and saveUserAddressInfo targets the
        // user-address one.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/saveOrUpdateTakeAddressInfo";
        RequestUtil.getInstance().post(url, para, BaseResult.class, callBack);
    }

    /**
     * 保存用户地址信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void saveUserAddressInfo(SaveAddressPara para, GtbAPICallBack callBack) {
        // Same types and verb as saveAddressInfo, different endpoint.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/saveAddressInfo";
        RequestUtil.getInstance().post(url, para, BaseResult.class, callBack);
    }


    /**
     * 删除自提地址信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void deleteAddressInfo(DeleteAddressPara para, GtbAPICallBack callBack) {
        // Both deletes take DeleteAddressPara and use get, unlike the saves, which post. The V2
        // method targets a different endpoint with the same types.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/delTakeAddressInfo";
        RequestUtil.getInstance().get(url, para, BaseResult.class, callBack);
    }

    /**
     * 删除用户地址信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void deleteAddressInfoV2(DeleteAddressPara para, GtbAPICallBack callBack) {
        // Same types and verb as deleteAddressInfo, different endpoint.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/delAddressInfo";
        RequestUtil.getInstance().get(url, para, BaseResult.class, callBack);
    }


    /**
     * 获取物流信息
     *
     * @param para     请求参数
     * @param callBack 请求回调
     */
    public void getLogisticsInfo(LogisticsPara para, GtbAPICallBack callBack) {
        // Logistics tracking uses LogisticsPara and LogisticsResult. Like every method here it
        // returns nothing, so the tracking data reaches the caller only through the callback.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/order/getLogisticsNode";
        RequestUtil.getInstance().get(url, para, LogisticsResult.class, callBack);
    }


}
