/*
 * Feedback screen: the commit button hides the keyboard, trims the text and, if non-empty, sends
 * it as a suggest request with this activity as callback. While the request runs the text box
 * input type is TYPE_NULL, so it takes no typing. onFinish and onSockedTimeOut both restore
 * multi-line text input. A reply of "success" thanks the user and closes the screen, another reply
 * shows a failure toast, and a failed request shows nothing.
 */
package com.ll.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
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

public class LLMoreFeedbackActivity extends Activity implements
		View.OnClickListener, HttpCallback {
	private EditText et_advicefedback_advice;
	private Button bt_advicefeedbak_commit;
	private Button iv_back;
	/**
	 * Kept in a field because onFinish logs it and checks its length after the reply.
	 */
	private String description;
	HttpRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_advice_feedback);
		et_advicefedback_advice = (EditText) findViewById(R.id.et_advicefedback_advice);
		iv_back = (Button) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		bt_advicefeedbak_commit = (Button) findViewById(R.id.bt_advicefeedbak_commit);
		bt_advicefeedbak_commit.setOnClickListener(this);
	}

	private void alertToast(String string) {
		Toast.makeText(this.getApplicationContext(), string,
				Toast.LENGTH_SHORT).show();
	}

	public void showIme() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(et_advicefedback_advice, InputMethodManager.SHOW_FORCED);
	}

	public void closeIme() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_advicefedback_advice.getWindowToken(),
				0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			closeIme();
			finish();
			break;
		case R.id.bt_advicefeedbak_commit:
			closeIme();
			// Trimmed, so feedback made only of spaces is refused with a toast.
			description = et_advicefedback_advice.getText().toString().trim();
			if (description.equals("")) {
				alertToast(getResources().getString(R.string.enter_feedback_message));
			} else {
				request = HttpFactory.suggestRequest(this, this,
						description, "suggest");
				// Locked after the request is created; only the callbacks unlock it.
				et_advicefedback_advice.setInputType(InputType.TYPE_NULL);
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
		// The reply ends the wait, so the text can be edited and sent again.
		et_advicefedback_advice.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		if (success) {
			Log.e(getResources().getString(R.string.feedback),
					description.toString());
			// Only the exact reply "success" closes the screen; any other text keeps the typed
			// feedback for another try.
			if (respond.equals("success")) {
				if (description.length() == 0) {
					alertToast(getResources().getString(R.string.empty_feedback));
				} else {
					alertToast(getResources().getString(R.string.feedback_success));
					closeIme();
					finish();
				}
			} else {
				alertToast(getResources().getString(R.string.feedback_failure));
			}
		}
	}

	@Override
	public void onCancel(String threadName) {

	}

	@Override
	public void onSockedTimeOut(boolean result) {
		// Unlocks the field on timeout too, since onFinish may not run then.
		et_advicefedback_advice.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	}
}
