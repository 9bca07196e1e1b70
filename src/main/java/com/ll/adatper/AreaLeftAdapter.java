/*
 * Feeds the left column of the area picker: one leading row for the whole city, then one row per
 * area from setData. The stored selected row decides each row's colors in getView. setData and
 * setSelectedLeft only store values, so the list shows them after the caller triggers a redraw,
 * for example with notifyDataSetChanged.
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
 * 区域列表（左列）：第 0 行是“全城”，第 n 行是区域 n - 1；选中的一行用白底标出
 */
public class AreaLeftAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<ProvinceCityJsonBean> mAreas;
	private int mSelectedLeft = 0;

	public AreaLeftAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The + 1 is the whole-city row, so a null or empty list still yields one row; with 5
		// areas the count is 6.
		return (mAreas != null ? mAreas.size() : 0) + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : mAreas.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_zone, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text_zone);
		if (position == 0) {
			text.setText(mContext.getResources().getString(R.string.whole_city));
		} else {
			text.setText(mAreas.get(position - 1).areaName);
		}
		// 选中行白底粉字，其余灰底
		if (position == mSelectedLeft) {
			// Both branches set colors because a recycled convertView keeps the colors of the row
			// it last showed.
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			text.setTextColor(mContext.getResources().getColor(R.color.dark_pink));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.window_bg));
			text.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
		}
		return convertView;
	}

	public void setData(List<ProvinceCityJsonBean> list) {
		mAreas = list;
	}

	/**
	 * @param position 左列的行号（0 为“全城”）
	 */
	public void setSelectedLeft(int position) {
		mSelectedLeft = position;
	}
}
