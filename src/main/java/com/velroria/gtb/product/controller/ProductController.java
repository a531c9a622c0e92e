/*
 * Keeps the state that cart, ordering, payment, address, product and account screens hand to one
 * another, and fronts their server calls. Each request method passes its parameter to the
 * ProductManager from ProductCreator, together with an anonymous GtbAPICallBack. That wrapper
 * usually runs the base handler, may store or clear a cached field, and then forwards the same
 * object to the caller's callback. Most caching wrappers write the field before forwarding, so the
 * caller can read the matching getter inside its own callback. Ordering steps leave their results
 * in fields: getOrderNinfo the first commit entity, getSecondPayInfo the second, orderAdd the pay
 * order and getOrderInfo the detail order.
 */
package com.velroria.gtb.product.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.amap.api.services.core.PoiItem;
import com.renralia.gtb.api.BaseParam;
import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.renralia.gtb.statistics.util.PreferencesUtils;
import com.velroria.gtb.GTBApplication;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.CheckEntity;
import com.velroria.gtb.model.entity.cart.CartEntity;
import com.velroria.gtb.model.entity.cart.CartProduct;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.model.entity.order.OrderFirstCommitEntity;
import com.velroria.gtb.model.entity.order.OrderSecondCommitEntity;
import com.velroria.gtb.model.entity.order.SubOrder;
import com.velroria.gtb.model.entity.product.CollectParam;
import com.velroria.gtb.model.entity.product.ConsigneeInfo;
import com.velroria.gtb.model.entity.product.CouponModel;
import com.velroria.gtb.model.entity.product.GtbWebViewEntity;
import com.velroria.gtb.model.entity.product.HomePageEntity;
import com.velroria.gtb.model.entity.product.LocationEntity;
import com.velroria.gtb.model.entity.product.MaterialEntity;
import com.velroria.gtb.model.entity.product.OrderEvaluateModel;
import com.velroria.gtb.model.entity.product.PayType;
import com.velroria.gtb.model.entity.product.ProDetailModel;
import com.velroria.gtb.model.entity.product.ProductDetail;
import com.velroria.gtb.model.entity.product.ProductInfo;
import com.velroria.gtb.model.entity.product.ProductListDetailModel;
import com.velroria.gtb.model.entity.product.SalesInfo;
import com.velroria.gtb.model.entity.product.ShopAttribute;
import com.velroria.gtb.model.entity.product.Sendtime;
import com.velroria.gtb.model.entity.product.SingleProDetail;
import com.velroria.gtb.model.entity.product.SubCart;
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
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.flow.ProductFlow;
import com.velroria.gtb.product.manager.ProductManager;
import com.velroria.gtb.utils.ACache;

import java.util.ArrayList;
import java.util.List;

public class ProductController {
    /**
     * Every request method below calls this manager. The constructor sets it from ProductCreator,
     * and setmProductManager replaces it, which sends all later requests to the new manager.
     */
    protected ProductManager mProductManager;
    /**
     * Obtained from ProductCreator at construction; setmProductFlow replaces it.
     */
    protected ProductFlow mProductFlow;
    /**
     * Payment types cached by getPayTypeInfo(GetOrderNinfoPara) on success, or set directly
     * through setPayTypes; the GetPayInfoPara overload does not write it.
     */
    private List<PayType> payTypes;
    /**
     * Product detail from requestProDetailInfo: replaced on success and set to null on failure or
     * an empty result, so getProDetail returns null after any unsuccessful request.
     */
    private ProDetailModel proDetail;
    private OrderEvaluateModel orderEvaluateInfo;

    private List<MaterialEntity> materialEntities;
    /**
     * Filled either from the network by getHomePageInfo or from the ACache copy by
     * setHomePageEntity(Context); whichever of the two runs last decides what getHomePageEntity
     * returns.
     */
    private HomePageEntity homePageEntity;
    private boolean materialFlag;
    private SubCart subCart;
    /**
     * Delivery origin from getSendLocation; set to null when that request fails or returns
     * nothing.
     */
    private LocationEntity locationEntity;
    /**
     * Latest version-check reply, written by versionCheck on every successful response, whether or
     * not the reply describes a newer version than the installed one.
     */
    private CheckEntity checkEntity;
    public void setCheckEntity(CheckEntity checkEntity) {
        this.checkEntity = checkEntity;
    }

    public CheckEntity getCheckEntity() {
        return checkEntity;
    }
    public List<PayType> getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(List<PayType> payTypes) {
        this.payTypes = payTypes;
    }

    /**
     * Holds an AMap search PoiItem between screens; only its accessors read or write it in this
     * class.
     */
    private PoiItem poiItem;
    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public OrderEvaluateModel getOrderEvaluateInfo() {
        return orderEvaluateInfo;
    }

    public void setOrderEvaluateInfo(OrderEvaluateModel orderEvaluateInfo) {
        this.orderEvaluateInfo = orderEvaluateInfo;
    }

    public String getDrawbill() {
        return drawbill;
    }

    public void setDrawbill(String drawbill) {
        this.drawbill = drawbill;
    }

    private String drawbill;

    /**
     * Replenish addresses set through setReplenishAddress; getReplenishAddressInfo passes its
     * result to the caller without writing this list.
     */
    private List<ConsigneeInfo> replenishAddreess;

    /**
     * Product detail list from getProductDetailList; null before the first success and again after
     * any failed or empty request.
     */
    private List<SingleProDetail> singleProDetails;
    private ConsigneeInfo replenishConsignessInfo;
    public void setReplenishConsignessInfo(ConsigneeInfo replenishConsignessInfo) {
        this.replenishConsignessInfo = replenishConsignessInfo;
    }

