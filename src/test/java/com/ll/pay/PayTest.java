/*
 * Exercises the pay tab end to end under Robolectric. Each test first writes the static login
 * state into Constant through login, then builds the real activities. next follows their
 * startActivity intents by waiting for the intent and building the target activity from it.
 * Replies come from the server field inherited from TestSupport, whose per-user JSON the tests
 * seed beforehand and read back afterwards to confirm what the app sent. click idles the main
 * looper after each performClick, so posted work runs before the next assertion; waitFor covers
 * replies that land later. Because Constant is static, each test sets the fields it relies on
 * before starting a screen.
 */
package com.ll.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivirix.xListView.XListView;
import com.brivirix.zxingdemoforlm.CaptureActivity;
import com.ll.TestSupport;
import com.ll.bean.OrderInfoJsonBean;
import com.ll.bean.PersonInfoJsonBean;
import com.ll.fragment.LLIPayMainActivity;
import com.ll.fragment.LLLoginActivity;
import com.ll.fragment.LLPayCompletementActivity;
import com.ll.fragment.LLPayFailureActivity;
import com.ll.fragment.LLPayPrintInvoiceActivity;
import com.ll.fragment.LLPayPrintInvoiceSubmitActivity;
import com.ll.fragment.LLPayRechargeActivity;
import com.ll.fragment.LLPaySubmitActivity;
import com.ll.fragment.LLPayTransactionRecordsActivity;
import com.ll.ipay.R;
import com.ll.util.Constant;
import com.ll.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Pay: balance, scan and pay, failure, rating, recharge, records and invoice, through the real
 * screens and the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends TestSupport {
	/**
	 * Mobile of a user the stub server already holds; balanceShowsAndRefreshes expects that user's
	 * starting balance of 500.00.
	 */
	private static final String ZS = "13800000000";// 张三, 500.00

	// ------------------------------------------------------------ helpers

	private void login(String mobile) {
		// Writes the static fields the screens read. It stores a fresh PersonInfoJsonBean holding
		// only the mobile and the partyId taken from the server's record. Then it calls
		// Utils.loginSuccess so the app treats the session as logged in.
		Constant.username = mobile;
		Constant.password = "123456";
		Constant.nowPassWord = "123456";
		Constant.nowName = mobile;
		PersonInfoJsonBean person = new PersonInfoJsonBean();
		person.mobile = mobile;
		person.partyId = server.user(mobile).getString("partyId");
		Constant.personInfoJsonBean = person;
		Utils.loginSuccess(mobile, "123456", RuntimeEnvironment.getApplication());
	}

	private static <T extends Activity> T start(Class<T> type) {
		// setup takes the activity through create, start, resume and visible, so the returned
		// screen is laid out and its start-up requests have been sent.
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Waits until the activity starts another, then starts that one as Android would. */
	private static Activity next(Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class is resolved by name from the intent's component, so the new activity receives
		// that very intent, extras included.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs whatever the click posted to the main looper before the caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void waitToast(int id) throws Exception {
		String s = RuntimeEnvironment.getApplication().getString(id);
		// Matches only the text of the latest toast, resolved from the resource id.
		waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	private LLIPayMainActivity payPage() throws Exception {
		LLIPayMainActivity main = start(LLIPayMainActivity.class);
		// Switching to this tab shows the pay page that the pay tests start from.
		click(main, R.id.maintab_tab_search);
		return main;
	}

	/** Scans a code with the CaptureActivity stand-in and hands the result back to the pay page. */
	private static void scan(Activity main, String code) throws Exception {
		click(main, R.id.btn_scan);
		// getNextStartedActivity consumes the intent, so a later next(main) sees only what the pay
		// page starts after the scan result.
		Intent request = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
		((EditText) capture.findViewById(R.id.contentEdit)).setText(code);
		click(capture, R.id.return_scan_result);
		// Handing CaptureActivity's own result code and intent to receiveResult runs the pay
		// page's result handling with the typed code.
		shadowOf(main).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	private Activity payOrder(String code) throws Exception {
		LLIPayMainActivity main = payPage();
		scan(main, code);
		Activity submit = next(main);
		assertTrue(submit instanceof LLPaySubmitActivity);
		click(submit, R.id.btn_submit);
		return submit;
	}

	/** The person refreshes that came back failed so far, as HttpRequest's debug log tells them. */
	private static long failedRefreshes() {
		// ShadowLog keeps every log line of the test, so this count only grows, by one per failed
		// refresh.
		return ShadowLog.getLogsForTag("HttpRequest").stream().filter(l -> l.msg.startsWith("updateInfo <- false")).count();
	}

	private static PopupWindow popup() {
		// The most recent popup shown anywhere in the application, so callers compare it with an
		// earlier one to tell a new popup apart.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static JSONObject record(String symbol, String id, String amount, String rebate) {
		// The true argument keeps keys in insertion order.
		JSONObject t = new JSONObject(true);
		t.put("journalId", "J" + id);
		t.put("amountSymbol", symbol);
		t.put("orderId", "O" + id);
		t.put("groupName", "三里屯烤鸭店");
		t.put("paymentMethodDescription", "充值");
		// Both amount fields get the same value. adjustmentAmount is left out entirely when rebate
		// is null, which the records screen shows as a rebate of 0.
		t.put("changeAmout", amount);
		t.put("grandTotalAmount", amount);
		if (rebate != null) {
			t.put("adjustmentAmount", rebate);
		}
		t.put("paymentTime", "2024-01-01 10:00:" + id);
		t.put("accountBalance", "100.00");
		return t;
	}

	// ------------------------------------------------------------ jobs

	@Test
	public void balanceShowsAndRefreshes() throws Exception {
		login(ZS);
		org.robolectric.android.controller.ActivityController<LLIPayMainActivity> c = Robolectric
				.buildActivity(LLIPayMainActivity.class).setup();
		LLIPayMainActivity main = c.get();
		click(main, R.id.maintab_tab_search);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_a).getVisibility());
		waitFor(() -> "500.00".equals(text(main, R.id.txt_acount)));
		// Changing the stored balance after the first read proves the second figure comes from a
		// new request.
		server.user(ZS).put("accountBalance", "123.45");
		c.pause().stop().start().resume();// 页面停止时重新取余额
		waitFor(() -> "123.45".equals(text(main, R.id.txt_acount)));
	}

	@Test
	public void loggedOutOpensLogin() throws Exception {
		LLIPayMainActivity main = payPage();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_log_in).getVisibility());
		assertEquals("0.00", text(main, R.id.txt_acount));
		// All four entries must open the login screen while logged out. Each check consumes its
		// intent, so every round sees only its own start.
		for (int id : new int[] { R.id.btn_scan, R.id.txt_buy_score, R.id.txt_trading_record, R.id.btn_log_in }) {
			click(main, id);
			assertEquals(LLLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void scanAndPay() throws Exception {
		login(ZS);
		LLIPayMainActivity main = payPage();
		// An order code the stub server knows; its merchant, 50.00 amount and 5.00 rebate are
		// asserted below.
		scan(main, "880001");
		Activity submit = next(main);
		assertTrue(submit instanceof LLPaySubmitActivity);
		assertEquals("商家：三里屯烤鸭店", text(submit, R.id.text_shop_submit));
		assertEquals("消费：50.00", text(submit, R.id.text_submit));
		assertEquals("返点：5.00", text(submit, R.id.text_consumption_score));

		click(submit, R.id.btn_submit);
		Activity done = next(submit);
		assertTrue(done instanceof LLPayCompletementActivity);
		// The submit screen finishes itself once it hands over to the completion screen.
		assertTrue(submit.isFinishing());
		// 500.00 balance minus 50.00 spent plus 5.00 rebate gives 455.00, the same figure the
		// server stores.
		waitFor(() -> "455.00".equals(text(done, R.id.text_account_completement)));
		assertEquals("本次消费50.00爱支付点，返点5.00爱支付点", text(done, R.id.text_consumption));
		assertEquals("商家：三里屯烤鸭店", text(done, R.id.text_consumption_shop));
		assertEquals("455.00", server.user(ZS).getString("accountBalance"));
		assertTrue(server.order("880001").getBooleanValue("paid"));
		// The new transaction is placed first in the user's list.
		assertEquals("O9001", server.user(ZS).getJSONArray("transactions").getJSONObject(0).getString("orderId"));
	}

	@Test
	public void scanRepliesPaidWrongAndCancelled() throws Exception {
		login(ZS);
		LLIPayMainActivity main = payPage();
		// This code names an order that is already paid, so only a toast appears.
		scan(main, "880003");
		waitToast(R.string.order_paid);
		scan(main, "123");
		waitToast(R.string.error_bar_code);
		click(main, R.id.btn_scan);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		waitToast(R.string.no_scaning_message);
		// Every CaptureActivity intent was already consumed, so null here means none of the three
		// outcomes started a further screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void notEnoughBalanceFails() throws Exception {
		login(ZS);
		// An order the server refuses for insufficient balance, which opens the failure screen.
		Activity submit = payOrder("880004");
		Activity fail = next(submit);
		assertTrue(fail instanceof LLPayFailureActivity);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.insufficient_balance),
				ShadowToast.getTextOfLatestToast());
		// The refused payment leaves the balance untouched.
		assertEquals("500.00", server.user(ZS).getString("accountBalance"));
		click(fail, R.id.btn_resubmit_pay);
		// Resubmit only closes the failure screen; the submit screen underneath stays open.
		assertTrue(fail.isFinishing());
		assertFalse(submit.isFinishing());
	}

	@Test
	public void rateAfterPaying() throws Exception {
		login(ZS);
		Activity done = next(payOrder("880001"));
		((RatingBar) done.findViewById(R.id.tv_mark)).setRating(3.5f);
		// The rating set just before this click is 3.5, and the server stores the half star as
		// given.
		click(done, R.id.btn_mark);
		waitToast(R.string.marking_success);
		assertTrue(done.isFinishing());
		JSONArray scores = server.shop("P101").getJSONArray("appraisals");
		// The newest appraisal is the last element; earlier ones in the shop's list stay as they
		// were.
		assertEquals(3.5, scores.getDoubleValue(scores.size() - 1), 0);
	}

	@Test
	public void invoiceAfterPayingShowsTheOrderAmount() throws Exception {
		login(ZS);
		// A stale recharge amount left in Constant must not reach the invoice, which shows the
		// 30.00 order amount instead.
		Constant.rechargeMoney = "1000";// an earlier recharge attempt
		Activity done = next(payOrder("880002"));
		click(done, R.id.btn_mark_a);
		assertEquals("30.00", text(next(done), R.id.tv_amount_of_money));
	}

	@Test
	public void recharge() throws Exception {
		login(ZS);
		LLIPayMainActivity main = payPage();
		click(main, R.id.txt_buy_score);
		Activity r = next(main);
		assertTrue(r instanceof LLPayRechargeActivity);
		click(r, R.id.txt_recharge_500);
		assertTrue(r.findViewById(R.id.txt_recharge_500).isSelected());
		click(r, R.id.txt_recharge_submit);
		// With recharge payment off on the server, the recharge is stored unpaid and the balance
		// stays at 500.00.
		assertTrue(next(r) instanceof LLPayFailureActivity);
		assertFalse(server.recharges().getJSONObject(0).getBooleanValue("paid"));
		assertEquals("500.00", server.user(ZS).getString("accountBalance"));

		// Now recharges pay, so the same submit leads to the invoice offer and the balance becomes
		// 500.00 + 500 = 1000.00.
		server.setRechargePays(true);
		click(r, R.id.txt_recharge_submit);
		Activity offer = next(r);
		assertTrue(offer instanceof LLPayPrintInvoiceSubmitActivity);
		// The chosen amount is left in Constant for the invoice screens.
		assertEquals("500", Constant.rechargeMoney);
		waitFor(() -> "1000.00".equals(text(offer, R.id.text_account_invoice)));
		click(offer, R.id.btn_print_invoice_submit);
		assertTrue(next(offer) instanceof LLPayPrintInvoiceActivity);
	}

	@Test
	public void transactionRecordsPagedRefreshedAndTapped() throws Exception {
		login(ZS);
		JSONArray ts = server.user(ZS).getJSONArray("transactions");
		// Twelve records in all: one add, one minus without a rebate, then ten minus records with
		// 5.00 rebates. That leaves two records for load more after the first page.
		ts.add(record("add", "12", "500.00", null));
		ts.add(record("minus", "11", "30.00", null));
		for (int i = 10; i >= 1; i--) {
			ts.add(record("minus", "0" + i, "50.00", "5.00"));
		}
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);// 像手机上一样触屏
		LLIPayMainActivity main = payPage();
		click(main, R.id.txt_trading_record);
		Activity a = next(main);
		assertTrue(a instanceof LLPayTransactionRecordsActivity);
		XListView list = (XListView) a.findViewById(R.id.listview_trading_record);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The first page stops at ten of the twelve records.
		waitFor(() -> adapter.getWrappedAdapter().getCount() == 10);
		assertEquals(View.GONE, a.findViewById(R.id.no_trading).getVisibility());
		// Wrapped-adapter indices skip the XListView header and footer, so index 0 is the newest
		// record.
		View top = adapter.getWrappedAdapter().getView(0, null, list);
		assertEquals("充值", text(top, R.id.tv_shopname));
		assertEquals("增加：500.00", text(top, R.id.tv_xiaofei));
		View noRebate = adapter.getWrappedAdapter().getView(1, null, list);
		assertEquals("消费：30.00", text(noRebate, R.id.tv_xiaofei));
		assertEquals("返点：0", text(noRebate, R.id.tv_fandian));
		assertEquals("返点：5.00", text(adapter.getWrappedAdapter().getView(2, null, list), R.id.tv_fandian));

		// The last position of the header adapter is the footer.
		adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();// 加载更多
		waitFor(() -> adapter.getWrappedAdapter().getCount() == 12);

		long t = SystemClock.uptimeMillis();// 下拉刷新
		// Dragging from y 10 to 600 is enough to start the pull refresh.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
		// The list is emptied at once, then refilled with the first page of ten.
		assertEquals(0, adapter.getWrappedAdapter().getCount());
		waitFor(() -> adapter.getWrappedAdapter().getCount() == 10);

		// Position 2 of the full list counts the header, so it is data row 1. That row turns dark
		// gray while row 0 keeps another color.
		list.performItemClick(null, 2, 2);// 第二行
		int dark = a.getResources().getColor(R.color.dark_gray);
		assertEquals(dark, ((ColorDrawable) adapter.getWrappedAdapter().getView(1, null, list).getBackground()).getColor());
		assertFalse(dark == ((ColorDrawable) adapter.getWrappedAdapter().getView(0, null, list).getBackground()).getColor());
	}

	@Test
	public void noTransactionRecordsShowsEmptyView() throws Exception {
		// A user added fresh has no transactions, so the records screen shows its empty view.
		server.addUser("13700000000", "123456");
		login("13700000000");
		LLPayTransactionRecordsActivity a = start(LLPayTransactionRecordsActivity.class);
		waitFor(() -> a.findViewById(R.id.no_trading).getVisibility() == View.VISIBLE);
	}

	@Test
	public void invoiceTitleContentAndSubmit() throws Exception {
		login(ZS);
		// Seeds one earlier invoice title so the popup lists it before the fixed personal entry.
		server.user(ZS).getJSONArray("invoiceTitles").add("某某科技公司");
		OrderInfoJsonBean order = new OrderInfoJsonBean();
		order.orderId = "O9001";
		order.supplierId = "M101";
		Constant.orderInfoJsonBean = order;
		Constant.rechargeMoney = "50.00";
		LLPayPrintInvoiceActivity a = start(LLPayPrintInvoiceActivity.class);
		assertEquals("50.00", text(a, R.id.tv_amount_of_money));
		// Submitting before a title and a content are chosen only toasts.
		click(a, R.id.commit_invoice);
		waitToast(R.string.enter_complete_information);

		click(a, R.id.rl_invoice_title);
		waitFor(() -> popup() != null && popup().isShowing());
		View p = popup().getContentView();
		ListView titles = (ListView) p.findViewById(R.id.list_invoice);
		assertEquals(2, titles.getAdapter().getCount());// 用过的, 然后 "个人"
		titles.performItemClick(null, 0, 0);
		assertEquals("某某科技公司", text(p, R.id.et_invoice_title_window));
		p.findViewById(R.id.tv_submit_invoice).performClick();
		assertEquals("某某科技公司", text(a, R.id.tv_invoice_title));

		click(a, R.id.rl_invoice_content);
		// The content popup must be a different window from the title popup.
		waitFor(() -> popup() != null && popup().isShowing() && popup().getContentView() != p);
		popup().getContentView().findViewById(R.id.tv_submit).performClick();
		assertEquals("服务费", text(a, R.id.tv_invoice_content));// M101: 餐费, 服务费; 中间一项

		click(a, R.id.commit_invoice);
		waitToast(R.string.success_a);
		assertTrue(a.isFinishing());
		// The server keeps the submitted invoice under the order id set in
		// Constant.orderInfoJsonBean.
		JSONObject stored = server.invoices().getJSONObject(0);
		assertEquals("O9001", stored.getString("orderId"));
		assertEquals("某某科技公司", stored.getString("invoiceHeader"));
		assertEquals("服务费", stored.getString("invoiceContent"));
	}

	// ------------------------------------------------------------ what the jobs rest on

	@Test
	public void noRebateTexts() throws Exception {
		login(ZS);
		Activity submit = payOrder("880002");
		// With no rebate, the submit screen shows a rebate of 0 and the completion screen a
		// no-rebate sentence.
		assertEquals("返点：0", text(submit, R.id.text_consumption_score));
		Activity done = next(submit);
		assertEquals("本次消费30.00爱支付点，无返点", text(done, R.id.text_consumption));
	}

	@Test
	public void zeroRatingIsSentAsFiveAndInvoiceFollows() throws Exception {
		login(ZS);
		OrderInfoJsonBean order = new OrderInfoJsonBean();
		order.supplierId = "M102";
		Constant.orderInfoJsonBean = order;
		// Started directly with an untouched rating bar.
		LLPayCompletementActivity done = start(LLPayCompletementActivity.class);
		// This button sends a score of 5.0 in place of the zero rating, then opens the invoice
		// screen.
		click(done, R.id.btn_mark_a);
		assertTrue(done.isFinishing());
		assertTrue(next(done) instanceof LLPayPrintInvoiceActivity);
		JSONArray scores = server.shop("P102").getJSONArray("appraisals");
		// The shop already held one appraisal, so the new one lands at index 1 once the reply
		// arrives.
		waitFor(() -> scores.size() == 2);
		assertEquals(5.0, scores.getDoubleValue(1), 0);
	}

	@Test
	public void failedPersonRefreshKeepsTheCachedPerson() throws Exception {
		login(ZS);
		// Kept so that identity can show the failed refreshes left the same object in place.
		PersonInfoJsonBean person = Constant.personInfoJsonBean;
		Constant.password = "wrong";// 服务器拒绝, 刷新失败
		start(LLPayCompletementActivity.class);
		// The completion screen and the invoice offer screen each refresh the person on start, and
		// each failure adds one matching log line.
		waitFor(() -> failedRefreshes() == 1);
		start(LLPayPrintInvoiceSubmitActivity.class);
		waitFor(() -> failedRefreshes() == 2);
		assertSame(person, Constant.personInfoJsonBean);
	}

	@Test
	public void invoicePopupEmptyListAndEmptyTitle() throws Exception {
		login(ZS);
		Constant.password = "wrong";// 取不到用过的抬头: 弹窗照样出来, 列表是空的
		LLPayPrintInvoiceActivity a = start(LLPayPrintInvoiceActivity.class);
		click(a, R.id.rl_invoice_title);
		waitFor(() -> popup() != null && popup().isShowing());
		View p = popup().getContentView();
		// No adapter is set when the titles request fails.
		assertNull(((ListView) p.findViewById(R.id.list_invoice)).getAdapter());
		p.findViewById(R.id.tv_submit_invoice).performClick();// 抬头为空
		waitToast(R.string.error_get_invoice_content);
		// An empty title keeps the popup open and leaves the screen's title blank.
		assertTrue(popup().isShowing());
		assertEquals("", text(a, R.id.tv_invoice_title));
		((EditText) p.findViewById(R.id.et_invoice_title_window)).setText("手填抬头");
		p.findViewById(R.id.tv_submit_invoice).performClick();
		// A typed title closes the popup and is copied to the screen.
		assertFalse(popup().isShowing());
		assertEquals("手填抬头", text(a, R.id.tv_invoice_title));
	}
}
