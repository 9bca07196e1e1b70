/*
 * Fragment for the pay tab: it shows the cached account balance and offers scan-to-pay, recharge
 * and transaction records. Each of those sends a logged-out user to login instead. A scan comes
 * back through onActivityResult with request code 0, and the code is sent as an order query tagged
 * "orderInfo". onFinish then either shows a toast or caches the order in
 * Constant.orderInfoJsonBean and opens LLPaySubmitActivity. Person data is refreshed under
 * "updateInfo" by processLogic and fragmentStop when logged in, and onFinish stores it in
 * Constant.personInfoJsonBean and redraws the balance. Login state decides which layout blocks are
 * visible.
 */
package com.ll.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ll.bean.OrderInfoJsonBean;
import com.ll.bean.PersonInfoJsonBean;
import com.ll.common.BasePageFragment;
import com.ll.common.BroadCastEvent;
import com.ll.ipay.R;
import com.ll.network.HttpFactory;
import com.ll.network.NetworkState;
import com.ll.util.Constant;
import com.ll.util.Utils;
import com.brivirix.zxingdemoforlm.CaptureActivity;

public class LLPayActivity extends BasePageFragment implements View.OnClickListener {
	private Button btn;
	private Button btn_log_in;
	private TextView txt_acount;
	private RelativeLayout rl_log_in;
	private RelativeLayout rl_a;
	private ImageView img_bag;
	private RelativeLayout rl_b;
	private Button txt_trading_record;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_buy_score:
			if (Utils.isLogin(getActivity())) {
				Intent intent_buy_sccore = new Intent(getActivity(), LLPayRechargeActivity.class);
				getActivity().startActivity(intent_buy_sccore);
			} else {
				Intent intent = new Intent(getActivity(), LLLoginActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.txt_trading_record:
			if (Utils.isLogin(getActivity())) {
				Intent intent_trading_record = new Intent(getActivity(), LLPayTransactionRecordsActivity.class);
				getActivity().startActivity(intent_trading_record);
			} else {
				Intent intent = new Intent(getActivity(), LLLoginActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.btn_scan:
			if (Utils.isLogin(getActivity())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CaptureActivity.class);
				// Started from the fragment rather than the activity so the result returns to this
				// fragment's onActivityResult under request code 0.
				this.startActivityForResult(intent, 0);
			} else {
				Intent intent = new Intent(getActivity(), LLLoginActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected View setConentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_pay, null);
		view.findViewById(R.id.btn_scan).setOnClickListener(this);
		view.findViewById(R.id.txt_buy_score).setOnClickListener(this);
		txt_acount = (TextView) view.findViewById(R.id.txt_acount);
		btn_log_in = (Button) view.findViewById(R.id.btn_log_in);
		rl_log_in = (RelativeLayout) view.findViewById(R.id.rl_log_in);
		rl_b = (RelativeLayout) view.findViewById(R.id.rl_b);
		rl_a = (RelativeLayout) view.findViewById(R.id.rl_a);
		img_bag = (ImageView) view.findViewById(R.id.img_bag);
		return view;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void setOnClickListener() {
		mView.findViewById(R.id.txt_trading_record).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Shows the cached balance at once, before any refresh reply. This reads
		// Constant.personInfoJsonBean directly, so that bean must already be set.
		updataInfo();
		if (Utils.isLogin(getActivity())) {
			requestUserInfo();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.v("", getResources().getString(R.string.scan_success));
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 0, the scan, is handled; any other code is ignored.
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				// The scanned code is kept in Constant.scanCode and sent as the order lookup; the reply
				// is handled under thread name "orderInfo".
				Constant.scanCode = intent.getStringExtra("RESULT");
				message = getResources().getString(R.string.getting_product_information);
				// When offline no query is sent and only a toast is shown.
				if (NetworkState.isAvailable(getActivity())) {
					HttpFactory.queryOrderRequest(getActivity(), this, Constant.scanCode, "orderInfo").setDebug(true);
				} else {
					alertToast(getResources().getString(R.string.check_network));
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				alertToast(getResources().getString(R.string.no_scaning_message));
			}
			break;
		default:
			break;
		}
	}

	public void onFinish(boolean success, String respond, String threadName) {
		// Lets the base class see the reply before this class's own handling.
		super.onFinish(success, respond, threadName);
		// The "updateInfo" tag is compared ignoring case, while "orderInfo" below must match
		// exactly.
		if (threadName.equalsIgnoreCase("updateInfo")) {
			if (success) {
				Log.e(getResources().getString(R.string.personal_infomation), respond);
				Constant.personInfoJsonBean = JSON.parseObject(respond, PersonInfoJsonBean.class);
				updataInfo();
			} else {// fail
				Log.e(getResources().getString(R.string.personal_infomation), getResources().getString(R.string.requset_failure));
			}
		} else {
			// A failed order query shows nothing here.
			if (success && threadName.equals("orderInfo")) {// orderInfo is successed
				// The plain markers "isExpired" and "error" are checked before parsing, so only a
				// reply that is neither is parsed as order JSON.
				if (respond.equals("isExpired")) {// 已过二维码有效期，该订单已支付！
					alertToast(getResources().getString(R.string.order_paid));
				} else if (respond.equals("error")) {// 条形码错误，请出示正确的条形码！
					alertToast(getResources().getString(R.string.error_bar_code));
				} else {// get orderInfo
					Constant.orderInfoJsonBean = JSON.parseObject(respond, OrderInfoJsonBean.class);
					Intent intent_pay_submit = new Intent(getActivity(), LLPaySubmitActivity.class);
					// Order data reaches the submit screen only through the shared
					// Constant.orderInfoJsonBean, not through the intent.
					getActivity().startActivity(intent_pay_submit);
				}
			}
		}
	}

	@Override
	public void fragmentStart(BroadCastEvent obj) {
	}
	@Override
	public void fragmentStop(BroadCastEvent obj) {
		if (Utils.isLogin(getActivity())) {
			requestUserInfo();
		}
	}

	private void requestUserInfo() {
		// Keyed by the cached mobile, so Constant.personInfoJsonBean must be non-null here.
		HttpFactory.personRequest(getActivity(), this, Constant.personInfoJsonBean.mobile, "updateInfo").setDebug(true);
	}

	private void updataInfo() {
		// A null or empty balance is shown as "0.00".
		if (Constant.personInfoJsonBean.accountBalance != null && !"".equals(Constant.personInfoJsonBean.accountBalance)) {
			txt_acount.setText(Constant.personInfoJsonBean.accountBalance);
		} else {
			txt_acount.setText("0.00");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume only reveals the logged-in blocks; hiding them for a logged-out user happens in
		// basePageDidSelected.
		if (Utils.isLogin(getActivity())) {
			rl_a.setVisibility(View.VISIBLE);
			rl_b.setVisibility(View.VISIBLE);
			img_bag.setVisibility(View.VISIBLE);
			rl_log_in.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void basePageDidSelected() {
		// A logged-out user sees only the login block, and the login button's listener is set
		// again on each selection.
		if (!Utils.isLogin(getActivity())) {
			rl_a.setVisibility(View.INVISIBLE);
			rl_b.setVisibility(View.INVISIBLE);
			img_bag.setVisibility(View.INVISIBLE);
			rl_log_in.setVisibility(View.VISIBLE);
			btn_log_in.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), LLLoginActivity.class);
					startActivity(intent);
				}
			});
		}
		// A separate check, so a user who is logged in when the page is selected sees the balance
		// blocks again.
		if (Utils.isLogin(getActivity())) {
			rl_a.setVisibility(View.VISIBLE);
			rl_b.setVisibility(View.VISIBLE);
			img_bag.setVisibility(View.VISIBLE);
			rl_log_in.setVisibility(View.INVISIBLE);
		}
	}
}