    public ConsigneeInfo getReplenishConsignessInfo() {
        return replenishConsignessInfo;
    }
    /**
     * Set only through setSelesctedCouponList; requestCouponListInfo leaves it untouched.
     */
    private List<CouponModel> selesctedCouponList;

    /**
     * Cart products chosen for payment, moved between screens through its accessors; no request
     * method here updates it.
     */
    private List<CartProduct> payList;

    public void setSelesctedCouponList(List<CouponModel> selesctedCouponList) {
        this.selesctedCouponList = selesctedCouponList;
    }
    /**
     * Takes both the manager and the flow from ProductCreator, so request methods work right after
     * construction without any setter being called first.
     */
    public ProductController() {
        mProductManager = ProductCreator.getProductManager();
        mProductFlow = ProductCreator.getProductFlow();
    }
    public void setmProductFlow(ProductFlow mProductFlow) {
        this.mProductFlow = mProductFlow;
    }
    public List<ConsigneeInfo> getReplenishAddreess() {
        return replenishAddreess;
    }

    public void setmProductManager(ProductManager mProductManager) {
        this.mProductManager = mProductManager;
    }

    private boolean isShowProList;
    /**
     * Starts as an empty string rather than null; only setSourcePage changes it.
     */
    private String sourcePage = "";
    private boolean isPayToOrderDetail = false;
    private boolean eventFlag =false;
    private boolean homeToType = false;
    private boolean showActivityDialog = false;

    public void setReplenishConsignessName(String replenishConsignessName) {
        this.replenishConsignessName = replenishConsignessName;
    }

    public void setReplenishConsignessTel(String replenishConsignessTel) {
        this.replenishConsignessTel = replenishConsignessTel;
    }
    public String getReplenishConsignessName() {
        return replenishConsignessName;
    }

    public String getReplenishConsignessTel() {
        return replenishConsignessTel;
    }
    private String replenishConsignessName;
    private String replenishConsignessTel;
    private String logisticOrderNo;
    public String getLogisticOrderNo() {
        return logisticOrderNo;
    }

    public void setLogisticOrderNo(String logisticOrderNo) {
        this.logisticOrderNo = logisticOrderNo;
    }

    private ConsigneeInfo editConsigneeInfo;

    public void setEditConsigneeInfo(ConsigneeInfo editConsigneeInfo) {
        this.editConsigneeInfo = editConsigneeInfo;
    }

    public ConsigneeInfo getEditConsigneeInfo() {
        return editConsigneeInfo;
    }

    private String eidtOrAddAddressFlag;

    public void setEidtOrAddAddressFlag(String eidtOrAddAddressFlag) {
        this.eidtOrAddAddressFlag = eidtOrAddAddressFlag;
    }

    public String getEidtOrAddAddressFlag() {
        return eidtOrAddAddressFlag;
    }

    private boolean addressEmpty;

    public void setAddressEmpty(boolean addressEmpty) {
        this.addressEmpty = addressEmpty;
    }

    public boolean getAddressEmpty() {
        return addressEmpty;
    }

    private String addAddressFlag;

    public void setAddAddressFlag(String addAddressFlag) {
        this.addAddressFlag = addAddressFlag;
    }

    public String getAddAddressFlag() {
        return addAddressFlag;
    }

    private ConsigneeInfo consigneeInfo;

    public void setConsigneeInfo(ConsigneeInfo consigneeInfo) {
        this.consigneeInfo = consigneeInfo;
    }

    public ConsigneeInfo getConsigneeInfo() {
        return consigneeInfo;
    }

    private String h5Title;

    public void setH5Title(String h5Title) {
        this.h5Title = h5Title;
    }

    public String getH5Title() {
        return h5Title;
    }

    private String requestH5Url;

    public void setRequestH5Url(String requestH5Url) {
        this.requestH5Url = requestH5Url;
    }

    public String getRequestH5Url() {
        return requestH5Url;
    }

    private String largeCategoryId;

    public void setLargeCategoryId(String largeCategoryId) {
        this.largeCategoryId = largeCategoryId;
    }

    public String getLargeCategoryId() {
        return largeCategoryId;
    }

    private String standrdId;

    public void setStandrdId(String standrdId) {
        this.standrdId = standrdId;
    }

    public String getStandrdId() {
        return standrdId;
    }

    private String colorId;

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getColorId() {
        return colorId;
    }

    private OrderDetailModel subOrderDetail;

    public void setSubOrderDetail(OrderDetailModel subOrderDetail) {
        this.subOrderDetail = subOrderDetail;
    }

    public OrderDetailModel getSubOrderDetail() {
        return subOrderDetail;
    }

    private CouponModel selectCouponModel;

    public void setSelectCouponModel(CouponModel selectCouponModel) {
        this.selectCouponModel = selectCouponModel;
    }

    public CouponModel getSelectCouponModel() {
        return selectCouponModel;
    }

    private String cartId;
    private String ProGoodsId;
    private String ProShopId;

    public void setProGoodsId(String proGoodsId) {
        ProGoodsId = proGoodsId;
    }

    public String getProGoodsId() {
        return ProGoodsId;
    }

    public void setMaterialFlag(boolean materialFlag) {
        this.materialFlag = materialFlag;
    }

    public boolean isMaterialFlag() {
        return materialFlag;
    }

    public void setPayList(List<CartProduct> payList) {
        this.payList = payList;
    }

    public List<CartProduct> getPayList() {
        return payList;
    }

    public List<SingleProDetail> getSingleProDetails() {
        return singleProDetails;
    }

    public void setProDetailFlag(boolean proDetailFlag) {
        this.proDetailFlag = proDetailFlag;
    }

    public boolean isProDetailFlag() {
        return proDetailFlag;
    }

    private boolean proDetailFlag;

