/*
 * Pairs an updated UserPointModel with an update status string.
 */
package com.velroria.gtb.model.entity.usercenter;

public class UpdateUserPointsModel {

	public UserPointModel userPointModel;
	public String updateStatus;
}
