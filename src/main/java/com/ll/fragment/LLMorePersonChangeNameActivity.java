/*
 * Sends a new display name as a profile update. On a "success" reply it stores the name in
 * Constant.personInfoJsonBean.personName and closes the screen. Save hides the keyboard, trims the
 * input and rejects empty text with a toast. The back button finishes right away.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Context;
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

public class LLMorePersonChangeNameActivity extends Activity implements View.OnClickListener, HttpCallback {
    HttpRequest request;

    private EditText et_change_newname;

    /**
     * Starts empty and is set on each save press. onFinish stores whatever this holds when the
     * reply arrives.
     */
    private String name = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                closeIme();
                break;
            case R.id.bt_change_new_name:
                closeIme();
                name = et_change_newname.getText().toString().trim();
                String threadName = "";
                // name fills the fourth argument of the request below. The other fields, including
                // threadName, go as empty strings.
                if (!name.equals("")) {
                    // 提交至服务器
                    request = HttpFactory.personUpdateRequest(this, this, Constant.personInfoJsonBean.partyId, name,
                            "", "", "", "", "", threadName, "");
                    request.setDebug(true);
                } else {
                    alertToast(getResources().getString(R.string.empty_name));
                }

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_more_change_name);
        // 新名字
        et_change_newname = (EditText) findViewById(R.id.et_change_newname);
        // 返回
        Button btn = (Button) findViewById(R.id.iv_back);
        btn.setOnClickListener(this);
        // 保存
        Button bt_change_new_name = (Button) findViewById(R.id.bt_change_new_name);
        bt_change_new_name.setOnClickListener(this);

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
        imm.showSoftInput(et_change_newname, InputMethodManager.SHOW_FORCED);
    }

    public void closeIme() {
        // 得到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(et_change_newname.getWindowToken(), 0);
    }

    @Override
    public void onFinish(boolean result, String respond, String threadName) {

        if (result) {
            // The reply text is logged under a tag read from resources before it is checked.
            Log.e(getResources().getString(R.string.returned_data), respond);

            // Only the exact text "success" counts. Any other reply leaves the screen open with no
            // message and the stored name unchanged.
            if (respond.equals("success")) {
                alertToast(getResources().getString(R.string.emodify_name_success));

                Constant.personInfoJsonBean.personName = name;

                closeIme();
                finish();

            }
        }

    }

    @Override
    public void onSockedTimeOut(boolean timeOut) {

    }

    @Override
    public void onCancel(String threadName) {

    }
}
