/*
 * Shows a list of strings, one per row, using the row layout and text view ids chosen at
 * construction. The public constructor uses the category row, and subclasses pass their own ids
 * through the protected one. It adds no rows of its own, so the list given to setData is shown
 * exactly as it is.
 */
package com.ll.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ll.ipay.R;

import java.util.List;

/**
 * 分类列表：一行一个分类名（第 0 行“全部分类”由调用方放入）；
 * 同样一行一个名字的列表（排序、发票抬头）继承它，换用自己的行布局
 */
public class CategoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> mNames;
	private int mLayout;
	private int mTextId;

	public CategoryAdapter(Context context) {
		this(context, R.layout.item_category, R.id.text_category);
	}

	protected CategoryAdapter(Context context, int layout, int textId) {
		inflater = LayoutInflater.from(context);
		mLayout = layout;
		mTextId = textId;
	}

	@Override
	public int getCount() {
		// A null list, before setData is called, shows as an empty list.
		return mNames != null ? mNames.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(mLayout, null);
		}
		TextView text = (TextView) convertView.findViewById(mTextId);
		text.setText(mNames.get(position));
		return convertView;
	}

	public void setData(List<String> list) {
		mNames = list;
	}
}
