/*
 * Changes the user's gender through two radio buttons, each of which sends an update as soon as it
 * is clicked, with no separate save step. The value sent is the clicked button's own trimmed
 * label. On a "success" reply, onFinish stores that label in Constant.personInfoJsonBean.gender
 * and closes the screen.
 */
package com.ll.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.network.HttpRequest;
import com.ll.util.Constant;

public class LLMorePersonChangeSexActivity extends Activity implements View.OnClickListener, HttpCallback {
    private RadioGroup rg_changesex; // 性别单选框组
    private RadioButton rb_changesex_male; // 男性单选按钮
    private RadioButton rb_changesex_female; // 女性单选按钮

    HttpRequest request;

    private Button iv_back;

    /**
     * Holds the label of the last clicked button. onFinish stores this, so a second click before
     * the reply replaces the value that will be saved.
     */
    private String sex = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rb_changesex_male:
                // The visible label is what gets sent, so changing the button's text changes the
                // value stored on the server.
                sex = rb_changesex_male.getText().toString().trim();
                // An empty label sends nothing. Otherwise sex fills the fifth argument and the
                // other profile fields are empty; the female branch below works the same way.
                if (!sex.equals("")) {
                    // 提交至服务器
                    request = HttpFactory.personUpdateRequest(this, this, Constant.personInfoJsonBean.partyId, "",
                            sex, "", "", "", "", "", "");
                    request.setDebug(true);
                }
                break;
            case R.id.rb_changesex_female:
                sex = rb_changesex_female.getText().toString().trim();
                if (!sex.equals("")) {
                    // 提交至服务器
                    request = HttpFactory.personUpdateRequest(this, this, Constant.personInfoJsonBean.partyId, "",
                            sex, "", "", "", "", "", "");
                    request.setDebug(true);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_more_change_gender);
        rb_changesex_male = (RadioButton) findViewById(R.id.rb_changesex_male);
        rb_changesex_male.setOnClickListener(this);
        rb_changesex_female = (RadioButton) findViewById(R.id.rb_changesex_female);
        rb_changesex_female.setOnClickListener(this);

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
        if (result) {
            Log.e(getResources().getString(R.string.returned_data), respond);

            if (respond.equals("success")) {
                alertToast(getResources().getString(R.string.emodify_gender_success));

                // Saved only after the server answers "success". A failed request keeps the old
                // value and the screen stays open.
                Constant.personInfoJsonBean.gender = sex;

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
