package com.renralia.gtb.statistics.param;

/**
 * Page visit record (CpPage).
 * Each non-null field becomes one upload parameter of the same name; null fields are left out.
 */
public class PageParam {
	public String imei;
	public String page;
	public String page_propety;
	public String origin;
	public String startTime;
	public String status;
}