    public void setProShopId(String proShopId) {
        ProShopId = proShopId;
    }

    public String getProShopId() {
        return ProShopId;
    }

    private boolean isShowDiscountDialog  = false;
    public void setShowActivityDialog(boolean showActivityDialog) {
        this.showActivityDialog = showActivityDialog;
    }

    public ProDetailModel getProDetail() {
        return proDetail;
    }

    public boolean isShowActivityDialog() {
        return showActivityDialog;
    }

    public void setHomeToType(boolean homeToType) {
        this.homeToType = homeToType;
    }

    public boolean isHomeToType() {
        return homeToType;
    }

    public boolean isEventFlag() {
        return eventFlag;
    }

    public boolean isPayToOrderDetail() {
        return isPayToOrderDetail;
    }

    public void setIsPayToOrderDetail(boolean isPayToOrderDetail) {
        this.isPayToOrderDetail = isPayToOrderDetail;
    }

    public LocationEntity getLocationEntity() {
        return locationEntity;
    }

    private SubOrder subOrder;

    public void setSubOrder(SubOrder subOrder) {
        this.subOrder = subOrder;
    }

    public SubOrder getSubOrder() {
        return subOrder;
    }

    public void setSubCart(SubCart subCart) {
        this.subCart = subCart;
    }

    public SubCart getSubCart() {
        return subCart;
    }

    private Sendtime sendtime;

    public void setSendtime(Sendtime sendtime) {
        this.sendtime = sendtime;
    }

    public Sendtime getSendtime() {
        return sendtime;
    }

    private OrderAddPara orderAddPara;

    public void setOrderAddPara(OrderAddPara orderAddPara) {
        this.orderAddPara = orderAddPara;
    }

    public OrderAddPara getOrderAddPara() {
        return orderAddPara;
    }


    public void setIsShowProList(boolean isShowProList) {
        this.isShowProList = isShowProList;
    }

