/*
 * Combines the current user's own region, organization, rank and score with the ranking rows; all
 * values are Strings.
 */
package com.ll.bean;

import java.util.List;

/**
 * 排行 (GAMESCORE): 我的赛区、单位、排名和分数, 以及排行列表
 */
public class ContestRankingBean {
	public String region;
	public String workOrganization;
	public String myRank;
	public String myScore;
	public List<ContestRankingListJsonBean> list;

	public static class ContestRankingListJsonBean {
		public String rank;
		public String personName;
		public String score;
	}
}
