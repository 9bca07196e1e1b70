/*
 * Presents a list of sort orders for the shop list and reports the chosen one back to the
 * LLShopListActivity held in mShopActivity, then pops itself off the back stack. The labels go
 * into the shared Constant.orderlist and their sort keys into mIds. The two lists are matched by
 * index, so they must keep the same length and order. mShopActivity must be set by whoever shows
 * this fragment before an item or either side area is tapped.
 */
package com.ll.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ll.adatper.OrderAdapter;
import com.ll.common.BasePageFragment;
import com.ll.ipay.R;
import com.ll.util.Constant;

import java.util.ArrayList;

public class LLOrderListFragment extends BasePageFragment {

	private ListView mListLeft;

	private LinearLayout ll_order_left;
	private LinearLayout ll_order_right;
	/**
	 * list for ids
	 */
	private ArrayList<String> mIds;

	public LLShopListActivity mShopActivity;

	int mLeftPos = 0;

	int mRightPos = 0;

	@Override
	protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.f_order, null);
	}

	@Override
	protected void initView() {
		// Rebuilt on every initView, replacing the shared list any earlier instance left there.
		Constant.orderlist = new ArrayList<String>();
		Constant.orderlist.add(getResources().getString(R.string.order_default));
		Constant.orderlist.add(getResources().getString(R.string.order_positive));
		Constant.orderlist.add(getResources().getString(R.string.order_price_from_high_to_low));
		Constant.orderlist.add(getResources().getString(R.string.order_price_from_low_to_high));
		Constant.orderlist.add(getResources().getString(R.string.order_nearest));

		mIds = new ArrayList<String>();
		mIds.add("-isRecommend");
		mIds.add("-appraise");
		mIds.add("-perAmount");
		mIds.add("perAmount");
		mIds.add("-recently");

		// The list shown is the view with id order_right.
		mListLeft = (ListView) mView.findViewById(R.id.order_right);
		ll_order_left = (LinearLayout) mView.findViewById(R.id.ll_order_left);
		ll_order_right = (LinearLayout) mView.findViewById(R.id.ll_order_right);

		OrderAdapter leftAdapter = new OrderAdapter(getActivity());
		leftAdapter.setData(Constant.orderlist);
		mListLeft.setAdapter(leftAdapter);
		mListLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes both lists, so the key and label sent always belong
				// together.
				mShopActivity.OrderSelect(mIds.get(position), Constant.orderlist.get(position));
				// Popped only after the choice is reported, so the shop activity gets it before
				// this page goes away.
				getFragmentManager().popBackStack();
			}
		});

	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setOnClickListener() {
		ll_order_right.setOnClickListener(this);
		ll_order_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Tapping either side area closes the page without a choice and tells the shop activity
		// through DisSelect.
		switch (v.getId()) {
		case R.id.ll_order_left:
			getFragmentManager().popBackStack();
			mShopActivity.DisSelect();
			break;
		case R.id.ll_order_right:
			getFragmentManager().popBackStack();
			mShopActivity.DisSelect();
			break;
		default:
			break;
		}
	}

}
