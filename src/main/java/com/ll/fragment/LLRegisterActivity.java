/*
 * Registration screen that collects a phone number, password, SMS code and a security question and
 * answer, and sends them through HttpFactory requests. The question, SMS and register requests
 * each carry a string tag, and all three report to onFinish, which branches on that tag. Tapping
 * the question row fetches the question list, and a parsed reply opens a picker popup whose submit
 * writes the choice into tv_security_question. The register button later reads that text as
 * passwordQuestion. A successful SMS reply starts a 60-second TimeCount that locks the code button
 * until it ends.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ll.bean.QuestionsJsonBean;
import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.network.HttpRequest;
import com.ll.util.PickerView;
import com.ll.util.RegisterPopUpWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request built here passes this activity as its HttpCallback, so replies arrive in onFinish
 * tagged with the name given at creation.
 */
public class LLRegisterActivity extends Activity implements HttpCallback {
	HttpRequest request_register, request_sms, request_get_Questions;
	private String currentPassword;// 当前登录密码

	private String verifCode;// 验证码

	private String personName = "";

	private String mobile;// 手机号码

	private String personCode = "";

	private String passwordQuestion;// 密保问题

	private String passwordAnswer;// 密保答案

	private String reg1;

	private String reg2;
	private String reg3;

	private String id;

	private String gender;

	private Button iv_register;// 注册

	private Button iv_back;// 注册页面返回

	private boolean checked;// 同意连连协议状态

	private Button ib_register_verifCode;// 获取验证码

	private CheckBox cb_register_agree;// 同意连连协议按钮

	private TextView txt_register_agreement;// 连连协议页面跳转

	private TextView tv_security_question;// 弹出密保问题

	private RelativeLayout rl_security_question;// 弹出密保问题父部局

	private int count = 0;

	private TimeCount time;

	private EditText et_register_psd;// 当前密码

	private EditText et_register_phone, et_register_yanzheng;// 手机号码,验证码

	private EditText et_security_answer;// 弹出密保答案

	private PickerView mPickView;// 自动滚动控件

	private LinearLayout ll_above_detail_a;

	private TextView tv_submit, tv_cancle;// 密保提交，取消

	private RegisterPopUpWindow mRePopUpWindow;// 密保问题弹窗

	/**
	 * Last text reported by the picker; null means the user did not scroll, and it is reset after
	 * each submit.
	 */
	private String mSelected;
	
	/**
	 * Question names shown in the picker; the popup rebuilds it and the submit handler reads it.
	 */
	private List<String> data = new ArrayList<String>();

