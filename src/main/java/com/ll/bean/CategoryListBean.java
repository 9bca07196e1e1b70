/*
 * Wraps the category list; LLApplication copies its entries into the static categoryList.
 */
package com.ll.bean;

import java.util.List;

/**
 * 商户分类列表 (CATEGORY)
 */
public class CategoryListBean {
	public List<CategoryBean> list;

	public static class CategoryBean {
		public String enumId;
		public String description;
	}
}
