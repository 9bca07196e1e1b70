/*
 * Wraps the age-group list; each entry carries only a name.
 */
package com.ll.bean;

import java.util.List;

/**
 * 年龄段列表 (LISTAGE)
 */
public class ContestAgeListBean {
	public List<ContestAgeJsonBean> list;

	public static class ContestAgeJsonBean {
		public String name;
	}
}
