/*
 * Shows a single-column category picker built from LLApplication.categoryList. Names go into
 * Constant.categorylist and ids into mIds, with an "all categories" row and an empty id put first,
 * so one row position indexes both lists. Tapping a row sends that id and name to the host
 * LLShopListActivity and closes the fragment. Tapping any of the three blank regions closes it and
 * calls DisSelect.
 */
package com.ll.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ll.adatper.CategoryAdapter;
import com.ll.application.LLApplication;
import com.ll.bean.CategoryListBean;
import com.ll.common.BasePageFragment;
import com.ll.ipay.R;
import com.ll.util.Constant;

import java.util.ArrayList;

public class LLCategoryListFragment extends BasePageFragment {
	private ListView mListLeft;
	private LinearLayout ll_category_left;
	public LLShopListActivity mShopActivity;
	private LinearLayout category_right;
	private LinearLayout ll_left_left;
	int mLeftPos = 0;
	int mRightPos = 0;
	private ArrayList<String> mIds;


	@Override
	protected View setConentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.f_category, null);
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void initView() {
		// Replaces the shared static list on every initView, so anything else reading
		// Constant.categorylist sees this rebuilt copy.
		Constant.categorylist = new ArrayList<String>();
		mIds=new ArrayList<String>();
		Constant.categorylist.add(getResources().getString(R.string.all_category));
		// Row 0 reports an empty id paired with the "all category" label.
		mIds.add("");
		// Adding to both lists in one loop keeps them the same length; e.g. 3 categories give 4
		// rows, and row 2 maps to categoryList element 1.
		for (CategoryListBean.CategoryBean b : LLApplication.categoryList) {
			Constant.categorylist.add(b.description);
			mIds.add(b.enumId);
		}
		ll_category_left = (LinearLayout) mView.findViewById(R.id.ll_category_left);
		category_right = (LinearLayout) mView.findViewById(R.id.category_right);
		ll_left_left = (LinearLayout) mView.findViewById(R.id.ll_left_left);//找到第二个左空白区域的id
		mListLeft = (ListView) mView.findViewById(R.id.category_left);
		CategoryAdapter mLeftAdapter = new CategoryAdapter(getActivity());
		mLeftAdapter.setData(Constant.categorylist);
		mListLeft.setAdapter(mLeftAdapter);
		mListLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mShopActivity must already be set by the host; it is used without a null check.
				mShopActivity.CategorySelect(mIds.get(position), Constant.categorylist
						.get(position));
				getFragmentManager().popBackStack();
			}
		});

	}

	@Override
	protected void setOnClickListener() {
		ll_category_left.setOnClickListener(this);	
		category_right.setOnClickListener(this);
		ll_left_left.setOnClickListener(this);//设置第二个左空白区域的点击事件
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left_left://第二个左空白区域的点击事件
			getFragmentManager().popBackStack();
			mShopActivity.DisSelect();
			break;
		case R.id.ll_category_left:
			getFragmentManager().popBackStack();
			mShopActivity.DisSelect();
			break;
		case R.id.category_right:
			// All three blank regions behave the same: close the picker, then tell the host
			// nothing was chosen.
			getFragmentManager().popBackStack();
			mShopActivity.DisSelect();
			break;
			default:
				break;
		}
	}

}
