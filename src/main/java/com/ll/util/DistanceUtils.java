package com.ll.util;

/**
 * 两点间距离
 */
public class DistanceUtils {
	private static final double EARTH_RADIUS = 6378.137;// 地球半径，单位公里

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * 根据两点的纬度和经度算出它们之间的球面距离（haversine），单位公里
	 */
	public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.sin((rad(lat2) - rad(lat1)) / 2);
		double b = Math.sin((rad(lng2) - rad(lng1)) / 2);
		double h = a * a + Math.cos(rad(lat1)) * Math.cos(rad(lat2)) * b * b;
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
	}
}
