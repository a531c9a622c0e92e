/*
 * Carries the single list-code string that CancellistResult wraps as its payload.
 */
package com.velroria.gtb.ximu.model.entity;

public class CancellistEntity {
    public String xm_list_code;   //喜 木的提单号
}
