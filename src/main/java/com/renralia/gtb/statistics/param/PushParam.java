package com.renralia.gtb.statistics.param;

/**
 * Push click record (CpPush); push_url is sent as a parameter.
 * Each non-null field becomes one upload parameter of the same name; null fields are left out.
 */
public class PushParam {
	public String push_url;
}
