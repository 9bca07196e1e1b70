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
 * 分类列表：一行一个分类名（第 0 行“全部分类”由调用方放入）
 */
public class CategoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> mNames;

	public CategoryAdapter(Context context) {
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
			convertView = inflater.inflate(R.layout.item_category, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text_category);
		text.setText(mNames.get(position));
		return convertView;
	}

	public void setData(List<String> list) {
		mNames = list;
	}
}
