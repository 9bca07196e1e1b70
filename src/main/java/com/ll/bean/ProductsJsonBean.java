/*
 * Wraps one page of merchants as a list of Products entries.
 */
package com.ll.bean;

import java.util.List;

/**
 * 商户列表的一页 (PRODUCTS)
 */
public class ProductsJsonBean {
	public List<Products> list;
}
