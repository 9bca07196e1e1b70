/*
 * Change-password screen: the button hides the keyboard, trims both fields and checks that neither
 * is empty and that the old one equals Constant.nowPassWord, which the login screen sets. Only
 * then is a password request sent with this activity as callback. A reply of exactly "success"
 * shows a toast and opens the login screen with the ischangepwd extra, then finishes; other
 * replies, failures, cancels and timeouts show nothing.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.network.HttpRequest;
import com.ll.util.Constant;
import com.ll.util.Utils;

public class LLMoreChangePasswordActivity extends Activity implements View.OnClickListener,HttpCallback{
	private EditText et_change_old_password,et_change_new_password;
	private Button iv_back,bt_change_new_password;
	HttpRequest request;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_more_change_password);
		et_change_new_password = (EditText) findViewById(R.id.et_change_new_password);
		et_change_old_password = (EditText) findViewById(R.id.et_change_old_password);
		iv_back = (Button) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		bt_change_new_password = (Button) findViewById(R.id.bt_change_new_password);
		bt_change_new_password.setOnClickListener(this);
	}
	
	/**
	 * Each hide call has its own try so a failure for the first field still lets the second be
	 * hidden.
	 */
	void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		try {
			imm.hideSoftInputFromWindow(
					et_change_new_password.getWindowToken(), 0);
		} catch (Exception e) {
		}
		try {
			imm.hideSoftInputFromWindow(
					et_change_old_password.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	private void alertToast(String string) {
		Toast.makeText(this.getApplicationContext(), string,
				Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			closeInputMethod();
			finish();
			break;
		case R.id.bt_change_new_password:
			closeInputMethod();
			String old_pass = et_change_old_password.getText().toString().trim();
			String new_pass = et_change_new_password.getText().toString().trim();
			if(old_pass.equals("")){
				alertToast(getResources().getString(R.string.enter_old_psd));	
			}else if(new_pass.equals("")){
				alertToast(getResources().getString(R.string.enter_new_psd));
			}else if(!old_pass.equals(Constant.nowPassWord)){
				alertToast(getResources().getString(R.string.enter_correct_old_psd));
			}else{
				request = HttpFactory.passwordRequest(this, this, "", new_pass, old_pass, "");
				// Debug is set on the request after HttpFactory has created it.
				request.setDebug(true);
			}
			break;
		}	
	}
	@Override
	public void onStartRequest(String threadName) {
	
	}
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		if(success){
			Log.i(getResources().getString(R.string.psd_altered), respond);
			// Only the exact text "success" counts; any other reply leaves the user on this screen
			// with no message.
			if(respond.equals("success")){
				alertToast(getResources().getString(R.string.psd_modified));
				closeInputMethod();
				Intent intent = new Intent(this,LLLoginActivity.class);
				// Tells the login screen it was opened after a password change.
				intent.putExtra("ischangepwd", true);
				startActivity(intent);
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
	/**
	 * Opens the login screen when Utils.isLogin reports no session, leaving this screen in place
	 * underneath.
	 */
	public void basePageDidSelected() {
			if(!Utils.isLogin(this)){
				Intent intent = new Intent(this,LLLoginActivity.class);
				startActivity(intent);
			}
	}
}
