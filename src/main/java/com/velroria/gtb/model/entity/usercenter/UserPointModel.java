/*
 * Total and available points, sdCoin and a point-rule text, all held as strings.
 */
package com.velroria.gtb.model.entity.usercenter;

public class UserPointModel {
	
	public String allPoint;
	public String availablePoint;
	public String sdCoin;
	public String pointRule;
}
