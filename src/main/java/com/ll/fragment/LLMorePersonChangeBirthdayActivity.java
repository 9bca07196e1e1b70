/*
 * Lets the user pick a birthday and sends it to the server as month/day/year, while the
 * year-month-day text is kept as the local copy. Tapping the date field calls getDate to seed a
 * DatePickerDialog from the stored birthday. The dialog's listener writes the chosen date back
 * into the field as yyyy-MM-dd. Saving cuts that text into its parts, builds the month/day/year
 * string and sends the update. On a "success" reply, onFinish stores the year-month-day text in
 * Constant.personInfoJsonBean and closes the screen.
 */
package com.ll.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.network.HttpRequest;
import com.ll.util.Constant;

public class LLMorePersonChangeBirthdayActivity extends Activity implements View.OnClickListener, HttpCallback {
    private Button iv_back;

    private TextView tv_changebirthday_date;// 选择出生日期

    private Button bt_changebirthday_save;// 保存

    private String birthday;// 月/日/年
    private String birthday_all;// 年-月-日

    /**
     * mYear, mMonth and mDay are shared by getDate and the picker listener. mMonth is 0-11 after
     * getDate but 1-12 after a pick. getDate runs before each dialog opens, so the dialog is given
     * the 0-11 form.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    HttpRequest request;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_changebirthday_date:// 修改生日
                Log.e("时间===", "dddd");
                getDate();
                // The dialog opens on the date read by getDate; for example, a stored "1990-03-05"
                // gives year 1990, month 2, day 5.
                DatePickerDialog dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                dialog.show();
                break;

            case R.id.bt_changebirthday_save:// 提交新的生日

                // A field with no picked date fails the empty check below, so no request is sent
                // for it.
                birthday_all = tv_changebirthday_date.getText().toString().trim();

                if (birthday_all.equals("")) {
                    alertToast(getResources().getString(R.string.choose_birthday_date));
                    return;
                }
                // These fixed offsets rely on the yyyy-MM-dd text written by updateDateDisplay.
                // For "1990-03-05" the month is "03", the day "05" and the year "1990", giving
                // "03/05/1990".
                String birthday_month = birthday_all.substring(5, 7);
                String birthday_day = birthday_all.substring(8, 10);
                String birthday_year = birthday_all.substring(0, 4);
                // 月/日/年
                birthday = birthday_month + "/" + birthday_day + "/" + birthday_year;
                String threadName = "";
                // Only the birthday argument is filled in the request below and the rest go as
                // empty strings. The partyId from the shared profile names the user.
                Log.e("birthday===>>>>", birthday);
                // 提交新的生日至服务器
                request = HttpFactory.personUpdateRequest(this, this, Constant.personInfoJsonBean.partyId, "", "",
                        "", birthday, "", "", threadName, "");
                request.setDebug(true);

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_more_change_birthday);

        iv_back = (Button) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        bt_changebirthday_save = (Button) findViewById(R.id.bt_changebirthday_save);
        bt_changebirthday_save.setOnClickListener(this);
        tv_changebirthday_date = (TextView) findViewById(R.id.tv_changebirthday_date);
        tv_changebirthday_date.setOnClickListener(this);

    }

    /**
     * Reads the stored birthday as year-month-day and converts the month to the picker's 0-11
     * range; an empty value falls back to 1970-01-01 (month 0, day 1).
     */
    private void getDate() {
        // The stored value is the year-month-day text saved by onFinish, so it splits on "-" into
        // three numeric parts.
        String date = Constant.personInfoJsonBean.birthday;

        String[] strings = date.split("-");
        mYear = 1970;
        mMonth = 0;
        mDay = 1;
        if (!date.equals("")) {
            mYear = Integer.parseInt(strings[0]);
            mMonth = Integer.parseInt(strings[1]) - 1;
            mDay = Integer.parseInt(strings[2]);
        }

    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            // 设置选择的时间范围(系统定义的时间范围是0~11月,所以自己加1)
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;

            updateDateDisplay();
        }

        private void updateDateDisplay() {
            // Single digits get a leading zero so the text keeps the fixed positions read on save;
            // for example, 1990, 3, 5 becomes "1990-03-05".
            tv_changebirthday_date.setText(new StringBuilder().append(mYear).append("-")
            // 个位数,前面在拼接一个0
                    .append((mMonth < 10) ? "0" + mMonth : mMonth).append("-").append((mDay < 10) ? "0" + mDay : mDay));
        }
    };

    private void alertToast(String string) {
        Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onStartRequest(String threadName) {

    }

    @Override
    public void onFinish(boolean result, String respond, String threadName) {
        if (result) {
            Log.i(getResources().getString(R.string.modify_birthday_date_message), respond);

            // birthday was built when save was pressed, so a success reply is applied only when
            // that string is non-empty.
            if (respond.equals("success") && birthday.length() != 0) {
                alertToast(getResources().getString(R.string.modify_birthday_date_success));
                // The year-month-day form is stored rather than the sent form, which matches what
                // getDate splits on "-".
                Constant.personInfoJsonBean.birthday = birthday_all;
                Log.e("birthday", birthday);
                finish();
            } else {
                alertToast(getResources().getString(R.string.choose_birthday_date));
                return;
            }
        } else {
            // A failed request is only logged: no toast is shown and the screen stays open.
            Log.i(getResources().getString(R.string.error_modify_birthday_date), respond);
        }
    }

    @Override
    public void onSockedTimeOut(boolean timeOut) {

    }

    @Override
    public void onCancel(String threadName) {

    }

}
