/*
 * Shows the contest ranking for the user's region and work organization. getList sends a
 * "GameScore" request; onFinish parses the reply into mMyRank, fills a header with the user's
 * district, organization, rank and score, and appends the rows to mRank, the list behind
 * RankAdapter. Pulling down calls onRefresh, which clears the rows and requests again, while
 * loading more is left switched off.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ll.adatper.RankAdapter;
import com.ll.bean.ContestRankingBean;
import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.util.Constant;
import com.brivirix.xListView.XListView;

import java.util.ArrayList;
import java.util.List;

//趣点值-排行

public class LLPlayRankingActivity extends Activity implements HttpCallback, View.OnClickListener, XListView.IXListViewListener {
	private XListView lv_ranking;
	private Button iv_back;
	private RankAdapter mRankAdapter;
	private Context mContext;

	private View mHeadView;

	private TextView tv_my_district; // 我的区域名称
	private TextView tv_my_organization;// 我的单位名称
	private TextView tv_my_ranking_details;// 我的排名详情   
	/**
	 * Handed to the adapter's setData; rows are added here and the adapter is then notified.
	 */
	private List<ContestRankingBean.ContestRankingListJsonBean> mRank = new ArrayList<ContestRankingBean.ContestRankingListJsonBean>();
	private ContestRankingBean mMyRank = null; // 我的排名明细

	LayoutInflater inflater;

	/**
	 * getList runs before initView, so handling its reply relies on the reply arriving after the
	 * list and header views exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		super.setContentView(R.layout.activity_ranking_list);

		inflater = LayoutInflater.from(mContext);

		// 获取列表
		getList();
		initView();
		setOnClickListener();
		
		

	}

	// 初始化列表，并加入头部布局
	protected void initView() {
		lv_ranking = (XListView) findViewById(R.id.lv_ranking);
		iv_back = (Button) findViewById(R.id.iv_back);
		lv_ranking.setXListViewListener(this);
		lv_ranking.setPullLoadEnable(true);

		// 头部局部
		mHeadView = inflater.inflate(R.layout.activity_ranking_list_head, null);
		tv_my_district = (TextView) mHeadView.findViewById(R.id.tv_my_district);
		tv_my_organization = (TextView) mHeadView.findViewById(R.id.tv_my_organization);
		tv_my_ranking_details = (TextView) mHeadView.findViewById(R.id.tv_my_ranking_details);

		lv_ranking.addHeaderView(mHeadView);
		// This overrides the earlier true, leaving loading more disabled, so onLoadMore stays
		// empty.
		lv_ranking.setPullLoadEnable(false);

		mRankAdapter = new RankAdapter(this);

		mRankAdapter.setData(mRank);
		lv_ranking.setAdapter(mRankAdapter);
	}

	// 获取排名明细列表
	public void getList() {
		
		// Ranks are scoped to the user's hbRegion and workOrganization; the reply is tagged
		// "GameScore".
		HttpFactory.GameScoreRequest(this, this, Constant.personInfoJsonBean.hbRegion,
				Constant.personInfoJsonBean.workOrganization, "GameScore").setDebug(true);
	}

	protected void setOnClickListener() {
		// Back uses the separate listener below; the activity's own onClick is empty.
		iv_back.setOnClickListener(listener);
	}

	// 定义监听器
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCancel(String threadName) {

	}

	@Override
	public void onStartRequest(String threadName)
	{
		
	}
	
	/**
	 * A reply that does not parse is reported as a network error; the lines after it assume the
	 * parsed mMyRank and its list are not null. Every reply ends a pull-to-refresh.
	 */
	@Override
	public void onFinish(boolean success, String respond, String threadName) { 

		Log.e("------", respond);
		if (threadName.equalsIgnoreCase("GameScore")) {
			lv_ranking.stopRefresh();
			if (success) {
				try {
					mMyRank = JSON.parseObject(respond, ContestRankingBean.class);
				} catch (Exception e) {
					alertToast(getResources().getString(R.string.net_error));
					return;
				}
				// Logs the first row's name, or "null" when the list is empty.
				Log.e("------", (mMyRank.list.isEmpty() ? null : mMyRank.list.get(0).personName) + "");
				tv_my_district.setText(mMyRank.region);
				tv_my_organization.setText(mMyRank.workOrganization);
				// Builds one line: name, rank label, myRank, score label, then myScore.
				tv_my_ranking_details.setText(Constant.personInfoJsonBean.personName
						+ getResources().getString(R.string.hint_my_ranking) + mMyRank.myRank
						+ getResources().getString(R.string.hint_my_score) + mMyRank.myScore);

				// An empty list hides the ranking and says there is no data, while the header still
				// shows the user's own rank.
				if (mMyRank.list.size() == 0) {

					lv_ranking.setVisibility(View.GONE);
					alertToast(getResources().getString(R.string.no_data));
				} else {
					// Rows are appended, so onRefresh must clear mRank first or a refresh would
					// duplicate them.
					mRank.addAll(mMyRank.list);
					mRankAdapter.notifyDataSetChanged();					
					lv_ranking.setVisibility(View.VISIBLE);
				}
			} else {
				alertToast(getResources().getString(R.string.net_error));

			}
		}
		

	}

	private void alertToast(String string) {
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Clears the rows, then refetches; the reply, whatever it is, calls stopRefresh.
	 */
	@Override
	public void onRefresh() {
		// If an earlier empty reply hid the list, it becomes visible again only when a later reply
		// has rows.
		mRank.clear();
		mRankAdapter.notifyDataSetChanged();
		getList();

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onSockedTimeOut(boolean result)
	{
		
	}
}
