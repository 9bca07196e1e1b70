/*
 * Screen shown after a payment: it displays the spent amount, rebate and store name from the
 * cached Constant.orderInfoJsonBean, plus the refreshed balance, and lets the user rate the store.
 * On each resume it requests person data under "updateInfo", and onFinish stores it in
 * Constant.personInfoJsonBean and redraws. A rating goes out as an appraise request for the
 * order's supplierId under "score", with an unrated bar sent as 5. Both cached beans must be set
 * before this screen starts, because onCreate and onResume read them directly.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ll.bean.PersonInfoJsonBean;
import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.network.HttpRequest;
import com.ll.util.Constant;

public class LLPayCompletementActivity extends Activity implements View.OnClickListener, HttpCallback {
	private TextView text_account_completement;
	private TextView text_consumption;
	private TextView text_consumption_shop;
	private Button text_buy_score_completement;
	private Button text_trading_record_completement;
	private RatingBar ratingBar = null;
	/**
	 * The last value reported by the rating bar listener; 0 means the user has not rated yet.
	 */
	private Float mRating = 0f;
	public LLPaySubmitActivity mLLPaySubmitActivity;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_buy_score_completement:
			Intent intent_buy_sccore = new Intent(LLPayCompletementActivity.this, LLPayRechargeActivity.class);
			this.startActivity(intent_buy_sccore);
			break;
		case R.id.text_trading_record_completement:
			Intent intent_trading_record = new Intent(LLPayCompletementActivity.this,
					LLPayTransactionRecordsActivity.class);
			this.startActivity(intent_trading_record);
			break;
		case R.id.btn_mark:
			float appraise;
			// An untouched bar counts as a full rating, so the request gets "5.0"; a rating of 3.5
			// is sent as "3.5".
			if (mRating.floatValue() == 0f) {
				appraise = 5f;
			} else {
				appraise = mRating;
			}
			HttpRequest appraiseRequest = HttpFactory.appraiseRequest(this, this, Constant.orderInfoJsonBean.supplierId,
					appraise + "", "score");
			appraiseRequest.setDebug(true);
			break;
		case R.id.btn_mark_a:// 跳转至打印发票
			if (mRating.floatValue() == 0f) {
				appraise = 5f;
			} else {
				appraise = mRating;
			}
			appraiseRequest = HttpFactory.appraiseRequest(this, this, Constant.orderInfoJsonBean.supplierId, appraise
					+ "", "score");

			appraiseRequest.setDebug(true);
			// The screen finishes right after sending the rating, without waiting for the "score"
			// reply, and then opens the invoice screen.
			this.finish();
			Intent intent = new Intent(LLPayCompletementActivity.this, LLPayPrintInvoiceActivity.class);
			startActivity(intent);
		// The case above falls into default, which only breaks.
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.f_pay_completement);
		text_account_completement = (TextView) findViewById(R.id.text_account_completement);
		text_buy_score_completement = (Button) findViewById(R.id.text_buy_score_completement);
		text_buy_score_completement.setOnClickListener(this);
		text_trading_record_completement = (Button) findViewById(R.id.text_trading_record_completement);
		text_trading_record_completement.setOnClickListener(this);
		Button btn_mark = (Button) findViewById(R.id.btn_mark);
		btn_mark.setOnClickListener(this);
		btn_mark = (Button) findViewById(R.id.btn_mark_a);
		btn_mark.setOnClickListener(this);
		// This local hides the ratingBar field, so the field stays null; the rating only reaches
		// mRating through the listener.
		RatingBar ratingBar = (RatingBar) findViewById(R.id.tv_mark);
		ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImp());
		text_consumption = (TextView) findViewById(R.id.text_consumption);
		text_consumption_shop = (TextView) findViewById(R.id.text_consumption_shop);
		// Fills the order text as soon as the screen is created; updateInfo redraws the same text
		// after each person refresh.
		processLogic();
	}

	protected void processLogic() {
		if (Constant.orderInfoJsonBean.adjustmentAmount != null) {
			// Joins the consumption label, grand total and point unit, then the rebate label,
			// adjustment amount and point unit. With no adjustmentAmount, the rebates_a_zero text
			// replaces the amount and the closing unit.
			text_consumption.setText(this.getResources().getString(R.string.consumption_a) + Constant.orderInfoJsonBean.grandTotalAmount
					+ this.getResources().getString(R.string.ipay_point_a) + this.getResources().getString(R.string.rebates_a) + Constant.orderInfoJsonBean.adjustmentAmount
					+ this.getResources().getString(R.string.ipay_point));
		} else {
			text_consumption.setText(this.getResources().getString(R.string.consumption_a) + Constant.orderInfoJsonBean.grandTotalAmount
					+ this.getResources().getString(R.string.ipay_point_a) + this.getResources().getString(R.string.rebates_a_zero));
		}
		text_consumption_shop.setText(this.getResources().getString(R.string.shop)
				+ Constant.orderInfoJsonBean.storeName);
	}

	public class OnRatingBarChangeListenerImp implements
			RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// Reads the value back from the bar; it equals the rating argument.
			mRating = ratingBar.getRating();
		}
	}

	private void alertToast(String string) {
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
	}

	public void onFinish(boolean success, String respond, String threadName) {
		// Only a successful refresh replaces the cached person; a failed one leaves it as it was.
		if (success && threadName.equalsIgnoreCase("updateInfo")) {
			Constant.personInfoJsonBean = JSON.parseObject(respond, PersonInfoJsonBean.class);
			updateInfo();
		} else {
			// A "success" reply closes the screen, "error" keeps it open for another try, and any
			// other reply is ignored.
			if (success && threadName == "score") {// score is ok
				if (respond.equals("success")) {// 评分成功！
					alertToast(this.getResources().getString(R.string.marking_success));
					finish();
				} else if (respond.equals("error")) {// 评分出错，请重新评分！
					alertToast(this.getResources().getString(R.string.error_marking));
				}
			}
		}

	}

	private void requestUserInfo() {
		HttpFactory.personRequest(this, this, Constant.personInfoJsonBean.mobile, "updateInfo").setDebug(true);
	}

	private void updateInfo() {
		// A null or empty balance is shown as "0.00".
		if (Constant.personInfoJsonBean.accountBalance != null && !"".equals(Constant.personInfoJsonBean.accountBalance)) {
			text_account_completement.setText(Constant.personInfoJsonBean.accountBalance);
		} else {
			text_account_completement.setText("0.00");
		}
		if (Constant.orderInfoJsonBean.adjustmentAmount != null) {
			text_consumption.setText(this.getResources().getString(R.string.consumption_a) + Constant.orderInfoJsonBean.grandTotalAmount
					+ this.getResources().getString(R.string.ipay_point_a) + this.getResources().getString(R.string.rebates_a) + Constant.orderInfoJsonBean.adjustmentAmount
					+ this.getResources().getString(R.string.ipay_point));
		} else {
			text_consumption.setText(this.getResources().getString(R.string.consumption_a) + Constant.orderInfoJsonBean.grandTotalAmount
					+ this.getResources().getString(R.string.ipay_point_a) + this.getResources().getString(R.string.rebates_a_zero));
		}
		text_consumption_shop.setText(this.getResources().getString(R.string.shop)
				+ Constant.orderInfoJsonBean.storeName);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every resume, including the first, so the balance shown after payment comes
		// from the server.
		requestUserInfo();
	}

	@Override
	public void onStartRequest(String threadName) {
	}

	@Override
	public void onSockedTimeOut(boolean result) {
	}

	@Override
	public void onCancel(String threadName) {
	}

}
