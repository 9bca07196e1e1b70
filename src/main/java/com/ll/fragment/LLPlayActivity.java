/*
 * Shows the quiz-contest page: a login panel when signed out, otherwise tips, an organization
 * picker, and start and ranking controls. Each server call goes through HttpFactory with a thread
 * name, and onFinish dispatches each reply on that name, so every flow is a chain of request and
 * reply. User info refreshes the tips, the organization list fills a picker dialog whose choice is
 * sent back, and starting reads a paper id and then the region list before opening the answer or
 * register screen. Shared state lives in Constant (person info, paper id, region list), and
 * onStart clears the cached region list so the next start asks the server again.
 */
package com.ll.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ll.bean.ContestDistrictListBean;
import com.ll.bean.OrgBean;
import com.ll.bean.PageBean;
import com.ll.bean.PagersJsonBean;
import com.ll.bean.PersonInfoJsonBean;
import com.ll.cache.util.CustomDialogOrg;
import com.ll.common.BasePageFragment;
import com.ll.common.BroadCastEvent;
import com.ll.ipay.R;
import com.ll.network.HttpFactory;
import com.ll.util.Constant;
import com.ll.util.Utils;

import java.util.List;

/**
 * 答题竞赛模块
 */
public class LLPlayActivity extends BasePageFragment implements
		View.OnClickListener {

	/**
	 * Holds the organization picker while it is open; set to null once an item is picked.
	 */
	private Dialog d_alertDialog;
	private LinearLayout ll_ranking;
	private ListView lv_listView;

	private TextView tv_tip1;
	private TextView tv_tip2;
	private Button bt_choice;
	private Button bt_begin;
	private ImageView iv_back;
	private Boolean isFirst = false;
	LineAdapter m_adapter;
	/**
	 * Filled by the listWorkOrgTo reply and read by LineAdapter and the item click; null until
	 * that first reply arrives.
	 */
	private List<OrgBean> orgList;
	private RelativeLayout rl_play_log_in;
	private FrameLayout content_play_middle;
	private Button btn_play_log_in;
	private String mRegion;
	private PagersJsonBean content;

	@Override
	protected View setConentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null root, the inflater ignores the layout_ attributes on the layout's root
		// element.
		View view = inflater.inflate(R.layout.f_play,
				null);
		return view;

	}

	@Override
	protected void initView() {

		// setOnClickListener, onResume and updateInfo dereference these fields, so they throw
		// NullPointerException if run before this lookup.
		rl_play_log_in = (RelativeLayout) mView
				.findViewById(R.id.rl_play_log_in);
		btn_play_log_in = (Button) mView.findViewById(R.id.btn_play_log_in);
		content_play_middle = (FrameLayout) mView
				.findViewById(R.id.content_play_middle);

		tv_tip1 = (TextView) mView.findViewById(R.id.tv_tip1);
		tv_tip2 = (TextView) mView.findViewById(R.id.tv_tip2);
		bt_choice = (Button) mView.findViewById(R.id.bt_choice);
		bt_begin = (Button) mView.findViewById(R.id.bt_begin);
		ll_ranking = (LinearLayout) mView.findViewById(R.id.ll_ranking);

	}

	@Override
	protected void setOnClickListener() {
		// All four buttons share onClick below, which switches on the view id.
		btn_play_log_in.setOnClickListener(this);
		bt_choice.setOnClickListener(this);
		bt_begin.setOnClickListener(this);
		ll_ranking.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {

		// Only a logged-in user is refreshed; the reply comes back tagged updateInfo and redraws
		// the tips.
		if (Utils.isLogin(getActivity())) {
			requestUserInfo();
		}
		PersonInfoJsonBean bean = Constant.personInfoJsonBean;
		if ("".equals(bean.personName) | "".equals(bean.birthday)
				| "".equals(bean.gender) | "".equals(bean.email)
				| "".equals(bean.birthday) | "".equals(bean.personCode)) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The ranking screen needs a non-empty hbRegion; without one, the toast shows the same
		// no-region tip that updateInfo puts in tv_tip2.
		case R.id.ll_ranking:
			if (Constant.personInfoJsonBean.hbRegion != null
					&& !Constant.personInfoJsonBean.hbRegion.equalsIgnoreCase("")) {
				Intent play_ranking = new Intent(getActivity(),
						LLPlayRankingActivity.class);
				getActivity().startActivity(play_ranking);
			} else {
				alertToast(getResources()
						.getString(R.string.play_tv_tips_a));
			}
			break;
		case R.id.bt_choice:
			showOrgList();
			break;
		case R.id.bt_begin:
			// With a region, the paper id is fetched first and its reply calls requset_tips;
			// without one, requset_tips runs at once.
			if (Constant.personInfoJsonBean.hbRegion != null && !Constant.personInfoJsonBean.hbRegion.equalsIgnoreCase("")) {
				getPageId();

			}else{
				requset_tips();
			}

			break;
		case R.id.btn_play_log_in:
			// Opens the same login screen as the listener that basePageDidSelected installs on
			// this button.
			Intent intent = new Intent(getActivity(), LLLoginActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 拉取工作单位列表
	 */
	private void requestOrgList() {
		// The region query is fixed text, not the user's hbRegion; the reply is tagged
		// listWorkOrgTo.
		HttpFactory.orgRequest(getActivity(), this, "?region=BEIJING",
				"listWorkOrgTo").setDebug(true);
		showHud();
	}

	/**
	 * 更新用户资料
	 *
	 * @param org
	 */
	private void updateOrg(String org) {
		// Only the organization name is sent, with empty strings for the six other fields; the
		// reply is tagged updateOrg, whose branch in onFinish does nothing.
		HttpFactory.personUpdateRequest(getActivity(), this,
				Constant.personInfoJsonBean.partyId, "", "", "", "", "", "",
				"updateOrg", org).setDebug(true);
		showHud();
	}

	private void getPageId() {
		// The user's hbRegion selects the paper; the reply is tagged pageid.
		HttpFactory.getPageId(getActivity(), this,
				Constant.personInfoJsonBean.hbRegion, "pageid").setDebug(true);
		showHud();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// The progress hud is dismissed for every reply, whichever request it belongs to.
		dismissHud();
		Log.v("", respond);
		// This branch is a separate if, not part of the chain below; on success it replaces the
		// whole shared person bean before redrawing the tips.
		if (threadName.equalsIgnoreCase("updateInfo")) {
			if (success) {
				Log.e(getResources().getString(R.string.personal_infomation),
						respond);
				// 解析返回的json
				PersonInfoJsonBean person = JSON.parseObject(respond,
						PersonInfoJsonBean.class);
				Constant.personInfoJsonBean = person;
				updateInfo();
			} else {
				Log.e(getResources().getString(R.string.personal_infomation),
						getResources().getString(R.string.requset_failure));
			}
		}

		// The listWorkOrgTo, pageid and ListRegion branches need success. A failed reply gets only
		// the connection-error toast of super.onFinish; its body is not parsed and no screen opens.
		if (success
				&& threadName.equalsIgnoreCase("listWorkOrgTo")) {
			orgList = JSON.parseArray(respond, OrgBean.class);
			// showOrgList asked for this list; it now shows it, unless the region has none.
			if (orgList.size() != 0) {
				showOrgList();
			}
		} else if (threadName.equalsIgnoreCase("updateOrg")) {
		} else if (success && threadName.equalsIgnoreCase("pageid")) {
			List<PageBean> array = JSON.parseArray(respond, PageBean.class);
			// Only the first paper is used; an empty or null list leaves Constant.pageid unchanged
			// and opens nothing.
			if (array != null && array.size() != 0) { // 拉取自由竞答信息
				PageBean bean = array.get(0);
				Constant.pageid = bean.getPagerId();
				requset_tips();
			}
		} else if (success && threadName
				.equalsIgnoreCase("ListRegion")) {
			Constant.mListRegions = JSON.parseObject(respond,
					ContestDistrictListBean.class);
			// The region list is now cached; the screen is chosen by hbRegion, so a user without a
			// region lands on the register screen.
			if (Constant.personInfoJsonBean.hbRegion != null && !Constant.personInfoJsonBean.hbRegion.equalsIgnoreCase("")) {
				Intent play_answer = new Intent(getActivity(),
						LLPlayAnswerActivity.class);
				getActivity().startActivity(play_answer);
			} else {
				Intent play_register = new Intent(getActivity(),
						LLPlayRegisterActivity.class);
				getActivity().startActivity(play_register);
			}
		}
	}

	private void requset_tips() {
		// The region list is fetched at most once per onStart. When it is null, its reply opens
		// the screen; when cached, the answer screen opens here directly. A second tap on begin
		// therefore refetches only the paper id.
		if (Constant.mListRegions == null) {
			HttpFactory.getListRegionRequest(getActivity(), this, "ListRegion");
			showHud();
		} else {
			Intent play_answer = new Intent(getActivity(),
					LLPlayAnswerActivity.class);
			getActivity().startActivity(play_answer);
		}
	}

	/**
	 * 控制单位选择
	 */
	private void showOrgList() {
		// With no loaded organizations the list is requested first; its reply shows it.
		if (orgList == null || orgList.size() == 0) {
			requestOrgList();
		} else {
			// A new list view, adapter and dialog are built on each opening.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.list_view, null);
			lv_listView = (ListView) view.findViewById(R.id.listview_org);
			m_adapter = new LineAdapter(getActivity());
			lv_listView.setAdapter(m_adapter);
			m_adapter.notifyDataSetChanged();

			d_alertDialog = new CustomDialogOrg(getActivity());
			d_alertDialog.setTitle(getResources().getString(
					R.string.choose_organization));
			d_alertDialog.setContentView(view);
			lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The pick is shown on the button and stored in the shared bean right away,
					// without waiting for the updateOrg reply.
					d_alertDialog.dismiss();
					d_alertDialog = null;
					OrgBean org = orgList.get(position);
					bt_choice.setText(org.orgName);
					updateOrg(org.orgName);
					Constant.personInfoJsonBean.workOrganization = org.orgName;
					isFirst = false;
				}
			});
			d_alertDialog.show();
		}
	}

	/**
	 * Reads the outer orgList directly, so the list must be loaded before this adapter is
	 * attached. getItem and getItemId return fixed values; rows come only from getView.
	 */
	public class LineAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;

		public LineAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return orgList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder as its tag, so findViewById runs only
			// for newly inflated rows.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_line, parent,
						false);
				holder = new ViewHolder();
				holder.row_text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			OrgBean org = orgList.get(position);
			holder.row_text.setText(org.orgName);
			return convertView;
		}
	}

	static class ViewHolder {

		View row_view;
		TextView row_text;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Visibility is recomputed on every resume, so returning from the login screen shows the
		// contest content.
		if (Utils.isLogin(getActivity())) {
			content_play_middle.setVisibility(View.VISIBLE);
			rl_play_log_in.setVisibility(View.GONE);
			ll_ranking.setVisibility(View.VISIBLE);

		} else {
			content_play_middle.setVisibility(View.GONE);
			rl_play_log_in.setVisibility(View.VISIBLE);
			ll_ranking.setVisibility(View.GONE);
		}
	}

	@Override
	public void basePageDidSelected() {
		// A signed-out user sees the login panel, and the login button's listener is replaced by
		// one that opens the login screen.
		if (!Utils.isLogin(getActivity())) {
			content_play_middle.setVisibility(View.GONE);
			rl_play_log_in.setVisibility(View.VISIBLE);

			ll_ranking.setVisibility(View.GONE);

			btn_play_log_in.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							LLLoginActivity.class);

					startActivity(intent);

				}
			});
		}

		// Runs whether or not the user is logged in, reading hbRegion from the shared person bean.
		updateInfo();

		if (Utils.isLogin(getActivity())) {
			content_play_middle.setVisibility(View.VISIBLE);
			rl_play_log_in.setVisibility(View.GONE);
			ll_ranking.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void basePageDidDisselected() {

	}

	@Override
	protected void alertToast(String string) {
		Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void fragmentStart(BroadCastEvent obj) {

	}

	@Override
	public void fragmentStop(BroadCastEvent obj) {
		// Refetches the user's info whenever fragmentStop is called while the user is logged in.
		if (Utils.isLogin(getActivity())) {
			requestUserInfo();
		}

	}

	/**
	 * 请求用户信息
	 */
	private void requestUserInfo() {
		HttpFactory.personRequest(getActivity(), this,
				Constant.personInfoJsonBean.mobile,
				"updateInfo").setDebug(true);
	}

	/**
	 * 显示小区
	 */
	private void updateInfo() {

		// With a region, both tips show the b texts; with a null or empty region, tv_tip1 is
		// hidden and the a texts invite the user to register.
		if (Constant.personInfoJsonBean.hbRegion != null
				&& !"".equals(Constant.personInfoJsonBean.hbRegion)) {
			mRegion = "";
			tv_tip1.setVisibility(View.VISIBLE);
			tv_tip2.setVisibility(View.VISIBLE);
			tv_tip2.setText(getResources().getString(R.string.play_tv_tips_b));
			bt_begin.setText(getResources().getString(
					R.string.play_btn_tips_b));
		} else {
			mRegion = Constant.personInfoJsonBean.hbRegion;
			tv_tip1.setVisibility(View.INVISIBLE);
			tv_tip2.setVisibility(View.VISIBLE);
			tv_tip2.setText(getResources().getString(R.string.play_tv_tips_a));
			bt_begin.setText(getResources().getString(
					R.string.play_btn_tips_a));

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Clearing the cache makes the next requset_tips request the region list again.
		Constant.mListRegions = null;
	}
}
