package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 上传错误日志到服务器
 */
public class UpCrashInfoPara extends BaseParam{
}
