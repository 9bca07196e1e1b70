/*
 * Holds one merchant's details; isFavorites is text, so test it by comparing with "true", not as a
 * boolean.
 */
package com.ll.bean;

/**
 * 商户详情 (PRODUCT)
 */
public class ProductJsonBean {
	public String storeName;
	public String productName;
	public String description;
	public String imagePath;
	public String appraise;
	public String address;
	public String phone;
	/** 当前用户是否已收藏: "true"/"false" */
	public String isFavorites;
	/** 经度 */
	public String mapAddressX;
	/** 纬度 */
	public String mapAddressY;
}
