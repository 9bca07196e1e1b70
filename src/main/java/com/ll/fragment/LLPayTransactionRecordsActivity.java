package com.ll.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.brivirix.xListView.XListView;
import com.ll.adatper.TradingRecordAdapter;
import com.ll.bean.TradingRecordBean2;
import com.ll.ipay.R;
import com.ll.network.HttpFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录: 支付和充值, 新的在前, 分页; 下拉刷新, 上拉加载更多, 点击高亮一行, 没有记录时显示空提示。
 */
public class LLPayTransactionRecordsActivity extends com.ll.common.LLBaseFragementActivity implements XListView.IXListViewListener {
	private XListView listview_trading_record;
	private View no_trading;
	private TradingRecordAdapter mAdapter;
	private List<TradingRecordBean2> mList = new ArrayList<TradingRecordBean2>();
	/** 从 0 开始的页号 */
	private int mCurPage = 0;
	/** 每页条数; 返回少于此数说明没有更多了 */
	private int mPageSize = 10;

	@Override
	protected void setConentView() {
		setContentView(R.layout.activity_tradingrecorfrag);
	}

	@Override
	protected void initView() {
		no_trading = findViewById(R.id.no_trading);
		listview_trading_record = (XListView) findViewById(R.id.listview_trading_record);
		listview_trading_record.setXListViewListener(this);
		listview_trading_record.setPullLoadEnable(true);
		mAdapter = new TradingRecordAdapter(this);
		mAdapter.setData(mList);
		listview_trading_record.setAdapter(mAdapter);
	}

	@Override
	protected void setOnClickListener() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		listview_trading_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 从 1 开始 (0 是下拉刷新的头), 与 setSelectdeTrading 一致
				mAdapter.setSelectdeTrading(position);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void processLogic() {
		getTradingRecords();
	}

	private void getTradingRecords() {
		HttpFactory.transactionRecordsRequest(this, this, "" + mCurPage, "" + mPageSize, "tradingRecords").setDebug(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		if (threadName.equals("tradingRecords")) {
			List<TradingRecordBean2> list = null;
			if (success) {
				Log.e(getResources().getString(R.string.transaction_record), respond);
				list = JSON.parseArray(respond, TradingRecordBean2.class);
			} else {
				alertToast(getResources().getString(R.string.net_error));
			}
			if (list != null && list.size() > 0) {
				mList.addAll(list);
			}
			mAdapter.notifyDataSetChanged();
			listview_trading_record.stopRefresh();
			listview_trading_record.stopLoadMore();
			if (list != null && mPageSize > list.size()) {
				listview_trading_record.setPullLoadEnable(false);
			}
			// 没有记录时显示空提示
			no_trading.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		mCurPage = 0;
		mList.clear();
		mAdapter.notifyDataSetChanged();
		listview_trading_record.setPullLoadEnable(true);
		getTradingRecords();
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		mCurPage++;
		getTradingRecords();
	}
}
