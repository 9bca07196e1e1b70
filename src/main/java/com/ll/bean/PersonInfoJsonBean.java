/*
 * Holds the user profile. Every field, balances and birthday included, is a String, so amounts and
 * dates must be parsed before arithmetic or comparison.
 */
package com.ll.bean;

/**
 * 用户个人信息 (LOGIN, PERSON)
 */
public class PersonInfoJsonBean {
	public String partyId;
	public String mobile;
	public String personName;
	public String gender;
	/** yyyy-MM-dd */
	public String birthday;
	public String email;
	public String personCode;
	/** 账户余额 */
	public String accountBalance;
	/** 趣点值 */
	public String gameBalance;
	/** 竞赛赛区 */
	public String hbRegion;
	public String workOrganization;
}
