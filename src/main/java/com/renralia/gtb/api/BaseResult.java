/*
 * Response envelope parsed from the server: a status code, a description and a typed data payload.
 */
package com.renralia.gtb.api;

import java.io.Serializable;

public class BaseResult<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/** 返回值状态码*/
	public int code;
	/** 返回描述*/
	public String desc;
	/** 返回的内容,为X对象*/
	public T data;
}
