/*
 * Screen for changing the person name: the button hides the keyboard, trims the input and, if
 * non-empty, sends a person update request carrying the logged-in party id and the new name, with
 * the other fields empty and the tag "personUpdate". On a reply of exactly "success" the name is
 * copied into the shared Constant.personInfoJsonBean and the screen closes. Clicks on the ll3 row
 * are caught but do nothing.
 */
package com.ll.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.network.HttpRequest;
import com.ll.util.Constant;

public class LLMoreContactActivity extends Activity implements View.OnClickListener, HttpCallback{

	private EditText et_change_newname;
	HttpRequest request;
	/**
	 * Holds the submitted name so onFinish can apply it after the reply.
	 */
	private String name = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_more_change_name);
		et_change_newname = (EditText) findViewById(R.id.et_change_newname);
		Button btn = (Button) findViewById(R.id.iv_back);
		btn.setOnClickListener(this);
		Button bt_change_new_name = (Button) findViewById(R.id.bt_change_new_name);
		bt_change_new_name.setOnClickListener(this);
		RelativeLayout ll3 = (RelativeLayout) findViewById(R.id.ll3);
		ll3.setOnClickListener(this);
	}

	private void alertToast(String string) {
		Toast.makeText(this.getApplicationContext(), string, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
	 */
	public void showIme() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(et_change_newname, InputMethodManager.SHOW_FORCED);
	}
	
	public void closeIme() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_change_newname.getWindowToken(), 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.iv_back:
			finish();
			closeIme();
			break;
		case R.id.bt_change_new_name:
			closeIme();
			name = et_change_newname.getText().toString().trim();
			if(!name.equals("")){
				// Needs Constant.personInfoJsonBean set by a successful login; the partyId read
				// here comes from it.
				request = HttpFactory.personUpdateRequest(this, this, Constant.personInfoJsonBean.partyId,name, "", "", "", "", "", "personUpdate", "");
				request.setDebug(true);
			}else{
				alertToast(getResources().getString(R.string.empty_name));
			}
			break;
		case R.id.ll3:
			break;
		}	
	}
	@Override
	public void onStartRequest(String threadName) {
		
	}
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		if (success) {
			Log.e(getResources().getString(R.string.returned_data), respond);					
				// Any other reply, and any failed request, leaves the screen open without a
				// message.
				if(respond.equals("success")){
					alertToast(getResources().getString(R.string.name_modified));
					// Only the in-memory profile is updated; the login JSON saved in preferences
					// keeps the old name.
					Constant.personInfoJsonBean.personName = name;
					closeIme();
					finish();
				}	
		}
		
	}
	@Override
	public void onCancel(String threadName) {
		
	}
	@Override
	public void onSockedTimeOut(boolean result) {
		
	}
	
}
