/*
 * Edits the user's ID number. On save, the trimmed input must pass Utils.isNumeric and match 15 or
 * 18 digits before a profile update is sent with only the ID field filled. On a "success" reply,
 * onFinish checks the number against the patterns again, stores it in
 * Constant.personInfoJsonBean.personCode and closes the screen. Input that fails the checks gets a
 * toast and the screen stays open.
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
import com.ll.util.Utils;

/**
 * Edits the ID number; digits and a length of 15 or 18 are checked before sending.
 */
public class LLMorePersonChangeIdActivity extends Activity implements View.OnClickListener, HttpCallback {

    private Button bt_changeidnum_save;// 保存

    private EditText et_changidnum_personcode;// 身份证号码

    private Button iv_back;

    private String personcode;// 用于储存新的身份证号码

    HttpRequest request;
    /**
     * Three patterns: 17 digits followed by a lowercase x, 15 digits, and 18 digits. Only onFinish
     * consults the x form.
     */
    String idPattern18x = "[0-9]{17}x";
    String idPattern15 = "[0-9]{15}";
    String idPattern18 = "[0-9]{18}";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                closeIme();
                break;

            case R.id.bt_change_new_id:// 身份证号码
                // Kept in a field because onFinish checks and stores this same value after the
                // reply.
                personcode = et_changidnum_personcode.getText().toString().trim();
                closeIme();
                try {
                    if (Utils.isNumeric(personcode)) {
                        // For example, "123456789012345" (15 digits) passes. A 16-digit number is
                        // numeric but matches neither pattern, so it is rejected here.
                        if (!personcode.matches(idPattern15) && !personcode.matches(idPattern18)) {
                            alertToast(getResources().getString(R.string.error_id_number));
                            return;
                        }
                        // The ID goes in the seventh argument position and every other profile
                        // field is empty.
                        request = HttpFactory.personUpdateRequest(this, this, Constant.personInfoJsonBean.partyId, "",
                                "", "", "", "", personcode, "", "");
                    } else {
                        alertToast(getResources().getString(R.string.invalid_number));
                        return;
                    }
                } catch (NumberFormatException e) {
                    // If the block throws NumberFormatException, the exception is only printed and
                    // no toast is shown.
                    e.printStackTrace();
                }

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_more_change_id);
        // 保存
        bt_changeidnum_save = (Button) findViewById(R.id.bt_change_new_id);
        bt_changeidnum_save.setOnClickListener(this);
        // 身份证号码
        et_changidnum_personcode = (EditText) findViewById(R.id.et_change_new_id);
        // Clicks on the field reach onClick but match no case.
        et_changidnum_personcode.setOnClickListener(this);

        iv_back = (Button) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    private void alertToast(String string) {
        Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onStartRequest(String threadName) {

    }

    @Override
    public void onFinish(boolean result, String respond, String threadName) {
        // A failed request, or any reply other than "success", leaves the stored number unchanged
        // and shows nothing.
        if (result && respond.equals("success")) {
            // Reached only after the server has reported success for a number already checked
            // against these patterns before sending.
            if (personcode.matches(idPattern15) || personcode.matches(idPattern18x) || personcode.matches(idPattern18)) {
                alertToast(getResources().getString(R.string.modify_id_success));
                // 保存新修改的值
                Constant.personInfoJsonBean.personCode = personcode;

                closeIme();
                finish();
            } else {

                alertToast(getResources().getString(R.string.error_id_number));
            }
        }
    }

    public void showIme() {
        // 得到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示软键盘
        imm.showSoftInput(et_changidnum_personcode, InputMethodManager.SHOW_FORCED);
    }

    public void closeIme() {
        // 得到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(et_changidnum_personcode.getWindowToken(), 0);
    }

    @Override
    public void onSockedTimeOut(boolean timeOut) {

    }

    @Override
    public void onCancel(String threadName) {

    }
}
