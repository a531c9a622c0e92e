package com.renralia.gtb.statistics.param;

/**
 * Event record. CpEvent.trig fills the activity* fields and the common user/app fields;
 * CpEvent.start/end fills active, property, startTime, endTime, status, status_descrit and imei.
 * Each non-null field becomes one upload parameter of the same name; null fields are left out.
 */
public class EventParam {
	public String activity;
	public String activity_propety;
	public String activity_starttime;
	public String status;
	public String status_descrit;
	public String page_id;
	public String userid;
	public String vipruid;
	public String user_class;
	public String user_group;
	public String app_name;
	public String app_version;
	public String warehouse;
	public String location;
	public String imei;
	public String active;
	public String property;
	public String startTime;
	public String endTime;
}
