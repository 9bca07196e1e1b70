/*
 * Takes a new email address and sends it as a profile update. On a "success" reply it stores the
 * address in Constant.personInfoJsonBean and closes the screen. The save handler hides the
 * keyboard, trims the input, and either sends the request or shows a toast when the input is
 * empty. onFinish handles the reply.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

public class LLMorePersonChangeEmailActivity extends Activity implements View.OnClickListener, HttpCallback {

    private Button bt_changemail_save;// 保存

    private Button iv_back;

    private EditText actv_changemail_newemail;// 输入新邮箱的地方

    private String email;

    HttpRequest request;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:// 返回
                closeIme();
                finish();
                break;
            case R.id.bt_change_email:// 保存
                closeIme();

                email = actv_changemail_newemail.getText().toString().trim();
                // Only emptiness is checked. The trimmed text is sent as it is in the email
                // argument, with the other profile fields left empty.
                if (!email.equals("")) {
                    // 提交至服务器
                    request = HttpFactory.personUpdateRequest(this, this, Constant.personInfoJsonBean.partyId, "", "",
                            "", "", email, "", "", "");
                    request.setDebug(true);
                } else {
                    alertToast(getResources().getString(R.string.empty_email));
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_more_change_email);

        iv_back = (Button) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        bt_changemail_save = (Button) findViewById(R.id.bt_change_email);
        bt_changemail_save.setOnClickListener(this);
        actv_changemail_newemail = (EditText) findViewById(R.id.et_change_emial);
        // The field's clicks reach onClick, but the switch has no case for its id, so nothing
        // happens.
        actv_changemail_newemail.setOnClickListener(this);
    }

    private void alertToast(String string) {
        Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onStartRequest(String threadName) {

    }

    public void showIme() {
        // 得到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示软键盘
        imm.showSoftInput(actv_changemail_newemail, InputMethodManager.SHOW_FORCED);
    }

    public void closeIme() {
        // 得到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(actv_changemail_newemail.getWindowToken(), 0);
    }

    @Override
    public void onFinish(boolean result, String respond, String threadName) {
        // The saved email is the value read when save was pressed, so it matches what was sent.
        // Any other reply, or a failed request, leaves the screen open with no message and the
        // stored email unchanged.
        if (result && respond.equals("success")) {
            alertToast(getResources().getString(R.string.modify_email_success));

            // 保存新修改的值
            Constant.personInfoJsonBean.email = email;

            closeIme();
            finish();
        }

    }

    @Override
    public void onSockedTimeOut(boolean timeOut) {

    }

    @Override
    public void onCancel(String threadName) {

    }
}
