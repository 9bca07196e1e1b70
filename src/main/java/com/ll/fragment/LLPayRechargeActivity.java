/*
 * Collects a recharge amount from four fixed tiles or a free-text field, stores it in
 * Constant.rechargeMoney and sends the recharge request. The reply tagged "recharge" decides the
 * next page. A success reply replaces this page; any other outcome opens the failure page on top
 * of it, so going back returns here.
 */
package com.ll.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ll.ipay.R;
import com.ll.network.HttpFactory;
import com.ll.util.Constant;

/**
 * 充值: 选 200, 500, 1000, 2000 或填其他金额后提交; 金额记在 Constant.rechargeMoney。
 * 已付 ("success") 转到是否开发票页, 未付转到支付失败页。
 */
public class LLPayRechargeActivity extends com.ll.common.LLBaseFragementActivity {
	private TextView[] txt_recharge;
	private EditText txt_recharge_other;
	/**
	 * Empty means no amount has been chosen yet; otherwise it holds the chosen tile's text, such
	 * as "200".
	 */
	private String mMoney = "";

	@Override
	protected void setConentView() {
		setContentView(R.layout.f_pay_recharge);
	}

	@Override
	protected void initView() {
		txt_recharge = new TextView[] { (TextView) findViewById(R.id.txt_recharge_200),
				(TextView) findViewById(R.id.txt_recharge_500), (TextView) findViewById(R.id.txt_recharge_1000),
				(TextView) findViewById(R.id.txt_recharge_2000) };
		txt_recharge_other = (EditText) findViewById(R.id.txt_recharge_other);
	}

	@Override
	protected void setOnClickListener() {
		for (TextView txt : txt_recharge) {
			txt.setOnClickListener(this);
		}
		findViewById(R.id.txt_recharge_submit).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.txt_recharge_200:
		case R.id.txt_recharge_500:
		case R.id.txt_recharge_1000:
		case R.id.txt_recharge_2000:
			// 选中一个固定金额, 清掉其他金额
			for (TextView txt : txt_recharge) {
				txt.setSelected(txt == v);
			}
			mMoney = ((TextView) v).getText().toString();
			// Clearing the field keeps a stale typed amount from overriding the tile on submit.
			txt_recharge_other.setText("");
			break;
		case R.id.txt_recharge_submit:
			// Typed text wins over a tile: choosing tile 500 and then typing 300 submits "300".
			String other = txt_recharge_other.getText().toString();
			if (!"".equals(other)) {
				mMoney = other;
			}
			if ("".equals(mMoney)) {
				alertToast(getResources().getString(R.string.enter_complete_information));
			} else {
				Constant.rechargeMoney = mMoney;
				HttpFactory.rechargeRequest(this, this, mMoney, "recharge").setDebug(true);
			}
			break;
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// Replies to other request tags are ignored here.
		if (threadName.equals("recharge")) {
			if (success && respond.equals("success")) {// 已付
				startActivity(new Intent(this, LLPayPrintInvoiceSubmitActivity.class));
				finish();
			} else {
				startActivity(new Intent(this, LLPayFailureActivity.class));
			}
		}
	}
}
