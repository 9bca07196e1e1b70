/*
 * Shows the scanned order held in Constant.orderInfoJsonBean and, on confirm, sends its orderId as
 * a "sendOrder" request; the reply text picks the next page. "success" copies the order total into
 * Constant.rechargeMoney and replaces this page with the completion page. "insufficient" shows a
 * balance toast before the failure page. Any other reply or failed request opens the failure page
 * above this one.
 */
package com.ll.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ll.ipay.R;
import com.ll.network.HttpFactory;
import com.ll.util.Constant;

/**
 * 确认支付: 显示扫到的订单 (Constant.orderInfoJsonBean: 商家, 金额, 返点), 确认后从余额支付该订单;
 * "success" 转到支付完成页, 其它回复转到支付失败页 (重新提交回到本页)。
 */
public class LLPaySubmitActivity extends com.ll.common.LLBaseFragementActivity {
	private TextView text_shop_submit;
	private TextView text_submit;
	private TextView text_consumption_score;

	@Override
	protected void setConentView() {
		setContentView(R.layout.f_pay_submit);
	}

	@Override
	protected void initView() {
		text_shop_submit = (TextView) findViewById(R.id.text_shop_submit);
		text_submit = (TextView) findViewById(R.id.text_submit);
		text_consumption_score = (TextView) findViewById(R.id.text_consumption_score);
	}

	@Override
	protected void setOnClickListener() {
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.btn_submit_cancle).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Constant.orderInfoJsonBean must already be set when this page opens, or these reads
		// fail.
		text_shop_submit.setText(getResources().getString(R.string.shop) + Constant.orderInfoJsonBean.storeName);
		text_submit.setText(getResources().getString(R.string.consumption) + Constant.orderInfoJsonBean.grandTotalAmount);
		// A missing rebate shows the fixed zero-rebate text instead of the label followed by
		// "null".
		if (Constant.orderInfoJsonBean.adjustmentAmount != null) {
			text_consumption_score.setText(getResources().getString(R.string.rebates) + Constant.orderInfoJsonBean.adjustmentAmount);
		} else {
			text_consumption_score.setText(getResources().getString(R.string.rebates_zero));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:// 确认支付
			HttpFactory.sendOrderRequest(this, this, Constant.orderInfoJsonBean.orderId, "sendOrder").setDebug(true);
			break;
		case R.id.btn_submit_cancle:
			finish();
			break;
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		if (threadName.equals("sendOrder")) {
			// success is checked first, so respond is compared only when the request itself
			// succeeded.
			if (success && respond.equals("success")) {// 支付成功
				Constant.rechargeMoney = Constant.orderInfoJsonBean.grandTotalAmount;// 开发票页显示的金额
				startActivity(new Intent(this, LLPayCompletementActivity.class));
				finish();
			} else {
				if (success && respond.equals("insufficient")) {// 余额不足
					alertToast(getResources().getString(R.string.insufficient_balance));
				}
				startActivity(new Intent(this, LLPayFailureActivity.class));
			}
		}
	}
}
