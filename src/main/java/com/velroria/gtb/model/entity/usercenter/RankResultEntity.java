/*
 * The user's own rank and points, plus a list of Rank rows, each with points, number and user.
 */
package com.velroria.gtb.model.entity.usercenter;

import java.util.List;

public class RankResultEntity {

	public String myRank;
	public String myPoint;
	public List<Rank> ranks;
	public class Rank {
		public String rankPoint;
		public String rankNum;
		public String rankUser;
	}
}
