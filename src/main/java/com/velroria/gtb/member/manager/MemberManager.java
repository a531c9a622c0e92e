/*
 * Wraps the member and credit endpoints. Each method hands the shared RequestUtil instance a fixed
 * endpoint address, its parameter object, the expected result class and the caller's callback. Six
 * calls use POST, and the avatar update and cache refresh use GET. The manager keeps no state of
 * its own, so its methods can be called in any order.
 */
package com.velroria.gtb.member.manager;

import com.renralia.gtb.api.BaseParam;
import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.api.RequestUtil;
import com.velroria.gtb.model.request.bailing.BaiLingParam;
import com.velroria.gtb.model.request.member.GetMemberInfoPara;
import com.velroria.gtb.model.request.usercenter.UpdateImageUrlParam;
import com.velroria.gtb.model.response.BaiLing.BaiLingResult;
import com.velroria.gtb.model.response.member.GetMemberInfoResult;

public class MemberManager {
    /**
     * 获取个人信息
     * @param para
     * @param callBack
     */
    public void getUserInfos(GetMemberInfoPara para, GtbAPICallBack callBack) {
        // The expected result here is GetMemberInfoResult, and the authentication and card-saving
        // calls expect the same type.
        RequestUtil.getInstance().post("http://203.0.113.10/gtb-interface/gtbang/interface/getUserInfos", para, GetMemberInfoResult.class, callBack);
    }

    /**
     * 最小化授信
     * @param para
     * @param callBack
     */
    public void applyBailing(GetMemberInfoPara para, GtbAPICallBack callBack) {
        RequestUtil.getInstance().post("http://203.0.113.10/gtb-interface/gtbang/interface/bailing/credit/applyBailin", para, BaiLingResult.class, callBack);
    }

    /**
     * 点击头像图片接口
     * @param param
     * @param callBack
     */
    public void updateImageUrl(UpdateImageUrlParam param, GtbAPICallBack callBack) {
        // Unlike the other calls, this one goes to a different host and sends its parameters with
        // GET, expecting only the base result shape.
        RequestUtil.getInstance().get("http://203.0.113.20/hll/customer/v1/appUpdateCustomerDetailsV2", param, BaseResult.class, callBack);
    }

    /**
     * 点击清除按钮更新最新版本接口
     * @param callBack
     */
    public void cleaCache(GtbAPICallBack callBack) {
        // The cache endpoint takes no caller input, so a new BaseParam with default fields is sent
        // as the request parameters.
        BaseParam param = new BaseParam();
        RequestUtil.getInstance().get("http://203.0.113.10/gtb-interface/gtbang/interface/click2GetCacheData", param, BaiLingResult.class, callBack);
    }

    /**
     * 支付页接口
     * @param param
     * @param callBack
     */
    public void applyBailingPayPage(BaiLingParam param, GtbAPICallBack callBack) {
        // Only this call takes a BaiLingParam; the other credit calls send a GetMemberInfoPara.
        RequestUtil.getInstance().post("http://203.0.113.10/gtb-interface/gtbang/interface/bailing/credit/bailinPayPage", param, BaiLingResult.class, callBack);
    }

    /**
     * 中心页接口
     * @param para
     * @param callBack
     */
    public void applyBailingCenter(GetMemberInfoPara para, GtbAPICallBack callBack) {
        RequestUtil.getInstance().post("http://203.0.113.10/gtb-interface/gtbang/interface/bailing/credit/bailinCenterPage", para, BaiLingResult.class, callBack);
    }

    /**
     * 点击我要办卡接口
     * @param para
     * @param callBack
     */
    public void applyResult(GetMemberInfoPara para, GtbAPICallBack callBack) {
        RequestUtil.getInstance().post("http://203.0.113.10/gtb-interface/gtbang/interface/bailing/credit/authentication", para, GetMemberInfoResult.class, callBack);
    }

    /**
     * 保存姓名和身份证号，绑定银行卡接口
     * @param para
     * @param callBack
     */
    public void saveNameAndCard(GetMemberInfoPara para, GtbAPICallBack callBack) {
        RequestUtil.getInstance().post("http://203.0.113.10/gtb-interface/gtbang/interface/updateCustomerCardInfos", para, GetMemberInfoResult.class, callBack);
    }

}
