/*
 * Entry screen for invoicing that shows the account balance and links to recharge, transaction
 * records and the invoice form. On every onResume it requests the user profile by mobile number
 * under the tag "updateInfo". onFinish parses the reply into the shared
 * Constant.personInfoJsonBean and writes the balance into text_account_invoice.
 * Constant.personInfoJsonBean must already be set, since the request reads its mobile field.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ll.bean.PersonInfoJsonBean;
import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.util.Constant;

public class LLPayPrintInvoiceSubmitActivity extends Activity implements
		View.OnClickListener, HttpCallback {
	private TextView text_account_invoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.f_pay_print_invoice_submit);

		Button text_buy_score_invoice = (Button) findViewById(R.id.text_buy_score_invoice);
		text_buy_score_invoice.setOnClickListener(this);

		Button text_trading_record_invoice = (Button) findViewById(R.id.text_trading_record_invoice);
		text_trading_record_invoice.setOnClickListener(this);

		Button btn_print_invoice_submit = (Button) findViewById(R.id.btn_print_invoice_submit);
		btn_print_invoice_submit.setOnClickListener(this);

		Button btn_print_invoice_cancle = (Button) findViewById(R.id.btn_print_invoice_cancle);
		btn_print_invoice_cancle.setOnClickListener(this);

		text_account_invoice = (TextView) findViewById(R.id.text_account_invoice);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_buy_score_invoice:// 充值界面
			Intent intent_buy_sccore = new Intent(this,
					LLPayRechargeActivity.class);
			startActivity(intent_buy_sccore);
			break;
		case R.id.text_trading_record_invoice:// 交易记录
			Intent intent_trading_record = new Intent(this,
					LLPayTransactionRecordsActivity.class);
			startActivity(intent_trading_record);
			break;
		case R.id.btn_print_invoice_submit:// 提交
			Intent pay_print_invoice = new Intent(this,
					LLPayPrintInvoiceActivity.class);
			// This screen stays underneath the form, so when the form finishes the user returns
			// here and onResume refreshes the balance.
			startActivity(pay_print_invoice);
			break;
		case R.id.btn_print_invoice_cancle:// 取消
			finish();
			break;

		default:
			break;
		}

	}

	/* 提示消息 */
	private void alertToast(String string) {
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onStartRequest(String threadName) {

	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// The tag is matched ignoring case, and only successful replies are parsed.
		if (success && threadName.equalsIgnoreCase("updateInfo")) {
			// The parsed result replaces the shared profile object, so other screens see the new
			// balance too; a failed request leaves it as it was.
			Constant.personInfoJsonBean = JSON.parseObject(respond,
					PersonInfoJsonBean.class);
			updateInfo();

		}
	}

	private void requestUserInfo() {

		// The mobile number comes from the current shared profile; the returned request is used
		// only to turn on debug.
		HttpFactory.personRequest(this, this,
				Constant.personInfoJsonBean.mobile, "updateInfo").setDebug(true);

	}

	private void updateInfo() {
		// A null or empty balance is shown as "0.00"; any other value is shown as received,
		// without formatting.
		if (Constant.personInfoJsonBean.accountBalance == null
				|| "".equals(Constant.personInfoJsonBean.accountBalance)) {
			text_account_invoice.setText("0.00");
		} else {
			text_account_invoice
					.setText(Constant.personInfoJsonBean.accountBalance);
		}
	}

	@Override
	public void onCancel(String threadName) {

	}

	@Override
	public void onSockedTimeOut(boolean result) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests fresh data on every return to the screen, not only on first creation.
		requestUserInfo();
	}

}
