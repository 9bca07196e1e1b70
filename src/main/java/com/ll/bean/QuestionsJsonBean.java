package com.ll.bean;

import java.util.List;

/**
 * 列表回复 (PASSWORDQUESTIONS, INVOICECOMPANIES, MERCHANTINVOICES)
 */
public class QuestionsJsonBean {
	public List<Questions> list;
}
