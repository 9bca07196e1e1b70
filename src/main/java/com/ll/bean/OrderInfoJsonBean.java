/*
 * Holds a scanned order; LLPaySubmitActivity shows its store name and amounts and pays by orderId.
 */
package com.ll.bean;

/**
 * 扫码得到的商户订单 (QUERYORDER)
 */
public class OrderInfoJsonBean {
	public String orderId;
	public String supplierId;
	public String storeName;
	/** 消费金额 */
	public String grandTotalAmount;
	/** 返点 */
	public String adjustmentAmount;
}
