/*
 * Holds one merchant row. It has the bookmark bean's fields plus perAmount, all public Strings,
 * including the coordinates and counts.
 */
package com.ll.bean;

/**
 * 商户列表中的一个商户
 */
public class Products {
	public String productId;
	public String parentId;
	public String supplierId;
	public String productName;
	public String groupName;
	public String storeName;
	public String imagePath;
	public String address;
	public String appraise;
	public String perAmount;
	public String description;
	public String specialDesc;
	public String gradeNumber;
	public String returnNumber;
	public String discountNumber;
	public String toTime;
	/** 经度 */
	public String mapAddressX;
	/** 纬度 */
	public String mapAddressY;
}
