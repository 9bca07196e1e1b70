package com.ll.bean;

/**
 * 一项问题/列表项: 密保问题 (questionName), 发票抬头 (invoiceHeader), 发票内容 (invoiceContent);
 * 找回密码第一步的回复 (token, passwordQuestion)
 */
public class Questions {
	/**
	 * Several replies share this class; fields a reply does not send stay null.
	 */
	public String questionName;
	public String invoiceHeader;
	public String invoiceContent;
	public String token;
	public String passwordQuestion;
}
