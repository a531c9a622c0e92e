/*
 * Carries the same six fields as PrevrepayLocalEntity on top of BaseParam; the Integer fields are
 * boxed, so an unset one stays null.
 */
package com.velroria.gtb.ximu.model.response;

import com.renralia.gtb.api.BaseParam;

public class SavePrevrepayloansPara extends BaseParam{

    public String creditCode;
    public String orderNo;
    public Integer repayAmt;
    public Integer reInte;
    public Integer returnInte;

    public Integer repayDay;
}