	/**
	 * Parsed reply of the last passwordQuestions request; null when parsing threw.
	 */
	QuestionsJsonBean questions = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.avtivity_register);
		// Only the checkbox listener changes this, so registration is allowed until the box
		// reports unchecked.
		checked = true;// 默认设置为选中
		// 初始化一下数据
		et_register_psd = (EditText) findViewById(R.id.et_register_pass);
		tv_security_question = (TextView) findViewById(R.id.tv_security_question);
		et_security_answer = (EditText) findViewById(R.id.et_security_answer);
		et_register_phone = (EditText) findViewById(R.id.et_register_phone);
		et_register_yanzheng = (EditText) findViewById(R.id.et_register_yanzheng);
		rl_security_question = (RelativeLayout) findViewById(R.id.rl_security_question);
		// 隐藏虚拟键盘并获取密保问题
		rl_security_question.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// peekDecorView may return null, so the keyboard is hidden only when a decor view
				// exists.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
				// The popup is not opened here; onFinish opens it once the question reply parses.
				getQuestions();

			}

		});
		txt_register_agreement = (TextView) findViewById(R.id.txt_register_agreement);
		txt_register_agreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到连连协议页面
				Intent register_agreement = new Intent(
						LLRegisterActivity.this,
						LLRegisterAgreementActivity.class);
				startActivity(register_agreement);
			}
		});
		iv_register = (Button) findViewById(R.id.bt_register_sure);// 注册点击事件
		iv_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// gender is fixed and personName and personCode keep their empty defaults;
				// verifCode is cleared here and read from its field inside register().
				gender = "MAN";
				verifCode = "";
				mobile = et_register_phone.getText().toString().trim(); // 手机号码
				passwordAnswer = et_security_answer.getText().toString()
						.trim(); // 密保答案
				passwordQuestion = tv_security_question.getText().toString()
						.trim();// 密保问题
				currentPassword = et_register_psd.getText().toString().trim();
				id = tv_security_question.getText().toString().trim();
				reg1 = "[0-9]{17}x";
				reg2 = "[0-9]{15}";
				reg3 = "[0-9]{18}";
				// All validation happens in register(); nothing is sent if a check fails.
				register();

			}
		});
		ib_register_verifCode = (Button) findViewById(R.id.ib_register_verifCode);
		// 发送验证码
		ib_register_verifCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobile = et_register_phone.getText().toString().trim(); // 手机号码
				// The number is checked before any SMS request is made.
				sms();
			}
		});
		// 同意连连协议CheckBox
		cb_register_agree = (CheckBox) findViewById(R.id.cb_register_agree);
		cb_register_agree
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checked = isChecked;
					}
				});
		// 注册页面返回点击事件
		iv_back = (Button) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent login = new Intent(LLRegisterActivity.this,
						LLLoginActivity.class);
				startActivity(login);
				// Finishing removes this screen, so going back from the login screen does not
				// return here.
				finish();

			}
		});

	}

	// 弹窗中滚动显示密保问题
	public void showPopupWindow() {
		// The popup is anchored at the bottom of rl_main; onClicker does nothing.
		mRePopUpWindow = new RegisterPopUpWindow(this, onClicker);
		mRePopUpWindow.showAtLocation((View) findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		View view = mRePopUpWindow.getContentView();
		tv_submit = (TextView) view.findViewById(R.id.tv_submit);
		tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

		mPickView = (PickerView) view.findViewById(R.id.pick_view);
		ll_above_detail_a = (LinearLayout) view.findViewById(R.id.ll_above_detail_a);

		// Rebuilt on each opening so entries are not added twice; it stays empty when questions is
		// null.
		data = new ArrayList<String>();
		if (questions != null) {
			for (int i = 0; i < questions.list.size(); i++) {
				data.add(questions.list.get(i).questionName.toString());
			}
		}
		mPickView.setData(data);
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

	View.OnClickListener onClicker = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_submit:
				if (data != null && !data.isEmpty()) {
					if (mSelected == null) {
						// With no scroll the middle entry is used: with 5 questions, 5 / 2 = 2,
						// the third name.
						tv_security_question.setText(data.get(data.size() / 2));
					} else {
						tv_security_question.setText(mSelected);
					}
					mRePopUpWindow.dismiss();
					// Cleared so a later popup opened without scrolling falls back to the middle
					// entry, not to an old choice.
					mSelected = null;
				} else {
					mRePopUpWindow.dismiss();
				}
				break;
			case R.id.tv_cancle:
				mRePopUpWindow.dismiss();
				break;
			case R.id.ll_above_detail_a:
				mRePopUpWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 注册接口
	 */
	private void register() {
		// The blank check runs before the agreement and number checks, so any empty field shows
		// the generic error first.
		if ("".equals(passwordAnswer) || "".equals(mobile)
				|| "".equals(currentPassword) || "".equals(passwordQuestion)) {
			alertToast(getResources().getString(
					R.string.error_personal_information));
			return;
		}
		// The code is read untrimmed and rejected only when empty.
		verifCode = et_register_yanzheng.getText().toString();

		if (!checked) {
			alertToast(getResources().getString(R.string.check_agreement));
			return;
		}

		if (!isMobileNO(mobile)) {
			alertToast(getResources().getString(R.string.error_personal_phone));
			return;
		}
		if (verifCode == null || verifCode.equals("")) {
			alertToast(getResources().getString(R.string.error_verification));
			return;
		}
		// The "register" tag routes the reply to the matching branch in onFinish.
		request_register = HttpFactory.registerRequest(this, this, mobile,
				personName, personCode, currentPassword, gender, verifCode,
				passwordQuestion, passwordAnswer, "register");
		request_register.setDebug(true);
	}

	/**
	 * 发送短信验证码
	 */
	private void sms() {
		if (isMobileNO(mobile)) {
			// The "sendsms" tag routes the reply; on success onFinish starts the countdown.
			request_sms = HttpFactory.smsRequest(this, this, mobile, "sendsms");
			request_sms.setDebug(true);
		} else {
			alertToast(getResources().getString(
					R.string.error_personal_phone_no));
		}
	}

	/***
	 * 获取问题列表
	 */
	private void getQuestions() {
		// The "passwordQuestions" tag makes onFinish parse the reply and open the picker.
		request_get_Questions = HttpFactory.getQuestionsRequest(this, this,
				"passwordQuestions");
		request_get_Questions.setDebug(true);
	}

	private void alertToast(String string) {
		// The application context lets the success toast still show after finish() closes this
		// activity.
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 判断手机号码是否合法
	 */
	public boolean isMobileNO(String mobiles) {
		// Needs exactly 11 digits starting 13, 14, 15, 17 or 18: "13812345678" matches, while
		// "12812345678" and the ten-digit "1381234567" fail.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(14[0-9])|(17[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Drives the code button during the resend cooldown.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			ib_register_verifCode.setText(R.string.reverification_message);
			ib_register_verifCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Kept unclickable on every tick so no second SMS request can be made during the
			// countdown.
			ib_register_verifCode.setClickable(false);
			// Integer division floors: 59400 ms shows 59 followed by the unit string.
			ib_register_verifCode.setText(millisUntilFinished / 1000
					+ getResources().getString(R.string.second));
		}
	}

	@Override
	protected void onDestroy() {
		// time exists only after a successful SMS reply; cancelling stops ticks from touching the
		// button after destroy.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onStartRequest(String threadName) {
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		Log.e("------", respond);
		// Handled before the success check, so it runs whatever the value of success. When parsing
		// throws, questions is cleared and the error toast appears.
		if (threadName.equals("passwordQuestions")) {
			Log.e(getResources().getString(R.string.get_questions_list), threadName);
			try {
				questions = JSON.parseObject(respond, QuestionsJsonBean.class);
			} catch (Exception e) {
				questions = null;
			}
			if (questions != null) {
				showPopupWindow();
			}else {
				alertToast(getResources().getString(R.string.error_get_questions_list));
			}
		}
		// Any failed request, question requests included, shows the server-busy toast, so a failed
		// question request can raise two toasts.
		if (success) {
			if (threadName.equals("register")) {
				// Replies are matched as exact strings; anything other than "success" or "isExist"
				// gets the generic error.
				if (respond.equals("success")) {
					Log.e(getResources().getString(R.string.register_success_messgae), respond);
					alertToast(getResources().getString(R.string.register_success));
					// The screen closes only on "success", returning to whatever is below it.
					finish();
				} else if (respond.equals("isExist")) {
					alertToast(getResources().getString(R.string.number_registered));
				} else {
					alertToast(getResources().getString(R.string.error_enter_information));
				}
			} else if (threadName.equals("sendsms")) {
				Log.e(getResources().getString(R.string.verification_sent_message), respond);
				if (respond.equals("success")) {
					alertToast(getResources().getString(R.string.verification_sent));

					// 60000 ms in 1000 ms steps gives about 60 ticks before onFinish re-enables
					// the button.
					time = new TimeCount(60000, 1000);
					time.start();
				} else if (respond.equals("error")) {
					alertToast(getResources().getString(R.string.error_sent));
				} else if (respond.equals("userIsExist")) {
					// Any other sendsms reply shows no toast.
					alertToast(getResources().getString(R.string.user_already_exists));
				}
			}
		} else {
			Log.e("KO", "11111111111");
			alertToast(getResources().getString(R.string.server_is_busy));
		}

	}

	@Override
	public void onCancel(String threadName) {

	}

	@Override
	public void onSockedTimeOut(boolean result) {

	}

}
