/*
 * Reuses CategoryAdapter's string rows with the order row layout and its text view.
 */
package com.ll.adatper;

import android.content.Context;

import com.ll.ipay.R;

/**
 * 排序列表：一行一种排序方式
 */
public class OrderAdapter extends CategoryAdapter {

	public OrderAdapter(Context context) {
		super(context, R.layout.item_order, R.id.text_order);
	}
}
