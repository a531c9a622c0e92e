package com.renralia.gtb.api;

/**
 * 基础参数类
 */
public class BaseParam {
	/** 城市ID*/
	public String cityId; 
	/** 渠道编码*/
	public String crm;
	public String crmType;
	/** 设备编号 */
	public String deviceCode;
	/** 客户端来源*/
	public String isFrom;
	/**登录token*/
	public String token;
	public String userName;
	/** 会员id*/
	public String vipId;
	/** 接口请求次数*/
	public int requestTime = 1;
}
