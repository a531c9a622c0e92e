/*
 * Wraps the member manager's asynchronous calls and relays each outcome to the caller's callback.
 * Every public call builds an anonymous GtbAPICallBack that first runs the inherited handler via
 * super, then forwards success, failure or no-result unchanged to the caller. Fetching user info
 * and saving name and card also store the successful MemberEntity in a field that getMemberEntity
 * exposes. requestUrl is only stored and read back here.
 */
package com.velroria.gtb.member.controller;

import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.member.MemberCreator;
import com.velroria.gtb.member.manager.MemberManager;
import com.velroria.gtb.model.entity.member.MemberEntity;
import com.velroria.gtb.model.request.bailing.BaiLingParam;
import com.velroria.gtb.model.request.member.GetMemberInfoPara;
import com.velroria.gtb.model.request.usercenter.UpdateImageUrlParam;

public class MemberController {

    /**
     * Last entity from a successful getUserInfos or saveNameAndCard; null until one succeeds, and
     * a later failure leaves the previous value in place.
     */
    private MemberEntity memberEntity;
    /**
     * Set and read through the accessors below; no call in this class uses it.
     */
    private String requestUrl;

    public MemberEntity getMemberEntity() {
        return memberEntity;
    }

    public void setRequestUrl(String url) {
        requestUrl = url;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * Resolved once per controller at construction through the creator's static getter, so every
     * call on this controller goes to the same manager; being protected, a subclass may replace
     * it.
     */
    protected MemberManager memberManager = MemberCreator.getMemberManager();

    /**
     * On success the entity is cached in memberEntity before callBack.onSuccess runs, so the
     * caller can already read it through getMemberEntity inside its handler; failure and no-result
     * leave the cache untouched.
     */
    public void getUserInfos(GetMemberInfoPara para, final GtbAPICallBack<MemberEntity> callBack) {
        memberManager.getUserInfos(para, new GtbAPICallBack<MemberEntity>() {
            @Override
            public void onSuccess(MemberEntity memberEntity) {
                // The base handler runs first, before the field update and the caller's callback.
                super.onSuccess(memberEntity);
                MemberController.this.memberEntity = memberEntity;
                callBack.onSuccess(memberEntity);
            }

            @Override
            public void onFailed(Object memberEntity) {
                super.onFailed(memberEntity);
                callBack.onFailed(memberEntity);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Passes the untyped result straight through to the caller; nothing is cached here.
     */
    public void applyBailing(GetMemberInfoPara para, final GtbAPICallBack<Object> callBack) {
        memberManager.applyBailing(para, new GtbAPICallBack<Object>() {
            @Override
            public void onSuccess(Object memberEntity) {
                super.onSuccess(memberEntity);
                callBack.onSuccess(memberEntity);
            }

            @Override
            public void onFailed(Object memberEntity) {
                super.onFailed(memberEntity);
                callBack.onFailed(memberEntity);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Same relay pattern for an image URL update; the result goes on as received and memberEntity
     * is not changed.
     */
    public void updateImageUrl(UpdateImageUrlParam param, final GtbAPICallBack<Object> callBack) {
        memberManager.updateImageUrl(param, new GtbAPICallBack<Object>() {
            @Override
            public void onSuccess(Object memberEntity) {
                super.onSuccess(memberEntity);
                callBack.onSuccess(memberEntity);
            }

            @Override
            public void onFailed(Object memberEntity) {
                super.onFailed(memberEntity);
                callBack.onFailed(memberEntity);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });


    }

    /**
     * Takes no request parameter and calls the manager's cleaCache; it does not reset memberEntity
     * or requestUrl.
     */
    public void clearCache(final GtbAPICallBack<Object> callBack) {
        // Success, failure and no-result are each forwarded to callBack after the inherited
        // handler runs.
        memberManager.cleaCache(new GtbAPICallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                super.onSuccess(s);
                callBack.onSuccess(s);

            }

            @Override
            public void onFailed(Object s) {
                super.onFailed(s);
                callBack.onFailed(s);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });

    }

    /**
     * Takes the same parameter type as applyBailing and passes results through untouched.
     */
    public void applyBailingCenter(GetMemberInfoPara para, final GtbAPICallBack<Object> callBack) {
        memberManager.applyBailingCenter(para, new GtbAPICallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                super.onSuccess(s);
                callBack.onSuccess(s);
            }

            @Override
            public void onFailed(Object s) {
                super.onFailed(s);
                callBack.onFailed(s);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Unlike the other relays it takes a BaiLingParam, which goes to the manager as given.
     */
    public void applyBailingPayPage(BaiLingParam param, final GtbAPICallBack<Object> callBack) {
        memberManager.applyBailingPayPage(param, new GtbAPICallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                super.onSuccess(s);
                callBack.onSuccess(s);
            }

            @Override
            public void onFailed(Object s) {
                super.onFailed(s);
                callBack.onFailed(s);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * The public name here is applyResust while the manager method it calls is applyResult;
     * callers must use this spelling.
     */
    public void applyResust(GetMemberInfoPara para, final GtbAPICallBack<Object> callBack) {
        memberManager.applyResult(para, new GtbAPICallBack<Object>() {
            @Override
            public void onSuccess(Object s) {
                super.onSuccess(s);
                callBack.onSuccess(s);

            }

            @Override
            public void onFailed(Object s) {
                super.onFailed(s);
                callBack.onFailed(s);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }

    /**
     * Like getUserInfos, replaces memberEntity with the returned entity before notifying the
     * caller.
     */
    public void saveNameAndCard(GetMemberInfoPara para, final GtbAPICallBack<MemberEntity> callBack) {
        memberManager.saveNameAndCard(para, new GtbAPICallBack<MemberEntity>() {
            @Override
            public void onSuccess(MemberEntity s) {
                super.onSuccess(s);
                // Written before the caller's callback so the cached entity matches the value it
                // receives.
                MemberController.this.memberEntity = s;
                callBack.onSuccess(s);

            }

            @Override
            public void onFailed(Object s) {
                super.onFailed(s);
                callBack.onFailed(s);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                callBack.onNoneResult();
            }
        });
    }
}
