package com.velroria.gtb.ximu.model.entity;

/**
 * Decription:接受/发送喜木验证码的返回值
 */
public class CodeEntity {
}
