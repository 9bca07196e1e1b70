/*
 * Pairs one area with its circle list; AreaLeftAdapter shows the areas and AreaRightAdapter shows
 * the circles.
 */
package com.ll.bean;

import java.util.List;

/**
 * 城市下的行政区域及其商圈 (GEO 的一项)
 */
public class ProvinceCityJsonBean {
	public String areaId;
	public String areaName;
	public List<CircleBean> circleList;

	/**
	 * 商圈
	 */
	public static class CircleBean {
		public String circleId;
		public String circleName;
	}
}
