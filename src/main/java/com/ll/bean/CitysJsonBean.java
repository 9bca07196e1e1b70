package com.ll.bean;

/**
 * 城市 (CITYS 的一项)
 */
public class CitysJsonBean {
	public String cityId;
	/**
	 * The text shown by CityAdapter.
	 */
	public String cityName;
}
