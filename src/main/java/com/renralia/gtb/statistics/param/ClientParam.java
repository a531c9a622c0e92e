package com.renralia.gtb.statistics.param;

/**
 * App start record (CpClient); sent without a service name.
 * Each non-null field becomes one upload parameter of the same name; null fields are left out.
 */
public class ClientParam {
	public String startTime;
	public String appName;
	public String appVersionNo;
	public String resolution;
	public String netType;
	public String userId;
	public String cityId;
	public String ipInner;
	public String imei;
}
