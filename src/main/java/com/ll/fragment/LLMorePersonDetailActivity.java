/*
 * Shows the user's name, gender and a masked mobile number, and opens screens for changing the
 * name or gender. On each resume, and when fragmentStop is called, it sends a person request only
 * if the user is logged in. The request is keyed by the mobile cached in
 * Constant.personInfoJsonBean and tagged "updatePerson". The reply comes back through onFinish,
 * which parses it into person and fills the three text views bound in onCreate.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ll.bean.PersonInfoJsonBean;
import com.ll.common.BroadCastEvent;
import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.network.HttpRequest;
import com.ll.util.Constant;
import com.ll.util.Utils;

public class LLMorePersonDetailActivity extends Activity implements View.OnClickListener, HttpCallback {
	private LinearLayout btn;
	private TextView tv_persondetail_name;
	private TextView tv_persondetail_sex;
	private TextView tv_persondetail_mobile;
	/**
	 * Holds the most recent parsed reply; each successful reply replaces it.
	 */
	private PersonInfoJsonBean person;
	/**
	 * The latest request from HttpFactory; each resume or fragmentStop replaces it.
	 */
	HttpRequest request;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.ll_persondetail_name:
			Intent persondetail_name = new Intent(LLMorePersonDetailActivity.this,
					LLMorePersonChangeNameActivity.class);
			startActivity(persondetail_name);
			break;
		case R.id.ll_persondetail_sex:
			Intent persondetail_sex = new Intent(LLMorePersonDetailActivity.this,
					LLMorePersonChangeSexActivity.class);
			startActivity(persondetail_sex);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_more_person_details);
		// The same field is reused for both rows, since only the listener registration matters
		// after this.
		btn = (LinearLayout) findViewById(R.id.ll_persondetail_name);
		btn.setOnClickListener(this);
		btn = (LinearLayout) findViewById(R.id.ll_persondetail_sex);
		btn.setOnClickListener(this);
		Button iv_back = (Button) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_persondetail_name = (TextView) findViewById(R.id.tv_persondetail_name);
		tv_persondetail_sex = (TextView) findViewById(R.id.tv_persondetail_sex);
		tv_persondetail_mobile = (TextView) findViewById(R.id.tv_persondetail_mobile);
	}

	@Override
	public void onStartRequest(String threadName) {
	}

	@Override
	public void onSockedTimeOut(boolean result) {
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// This does not check threadName, so any successful reply is parsed as person data.
		if (success) {
			Log.e(this.getResources().getString(R.string.personal_infomation), respond);
			person = JSON.parseObject(respond, PersonInfoJsonBean.class);
			// A null name is treated as empty, so the masking loop runs zero times.
			String personName = person.personName == null ? "" : person.personName;
			char cha;
			String showName = "";
			// Keeps the first character and replaces every later one with '*', so "Anna" becomes
			// "A***".
			for (int i = 0; i < personName.length(); i++) {
				cha = personName.charAt(i);
				if (i != 0) {
					cha = '*';
				}
				showName += cha;
			}
			tv_persondetail_name.setText(person.personName);
			// A null mobile becomes empty, so an empty string is shown.
			String mobile = person.mobile == null ? "" : person.mobile;
			String showMobile = "";
			for (int i = 0; i < mobile.length(); i++) {
				cha = mobile.charAt(i);
				// Keeps indices 0, 1, 2 and the last one. An 11-digit "13812345678" shows as
				// "138*******8", while a number of four or fewer characters is shown whole.
				if (!(i == 0 || i == 1 || i == 2 || i == mobile.length() - 1)) {
					cha = '*';
				}
				showMobile += cha;
			}
			tv_persondetail_mobile.setText(showMobile);
			// A null or empty gender clears the field rather than leaving an older value.
			if (TextUtils.isEmpty(person.gender)) {
				tv_persondetail_sex.setText("");
			} else {
				tv_persondetail_sex.setText(person.gender);
			}

		} else {// fail
			Log.e(this.getResources().getString(R.string.personal_infomation), this.getResources().getString(R.string.requset_failure));
		}
	}

	@Override
	public void onCancel(String threadName) {
	}

	public void onResume() {
		super.onResume();
		// Nothing is requested when the user is logged out, and the views keep whatever they last
		// showed.
		if (Utils.isLogin(this)) {
			request = HttpFactory.personRequest(this, this, Constant.personInfoJsonBean.mobile, "updatePerson");
			request.setDebug(true);
		}
	}

	public void fragmentStart(BroadCastEvent obj) {
	}

	public void fragmentStop(BroadCastEvent obj) {
		// Sends the same request as onResume.
		if (Utils.isLogin(this)) {
			request = HttpFactory.personRequest(this, this, Constant.personInfoJsonBean.mobile, "updatePerson");
			request.setDebug(true);
		}
	}

}
