/*
 * Sits between e-shop screens and EcShopManager. Each request method hands its parameter to the
 * manager method of the same name and wraps the caller's callback in one that runs the base
 * GtbAPICallBack behaviour first, then forwards success, failure or empty result unchanged. Three
 * results are also kept on the controller for later screens: the home page entity, the product
 * detail and the apply result. The other fields hold values that screens set and read through the
 * accessors, such as the chosen SKU, order number and pay type.
 */
package com.velroria.gtb.ecshop.controller;

import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.ecshop.EcshopCreator;
import com.velroria.gtb.ecshop.manager.EcShopManager;
import com.velroria.gtb.model.entity.ecshop.ApplyResultInfo;
import com.velroria.gtb.model.entity.ecshop.EcshopHomeEntity;
import com.velroria.gtb.model.entity.ecshop.EcshopProInfo;
import com.velroria.gtb.model.request.ecshop.EcCreatApplyOrderPara;
import com.velroria.gtb.model.request.ecshop.EcshopApplyParam;
import com.velroria.gtb.model.request.ecshop.EcshopCancelOrderPara;
import com.velroria.gtb.model.request.ecshop.EcshopOrderDetailParam;
import com.velroria.gtb.model.request.ecshop.EcshopParam;
import com.velroria.gtb.model.request.ecshop.EcshopProDetailParam;
import com.velroria.gtb.model.request.ecshop.ExchangeOrderListParam;
import com.velroria.gtb.model.request.ecshop.ExchangeRecordListParam;

public class EcShopController {

    /**
     * Fetched through the creator's singleton when the controller is built, so every request goes
     * to the manager the creator returned at that point.
     */
    protected EcShopManager ecShopManager = EcshopCreator.getEcShopManager();

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * payType, actEndTime, userAvailableIntegral and the request SKU, order number and order state
     * are only set and read through accessors; no request method here reads or writes them.
     */
    private String payType;

    public void setEcshopProInfo(EcshopProInfo ecshopProInfo) {
        this.ecshopProInfo = ecshopProInfo;
    }

    public EcshopProInfo getEcshopProInfo() {
        return ecshopProInfo;
    }

    /**
     * Replaced by each successful product-detail response, and can also be set directly by a
     * screen.
     */
    private EcshopProInfo ecshopProInfo;

    public ApplyResultInfo getApplyResultInfo() {
        return applyResultInfo;
    }

    /**
     * Has no setter; only a successful requestApply changes it, so it stays null until one
     * succeeds.
     */
    private ApplyResultInfo applyResultInfo;


    public String getActEndTime() {
        return actEndTime;
    }

    public void setActEndTime(String actEndTime) {
        this.actEndTime = actEndTime;
    }

    private String actEndTime;

    public void setRequestSku(String requestSku) {
        this.requestSku = requestSku;
    }

    public long getUserAvailableIntegral() {
        return userAvailableIntegral;
    }

    public void setUserAvailableIntegral(long userAvailableIntegral) {
        this.userAvailableIntegral = userAvailableIntegral;
    }

    private long userAvailableIntegral;

    public String getRequestSku() {
        return requestSku;
    }

    private String requestSku;

    public void setRequestOrderNum(String requestOrderNum) {
        this.requestOrderNum = requestOrderNum;
    }

    public String getRequestOrderNum() {
        return requestOrderNum;
    }

    private String requestOrderNum;

    public void setRequestOrderState(String requestOrderState) {
        this.requestOrderState = requestOrderState;
    }

    public String getRequestOrderState() {
        return requestOrderState;
    }

    private String requestOrderState;
    /**
     * Has no setter; it is null until getHomePageInfo first succeeds and then holds the latest
     * home page response.
     */
    private EcshopHomeEntity ecshopHomeEntity;

    public EcshopHomeEntity getEcshopHomeEntity() {
        return ecshopHomeEntity;
    }


