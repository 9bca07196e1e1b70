/*
 * Holds one paper id behind a getter and setter.
 */
package com.ll.bean;

/**
 * 赛区的试卷 (PAGERSID 的一项)
 */
public class PageBean {
	private String pagerId;

	public String getPagerId() {
		return pagerId;
	}

	public void setPagerId(String pagerId) {
		this.pagerId = pagerId;
	}
}
