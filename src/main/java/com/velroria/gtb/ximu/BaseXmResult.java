package com.velroria.gtb.ximu;

import java.io.Serializable;

/**
 * Reply envelope of a forwarded Ximu call (RequestUtil.xmForwardPost), in Ximu's own shape:
 * {"code":"SUCCESS","msg":"成功","data":{...}}. Any other code is a failure, e.g. "000201",
 * "000202" or "403" (see CheckXmCodeResult). GtbXmAPICallBack hands data to onSuccess only when
 * code is SUCCESS.
 */
public class BaseXmResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 返回值状态码, "SUCCESS" 表示成功 */
    public String code;
    /** 返回描述 */
    public String msg;
    /** 返回的内容 */
    public T data;
}
