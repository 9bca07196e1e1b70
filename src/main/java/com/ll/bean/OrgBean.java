package com.ll.bean;

/**
 * 工作单位 (LISTWORKORG 的一项)
 */
public class OrgBean {
	/**
	 * The only field read from each organization.
	 */
	public String orgName;
}
