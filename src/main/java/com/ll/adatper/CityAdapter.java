/*
 * Shows one row per city name from the list given to setData, reusing recycled row views. Row
 * positions match list indexes with no extra rows, and getItem returns the CitysJsonBean itself.
 */
package com.ll.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ll.bean.CitysJsonBean;
import com.ll.ipay.R;

import java.util.List;

/**
 * 城市列表：一行一个城市名，行号即 Constant.city 的下标；没有数据时列表为空
 */
public class CityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CitysJsonBean> mCitys;

	public CityAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list is null until setData is called, which makes the list empty instead of failing
		// in getView.
		return mCitys != null ? mCitys.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mCitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text);
		text.setText(mCitys.get(position).cityName);
		return convertView;
	}

	public void setData(List<CitysJsonBean> list) {
		mCitys = list;
	}
}
