/*
 * Mirrors the six fields of SavePrevrepayloansPara and is the payload of PrevrepayLocalResult; the
 * boxed Integer amounts may be null.
 */
package com.velroria.gtb.ximu.model.entity;

public class PrevrepayLocalEntity {

    public String creditCode;
    public String orderNo;
    public Integer repayAmt;
    public Integer reInte;
    public Integer returnInte;
    public Integer repayDay;
}
