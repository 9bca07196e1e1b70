/*
 * Handles the second step of password recovery. The intent supplies a token under "appuuids", the
 * mobile number and the security question, and the question is shown. Save reads the trimmed new
 * password and answer and sends changePswd2Request with this activity as the callback. In
 * onFinish, a successful request whose result is null or "error" counts as a wrong answer; any
 * other result sends the user to LLLoginActivity and closes this screen. A failed request (state
 * false) gives no feedback.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.network.HttpRequest;

public class LLChangePsdActivity extends Activity implements HttpCallback{
	
	private EditText et_changepswd_activity_newpsd;
	private Button bt_changepswd_activity_save;
	private Button iv_back;
	HttpRequest  request_commit;
	String token;
	String mobile;
	String newPassword;
	private TextView tv_password_question;
	String passwordQuestion;
	private EditText et_question_answer;
	String currentAnswer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_change_password);
		et_changepswd_activity_newpsd=(EditText) findViewById(R.id.et_changepswd_activity_newpsd);
		bt_changepswd_activity_save=(Button) findViewById(R.id.bt_changepswd_activity_save);
		tv_password_question= (TextView) findViewById(R.id.tv_password_question);
		et_question_answer=(EditText) findViewById(R.id.et_question_answer);
		Intent intent=getIntent();
		// These extra keys must match the ones LLFindPsdActivity puts into its intent.
		token = intent.getStringExtra("appuuids");
		mobile=intent.getStringExtra("mobile");
		passwordQuestion=intent.getStringExtra("passwordQuestion");
		tv_password_question.setText(passwordQuestion);
		bt_changepswd_activity_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Neither field is checked for emptiness, so blank values are sent as is.
				newPassword = et_changepswd_activity_newpsd.getText().toString().trim();
				currentAnswer=et_question_answer.getText().toString().trim();
				commit();
			}
		});
			
		iv_back=(Button) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish(); 
			}
		});
	}
	private void commit(){
		// The request is sent as soon as it is built; its outcome arrives later in onFinish.
		request_commit = HttpFactory.changePswd2Request(this, this, mobile, token, currentAnswer, newPassword,"");
		request_commit.setDebug(true);
	}
		private void alertToast(String string) {
			Toast.makeText(getApplicationContext(),string , Toast.LENGTH_SHORT).show();
		}
		public void onStartRequest(String key) {
			
		}
	 	
		@Override
		public void onFinish(boolean state, String result, String key) {
			//请求成功的情况下
			if(state){
				// equalsIgnoreCase also treats "ERROR" or "Error" as a wrong answer.
				if (result == null || result.equalsIgnoreCase("error")) {
					alertToast("密保答案错误");
				} else {
					alertToast(getResources().getString(R.string.change_psd_relogin));
					// Starts login and then finishes, so Back from login does not return here.
					startActivity(new Intent(LLChangePsdActivity.this,LLLoginActivity.class));
					finish();
				}			
			}
			
		}

		@Override
		public void onCancel(String key) {
			
		}

		@Override
		public void onSockedTimeOut(boolean result) {
			
		}
}
