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
 * 排序列表：一行一种排序方式
 */
public class OrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> mNames;

	public OrderAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
			convertView = inflater.inflate(R.layout.item_order, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text_order);
		text.setText(mNames.get(position));
		return convertView;
	}

	public void setData(List<String> list) {
		mNames = list;
	}
}
