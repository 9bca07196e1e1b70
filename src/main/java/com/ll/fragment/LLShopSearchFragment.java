/*
 * Shows a search bar with a text field; pressing its search label sends the typed text to
 * searchBarDidClicked on the shop list fragment stored in mDelegate.
 */
package com.ll.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ll.common.BasePageFragment;
import com.ll.ipay.R;

public class LLShopSearchFragment extends BasePageFragment implements View.OnClickListener{
	/**
	 * Set by the shop list fragment before the search bar is shown.
	 */
	public LLShopListActivity mDelegate;
	private EditText text_search;
	private TextView txt_search;
	@Override
	protected View setConentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.item_search, null);
	}

	@Override
	protected void initView() {
		text_search = (EditText) mView.findViewById(R.id.text_search);
		txt_search = (TextView) mView.findViewById(R.id.txt_search);
	}

	@Override
	protected void setOnClickListener() {
		txt_search.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
		// With no delegate set, a press does nothing.
		if(mDelegate != null){
			mDelegate.searchBarDidClicked(text_search.getText().toString());
		}
	}

}
