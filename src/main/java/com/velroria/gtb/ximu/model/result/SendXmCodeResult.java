package com.velroria.gtb.ximu.model.result;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.ximu.model.entity.CodeEntity;

/**
 * Decription:接受/发送喜木验证码的返回值
 */
public class SendXmCodeResult extends BaseResult<CodeEntity>{
    /**
     *                返回格式：
     *                {"code":"000201","msg":"请输入验证码","data":null}
     *                {"data":{"addWhen":"验证成功", "countSum":0},"msg":"成功","code":"SUCCESS"}
     *                code =SUCCESS表示成功  code=000202表示验证码错误  403:表示当前服务器繁忙  881: 验证码填写错误次数已超过限制
     */
}
