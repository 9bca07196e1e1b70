/*
 * Holds one trade record with every amount, time and balance as a String, so amounts must be
 * parsed before arithmetic.
 */
package com.ll.bean;

/**
 * 交易记录 (ORDERS2 的一项); amountSymbol "add" 为充值, 其它为消费
 */
public class TradingRecordBean2 {
	public String amountSymbol;
	public String paymentMethodDescription;
	public String changeAmout;
	public String journalId;
	public String orderId;
	public String groupName;
	public String grandTotalAmount;
	public String adjustmentAmount;
	public String paymentTime;
	public String accountBalance;
}
