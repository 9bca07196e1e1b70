/*
 * Runs the account screens end to end under Robolectric against the stub server: login and its
 * checks, remembering the password, registering with an SMS code and a security question, the
 * agreement text, and finding a password through the security question. Each flow starts
 * activities with start, follows the Intent each one launches with next, fills fields with type
 * and click, and checks the toast each step shows with toast. The static helpers, including login
 * and morePage, are imported by MoreTest and SpineTest. Toasts and started Intents are
 * Robolectric's shared state, so the helpers reset or consume them as they read them.
 */
package com.ll.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ll.TestSupport;
import com.ll.fragment.LLChangePsdActivity;
import com.ll.fragment.LLFindPsdActivity;
import com.ll.fragment.LLIPayMainActivity;
import com.ll.fragment.LLLoginActivity;
import com.ll.fragment.LLMoreChangePasswordActivity;
import com.ll.fragment.LLRegisterActivity;
import com.ll.fragment.LLRegisterAgreementActivity;
import com.ll.ipay.R;
import com.ll.util.Constant;
import com.ll.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Account: login, remember-password, register, agreement, find password, through the real
 * screens and the stub server; then the rules they rest on. The static helpers are shared with MoreTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestSupport {
	/**
	 * M with PSD is an account the stub server already holds; NEW has no account, so find password
	 * refuses it and register can create it.
	 */
	static final String M = "13800000000", PSD = "123456", NEW = "13712345678";
	/**
	 * The questions in the picker's order: the picker starts on index 2, one step up gives index 3
	 * and one step down index 1.
	 */
	static final String[] QUESTIONS = { "您母亲的姓名是？", "您的出生地是？", "您的小学名称是？", "您最喜欢的颜色是？", "您的宠物名字是？" };

	/**
	 * setup brings the activity to resumed; with a null Intent Robolectric makes a default one for
	 * the class.
	 */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the activity that "from" starts, checks its class and returns the Intent. */
	public static Intent next(Activity from, Class<?> type) throws Exception {
		final Intent[] i = new Intent[1];
		// The Intent is taken off the shadow's queue, so each started activity can be read only
		// once; callers keep the returned Intent.
		waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
		// A null type skips the class check, for Intents with no component such as the call and
		// browser Intents in MoreTest.
		if (type != null) {
			assertEquals(type.getName(), i[0].getComponent().getClassName());
		}
		return i[0];
	}

	/**
	 * The text is set directly, with no key events, so only the field's text watchers see the
	 * change.
	 */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	public static String str(int id) {
		// Strings come from the app's resources, so expected toasts follow whatever the resources
		// hold.
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Waits for a toast with this text; the earlier toasts are forgotten. */
	public static void toast(String text) throws Exception {
		// Only the latest toast is compared, so a matching toast followed by another one does not
		// count.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// The reset keeps the next toast call from being satisfied by this same toast.
		ShadowToast.reset();
	}

	public static void toast(int id) throws Exception {
		toast(str(id));
	}

	/** Logs in through the login screen; true when it took the password. */
	public static boolean login(String mobile, String password) throws Exception {
		LLLoginActivity a = start(LLLoginActivity.class, null);
		type(a, R.id.et_login_name, mobile);
		type(a, R.id.et_login_psd, password);
		// Cleared so the wait below sees only the toast that this login click shows.
		ShadowToast.reset();
		click(a, R.id.iv_login);
		// Any toast ends the wait, success or error; the result is then read from whether the
		// login screen finished.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		ShadowToast.reset();
		return a.isFinishing();
	}

	/** The More page's view in the main screen (the fourth page of the pager). */
	public static View morePage(LLIPayMainActivity main) {
		// FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the
		// position, so position 3 is the fourth page.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.maintab_pager + ":3")
				.getView();
	}

	private static void drag(View v, float dy) {
		// Down at y 300, a move to 300 plus dy and up at the same point make a single drag of dy
		// pixels; a negative dy drags upward.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
	}

	/** Opens the security question popup; drags the picker one entry up or down unless step is 0. */
	private static void chooseQuestion(LLRegisterActivity r, int step) throws Exception {
		click(r, R.id.rl_security_question);
		// The popup may show only after the click's work runs, so it is waited for both to exist
		// and to be showing.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		if (step != 0) {
			// step 1 gives dy of -200, an upward drag that lands on the entry after the middle
			// one; step -1 gives +200 and the entry before it.
			drag(popup.findViewById(R.id.pick_view), -step * 200);
		}
		// Submit writes the picked question into the registration screen's question field.
		popup.findViewById(R.id.tv_submit).performClick();
	}

	private static void fillRegister(LLRegisterActivity r, String mobile, String code) {
		type(r, R.id.et_register_phone, mobile);
		type(r, R.id.et_register_yanzheng, code);
		type(r, R.id.et_register_pass, "abc123");
		// The question is typed straight into its field rather than picked, so this helper never
		// opens the popup.
		type(r, R.id.tv_security_question, QUESTIONS[0]);
		type(r, R.id.et_security_answer, "王");
	}

	@Test
	public void loginFromMorePage() throws Exception {
		LLIPayMainActivity main = start(LLIPayMainActivity.class, null);
		// The person row opens the login screen when no one is logged in.
		morePage(main).findViewById(R.id.ll_person_detail).performClick();
		LLLoginActivity a = start(LLLoginActivity.class, next(main, LLLoginActivity.class));
		// Empty name, empty password, wrong password and then the right one each give their own
		// toast, in that order of checks.
		click(a, R.id.iv_login);
		toast(R.string.empty_name);
		type(a, R.id.et_login_name, M);
		click(a, R.id.iv_login);
		toast(R.string.empty_psd);
		type(a, R.id.et_login_psd, "654321");
		click(a, R.id.iv_login);
		toast(R.string.error_user_or_psd);
		assertFalse(Utils.islogin);
		type(a, R.id.et_login_psd, PSD);
		click(a, R.id.iv_login);
		toast(R.string.login_success);
		assertTrue(a.isFinishing());
		assertTrue(Utils.islogin);
		assertEquals("张三", Constant.personInfoJsonBean.personName);
		assertEquals("PT1001", Constant.personInfoJsonBean.partyId);
		// A fresh login screen shows the mobile of the last login.
		assertEquals(M, text(start(LLLoginActivity.class, null), R.id.et_login_name));
		// No log line may carry the person's party id or the password as sent.
		for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
			assertFalse(l.msg, l.msg.contains("PT1001") || l.msg.contains("password=" + PSD));
		}
	}

	@Test
	public void changePasswordGoesToTheUserLoggedInLast() throws Exception {
		// Two accounts log in one after the other and each changes its password; each time only
		// the account logged in last must change on the server.
		for (String m : new String[] { "13900000001", M }) {
			assertTrue(login(m, PSD));
			LLIPayMainActivity main = start(LLIPayMainActivity.class, null);
			morePage(main).findViewById(R.id.ll_changepswd).performClick();
			LLMoreChangePasswordActivity c = start(LLMoreChangePasswordActivity.class,
					next(main, LLMoreChangePasswordActivity.class));
			type(c, R.id.et_change_old_password, PSD);
			type(c, R.id.et_change_new_password, "654321");
			click(c, R.id.bt_change_new_password);
			toast(R.string.psd_modified);
			assertEquals("654321", server.user(m).getString("password"));
		}
	}

	@Test
	public void rememberedPasswordFillsTheNextLoginScreen() throws Exception {
		LLLoginActivity a = start(LLLoginActivity.class, null);
		// Ticking the box saves the choice to the "config" preferences at once, before any login.
		click(a, R.id.iv_register_check);
		assertTrue(a.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("is_rember_pass", false));
		assertTrue(login(M, PSD));
		LLLoginActivity b = start(LLLoginActivity.class, null);
		assertEquals(M, text(b, R.id.et_login_name));
		assertEquals(PSD, text(b, R.id.et_login_psd));
		assertTrue(((CheckBox) b.findViewById(R.id.iv_register_check)).isChecked());
		// Unticking it means the next login forgets the password, so the screen after it opens
		// with an empty password field.
		click(b, R.id.iv_register_check);
		assertTrue(login(M, PSD));
		assertEquals("", text(start(LLLoginActivity.class, null), R.id.et_login_psd));
	}

	@Test
	public void registerThenLogin() throws Exception {
		LLLoginActivity l = start(LLLoginActivity.class, null);
		click(l, R.id.iv_register);
		LLRegisterActivity r = start(LLRegisterActivity.class, next(l, LLRegisterActivity.class));
		type(r, R.id.et_register_phone, NEW);
		click(r, R.id.ib_register_verifCode);
		toast(R.string.verification_sent);
		Button sms = (Button) r.findViewById(R.id.ib_register_verifCode);
		// While counting down the button shows a number of seconds and cannot be clicked again.
		assertTrue(sms.getText().toString().matches("\\d+" + str(R.string.second)));
		assertFalse(sms.isClickable());
		// idleFor moves the paused clock 61 seconds ahead and runs every tick due in that time,
		// which ends the countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(str(R.string.reverification_message), sms.getText().toString());
		assertTrue(sms.isClickable());

		chooseQuestion(r, 1);
		assertEquals(QUESTIONS[3], text(r, R.id.tv_security_question));
		type(r, R.id.et_security_answer, "红色");
		type(r, R.id.et_register_pass, "abc123");
		// The code is read from the stub server's record of the last SMS it sent to that number.
		type(r, R.id.et_register_yanzheng, server.lastSmsCode(NEW));
		// The agreement box starts ticked, so registering needs no click on it.
		assertTrue(((CheckBox) r.findViewById(R.id.cb_register_agree)).isChecked());
		click(r, R.id.bt_register_sure);
		toast(R.string.register_success);
		assertTrue(r.isFinishing());
		assertEquals(QUESTIONS[3], server.user(NEW).getString("passwordQuestion"));
		assertTrue(login(NEW, "abc123"));
		assertEquals(NEW, Constant.personInfoJsonBean.mobile);

		// A second screen tries an existing number: registering gives one toast and asking for a
		// code gives another.
		LLRegisterActivity again = start(LLRegisterActivity.class, null);
		fillRegister(again, M, "123456");
		click(again, R.id.bt_register_sure);
		toast(R.string.number_registered);
		type(again, R.id.et_register_phone, M);
		click(again, R.id.ib_register_verifCode);
		toast(R.string.user_already_exists);
	}

	@Test
	public void agreementShowsHighlightAndCloses() throws Exception {
		LLRegisterActivity r = start(LLRegisterActivity.class, null);
		click(r, R.id.txt_register_agreement);
		LLRegisterAgreementActivity a = start(LLRegisterAgreementActivity.class,
				next(r, LLRegisterAgreementActivity.class));
		Spanned s = (Spanned) ((TextView) a.findViewById(R.id.text_agreement)).getText();
		assertEquals(str(R.string.more_toast_a), s.toString());
		ForegroundColorSpan[] red = s.getSpans(0, s.length(), ForegroundColorSpan.class);
		// Two red spans; the first covers the agreement's bracketed title.
		assertEquals(2, red.length);
		assertEquals(Color.RED, red[0].getForegroundColor());
		assertEquals("《爱支付用户协议》", s.subSequence(s.getSpanStart(red[0]), s.getSpanEnd(red[0])).toString());
		click(a, R.id.iv_back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void findPasswordThenLoginWithTheNewOne() throws Exception {
		LLLoginActivity l = start(LLLoginActivity.class, null);
		click(l, R.id.tv_login_fogtpsd);
		LLFindPsdActivity f = start(LLFindPsdActivity.class, next(l, LLFindPsdActivity.class));
		type(f, R.id.et_findpsd_mobile, NEW);
		click(f, R.id.ib_findpsd_verifCode);
		// A number with no account is refused before any code is sent.
		toast(R.string.invalid_user);
		type(f, R.id.et_findpsd_mobile, M);
		click(f, R.id.ib_findpsd_verifCode);
		toast(R.string.send_verification_code);
		String code = server.lastSmsCode(M);
		// One extra digit makes the code wrong.
		type(f, R.id.et_findpsd_yanzheng, code + "0");
		click(f, R.id.bt_findpsd_commit);
		toast(R.string.check_enter_message);
		type(f, R.id.et_findpsd_yanzheng, code);
		click(f, R.id.bt_findpsd_commit);
		LLChangePsdActivity c = start(LLChangePsdActivity.class, next(f, LLChangePsdActivity.class));
		// A correct code opens the change screen and closes the find screen.
		assertTrue(f.isFinishing());
		// The question shown comes from the stub server's record for M.
		assertEquals("您的出生地是？", text(c, R.id.tv_password_question));
		type(c, R.id.et_question_answer, "上海");
		type(c, R.id.et_changepswd_activity_newpsd, "654321");
		click(c, R.id.bt_changepswd_activity_save);
		// This toast text is a literal string, not a resource.
		toast("密保答案错误");
		type(c, R.id.et_question_answer, "北京");
		click(c, R.id.bt_changepswd_activity_save);
		toast(R.string.change_psd_relogin);
		// Saving sends the user back to the login screen.
		next(c, LLLoginActivity.class);
		// After the change the old password fails and the new one works.
		assertFalse(login(M, PSD));
		assertTrue(login(M, "654321"));
	}

	@Test
	public void isMobileNoAcceptsElevenDigitsOf13_14_15_17_18() {
		LLRegisterActivity r = start(LLRegisterActivity.class, null);
		// Eleven digits starting with 13, 14, 15, 17 or 18 pass; other prefixes, ten or twelve
		// digits, a country code, spaces and the empty string fail.
		for (String ok : new String[] { "13812345678", "14512345678", "15912345678", "17012345678", "18812345678" }) {
			assertTrue(ok, r.isMobileNO(ok));
		}
		for (String bad : new String[] { "12812345678", "16812345678", "19812345678", "1381234567", "138123456789",
				"+8613812345678", "138 1234 5678", "" }) {
			assertFalse(bad, r.isMobileNO(bad));
		}
	}

	/**
	 * Each click fixes one field more, so each toast shows the next check in order.
	 */
	@Test
	public void registerChecksRunInOrder() throws Exception {
		LLRegisterActivity r = start(LLRegisterActivity.class, null);
		click(r, R.id.bt_register_sure);
		toast(R.string.error_personal_information);
		fillRegister(r, "1234", "");
		// The box starts ticked, so this click unticks it and the agreement check fails next.
		click(r, R.id.cb_register_agree);
		click(r, R.id.bt_register_sure);
		toast(R.string.check_agreement);
		// Ticking it again lets the checks move on to the phone number.
		click(r, R.id.cb_register_agree);
		click(r, R.id.bt_register_sure);
		toast(R.string.error_personal_phone);
		type(r, R.id.et_register_phone, NEW);
		click(r, R.id.bt_register_sure);
		toast(R.string.error_verification);
		type(r, R.id.et_register_yanzheng, "123456");
		click(r, R.id.bt_register_sure);
		toast(R.string.error_enter_information);
		// No failing step reached the server's user store.
		assertEquals(null, server.user(NEW));
	}

	@Test
	public void pickerTakesTheMiddleEntryWhenNothingWasChosen() throws Exception {
		LLRegisterActivity r = start(LLRegisterActivity.class, null);
		// Without a drag the picker gives the middle entry, and after an earlier choice it comes
		// back to the middle entry, not the last choice.
		chooseQuestion(r, 0);
		assertEquals(QUESTIONS[2], text(r, R.id.tv_security_question));
		chooseQuestion(r, -1);
		assertEquals(QUESTIONS[1], text(r, R.id.tv_security_question));
		chooseQuestion(r, 0);
		assertEquals(QUESTIONS[2], text(r, R.id.tv_security_question));
	}
}
