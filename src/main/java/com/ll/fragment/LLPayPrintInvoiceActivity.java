/*
 * Collects an invoice title and invoice content for the current order and sends them to the
 * server. Tapping the title row requests a list of titles using Constant.username and
 * Constant.password. When the "getInvoiceTitle" reply reaches onFinish, a pop-up opens with an
 * editable field and a list whose rows fill that field. Tapping the content row requests contents
 * by supplierId, and a usable reply opens a picker pop-up. Confirming a pop-up writes its value
 * into a text view, and commit sends both texts with the order id under the tag "invoice". Each
 * request's tag picks its branch in onFinish.
 */
package com.ll.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ll.adatper.InvoiceTitleAdapter;
import com.ll.bean.QuestionsJsonBean;
import com.ll.ipay.R;
import com.ll.network.HttpCallback;
import com.ll.network.HttpFactory;
import com.ll.network.HttpRequest;
import com.ll.util.Constant;
import com.ll.util.InvoicePopUpWindow;
import com.ll.util.PickerView;
import com.ll.util.RegisterPopUpWindow;

import java.util.ArrayList;
import java.util.List;

public class LLPayPrintInvoiceActivity extends Activity implements View.OnClickListener, HttpCallback {
	private Button commit_invoice;
	private RelativeLayout rl_invoice_title, rl_invoice_content;
	private TextView tv_invoice_title, tv_invoice_content;
	private Button iv_back;
	/**
	 * Filled in onFinish from the title reply and read by onItemClicker by row position, so list
	 * order must match adapter order.
	 */
	private List<String> data_invoice_title = new ArrayList<String>();
	private List<String> data_invoice_content = new ArrayList<String>();
	/**
	 * Last parsed replies; a failed parse leaves the previous value in place because the empty
	 * catch skips the assignment.
	 */
	QuestionsJsonBean invoice_title = null;
	QuestionsJsonBean invoice_content = null;
	private InvoicePopUpWindow mInvoiceTitlePopUp;
	private RegisterPopUpWindow mInvoiceContentPop;
	private LinearLayout ll_above_detail_a;
	private PickerView mPickView;
	private InvoiceTitleAdapter mAdapter;
	private ListView list_invoice;
	private EditText et_invoice_title_window;
	private TextView tv_submit_invoice, tv_cancle_invoice, tv_toast_list;
	private TextView tv_cancle, tv_submit;
	private TextView tv_amount_of_money;
	HttpRequest request_submit_invoice;
	HttpRequest request_get_invoice_title;
	HttpRequest request_get_invoice_content;
	/**
	 * Set by the picker's onSelect and reset to null after each confirm, so null means the picker
	 * was not moved since the pop-up opened.
	 */
	private String mSelected_invoice_content;
	private String mSelected_invoice_title;
	String supplierId;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回按钮
			finish();
			break;
		case R.id.rl_invoice_title:// 开票单位名称
			getInvoiceTitleList();// 获取开票单位列表