    public boolean isShowProList() {
        return isShowProList;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    private String SelectAreaId;

    public HomePageEntity getHomePageEntity() {
        return homePageEntity;
    }
    /**
     * Restores homePageEntity from the JSON string that ACache holds under the key homepageEntity,
     * parsed by JsonUtils into a HomePageEntity. It makes no network call and overwrites whatever
     * getHomePageInfo last stored.
     */
    public void setHomePageEntity(Context context){
        this.homePageEntity= (HomePageEntity) JsonUtils.parseJson2Obj(ACache.get(context).getAsString("homepageEntity"),HomePageEntity.class);
    }
    private ProductListDetailModel productListDetailModel;

    public ProductListDetailModel getProductListDetail() {
        return productListDetailModel;
    }

    public void setProductListDetail(ProductListDetailModel productListDetailModel) {
        this.productListDetailModel = productListDetailModel;
    }

    private ShopAttribute shopAttribute;
    public ShopAttribute getShopAttribute() {
        return shopAttribute;
    }

    public void setShopAttribute(ShopAttribute shopAttribute) {
        this.shopAttribute = shopAttribute;
    }

    private ProductDetail productDetail;
    public ProductDetail getProductDetail() {
        return productDetail;
    }

    private ProductInfo productInfo;
    public ProductInfo getProductInfo() {
        return productInfo;
    }

    private String fragmentFlag;
    public void setFragmentFlag(String fragmentFlag) {
        this.fragmentFlag = fragmentFlag;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    private SalesInfo salesInfo;
    public SalesInfo getSalesInfo() {
        return salesInfo;
    }

    public void setSalesInfo(SalesInfo salesInfo) {
        this.salesInfo = salesInfo;
    }

    /**
     * Defaults to 0 until setOrderListState is called.
     */
    private int orderListState;
    public int getOrderListState() {
        return orderListState;
    }

    public void setOrderListState(int orderListState) {
        this.orderListState = orderListState;
    }

    /**
     * Cart cached by cartAdd, cartDel and getCart; each of these three sets it to null when its
     * request fails or comes back empty.
     */
    private CartEntity currentCart;

    public void setCurrentCart(CartEntity cartEntity) {
        this.currentCart = cartEntity;
    }

    public CartEntity getCurrentCart() {
        return currentCart;
    }

    private OrderFirstCommitEntity currentOrderFirstCommitEntity;

    public void setCurrentFirstCommitEntity(OrderFirstCommitEntity orderFirstCommitEntity) {
        this.currentOrderFirstCommitEntity = orderFirstCommitEntity;
    }

    /**
     * Creates an empty OrderFirstCommitEntity on first access instead of returning null, so
     * callers can fill fields before or without getOrderNinfo. After a failed or empty
     * getOrderNinfo the field is null again, and the next call here hands out a fresh empty
     * entity.
     */
    public OrderFirstCommitEntity getCurrentFirstCommitEntity() {
        if(currentOrderFirstCommitEntity == null){
            currentOrderFirstCommitEntity = new OrderFirstCommitEntity();
        }
        return currentOrderFirstCommitEntity;
    }
    /**
     * Second-step payment data from getSecondPayInfo; unlike the first-step entity, its getter
     * returns null whenever nothing is cached.
     */
    private OrderSecondCommitEntity currentOrderOrderSecondCommitEntity;

    public void setCurrentOrderSecondCommitEntity(OrderSecondCommitEntity orderSecondCommitEntity) {
        this.currentOrderOrderSecondCommitEntity = orderSecondCommitEntity;
    }

    public OrderSecondCommitEntity getCurrentOrderSecondCommitEntity() {
        return currentOrderOrderSecondCommitEntity;
    }
    private OrderDetailModel currentDetailOrder;
    public void setCurrentDetailOrder(OrderDetailModel orderDetailModel) {
        this.currentDetailOrder = orderDetailModel;
    }
    /**
     * Lazily creates an empty OrderDetailModel. After getOrderInfo fails and stores null, the next
     * call therefore returns a new blank model rather than null. getOrderNinfo reads the field
     * directly and does not trigger this creation.
     */
    public OrderDetailModel getCurrentDetailOrder() {
        if(currentDetailOrder==null){
            currentDetailOrder = new OrderDetailModel();
        }
        return currentDetailOrder;
    }
    private String orderNo;
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setReplenishAddress(List<ConsigneeInfo> replenishAddreess) {
        this.replenishAddreess = replenishAddreess;
    }
    /**
     * Order returned by orderAdd, orderAdd_V2 or creatLogistOrder; it is kept apart from
     * currentDetailOrder and is not cleared when one of those requests fails.
     */
    private OrderDetailModel currentPayOrder;
    public void setIsShowDiscountDialog(boolean isShowDiscountDialog) {
        this.isShowDiscountDialog = isShowDiscountDialog;
    }
    public boolean getIsShowDiscountDialog() {
        return isShowDiscountDialog;
    }

    public GtbWebViewEntity getGtbWebViewEntity() {
        return gtbWebViewEntity;
    }

    private GtbWebViewEntity gtbWebViewEntity;

    public void setMaterialEntities(List<MaterialEntity> materialEntities) {
        this.materialEntities = materialEntities;
    }

    public List<MaterialEntity> getMaterialEntities() {
        return materialEntities;
    }

    public void setSelectAreaId(String selectAreaId) {
        this.SelectAreaId = selectAreaId;
    }

    public String getSelectAreaId() {
        return SelectAreaId;
    }
    public List<Sendtime> getSendtimes() {
        return sendtimes;
    }

    public void setSendtimes(List<Sendtime> sendtimes) {
        this.sendtimes = sendtimes;
    }

    /**
     * Starts as an empty list, so getSendtimes returns an empty list until something sets it. A
     * failed or empty send-time or urgency query sets it to null, and no request method here fills
     * it on success.
     */
    private List<Sendtime> sendtimes = new ArrayList<>();

    /**
     * Pass-through for the type and brand query. For each outcome the base handler runs first,
     * then the same object or empty signal goes to the caller, and nothing is cached.
     */
    public void getProductTypes(GetTypeAndBrandPara param, final GtbAPICallBack callBack) {
        mProductManager.getProductTypes(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Fetches the collection list with a plain BaseParam; success, failure and empty results are
     * relayed unchanged after the base handler, without touching any field.
     */
    public void getCollectionList(BaseParam param, final GtbAPICallBack callBack) {
        mProductManager.getCollectionList(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Stores the result as singleProDetails before forwarding, so getSingleProDetails already
     * holds the new list inside the caller's onSuccess. Empty and failed results clear the list
     * before the caller hears of them.
     */
    public void getProductDetailList(GetProductDetailListPara param, final GtbAPICallBack callBack) {
        mProductManager.getProductDetailList(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // The cast is unchecked, so the manager must deliver a List of SingleProDetail;
                // anything else surfaces only when an element is read.
                singleProDetails = (List<SingleProDetail>) object;
                callBack.onSuccess(object);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                singleProDetails = null;
                callBack.onNoneResult();
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                singleProDetails = null;
                callBack.onFailed(object);
            }
        });
    }

    /**
     * Calls the manager's findShopAttribute and relays all three outcomes; the shopAttribute field
     * is not updated here, only through setShopAttribute.
     */
    public void findShopAttributeList(FindShopAttributeListPara param, final GtbAPICallBack callBack) {
        mProductManager.findShopAttribute(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }
        });
    }

    /**
     * Runs the caller's onSuccess before replacing currentCart, so getCurrentCart inside that
     * callback still returns the previous cart. After caching, a toast shows a message. Failure
     * and empty results forward first and then clear currentCart.
     */
    public void cartAdd(CartAddPara param, final GtbAPICallBack callBack) {
        mProductManager.cartAdd(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
                currentCart = (CartEntity) object;
                // A non-null isExistRes message from the server takes priority over the fixed
                // toast text shown otherwise.
                if (currentCart.isExistRes != null) {
                    ToastUtils.showToast(currentCart.isExistRes);
                } else {
                    ToastUtils.showToast("成功");
                }
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
                currentCart = null;
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
                currentCart = null;
            }
        });
    }

