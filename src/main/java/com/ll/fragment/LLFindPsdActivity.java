/*
 * Handles the first step of password recovery. The code button sends an SMS request tagged "send";
 * the commit button checks the phone against reg5 and that a code was entered, then sends
 * changePswd1Request tagged "find". onFinish dispatches on that tag. A successful "send" starts a
 * 60-second countdown that locks the code button. A "find" result is parsed as Questions, and if
 * it has a token, LLChangePsdActivity opens with the token, question and mobile, then this screen
 * finishes. The helper methods read mobile, verifCode and reg5 from fields, so each click handler
 * assigns them before calling.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ll.bean.Questions;
import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.network.HttpRequest;

public class LLFindPsdActivity extends Activity implements HttpCallback {
    private EditText et_findpsd_mobile;
    private EditText et_findpsd_yanzheng;
    private Button bt_findpsd_commit;
    private Button iv_back;
    private Button ib_findpsd_verifCode;
    HttpRequest request_verifCode;
    HttpRequest request_findpsd_commit;
    private String mobile;//手机号
    private String verifCode;//验证码
    private String reg1;
    private String reg2;
    private String reg3;
    private String reg4;
    private String reg5;
    private String id;
    private String name;
    /**
     * Created only after a successful "send" reply and cancelled in onDestroy.
     */
    private TimeCount time;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_find_password);
        et_findpsd_mobile = (EditText) findViewById(R.id.et_findpsd_mobile);
        et_findpsd_yanzheng = (EditText) findViewById(R.id.et_findpsd_yanzheng);
        bt_findpsd_commit = (Button) findViewById(R.id.bt_findpsd_commit);
        iv_back = (Button) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_findpsd_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The code is not trimmed, while the mobile number is.
                verifCode = et_findpsd_yanzheng.getText().toString();
                mobile = et_findpsd_mobile.getText().toString().trim();
                reg1 = "[0-9]{17}x";
                reg2 = "[0-9]{15}";
                reg3 = "[0-9]{18}";
                reg4 = "[0-9]{6-12}";
                // matches() needs the whole string: "1", one character from the class, then nine
                // digits; e.g. 13812345678 passes, while the ten-character 1381234567 fails.
                reg5 = "[1][3|4|5|8|7][0-9]{9}";
                findpsd_commit();
            }
        });

        ib_findpsd_verifCode = (Button) findViewById(R.id.ib_findpsd_verifCode);
        ib_findpsd_verifCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                verifCode = et_findpsd_yanzheng.getText().toString();
                mobile = et_findpsd_mobile.getText().toString().trim();
                reg1 = "[0-9]{17}x";
                reg2 = "[0-9]{15}";
                reg3 = "[0-9]{18}";
                reg4 = "[0-9]{6-12}";
                reg5 = "[1][3|4|5|8|7][0-9]{9}";
                verifCode();
            }
        });
    }

    private void verifCode() {
        // Only emptiness is checked here, not the reg5 format; a number of only spaces counts as
        // empty because it was trimmed.
        if (mobile.equals("")) {
            alertToast(getResources().getString(R.string.enter_the_phone_number));
        } else {
            // 发送请求,发送手机验证码
            request_verifCode = HttpFactory.smsforfindpasswordsmsRequest(getApplicationContext(), this, mobile, "send");
            // The reply comes back in onFinish with key "send".
            request_verifCode.setDebug(true);

        }

    }

    private void findpsd_commit() {
        if (!mobile.matches(reg5)) {
            alertToast(getResources().getString(R.string.enter_eleven_digit_phone_number));
            return;
        } else {
            // The null test covers the case where verifCode was never assigned.
            if (verifCode == null || verifCode.equals("")) {
                alertToast(getResources().getString(R.string.enter_verification_code));
            } else {
                // 发送验证码到服务器
                request_findpsd_commit = HttpFactory.changePswd1Request(this, this, verifCode, mobile, "find");
                // The reply comes back in onFinish with key "find".
                request_findpsd_commit.setDebug(true);
            }
        }
    }

    private void alertToast(String string) {
        Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Countdown for the resend button: each tick disables it and shows the remaining seconds, and
     * onFinish re-enables it with the re-verify label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            ib_findpsd_verifCode.setText(getResources().getString(R.string.reverification));
            ib_findpsd_verifCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ib_findpsd_verifCode.setClickable(false);
            // Integer division truncates; e.g. 45300 ms remaining shows 45 followed by the seconds
            // label.
            ib_findpsd_verifCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
        }
    }

    @Override
    protected void onDestroy() {
        // time is still null if no code was ever sent successfully.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStartRequest(String key) {
    }

    @Override
    public void onFinish(boolean state, String result, String key) {
        if (state) {
            // The key is the tag passed to HttpFactory, and it tells the SMS reply from the
            // identity check.
            if (key.equals("send")) {
                // Results are compared exactly; a string other than the three listed shows
                // nothing.
                if (result.equals("success")) {
                    alertToast(getResources().getString(R.string.send_verification_code));
                    // 60000 ms total with a 1000 ms tick gives about 60 updates of the button.
                    time = new TimeCount(60000, 1000);
                    time.start();
                } else if (result.equals("userNotExist")) {
                    alertToast(getResources().getString(R.string.invalid_user));
                } else if (result.equals("failure")) {
                    alertToast(getResources().getString(R.string.send_verification_code_error));
                }

            } else if (key.equals("find")) {//验证身份
                if (result.equals("error")) {
                    alertToast(getResources().getString(R.string.check_enter_message));
                } else {

                    try {
                        // A parse failure lands in the catch below and shows the same message as a
                        // missing token.
                        Questions questions = JSON.parseObject(result,
                                Questions.class);
                        if (questions.token == null) {
                            alertToast(getResources().getString(R.string.check_enter_message));
                        } else {
                            String token = questions.token;
                            String passwordQuestion = questions.passwordQuestion;
                            Intent intent = new Intent(LLFindPsdActivity.this,
                                    LLChangePsdActivity.class);
                            // LLChangePsdActivity reads the token under this key.
                            intent.putExtra("appuuids", token);
                            intent.putExtra("passwordQuestion", passwordQuestion);
                            intent.putExtra("mobile", et_findpsd_mobile.getText().toString().trim());
                            startActivity(intent);
                            finish();
                        }

                    } catch (Exception e) {
                        alertToast(getResources().getString(R.string.check_enter_message));
                    }


                }
            }
        } else {
            // A failed request is only logged; the user sees no message.
            Log.e(getResources().getString(R.string.requset_failure), "112233");
        }


    }

    @Override
    public void onCancel(String key) {

    }

    @Override
    public void onSockedTimeOut(boolean result) {

    }
}
