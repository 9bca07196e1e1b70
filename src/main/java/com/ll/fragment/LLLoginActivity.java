/*
 * Login screen that prefills the user name, and the password when remembering is on, from
 * preferences, then sends a login request and handles its reply as this activity's own
 * HttpCallback. login_request trims and checks both fields, copies them into Constant, and asks
 * HttpFactory for the request. onFinish parses the reply into Constant.personInfoJsonBean,
 * persists the raw reply, name and optional password, records the current credentials in Constant,
 * calls Utils.loginSuccess and closes the screen. Two preference stores are used: the default one
 * for name, password and login JSON, and "config" for the remember flag.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ll.bean.PersonInfoJsonBean;
import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.network.HttpRequest;
import com.ll.util.Constant;
import com.ll.util.ConstantKey;
import com.ll.util.Preferences;
import com.ll.util.Utils;

public class LLLoginActivity extends Activity implements HttpCallback{
	private Button iv_back,iv_login,iv_register;
	HttpRequest  request_login;
	private EditText et_login_name,et_login_psd;
	String name = "",pass="";
	private TextView tv_login_fogtpsd;
	private CheckBox cb_login_remberpsd;
	private Boolean isLogin = false;
	/**
	 * Thread tags for requests; only tn_login is sent here, and onFinish does not check which tag
	 * replied.
	 */
	final String tn_register = "register" ;
	final String tn_password = "password";
	final String tn_login = "login";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_login);
		
		iv_login = (Button) findViewById(R.id.iv_login);
		iv_register = (Button) findViewById(R.id.iv_register);
		
		et_login_psd = (EditText) findViewById(R.id.et_login_psd);
		et_login_name = (EditText) findViewById(R.id.et_login_name);
		
		cb_login_remberpsd = (CheckBox) findViewById(R.id.iv_register_check);
		tv_login_fogtpsd = (TextView) findViewById(R.id.tv_login_fogtpsd);
		
		iv_back = (Button) findViewById(R.id.iv_back);
		
		// This local shadows the name field, so the field stays empty until login_request fills
		// it.
		String name = Preferences.getPrefer(getApplicationContext()).getString(
				ConstantKey.name, "");
		if(name != null || name != ""){
			et_login_name.setText(name);
		}
		// The remember flag lives in the "config" store while the password itself is read from the
		// default store.
		if (Preferences.getPrefer(getApplicationContext(), "config").getBoolean("is_rember_pass", false)) {
			cb_login_remberpsd.setChecked(true);
			et_login_psd.setText(Preferences.getPrefer(getApplicationContext()).getString(ConstantKey.password, ""));
		}
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login_request();
			}
		});
		iv_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent register = new Intent(LLLoginActivity.this,LLRegisterActivity.class);
				startActivity(register);
			}
		});
		tv_login_fogtpsd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent fogtpsd = new Intent(LLLoginActivity.this,LLFindPsdActivity.class);
				startActivity(fogtpsd);
			}
		});
		
		cb_login_remberpsd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Saved on every toggle, so the choice applies at the next onCreate even
						// if no login succeeds.
						Preferences.getPrefer(getApplicationContext(),"config").putBoolean("is_rember_pass",isChecked);
					}
				});
	}
	
	private void login_request(){
		// Trimming means input of only spaces counts as empty and is rejected below.
		name = et_login_name.getText().toString().trim();
		pass = et_login_psd.getText().toString().trim();
		// Constant is written before validation, so empty input still overwrites the previous
		// values.
		Constant.username = name;
		Constant.password = pass;
		if(name.equals("")){
			alertToast(getResources().getString(R.string.empty_name));
		}else if(pass.equals("")){
			alertToast(getResources().getString(R.string.empty_psd));
		}else{
			// Only the name and thread tag are passed; the reply arrives later in onFinish.
			request_login = HttpFactory.loginRequest(this, this, name,tn_login );
		}
	}
	
	private void alertToast(String string) {
		Toast.makeText(this.getApplicationContext(), string, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onStartRequest(String threadName) {
		
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		if(success){
			try {
				// A parse error is caught below and a null result goes to the else branch, and
				// both show the wrong user or password toast.
				Constant.personInfoJsonBean = JSON.parseObject(respond,
						PersonInfoJsonBean.class);
				if(Constant.personInfoJsonBean != null){
					if (!isLogin) {
						alertToast(getResources().getString(R.string.login_success));
						isLogin = false;
						// The raw reply is kept under loginJson so the parsed profile can be
						// rebuilt from preferences.
						Preferences.getPrefer(getApplication()).putString(ConstantKey.loginJson, respond);
						Constant.personInfoJsonBean = JSON.parseObject(respond,
								PersonInfoJsonBean.class);
						Preferences.getPrefer(getApplication()).putString(ConstantKey.name, name);
						// When remembering is off an empty string is stored, wiping any password
						// saved earlier.
						Preferences.getPrefer(getApplication()).putString(ConstantKey.password, cb_login_remberpsd.isChecked() ? pass : "");
						Constant.nowPassWord = pass;
						Constant.nowName = name;
						// Runs before finish so the login state is recorded before the caller
						// screen resumes.
						Utils.loginSuccess(name, pass, this);
						finish();
					}
				}else{
					alertToast(getResources().getString(R.string.error_user_or_psd));
				}	
			} catch (Exception e) {
				alertToast(getResources().getString(R.string.error_user_or_psd));
			}
			
		}else{
			// success false means the request itself failed, not that the credentials were
			// refused.
			alertToast(getResources().getString(R.string.connection_error));
		}
	}
	@Override
	public void onCancel(String threadName) {
		
	}
	@Override
	public void onSockedTimeOut(boolean result) {
		alertToast(getResources().getString(R.string.connection_timed_out));
	}
	
}
