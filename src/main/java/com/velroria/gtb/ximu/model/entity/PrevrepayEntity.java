package com.velroria.gtb.ximu.model.entity;

public class PrevrepayEntity {
    public String xm_list_code;  //喜木提单号
    public long repay_amt;      //还款总额
    public long total_repay;    //购物金额=总还款额-服务费
    public String remark;       //还款项详情
    public int repay_day;      //提前还款利息天数
    public long re_inte;       //提前还款利息
    public long return_inte;   //还款时的返回利息
}