    /**
     * The caller's callBack must not be null, because each forwarding line dereferences it when
     * the manager reports back. Calling super before forwarding keeps the base GtbAPICallBack
     * handling ahead of the caller's.
     */
    public void getExchangeRecordList(ExchangeRecordListParam exchangeRecordListParam, final GtbAPICallBack callBack) {
        ecShopManager.getExchangeRecordList(exchangeRecordListParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                callBack.onSuccess(obj);
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                callBack.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });


    }

    /**
     * Pure pass-through: nothing is stored, and the response object reaches the caller as the
     * manager delivered it.
     */
    public void getExchangeOrderList(ExchangeOrderListParam exchangeOrderListParam, final GtbAPICallBack callBack) {
        ecShopManager.getExchangeOrderList(exchangeOrderListParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                callBack.onSuccess(obj);
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                callBack.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Forwards the getJiFenInfo request without keeping the result on the controller.
     */
    public void getJiFenInfo(EcshopParam ecshopParam, final GtbAPICallBack callBack) {
        ecShopManager.getJiFenInfo(ecshopParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                callBack.onSuccess(obj);
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                callBack.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Same pattern for getJiFenList; the result is not cached, so callers must keep it themselves.
     */
    public void getJiFenList(EcshopParam ecshopParam, final GtbAPICallBack callBack) {
        ecShopManager.getJiFenList(ecshopParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                callBack.onSuccess(obj);
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                callBack.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    public void getHomePageInfo(EcshopParam ecshopParam, final GtbAPICallBack callBack) {
        ecShopManager.getHomePageInfo(ecshopParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // Stored before forwarding so the caller's onSuccess can already read
                // getEcshopHomeEntity(). The cast throws ClassCastException if the manager
                // delivers another type, and a null result clears the cached entity.
                ecshopHomeEntity = (EcshopHomeEntity) obj;
                callBack.onSuccess(obj);
            }

            // On failure or empty result the previous home entity is left as it was.
            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                callBack.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });

    }

    /**
     * Order detail is forwarded without caching; a screen that needs it later has to hold the
     * object itself.
     */
    public void getEcshopOrderInfo(EcshopOrderDetailParam ecshopOrderDetailParam, final GtbAPICallBack callBack) {
        ecShopManager.getEcshopOrderInfo(ecshopOrderDetailParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                callBack.onSuccess(obj);
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                callBack.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });

    }

    /**
     * Cancelling does not touch requestOrderState or any other stored field; callers update their
     * own state on success.
     */
    public void cancelOrder(EcshopCancelOrderPara ecshopCancelOrderPara, final GtbAPICallBack callBack) {
        ecShopManager.cancelOrder(ecshopCancelOrderPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                callBack.onSuccess(obj);
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                callBack.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    public void geteEcshopProDetail(EcshopProDetailParam ecshopProDetailParam, final GtbAPICallBack callBack) {
        ecShopManager.geteEcshopProDetail(ecshopProDetailParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // Overwrites any product set through setEcshopProInfo before the caller sees the
                // response, so the getter already returns the newest detail inside the caller's
                // onSuccess.
                ecshopProInfo = (EcshopProInfo) obj;
                callBack.onSuccess(obj);
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                callBack.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    public void requestApply(EcshopApplyParam ecshopApplyParam, final GtbAPICallBack callBack) {
        ecShopManager.requestApply(ecshopApplyParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // Cached ahead of forwarding for the same reason, which lets later steps read the
                // apply result through getApplyResultInfo; an object that is not an
                // ApplyResultInfo throws at this cast.
                applyResultInfo = (ApplyResultInfo) obj;
                callBack.onSuccess(obj);
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                callBack.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Unlike requestApply, creating the order keeps nothing on the controller; the response only
     * reaches the caller's callback.
     */
    public void requestApplyOrder(EcCreatApplyOrderPara ecCreatApplyOrderPara, final GtbAPICallBack callBack) {
        ecShopManager.requestApplyOrder(ecCreatApplyOrderPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);

                callBack.onSuccess(obj);
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                callBack.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
}