    /**
     * Stores the returned cart before forwarding, the reverse of cartAdd's order, so the caller
     * sees the updated cart through getCurrentCart. Failures and empty results set it to null
     * first.
     */
    public void cartDel(CartDelPara param, final GtbAPICallBack callBack) {
        mProductManager.cartDel(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                currentCart = (CartEntity) object;
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                currentCart = null;
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                currentCart = null;
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Only onSuccess is overridden, so failed or empty bonus queries stop at the base
     * GtbAPICallBack and never reach the caller's callback. Success also skips the base onSuccess.
     */
    public void getAllBonus(BonusParam param, final GtbAPICallBack callBack) {
        mProductManager.getAllBonus(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object);
            }
        });
    }

    /**
     * Caches the fetched cart before forwarding. Unlike cartAdd and cartDel, the success and empty
     * paths skip the base handlers; only onFailed calls super.
     */
    public void getCart(CartGetPara param, final GtbAPICallBack callBack) {
        mProductManager.cartGet(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                currentCart = (CartEntity) object;
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                currentCart = null;
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                currentCart = null;
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Hands the invoice information straight to the caller on success without storing it, and
     * skips the base onSuccess.
     */
    public void getInvoiceInfo(CartGetPara param, final GtbAPICallBack callBack) {
        mProductManager.getInvoiceInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                currentCart = null;
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                currentCart = null;
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Relays the history cart result uncached; an empty result goes to the caller without the base
     * onNoneResult running first.
     */
    public void getHistoryCart(CartHistoryGetPara param, final GtbAPICallBack callBack) {
        mProductManager.getHistoryCart(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                callBack.onNoneResult();
            }
        });
    }

    /**
     * On success, clears orderNo on any existing currentDetailOrder, so a detail order left over
     * from an earlier flow no longer carries its number. It then caches the reply as the first
     * commit entity. Failure and empty results set that entity to null, so
     * getCurrentFirstCommitEntity returns a fresh empty one next time.
     */
    public void getOrderNinfo(GetOrderNinfoPara param, final GtbAPICallBack callBack) {
        mProductManager.getOrderNinfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // Reads the field, not getCurrentDetailOrder, so no blank model is created when
                // none exists.
                if(currentDetailOrder!=null){
                    currentDetailOrder.orderNo = null;
                }
                // The reply must be an OrderFirstCommitEntity; it replaces any entity that the
                // lazy getter created or that the caller filled in before the request.
                currentOrderFirstCommitEntity = (OrderFirstCommitEntity) object;
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                currentOrderFirstCommitEntity = null;
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                currentOrderFirstCommitEntity = null;
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Handles state exactly as getOrderNinfo does, but issues the manager's getOrderNinfoV2
     * request.
     */
    public void getOrderNinfoV2(GetOrderNinfoPara param, final GtbAPICallBack callBack) {
        mProductManager.getOrderNinfoV2(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if(currentDetailOrder!=null){
                    currentDetailOrder.orderNo = null;
                }
                currentOrderFirstCommitEntity = (OrderFirstCommitEntity) object;
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                currentOrderFirstCommitEntity = null;
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                currentOrderFirstCommitEntity = null;
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Relays the add-order check result without caching; the empty case skips the base
     * onNoneResult.
     */
    public void getIsAddOrder(GetOrderNinfoPara param, final GtbAPICallBack callBack) {
        mProductManager.getIsAddOrder(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                callBack.onNoneResult();
            }
        });
    }


    /**
     * Caches the second commit entity before forwarding and sets it to null on failure or an empty
     * result, so getCurrentOrderSecondCommitEntity reflects the latest outcome of this request.
     */
    public void getSecondPayInfo(GetOrderNinfoPara param, final GtbAPICallBack callBack) {
        mProductManager.getSecondPayInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                currentOrderOrderSecondCommitEntity = (OrderSecondCommitEntity) object;
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                currentOrderOrderSecondCommitEntity = null;
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                currentOrderOrderSecondCommitEntity = null;
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Overload taking GetOrderNinfoPara: on success the payment types are stored before the caller
     * sees them.
     */
    public void getPayTypeInfo(GetOrderNinfoPara param, final GtbAPICallBack callBack) {
        mProductManager.getPayTypeInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // The list object delivered by the manager is stored as is, so later changes to it
                // also show through getPayTypes.
                setPayTypes((List<PayType>) object);
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                currentOrderOrderSecondCommitEntity = null;
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                currentOrderOrderSecondCommitEntity = null;
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Order update wrapped in GtbAPICallBack(false), like the order-creating methods. Only success
     * and failure are overridden, so an empty result is left to the base class and the caller is
     * not told.
     */
    public void orderUpdata(OrderAddPara param, final GtbAPICallBack callBack) {
        mProductManager.orderUpdata(param, new GtbAPICallBack(false) {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
               callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }
        });
    }

    /**
     * Forwards available-bonus results for success and failure only; an empty result never reaches
     * the caller.
     */
    public void getAvailableBonus(BonusParam param, final GtbAPICallBack callBack) {
        mProductManager.getAvailableBonus(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }
        });
    }

    /**
     * Point balance lookup relayed for all three outcomes, base handler first, with nothing
     * cached.
     */
    public void getUserPoint(UserPointParam param, final GtbAPICallBack callBack) {
        mProductManager.getUserPoint(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
              callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Point update with no onNoneResult override, so the caller's callback hears only about
     * success or failure.
     */
    public void updateUserPoints(UpdatePointParam param, final GtbAPICallBack callBack) {
        mProductManager.updateUserPoints(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }
        });
    }

    /**
     * Rank lookup relayed for success, failure and empty results, each after the base handler.
     */
    public void getRank(GetRankParam param, final GtbAPICallBack callBack) {
        mProductManager.getRank(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Order list query; results pass through uncached, and the empty case bypasses the base
     * onNoneResult.
     */
    public void findOrdersInfo(OrderInfoListParam param, final GtbAPICallBack callBack) {
        mProductManager.findOrdersInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Stores the detail before forwarding. On failure or an empty result it stores null, so
     * getCurrentDetailOrder then lazily builds a blank OrderDetailModel instead of returning the
     * stale order.
     */
    public void getOrderInfo(OrderDetailParam param, final GtbAPICallBack callBack) {
        mProductManager.getOrderInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // The object cached and the object given to the caller are the same reference, so
                // edits the caller makes show up through getCurrentDetailOrder.
                setCurrentDetailOrder((OrderDetailModel) object);
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                setCurrentDetailOrder(null);
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                setCurrentDetailOrder(null);
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Creates the order through a GtbAPICallBack(false) wrapper. Success skips the base onSuccess,
     * keeps the reply as currentPayOrder and passes that reference on. A failed or empty reply
     * leaves currentPayOrder unchanged, so it may still hold an earlier order.
     */
    public void orderAdd(OrderAddPara param, final GtbAPICallBack callBack) {
        mProductManager.orderAdd(param, new GtbAPICallBack(false) {
            @Override
            public void onSuccess(Object object) {
                // The cast expects an OrderDetailModel; the caller receives the same reference
                // that is cached, so changes it makes are visible in currentPayOrder.
                OrderDetailModel order = (OrderDetailModel) object;
                currentPayOrder = order;
                callBack.onSuccess(order);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Same handling as orderAdd, but through the manager's orderAdd_V2. The resulting order also
     * lands in currentPayOrder and replaces any order that either method stored before.
     */
    public void orderAdd_V2(OrderAddPara param, final GtbAPICallBack callBack) {
        mProductManager.orderAdd_V2(param, new GtbAPICallBack(false) {
            @Override
            public void onSuccess(Object object) {
                OrderDetailModel order = (OrderDetailModel) object;
                currentPayOrder = order;
                callBack.onSuccess(order);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Creates a logistics order with the same pattern as orderAdd. Its OrderDetailModel reply
     * overwrites currentPayOrder too, so whichever of the three creating methods succeeds last
     * decides that field.
     */
    public void creatLogistOrder(OrderAddPara param, final GtbAPICallBack callBack) {
        mProductManager.creatLogistOrder(param, new GtbAPICallBack(false) {
            @Override
            public void onSuccess(Object object) {
                OrderDetailModel order = (OrderDetailModel) object;
                currentPayOrder = order;
                callBack.onSuccess(order);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Cancellation relayed for success and failure only; an empty result is handled solely by the
     * base class.
     */
    public void cancelOrder(OrderCancelParam param, final GtbAPICallBack callBack) {
        mProductManager.cancelOrder(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }
        });
    }

    /**
     * Return request for a whole order, relayed for success and failure, with no empty-result
     * override.
     */
    public void returnOrderAll(ReturnOrderAllParam param, final GtbAPICallBack callBack) {
        mProductManager.returnOrderAll(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }
        });
    }

    /**
     * User profile lookup passed straight through for all three outcomes, with nothing cached in
     * this controller.
     */
    public void getUserInfo(UserInfoParam param, final GtbAPICallBack callBack) {
        mProductManager.getUserInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
              callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Name update relayed for success and failure; no empty-result path leads to the caller.
     */
    public void updateUserName(UpdateUserInfoParam param, final GtbAPICallBack callBack) {
        mProductManager.updateUserName(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }
        });
    }
    /**
     * Sends a GetCheckVersionPara with no version filled in and forwards the reply untouched.
     * Unlike versionCheck, it shows no dialog and does not store checkEntity; success also skips
     * the base handler.
     */
    public void newVersionCheck(final Context context, final GtbAPICallBack callBack) {
        GetCheckVersionPara param = new GetCheckVersionPara();

        mProductManager.checkVersion(param, new GtbAPICallBack() {

            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Sends the installed version code. If the reply's version is higher, it shows an update
     * dialog built with CustomDialogBuilder; otherwise it just forwards the reply. The caller's
     * onSuccess runs only when no newer version exists or when GTBApplication.isLive() is already
     * true. In the dialog branches the caller's callback is not invoked at all.
     */
    public void versionCheck(final Context context,  final GtbAPICallBack callBack) {
        GetCheckVersionPara param = new GetCheckVersionPara();
        // The local version code is sent as a decimal string, while the reply's version is
        // compared as a number against the same code.
        param.version = String.valueOf(com.renralia.gtb.statistics.util.Utils.getVersionCode());

        mProductManager.checkVersion(param, new GtbAPICallBack() {

            @Override
            public void onSuccess(Object object) {
                // Cached in the field before the comparison, so even a reply that is not newer
                // replaces the previous checkEntity.
                checkEntity = (CheckEntity) object;
                // Example: installed code 40 and reply version 41 take the dialog path. A reply
                // version of 40 or lower goes straight to the caller's onSuccess in the final else
                // branch.
                if (checkEntity.version > com.renralia.gtb.statistics.util.Utils.getVersionCode()) {
                    setCheckEntity(checkEntity);
                    final CustomDialogBuilder builder = new CustomDialogBuilder(context);
                    // An update value equal to 1 selects the forced dialog; any other value,
                    // including 0, takes the optional path.
                    if (checkEntity.update == 1) {
                        // forced update: the dialog cannot be dismissed
                        builder
                                .text(checkEntity.feature)
                                .title(checkEntity.name)
                                .rightBtn("升级",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The dialog only sends this local broadcast; the update
                                        // itself is started by whatever receives
                                        // ACTION_START_UPDATA_TWO.
                                        LocalBroadcasts.sendLocalBroadcast("ACTION_START_UPDATA_TWO");
                                    }
                                })
                        ;

                        Dialog dialog = builder.build();
                        // The back key cannot close the dialog, and no left button is added, so
                        // the right button is the only choice it offers.
                        dialog.setCancelable(false);
                        dialog.show();

                    } else {
                        // Set for every newer version that is not forced, even when no dialog ends
                        // up being shown.
                        GTBApplication.isUpdateApp = true;
                        // While isLive() is true the reply is simply forwarded and no prompt
                        // appears. Only a pass with isLive() false considers showing the optional
                        // dialog.
                        if (GTBApplication.isLive()) {
                            callBack.onSuccess(object);
                        } else {
                            // Set before the count check, so even if the count suppresses the
                            // prompt, later calls take the isLive() path and forward the reply.
                            GTBApplication.setIsLive(true);
                            // optional update: stop asking after the user cancelled twice
                            Integer time = 0;
                            // The cancel count is kept as a string preference under
                            // TAG_VersionNoticeTime; a missing or empty value counts as 0.
                            String n = PreferencesUtils.getStringByKey(context, "TAG_VersionNoticeTime");
                            if (!StringUtils.isEmpty(n)) {
                                time = Integer.parseInt(n);
                            }
                            // Example: with no stored count, time is 0 and the dialog shows. One
                            // cancel stores 1 and a second stores 2. From then on 2 < 2 fails, so
                            // this branch shows nothing and calls no callback.
                            if (time.intValue()<2) {
                                builder.text(checkEntity.feature)
                                        .leftBtn("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Re-reads the preference at click time instead of
                                                // reusing time, so the increment is based on the
                                                // count currently stored.
                                                String v = PreferencesUtils.getStringByKey(context, "TAG_VersionNoticeTime");
                                                int value = 0;
                                                if (!StringUtils.isEmpty(v)) {
                                                    value = Integer.parseInt(v);
                                                }
                                                // Example: a stored value of 1 becomes 2 and is
                                                // written back as the string 2.
                                                value++;
                                                PreferencesUtils.addConfigInfo(context,
                                                        "TAG_VersionNoticeTime", String.valueOf(value));
                                            }
                                        }).title(checkEntity.name)
                                        .rightBtn("更新", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // Resets the cancel count to zero before sending the
                                                // update broadcast, so a later optional prompt can
                                                // appear again.
                                                PreferencesUtils.addConfigInfo(context, "TAG_VersionNoticeTime", 0);
                                                LocalBroadcasts.sendLocalBroadcast("ACTION_START_UPDATA_TWO");
                                            }
                                        });
                                Dialog dialog = builder.build();
                                dialog.show();
                            }
                        }
                    }
                } else {
                    // No newer version: the reply goes to the caller unchanged, and checkEntity
                    // still holds it from the assignment above.
                    callBack.onSuccess(object);
                }
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Sends the installed version code like versionCheck but only relays the reply, leaving
     * checkEntity and any dialog to the caller.
     */
    public void checkIsNewVersion(final Context context, final GtbAPICallBack callBack) {
        GetCheckVersionPara param = new GetCheckVersionPara();
        param.version = String.valueOf(com.renralia.gtb.statistics.util.Utils.getVersionCode());

        mProductManager.checkVersion(param, new GtbAPICallBack() {

            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Phone binding update. Success skips the base handler and goes straight to the caller, and
     * there is no empty-result override.
     */
    public void updateUserMobile(UserBindPhoneParam param, final GtbAPICallBack callBack) {
        mProductManager.updateUserMobile(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {

                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }
        });
    }

    /**
     * Fetches the shop details of a past order and relays every outcome after the base handler.
     */
    public void getHistoryOrderShop(CartHistoryDetailPara param, final GtbAPICallBack callBack) {
        mProductManager.getHistoryOrderShop(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Network counterpart of setHomePageEntity(Context). It caches the reply as homePageEntity
     * before forwarding and clears it on failure or an empty result, so the field never keeps an
     * older page after an unsuccessful reload.
     */
    public void getHomePageInfo(BaseParam param, final GtbAPICallBack callBack){
        mProductManager.getHomePageInfo(param, new GtbAPICallBack(){
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                homePageEntity= (HomePageEntity) object;
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                homePageEntity = null;
                callBack.onFailed(object);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                homePageEntity = null;
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Banner shop lookup with only onSuccess overridden; failures and empty results never reach
     * the caller.
     */
    public void findShopInfo(BannerProInfoPara param,final GtbAPICallBack callBack){
        mProductManager.findShopInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callBack.onSuccess(object);
            }
        });
    }

    /**
     * Search results are relayed as received, each outcome after the base handler, with nothing
     * kept in the controller.
     */
    public void searchProduct(SearchPara param,final GtbAPICallBack callBack){
        mProductManager.searchProduct(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });

    }
/*
* 获取发货地址
*
* */
    public void getSendLocation(BaseParam param,
                                final GtbAPICallBack callBack){
        // Caches the reply as locationEntity before the caller runs and sets it to null on failure
        // or an empty result, so getLocationEntity reflects the outcome of the last call.
        mProductManager.getSendLocation(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                locationEntity= (LocationEntity) o;
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                locationEntity = null;
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                locationEntity = null;
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Count of orders awaiting payment, relayed for all outcomes; the count is not stored here.
     */
    public void getWiatPayOrderNum(GetOrderNumPara param,
                                   final GtbAPICallBack callBack){
        mProductManager.getWiatPayOrderNum(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

/*
* 获取送达时间列表
*
* */

    public void getSendtimeInfo(GetSendtimePara param, final GtbAPICallBack callBack) {
        // Success forwards the send-time data without storing it in sendtimes. Only the failure
        // and empty paths touch the field, setting it to null, so callers must null-check
        // getSendtimes after this request fails.
        mProductManager.getSendtimeInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                setSendtimes(null);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                setSendtimes(null);
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Calls the manager's getSendtimeInfo just as the method above does, and handles the outcomes
     * the same way, including setting sendtimes to null on failure or an empty result.
     */
    public void getSendtimeInfoV2(GetSendtimePara param, final GtbAPICallBack callBack) {
        mProductManager.getSendtimeInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                setSendtimes(null);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                setSendtimes(null);
                callBack.onNoneResult();
            }
        });
    }
    /*
* 检查是否是立即送达商品
*
* */

    public void getCheckIsUrgent(GetSendtimePara param, final GtbAPICallBack callBack) {
        // Urgent-delivery check through the manager's checkIsUrgent. A failed or empty check also
        // sets sendtimes to null, the same list the send-time queries clear.
        mProductManager.checkIsUrgent(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                setSendtimes(null);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                setSendtimes(null);
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Overload taking GetPayInfoPara: a pure pass-through that, unlike the GetOrderNinfoPara
     * overload, leaves payTypes as it was.
     */
    public void getPayTypeInfo(GetPayInfoPara param, final GtbAPICallBack callBack) {
        mProductManager.getPayTypeInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
             callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Version-2 pay-type query through getPayTypeInfoV2, also a pass-through that does not update
     * payTypes.
     */
    public void getPayTypeInfoV2(GetPayInfoPara param, final GtbAPICallBack callBack) {
        mProductManager.getPayTypeInfoV2(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Submits the HuodaoPayParam request through the manager's subHuoDaoPay and relays every
     * outcome uncached.
     */
    public void sumbitHuoDaoPay(HuodaoPayParam param, final GtbAPICallBack callBack) {
        mProductManager.subHuoDaoPay(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
             callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Coupon list query whose reply is only forwarded, so selectCouponModel and the selected
     * coupon list keep whatever the caller set.
     */
    public void requestCouponListInfo(CouponListPara para,
                                      final GtbAPICallBack callBack){
        mProductManager.couponListInfo(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
               callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Collect request for a product, relayed for success, failure and empty results without
     * changing any cached product state.
     */
    public void requestCollectProduct(CollectParam para,
                                      final GtbAPICallBack callBack){
        mProductManager.collectProduct(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
              callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
             callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Stores the ProDetailModel before the caller's onSuccess, so getProDetail already returns the
     * new detail inside that callback.
     */
    public void requestProDetailInfo(ProDetailPara para,
                                      final GtbAPICallBack callBack){
        mProductManager.proDetailInfo(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                proDetail= (ProDetailModel) o;
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                proDetail= null;
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                proDetail= null;
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Sends UpdateSmPayPara through updateSmPay and relays each outcome after the base handler.
     */
    public void requestUpdateSmPay(UpdateSmPayPara para,
                                     final GtbAPICallBack callBack){
        mProductManager.updateSmPay(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Query through the manager's getJiFenInfo using an UpdateSmPayPara; the reply is relayed, not
     * stored.
     */
    public void requestJiFenInfo(UpdateSmPayPara para,
                                   final GtbAPICallBack callBack){
        mProductManager.getJiFenInfo(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Relays each outcome of its request after the base handler; no field is changed.
     */
    public void requestFeedBackInfo(UpdateSmPayPara para,
                                     final GtbAPICallBack callBack){
        mProductManager.getJiFenInfo(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Evaluation lookup through getOrderEvaluteInfo. The reply is not written to
     * orderEvaluateInfo, which changes only through setOrderEvaluateInfo.
     */
    public void requestOrderEvlateInfo(UpdateSmPayPara para,
                                     final GtbAPICallBack callBack){
        mProductManager.getOrderEvaluteInfo(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Saves an evaluation described by UpdateEvaluatePara and relays the outcome; no cached
     * evaluation is updated.
     */
    public void requestSaveOrderEvlateInfo(UpdateEvaluatePara para,
                                       final GtbAPICallBack callBack){
        mProductManager.saveOrderEvaluteInfo(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Fetches payment info for GetSmPayInfoPara and forwards each outcome after the base handler.
     */
    public void requestGetSmPayInfo(GetSmPayInfoPara para,
                                           final GtbAPICallBack callBack){
        mProductManager.getSmPayInfo(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Recent shop lookup with a plain BaseParam, passed through uncached.
     */
    public void getRecentShopInfo(BaseParam param,
                                final GtbAPICallBack callBack){
        mProductManager.getRecentShopInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Area lookup relayed as it arrives; SelectAreaId is not set from this reply.
     */
    public void getAreaInfo(GetAreaInfoPara param,
                                  final GtbAPICallBack callBack){
        mProductManager.getAreaInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Address list query; consigneeInfo and the other address fields are not updated from the
     * reply.
     */
    public void getAllAddressInfo(GetAllAddressInfoPara param,
                                final GtbAPICallBack callBack){
        mProductManager.getAllAddressInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Version-2 address list query through getAllAddressInfoV2, otherwise handled exactly like
     * getAllAddressInfo.
     */
    public void getAllAddressInfoV2(GetAllAddressInfoPara param,
                                  final GtbAPICallBack callBack){
        mProductManager.getAllAddressInfoV2(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Replenish address lookup; the reply is forwarded, but replenishAddreess changes only through
     * setReplenishAddress.
     */
    public void getReplenishAddressInfo(GetReplenishddressInfoPara param,
                                  final GtbAPICallBack callBack){
        mProductManager.getReplenishAddressInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
               callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Saves an address described by SaveAddressPara through saveAddressInfo and relays the
     * outcome.
     */
    public void saveAddressInfo(SaveAddressPara param,
                                        final GtbAPICallBack callBack){
        mProductManager.saveAddressInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
               super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
    /**
     * Takes the same SaveAddressPara as saveAddressInfo but calls the manager's
     * saveUserAddressInfo; outcomes are relayed the same way.
     */
    public void saveUserAddressInfo(SaveAddressPara param,
                                    final GtbAPICallBack callBack){
        mProductManager.saveUserAddressInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Deletes an address and relays each outcome; no cached address such as editConsigneeInfo is
     * cleared here.
     */
    public void deleteAddressInfo(DeleteAddressPara param,
                                final GtbAPICallBack callBack){
        mProductManager.deleteAddressInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Version-2 delete through deleteAddressInfoV2, with the same pass-through handling.
     */
    public void deleteAddressInfoV2(DeleteAddressPara param,
                                  final GtbAPICallBack callBack){
        mProductManager.deleteAddressInfoV2(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }


    /**
     * Logistics lookup for LogisticsPara; the reply is not written to logisticOrderNo or any other
     * field.
     */
    public void getLogisticsInfo(LogisticsPara param,
                                final GtbAPICallBack callBack){
        mProductManager.getLogisticsInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(Object o) {
                super.onFailed(o);
                callBack.onFailed(o);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
}
