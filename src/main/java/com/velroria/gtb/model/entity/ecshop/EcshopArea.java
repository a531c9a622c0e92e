package com.velroria.gtb.model.entity.ecshop;

/**
 * 配送地址 of the exchange-apply reply (ApplyResultInfo.area). Nothing in the app reads any of
 * its fields, so it declares none: the JSON object is accepted and its keys are ignored. The
 * address popup of the exchange order works from the area list of findValidCityAndAreas
 * instead.
 */
public class EcshopArea {
}