			break;
		case R.id.rl_invoice_content:// 开票内容
			getInvoiceContentList();// 获取开票内容列表
			break;
		case R.id.commit_invoice:// 提交
			// The two text views only receive values from the pop-up confirm handlers, so an empty
			// one means that step was skipped; nothing is sent in that case.
			if (tv_invoice_title.getText().toString().equals("") || tv_invoice_content.getText().toString().equals("")) {
				alertToast(getResources().getString(R.string.enter_complete_information));
			} else {
				String invoice_title = tv_invoice_title.getText().toString();
				String invoice_content = tv_invoice_content.getText().toString();
				// 赋值给全局变量
				Constant.invoiceHeader = tv_invoice_title.getText().toString();
				Constant.invoiceContent = tv_invoice_content.getText().toString();
				// The reply comes back to onFinish tagged "invoice", where the body decides
				// success.
				request_submit_invoice = HttpFactory.sendInvoiceRequest(this, this, Constant.orderInfoJsonBean.orderId,
						invoice_title, invoice_content, "invoice");// 提交开票信息
				request_submit_invoice.setDebug(true);

			}
			break;
		default:

			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.f_pay_print_invoice);
		// Read once here and dereferenced directly, so Constant.orderInfoJsonBean must be set
		// before this screen opens.
		supplierId = Constant.orderInfoJsonBean.supplierId;
		commit_invoice = (Button) findViewById(R.id.commit_invoice);

		iv_back = (Button) findViewById(R.id.iv_back);
		tv_amount_of_money = (TextView) findViewById(R.id.tv_amount_of_money);
		tv_invoice_title = (TextView) findViewById(R.id.tv_invoice_title);
		tv_invoice_content = (TextView) findViewById(R.id.tv_invoice_content);
		rl_invoice_title = (RelativeLayout) findViewById(R.id.rl_invoice_title);
		rl_invoice_content = (RelativeLayout) findViewById(R.id.rl_invoice_content);
		tv_amount_of_money.setText(Constant.rechargeMoney);// 充值金额

		commit_invoice.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		rl_invoice_title.setOnClickListener(this);
		rl_invoice_content.setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}

	// 获取发票抬头列表
	public void getInvoiceTitleList() {
		// Nothing is shown until the reply arrives; onFinish builds the title pop-up from it.
		request_get_invoice_title = HttpFactory.getInvoiceTitleRequest(this, this, Constant.username,
				Constant.password, "getInvoiceTitle");// 获取开票单位列表
		request_get_invoice_title.setDebug(true);
	}

	// 获取发票内容列表
	public void getInvoiceContentList() {
		// Content is requested by supplierId, which onCreate sets from
		// Constant.orderInfoJsonBean.supplierId.
		request_get_invoice_content = HttpFactory.getInvoiceContentRequest(this, this, supplierId, "getInvoiceContent");// 获取开票内容列表
		request_get_invoice_content.setDebug(true);
	}

	public void submitInvoice() {

	}

	// 开票单位名称弹窗
	public void showInvoiceTitlePopUp() {
		// A new window is created for every title reply, so the view fields below are re-bound
		// each time to the current window's views.
		mInvoiceTitlePopUp = new InvoicePopUpWindow(this, onClicker, onItemClicker);
		mInvoiceTitlePopUp
				.showAtLocation((View) findViewById(R.id.ll_invoice_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		View view = mInvoiceTitlePopUp.getContentView();
		tv_submit_invoice = (TextView) view.findViewById(R.id.tv_submit_invoice);
		tv_cancle_invoice = (TextView) view.findViewById(R.id.tv_cancle_invoice);
		tv_toast_list = (TextView) view.findViewById(R.id.tv_toast_list);
		et_invoice_title_window = (EditText) view.findViewById(R.id.et_invoice_title_window);
		list_invoice = (ListView) view.findViewById(R.id.list_invoice);
		tv_submit_invoice.setOnClickListener(onClicker);
		tv_cancle_invoice.setOnClickListener(onClicker);
		list_invoice.setOnItemClickListener(onItemClicker);
	}

	// 开票内容弹窗
	public void showInvoiceContentPopUp() {
		mInvoiceContentPop = new RegisterPopUpWindow(this, onClicker);
		mInvoiceContentPop.showAtLocation((View) findViewById(R.id.ll_invoice_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		View view = mInvoiceContentPop.getContentView();
		tv_submit = (TextView) view.findViewById(R.id.tv_submit);
		tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		mPickView = (PickerView) view.findViewById(R.id.pick_view);
		ll_above_detail_a = (LinearLayout) view.findViewById(R.id.ll_above_detail_a);
		// Rebuilt from invoice_content on every open; onFinish only gets here when the list is
		// non-empty and its first entry is non-empty.
		data_invoice_content = new ArrayList<String>();
		if (invoice_content != null) {
			for (int i = 0; i < invoice_content.list.size(); i++) {
				data_invoice_content.add(invoice_content.list.get(i).invoiceContent.toString());
			}
		}

		mPickView.setData(data_invoice_content);
		mPickView.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				mSelected_invoice_content = text;
			}
		});

		tv_cancle.setOnClickListener(onClicker);
		tv_submit.setOnClickListener(onClicker);
		ll_above_detail_a.setOnClickListener(onClicker);
	}

	View.OnClickListener onClicker = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_submit_invoice:// 确认
				// Confirm takes whatever is in the edit field, whether typed or copied from a list
				// row.
				mSelected_invoice_title = et_invoice_title_window.getText().toString();
				if (mSelected_invoice_title == null || "".equals(mSelected_invoice_title)) {
					alertToast(getResources().getString(R.string.error_get_invoice_content));
				} else {
					tv_invoice_title.setText(mSelected_invoice_title);
					mInvoiceTitlePopUp.dismiss();
				}
				break;
			case R.id.tv_cancle_invoice:
				mInvoiceTitlePopUp.dismiss();
				break;
			case R.id.tv_submit:
				if (data_invoice_content == null) {
					mInvoiceContentPop.dismiss();
				} else {
					// With no picker movement the middle entry is used: 5 items give index 5/2 =
					// 2, and 4 items give index 4/2 = 2.
					if (mSelected_invoice_content == null) {
						tv_invoice_content.setText(data_invoice_content.get(data_invoice_content.size() / 2));
					} else {
						tv_invoice_content.setText(mSelected_invoice_content);

					}
					mInvoiceContentPop.dismiss();
					// Cleared so the next pop-up does not reuse a stale choice.
					mSelected_invoice_content = null;
				}
				break;
			case R.id.tv_cancle:
			// A tap on the area above the picker closes the pop-up without changing the content
			// text.
			case R.id.ll_above_detail_a:
				mInvoiceContentPop.dismiss();
				break;
			}

		}
	};

	AdapterView.OnItemClickListener onItemClicker = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// arg2 is the clicked row position, used as an index into data_invoice_title. It only
			// fills the field and does not confirm.
			et_invoice_title_window.setText(data_invoice_title.get(arg2));
		}
	};

	/* 提示消息 */
	private void alertToast(String string) {
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStartRequest(String threadName) {

	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {

		// The success flag is not checked for the two list fetches; the outcome depends only on
		// whether the reply parses.
		if (threadName.equals("getInvoiceTitle")) {// 发票标题
			Log.e(respond, "getInvoiceTitle");
			try {
				invoice_title = JSON.parseObject(respond, QuestionsJsonBean.class);
			} catch (Exception e) {

			}
			// Called before the list is filled because list_invoice is only assigned inside this
			// method. If parsing failed and no earlier value exists, the pop-up opens with no
			// adapter set.
			showInvoiceTitlePopUp();
			if (invoice_title == null) {
			} else {
				if (data_invoice_title != null) {
					// Cleared first so repeated taps replace the titles instead of appending
					// duplicates.
					data_invoice_title.clear();
				}
				for (int i = 0; i < invoice_title.list.size(); i++) {
					data_invoice_title.add(invoice_title.list.get(i).invoiceHeader.toString());
				}
				mAdapter = new InvoiceTitleAdapter(getApplicationContext());
				mAdapter.setData(data_invoice_title);
				list_invoice.setAdapter(mAdapter);
			}
		}
		if (threadName.equals("getInvoiceContent")) {// 发票内容
			Log.e(respond, "getInvoiceContent");
			try {
				invoice_content = JSON.parseObject(respond, QuestionsJsonBean.class);
			} catch (Exception e) {

			}
			// A reply whose first entry has an empty invoiceContent counts as no list and only
			// shows the error toast.
			if (invoice_content != null && invoice_content.list.size() > 0
					&& !"".equals(invoice_content.list.get(0).invoiceContent)) {
				showInvoiceContentPopUp();
			} else {
				alertToast(getResources().getString(R.string.error_get_invoice_content_list));
			}

		}
		if (success && threadName.equals("invoice")) {// 提交
			// Only a body exactly equal to "success" counts; any other text shows the failure
			// toast and keeps the screen open.
			if (respond.equals("success")) {
				alertToast(getResources().getString(R.string.success_a));
				finish();
			} else {
				alertToast(getResources().getString(R.string.faliure));
			}

		}
	}

	@Override
	public void onCancel(String threadName) {

	}

	@Override
	public void onSockedTimeOut(boolean result) {

	}

}
