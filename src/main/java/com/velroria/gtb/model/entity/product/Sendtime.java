/*
 * Plain data holder for an order's delivery-time choices: today and tomorrow slot lists,
 * urgent-order fields, expected day and time range, and a selection flag. It has no methods.
 */
package com.velroria.gtb.model.entity.product;

import java.util.List;

public class Sendtime {

	public List<String> timeList;
	/**
	 * Starts as the string "2" unless something sets it.
	 */
	public String useRightFlag = "2";
	public boolean urgentOrder;
	public int merchantId;
	public String sendTime;
	public String isUrgent;
	public int typeId;
	public List<String> todayTimeList;
	public List<String> tomorrowTimeList;
	public String urgentHint;
	public String expectDay;
	public String expectTimeStart;
	public String expectTimeEnd;
	public String expectHint;
	public boolean checkSelect;

}
