/*
 * Integer result codes that GtbAPICallBack compares with BaseResult.code using ==. 0 means
 * success, and several other codes lead to a logout, a toast or the location screen. Because these
 * are plain int constants, two names that share a number cannot be told apart at runtime.
 */
package com.velroria.gtb.api;

/**
 * 错误码常量
 */
public class ErrorCode {

    // 0成功
    public final static int CODE_SUCCESS = 0;

    //异常
    public final static int CODE_ALL_ERROR = 999999;

    //token无效
    public final static int CODE_INVAILD_TOKEN = 200008;
    public final static int CODE_ORDER_NONE = 13;
    //积分记录为空
    public final static int CODE_POINT_NONE = 14;
    // 清空购物车
    public final static int CODE_CART_CLEAR = 500019;
    // 当前没有要删除的收藏夹
    public final static int CODE_COLLECT_CLEAR = 500104;
    // 当前没有可用的兑换券
    public final static int CODE_PRO_EXCHANGE_NONE = 10;
    // 商品不存在
    public final static int CODE_PRODUCT_NOT_EXIST = 500001;
    // 用户的token过期或不存在
    public final static int CODE_EMPTY_TOKEN = 400001;
    public final static int CODE_NOT_EXISIT_CART = 500008;
    // 无邀请码
    public final static int CODE_NULL_INVITECODE = 200014;
    // 请确认手机号码是否正确
    public final static int CODE_NOMESSAGE_RESPONSE_ONE = 300004;
    //登录验证码已过期
    public final static int CODE_NOMESSAGE_RESPONSE_TWO = 200012;
    // 登录信息有误
    public final static int CODE_NOMESSAGE_RESPONSE_ThREE = 200011;
    //该账号可能存在安全风险
    public final static int CODE_NOMESSAGE_RESPONSE_Four = 500011;
    // 获取购物车返回空
    public final static int CODE_GET_CART_EMPTY = 500018;
    // 订单查询为空
    public final static int CODE_ORDER_NOT_EXIST = 500009;
    // 专区活动不存在
    public final static int AREA_NOT_SELECT = 700002;
    // 服务器解析不出处于哪个城市
    public final static int CITY_NOT_SELECT = 700001;
    /**
     * This has the same value, 700001, as CITY_NOT_SELECT, so a code equal to one of them also
     * equals the other.
     */
    public final static int CODE_CITY_PAST = 700001;
    public final static int CODE_COUPON_NO = 600101;
    //代金券不可用
    public final static int VOUCHERS_NOT_AVAILABLE = 600102;
    //最近购买清单为空！
    public final static int CODE_RECENT_BUY_EMPTY = 601512;
    //您的身份已被列入黑名单
    public final static int BLACKLIST_WEIXIN_LOGIN = 200019;
    //微信登陆code无效
    public final static int USER_WXCODE_INVALID = 200020;
}
