/*
 * Runs a two-column area picker. The left list shows Constant.arealist behind an extra "whole
 * city" row at position 0, so left row n maps to arealist index n-1, and the right list shows the
 * circles of the chosen area. A left click on row 0 reports the whole city to the host
 * LLShopListActivity and closes the fragment; any other left row only fills the right list. A
 * right click reports the area and circle, and the right click listener reads mLeftPos, which the
 * left listeners set. The host must assign mShopActivity before the user taps anything.
 */
package com.ll.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ll.adatper.AreaLeftAdapter;
import com.ll.adatper.AreaRightAdapter;
import com.ll.bean.ProvinceCityJsonBean;
import com.ll.common.BasePageFragment;
import com.ll.ipay.R;
import com.ll.util.Constant;

public class LLAreaListFragment extends BasePageFragment {
	private ListView mListLeft;
	private ListView mListRight;
	AreaLeftAdapter leftAdapter;
	/**
	 * Index into Constant.arealist of the area on the right, or -1 for the whole-city row; because
	 * it starts at -1, a right click before any left choice takes the whole-city branch.
	 */
	int mLeftPos = -1;
	int mRightPos = 0;
	/**
	 * Left row highlighted when the view is built; it stays 0 here, so the right list starts with
	 * an adapter that has no data.
	 */
	int currentItem = 0;
	private static int mSelectedLeft = -1;
	private LinearLayout ll_area_left;
	private LinearLayout ll_area_right;
	public LLShopListActivity mShopActivity;

	

	@Override
	protected View setConentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.f_area, null);
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void initView() {
			mListLeft = (ListView) mView.findViewById(R.id.left);
			mListRight = (ListView) mView.findViewById(R.id.right);
			ll_area_left=(LinearLayout) mView.findViewById(R.id.ll_area_left);
			ll_area_right=(LinearLayout) mView.findViewById(R.id.ll_area_right);
			leftAdapter = new AreaLeftAdapter(getActivity());
			leftAdapter.setData(Constant.arealist);
			mListLeft.setAdapter(leftAdapter);
			leftAdapter.setSelectedLeft(currentItem);
			leftAdapter.notifyDataSetChanged();
			AreaRightAdapter rightAdapter = new AreaRightAdapter(getActivity());
			if (currentItem != 0) {
				// Row-to-index shift: currentItem 3 would show the circles of arealist.get(2).
				ProvinceCityJsonBean bean = Constant.arealist
						.get(currentItem - 1);
				rightAdapter.setData(bean.circleList);
			}
			mListRight.setAdapter(rightAdapter);
			
			// Mirrors the click path for selection changes but never reports a choice or pops the
			// fragment.
			mListLeft.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Like a click, position 0 is the "whole city" row, which has no circles.
					mLeftPos = position - 1;
					// A fresh adapter replaces the old one each time; for row 0 it is left without
					// data, which empties the right list.
					AreaRightAdapter rightAdapter = new AreaRightAdapter(
							getActivity());
					if (mLeftPos != -1) {
						rightAdapter.setData(Constant.arealist.get(mLeftPos).circleList);
					}
					mListRight.setAdapter(rightAdapter);
					leftAdapter.setSelectedLeft(position);
					leftAdapter.notifyDataSetChanged();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}

			});
			// item click
			mListLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// E.g. tapping left row 1 gives mLeftPos 0, the first area.
							mLeftPos = position-1;
							if (mLeftPos == -1) {
								// This branch passes the literal whole-city name, while the
								// right-list path below uses R.string.whole_city.
								mShopActivity.AreaSelect("", "","全城");
								getFragmentManager().popBackStack();
							} else {
								ProvinceCityJsonBean bean = Constant.arealist.get(mLeftPos);
								AreaRightAdapter rightAdapter = new AreaRightAdapter(getActivity());
								rightAdapter.setData(bean.circleList);
								mListRight.setAdapter(rightAdapter);
								leftAdapter.setSelectedLeft(position);
								leftAdapter.notifyDataSetChanged();
							}
						}
					}
			);
			mListRight
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Right row 0 stands for the whole area, so circles start at row 1;
							// e.g. position 2 gives mRightPos 1 and circleList.get(1).
							mRightPos = position-1;
							if (mShopActivity != null) {
									if(mLeftPos == -1){
										mShopActivity.AreaSelect("", "",getResources().getString(R.string.whole_city));
									}else{
										// Row 0 sends the area id with an empty circle id and uses
										// the area name as the label.
										if (position == 0) {
											mShopActivity.AreaSelect(
													Constant.arealist.get(mLeftPos).areaId,
													"",  
													Constant.arealist.get(mLeftPos).areaName);
										} else {
											mShopActivity.AreaSelect(
													Constant.arealist.get(mLeftPos).areaId,
													Constant.arealist.get(mLeftPos).circleList.get(mRightPos).circleId,
													Constant.arealist.get(mLeftPos).circleList.get(mRightPos).circleName);
									}
								
							}
						} 
							// Runs whether or not mShopActivity was set, so the picker closes even
							// when nothing was reported.
							getFragmentManager().popBackStack();
					}
			
			});
		}

	@Override
	protected void setOnClickListener() {
		// The blank regions beside the lists act as dismiss areas.
		ll_area_right.setOnClickListener(this);
		ll_area_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	  case R.id.ll_area_left://点击第一个左边
		getFragmentManager().popBackStack();
		// Unlike the right-list handler, this does not check mShopActivity for null.
		mShopActivity.DisSelect();
		break;
	  case R.id.ll_area_right://点击第一个右边
		getFragmentManager().popBackStack();
		mShopActivity.DisSelect();
		break;
	   default:
		break;
		}
	}
}
