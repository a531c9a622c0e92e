package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 评论订单
 */

public class UpdateEvaluatePara extends BaseParam{
    //评论内容
    public String comment;
    //配送满意度
    public Integer deliverySatisfactory;
    //服务满意度
    public Integer serviceSatisfactory;
    //Products满意度
    public Integer productSatisfactory;
    // 수취인
    public String consigine;
    // 수취인주소
    public String consigineAddress;
    // 수취인전화번호
    public String consiginePhone;
    //주문번호
    public String orderNo;
    //操作者
    public String operator;
    //司机
    public String driver;
}
