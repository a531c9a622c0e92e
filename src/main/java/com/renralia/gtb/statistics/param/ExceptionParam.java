package com.renralia.gtb.statistics.param;

/**
 * Error record (CpError).
 * Each non-null field becomes one upload parameter of the same name; null fields are left out.
 */
public class ExceptionParam {
	public String stack_trace;
	public String exception_type;
	public String event_time;
	public String userid;
	public String vipruid;
	public String user_group;
}
