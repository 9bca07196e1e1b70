/*
 * Feeds the right column: a fixed "全部" row standing for the whole area, then one row per circle
 * from the list given to setData. It keeps no selection state, so every row uses the layout's own
 * styling.
 */
package com.ll.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ll.bean.ProvinceCityJsonBean;
import com.ll.ipay.R;

import java.util.List;

/**
 * 商圈列表（右列）：第 0 行是“全部”（整个区域），第 n 行是商圈 n - 1
 */
public class AreaRightAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ProvinceCityJsonBean.CircleBean> mCircles;

	public AreaRightAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// With 3 circles the count is 4 and row 2 shows mCircles.get(1); a null list gives just
		// the "全部" row.
		return (mCircles != null ? mCircles.size() : 0) + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : mCircles.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_zone_right, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text_right);
		if (position == 0) {
			text.setText("全部");
		} else {
			text.setText(mCircles.get(position - 1).circleName);
		}
		return convertView;
	}

	public void setData(List<ProvinceCityJsonBean.CircleBean> list) {
		mCircles = list;
	}
}
