/*
 * Runs a contest sign-up screen: the user picks a district, an organization and an age group from
 * a bottom picker popup, types a name, taps a gender and submits. Each pick sets mType, which
 * steers request_details, showPopupWindow and the submit branch, so it must be set before
 * request_details runs. Lists come from HttpFactory requests whose replies reach onFinish under a
 * tag such as "ListRegion". They are parsed with fastjson and cached in fields until a click
 * clears them. A successful registration triggers a page id request, whose result is stored in
 * Constant.pageid before the answer screen opens and this one finishes.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ll.bean.ContestAgeListBean;
import com.ll.bean.ContestDistrictListBean;
import com.ll.bean.OrgBean;
import com.ll.bean.PageBean;
import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.network.HttpRequest;
import com.ll.util.Constant;
import com.ll.util.PickerView;
import com.ll.util.RegisterPopUpWindow;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

public class LLPlayRegisterActivity extends Activity implements HttpCallback{
	
	private RelativeLayout rl_contest_district;
	private RelativeLayout rl_contest_organization;
	private RelativeLayout rl_contest_age;
	private TextView tv_contest_district;
	private TextView tv_contest_organization;
	private TextView tv_contenst_age;
	private RadioButton rb_female;
	private RadioButton rb_male;
	
	private EditText et_register_name;
	private Button btn_contest_register;
	/**
	 * Stays null until a gender radio button is tapped, and a null value blocks registration.
	 */
	private String mSex;
	private Button iv_back;
	
	private TextView tv_submit,tv_cancle;
	private LinearLayout ll_above_detail_a;
	private PickerView mPickView;
	private RegisterPopUpWindow mPopUpWindow;
	/**
	 * Labels shown in the picker; rebuilt for each popup and read by the submit branch to choose a
	 * default.
	 */
	private List<String> data = new ArrayList<String>();
	
	/**
	 * mType is "region", "org" or "age"; mSelected holds the picker's last scrolled choice;
	 * mFlagRegion is the region the cached organization list was requested for.
	 */
	private String mType,mSelected,mFlagRegion;
	/**
	 * Confirmed values sent by registerGame; mRegion, mOrg and mAge are read back from the picker
	 * text views on submit.
	 */
	private String mRegion,mOrg,mName,mAge;
	
	HttpRequest request_region,request_org,request_registerGame,request_age;
	/**
	 * A null list means a request must run before the picker can open.
	 */
	ContestDistrictListBean mListRegions = null;
	List<OrgBean> orgList;
	ContestAgeListBean mListAges = null;
	
	/**
	 * Shown whenever a request is built; onFinish dismisses it for every reply, success or not.
	 */
	public void showHud () {
		SimpleHUD.showLoadingMessage(this, "正在加载", true);
	}

	public void dismissHud () {
		SimpleHUD.dismiss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.activity_play_contest_register);
	
		// Views must be found before listeners are attached, so initView runs first.
		initView();
		setOnClickListener();
	}
	
	protected void initView(){
		
		rl_contest_district = (RelativeLayout)findViewById(R.id.rl_contest_district);
		rl_contest_organization = (RelativeLayout)findViewById(R.id.rl_contest_organization);
		rl_contest_age = (RelativeLayout)findViewById(R.id.rl_contest_age);
		tv_contest_district = (TextView)findViewById(R.id.tv_contest_district);
		tv_contest_organization = (TextView)findViewById(R.id.tv_contest_organization);
		tv_contenst_age = (TextView)findViewById(R.id.tv_contenst_age);
		
		et_register_name = (EditText)findViewById(R.id.et_register_name);
		rb_male = (RadioButton)findViewById(R.id.rb_male);
		rb_female = (RadioButton)findViewById(R.id.rb_female);
		
		btn_contest_register = (Button)findViewById(R.id.btn_contest_register);
		iv_back = (Button)findViewById(R.id.iv_back);
	}
	
	protected void setOnClickListener(){
		
		rl_contest_district.setOnClickListener(listener);
		rl_contest_organization.setOnClickListener(listener);
		rl_contest_age.setOnClickListener(listener);
		iv_back.setOnClickListener(listener);
		btn_contest_register.setOnClickListener(listener);
		
		rb_male.setOnClickListener(genderListener);
		rb_female.setOnClickListener(genderListener);
	}
	
	//设置性别
	private OnClickListener genderListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only a tapped radio button sets the gender value sent to the server.
			if(v.getId() == R.id.rb_male){
				mSex = "MAN";
			}else if (v.getId() == R.id.rb_female) {
				mSex = "WOMAN";
			}
		}
	};
	
	/**
	 * Shared by the main screen views and, through showPopupWindow, by the popup's submit, cancel
	 * and outer area, so one switch handles both.
	 */
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back: 
				finish();
				
				break;
			
			case R.id.rl_contest_district:
				
				
				mType = "region";
				closeInputIM();
				
				// A new district pick drops the cached region list so it is fetched again, and
				// clears the chosen organization because organizations are requested per district.
				mListRegions = null;
				mOrg = null;
				tv_contest_organization.setText("");
				request_details();
				
				break;
				
			case R.id.rl_contest_organization:
				mType = "org";
				closeInputIM();
				
				// Forces a fresh organization request on each open of this picker.
				orgList = null;
				request_details();
				
				
				break;
				
			case R.id.rl_contest_age:
				mType = "age";
				closeInputIM();
				
				request_details();
				
				break;
			case R.id.btn_contest_register:
			
				//数据不为空
				if(mRegion == null || "".equals(mRegion)){
					
					alertToast(getResources().getString(R.string.error_get_region));
					return;
				}
				if(mOrg == null || "".equals(mOrg)){
					
					alertToast(getResources().getString(R.string.error_get_org));
					return;
				}
				if(mAge == null || "".equals(mAge)){
					
					alertToast(getResources().getString(R.string.error_get_ages));
					return;
				}
				
				// Checks run in screen order and stop at the first missing value with its own
				// message; the name is read only now, so later edits still count.
				mName = et_register_name.getText().toString();
				if(mName == null || "".equals(mName)){
					
					alertToast(getResources().getString(R.string.error_get_name));
					return;
				}
				if(mSex == null || "".equals(mSex)){
					
					alertToast(getResources().getString(R.string.error_get_gender));
					return;
				}
			
				
				registerGame();
				
				break;
				
				
				//设置 弹出框
			case R.id.tv_submit:
				
				// With nothing to confirm the popup just closes.
				if(data == null || data.isEmpty()){
					
					mPopUpWindow.dismiss();
					break;
				}
				
				if(mType.equals("region")) {
					
					// Without a scroll event mSelected is null and the middle entry is used, e.g.
					// 5 entries give index 2 and 4 entries also give index 2.
					if(mSelected == null){
						tv_contest_district.setText(data.get(data.size()/2));
						
					}else {
						tv_contest_district.setText(mSelected);
					}
					// Read back from the text view so the sent value matches what the user sees.
					mRegion = tv_contest_district.getText().toString();
				}
				if(mType.equals("org")){
					
					if(mSelected == null){
						
						tv_contest_organization.setText(data.get(data.size()/2));
						
					}else {
						tv_contest_organization.setText(mSelected);
					}
					mOrg = tv_contest_organization.getText().toString();
				}
				if(mType.equals("age")){
					
					if(mSelected == null){
						
						tv_contenst_age.setText(data.get(data.size()/2));
						
					}else {
						tv_contenst_age.setText(mSelected);
					}
					mAge = tv_contenst_age.getText().toString();
				}
				mPopUpWindow.dismiss();
				// Cleared so the next popup does not reuse this pick.
				mSelected = null;
				break;
			// Cancel and a tap on the area above the picker close it without changing any choice.
			case R.id.tv_cancle:
				mPopUpWindow.dismiss();
				
				break;
			case R.id.ll_above_detail_a:
				mPopUpWindow.dismiss();
				
				break;
			}
			
		}
	};
	
	/**
	 * Opens the picker for mType, first requesting the list when it is not cached; after a request
	 * the popup is opened later from onFinish.
	 */
	private void request_details(){
		
		
		if(mType.equals("region")) {
			
			
			if(mListRegions == null){
				//请求网络
				request_region = HttpFactory.getListRegionRequest(
						LLPlayRegisterActivity.this, this, "ListRegion");
				request_region.setDebug(true);
				showHud();
				
			}else {
				
				showPopupWindow();
			}
			
		}
		
		
		if(mType.equals("org")){
			
			// Organizations need a region, so the region must be confirmed first.
			if(mRegion == null || mRegion.equals("")){
				alertToast(getResources().getString(R.string.error_get_region_first));
				return;
			}
			
			
			if(orgList == null){
				
				String region = "";
				// Maps the displayed region name to its base id, ignoring case; with no match the
				// query carries an empty region, and with several the last one wins.
				for (ContestDistrictListBean.ContestDistrictJsonBean bean : Constant.mListRegions.list) {
					
					if(bean.getName().equalsIgnoreCase(mRegion)){
						
						region = bean.getBaseId();
					}
					
				}
				//请求数据
				request_org = HttpFactory.orgRequest(this,this, "?region="
						+region,"listWorkOrgTo");
				
			
				// Records which region this request serves so a later open can tell whether the
				// cache still fits.
				mFlagRegion = mRegion;
				
				request_org.setDebug(true);
				showHud();
				
				
			}else{//判断region  若相等 直接显示  反之 改变请求 显示
				
				// When the region matches the one the cached list was fetched for, that list is
				// shown with no request.
				if(mRegion.equals(mFlagRegion)){
					
					showPopupWindow();
					return;
				}
				
				for (ContestDistrictListBean.ContestDistrictJsonBean bean : Constant.mListRegions.list) {
					
					if(bean.getName().equalsIgnoreCase(mRegion)){
						
						request_org = HttpFactory.orgRequest(this,this, "?region=TIANJING"
								+bean.getDescription(),"listWorkOrgTo");
					
						
						showHud();
						break;
					}
					
				}
				
				mFlagRegion = mRegion;
				
			}
			
			
		
		}
		
		
		if(mType.equals("age")){
			
			if(mListAges == null){
				
				request_age = HttpFactory.getListAgeRequest(
						LLPlayRegisterActivity.this, this, "ListAge");
				request_age.setDebug(true);
				showHud();
				
			}else {
				
				showPopupWindow();
			}
			
			
			
			
		}
	}
	
	
	/**
	 * Builds a new popup on each call, anchored at the bottom centre of rl_main; the list named by
	 * mType must be non-null, which request_details and onFinish check before calling.
	 */
	public void showPopupWindow(){
		
		
		mPopUpWindow = new RegisterPopUpWindow(this, listener);
		
		//设置layout在PopupWindow中显示的位置
		mPopUpWindow.showAtLocation((View) findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
		
		View view = mPopUpWindow.getContentView();
		
		tv_submit = (TextView)view.findViewById(R.id.tv_submit);
		tv_cancle = (TextView)view.findViewById(R.id.tv_cancle);
		mPickView = (PickerView)view.findViewById(R.id.pick_view);
		ll_above_detail_a = (LinearLayout)view.findViewById(R.id.ll_above_detail_a);
		
		data = new ArrayList<String>();
		// A new popup starts with no pick, so a pick left by a cancelled popup is not confirmed here.
		mSelected = null;
		
		if(mType.equals("region")){
			for (int i = 0; i < mListRegions.list.size(); i++) {
				
				data.add(mListRegions.list.get(i).getName().toString());
			}
		}
		if(mType.equals("org")){
			for (int i = 0; i < orgList.size(); i++) {
				
				data.add(orgList.get(i).orgName);
			}
		}
		if(mType.equals("age")){
			for (int i = 0; i < mListAges.list.size(); i++) {
				
				data.add(mListAges.list.get(i).name.toString());
			}
		}
		
		mPickView.setData(data);
		// Each scroll of the picker overwrites mSelected, which the submit branch reads.
		mPickView.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				mSelected = text;
			}
		});
		
		tv_cancle.setOnClickListener(listener);
		tv_submit.setOnClickListener(listener);
		ll_above_detail_a.setOnClickListener(listener);
	}
	
	/**
	 * Sends the validated fields; the reply returns to onFinish under "RegisterGame".
	 */
	private void registerGame(){
		
		request_registerGame = HttpFactory.registerGameRequest(
				LLPlayRegisterActivity.this, this,mName,mRegion,mOrg,mSex,mAge, "RegisterGame");
		showHud();
	}
	
	
	
	
	@Override
	public void onStartRequest(String threadName) {
		
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		
		Log.e("------", respond);
		// Every reply closes the loading HUD first.
		dismissHud();
		
		if(success){
			
			// Replies are routed by the tag each request was built with.
			if(threadName.equals("ListRegion")){
				
				Log.e(getResources().getString(R.string.get_regions_list),threadName);
				try {
					// A parse failure is swallowed, so the field stays null and the error toast
					// below shows; the click handler cleared it before the request.
					mListRegions = JSON.parseObject(respond,
							ContestDistrictListBean.class);
				} catch (Exception e) {
				}
				if(mListRegions == null){
					
					Log.e(getResources().getString(R.string.get_regions_list),mListRegions + "1");
					
					alertToast(getResources().getString(R.string.error_get_regions_list));
					return;
				}
				
				showPopupWindow();
				
			}
			
			if(threadName.equals("listWorkOrgTo")){
				Log.e(getResources().getString(R.string.get_orgs_list),threadName);
				try {
					orgList = JSON.parseArray(respond, OrgBean.class);
				} catch (Exception e) {
				}
				if(orgList == null){
					
					alertToast(getResources().getString(R.string.error_get_orgs_list));
					return;
				}
				
				showPopupWindow();
			}
			
			
			if(threadName.equals("ListAge")){
				Log.e(getResources().getString(R.string.get_ages_list),threadName);
				try {
					mListAges = JSON.parseObject(respond,
							ContestAgeListBean.class);
				} catch (Exception e) {
				}
				if(mListAges == null){
					
					alertToast(getResources().getString(R.string.error_get_ages_list));
					return;
				}
				
				showPopupWindow();
				
			}
			
			if(threadName.equals("RegisterGame")){
				
				Log.e(getResources().getString(R.string.register_game),threadName);
				// Only the exact reply "success" moves on; any other reply leaves the screen as it
				// is.
				if(respond.equals("success")){
					getPageId(mRegion);
				}
			}
			
			if(threadName.equals("pageid")){
				List<PageBean> array = JSON.parseArray(respond, PageBean.class);
				// An empty or missing page list ends quietly without opening the answer screen.
				if(array == null || array.size() == 0){
					return;
				}
				PageBean bean = array.get(0);
				Constant.pageid = bean.getPagerId();
				alertToast(getResources().getString(R.string.register_success));
				Intent play_answer = new Intent(LLPlayRegisterActivity.this,LLPlayAnswerActivity.class);
				startActivity(play_answer);

				// Finishing removes the sign-up screen from the back stack, so going back from the
				// answer screen does not return here.
				finish();
			}
			
		}else{
			Log.e("KO", "11111111111");
			// Any failed request, whatever its tag, gives the same busy-server toast.
			alertToast(getResources().getString(R.string.server_is_busy));
			
		}
	}
	
	
	/**
	 * Looks up the page by the region name, not its id, and the reply returns under "pageid".
	 */
	private void getPageId(String region){
		HttpFactory.getPageId(
				LLPlayRegisterActivity.this, this, region, "pageid").setDebug(true);
		showHud();
	}
	
	@Override
	public void onCancel(String threadName) {
		
	}

	@Override
	public void onSockedTimeOut(boolean result) {
		
	}
	
	private void closeInputIM() {
		// peekDecorView returns null before the window's decor exists, and then there is no
		// keyboard to hide.
		View view = getWindow().peekDecorView();// 既试屏蔽input又隐藏输入法
		if (view != null) { // 隐藏虚拟键盘
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	private void alertToast(String string){
		
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT)
		.show();
	}

}
