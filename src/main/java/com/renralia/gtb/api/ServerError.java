/*
 * Integer status codes compared against BaseResult.code. Codes in the 10xxx range are server
 * errors, 9xxxx codes cover request parameters and empty or unparsable replies, and 19xxx codes
 * cover parameter checks. Only 200 is tested as success in this code, and 90101 is the code
 * VipAPICallback.onNoResult reports.
 */
package com.renralia.gtb.api;

/**
 * 错误代码
 */
public class ServerError {
    /**
     * ManagerConfig's default and VipAPICallback.onResponse both compare against this value.
     * onResponse compares directly, so replacing the config does not change its result.
     */
    public static final int SERVER_ERROR_NO_ERROR = 200; // 200 请求成功

    /**
     * 服务器错误
     */
    public static final int SERVER_ERROR_PARSER_PARAMETER_ERROR = 10400; // 10400
    // 参数解析错误
    public static final int SERVER_ERROR_ACTION_NOT_FOUND = 10404; // 10404
    // action未找到
    public static final int SERVER_ERROR_IMAGIC_ERROR = 10100; // 10100
    // IMAGIC异常
    public static final int SERVER_ERROR_INVALID_TIME_STAMP = 10901; // 10901
    // 无效的时间戳

    /**
     * 客户端请求时传入的参数
     */
    public static final int SERVER_ERROR_INVALID_PARAMETERS = 90001; // 90001无效参数
    public static final int SERVER_ERROR_EMPTY_TOKEN = 90002; // 90002 token 为null
    // 或者空字符串
    public static final int SERVER_ERROR_INVALID_TOKEN = 90003; // 90003 无效的
    // token
    public static final int SERVER_ERROR_SIGNATURE_ERROR = 90004; // 90004签名错误

    /**
     * 服务器返回空，json转化失败
     */
    public static final int SERVER_ERROR_EMPTY_RESPONSE = 90101; // 90101服务器结果返回空
    public static final int SERVER_ERROR_JSON_PARSER_ERROR = 90102; // 90102结果json转化失败

    /**
     * 参数校验异常
     */
    public static final int SERVER_ERROR_EMPTY_PARAMETER = 19001; // 19001为空或者参数为空
    public static final int SERVER_ERROR_NEED_UNEMPTY_STRING = 19002; // 19002参数需要为非空字符串
    public static final int SERVER_ERROR_EXPRESSION_MUST_BE_TRUE = 19003; // 19003比较结果必须为true
    public static final int SERVER_ERROR_OBJECT_MUST_NOT_BE_NULL = 19004; // 19004对象必须非空
}
