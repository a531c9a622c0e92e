/*
 * One bonus with id, end date, state and money, plus a selection flag that starts unselected.
 */
package com.velroria.gtb.model.entity.usercenter;

public class BonusModel {
	public int id;
	public String end_date;
	public int state;
	public int money;
	public boolean isSelected = false;
}
