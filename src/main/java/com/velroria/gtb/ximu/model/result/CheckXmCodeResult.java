package com.velroria.gtb.ximu.model.result;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.ximu.model.entity.CheckXmCodeEntity;

/**
 * Decription:校验喜木验证码返回值
 */
public class CheckXmCodeResult extends BaseResult<CheckXmCodeEntity>{

    /**
     * 返回结果：
     * 错误返回： {"code":"000201","msg":"请输入验证码","data":null}
     * 403
     * 正确返回： {"data":{"addWhen":"验证成功", "countSum":0},"msg":"成功","code":"SUCCESS"}
     * code =SUCCESS表示成功  code=000202表示验证码错误  403:表示当前服务器繁忙
     */

}
