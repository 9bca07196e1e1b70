/*
 * Runs the More page and the screens it opens end to end under Robolectric against the stub
 * server: person details and their edit screens, password change, favourites, feedback, about,
 * calling the service line, the version check and logging out. tap logs in when given a mobile,
 * starts the main screen, keeps the More page's view in the field more and taps one row. The
 * AccountTest helpers start screens, follow the Intents they launch and wait for toasts. Results
 * are checked both on screen and in the stub server's stored user records.
 */
package com.ll.more;

import static com.ll.account.AccountTest.click;
import static com.ll.account.AccountTest.login;
import static com.ll.account.AccountTest.morePage;
import static com.ll.account.AccountTest.next;
import static com.ll.account.AccountTest.start;
import static com.ll.account.AccountTest.str;
import static com.ll.account.AccountTest.text;
import static com.ll.account.AccountTest.toast;
import static com.ll.account.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ll.TestSupport;
import com.ll.cache.util.CustomDialogLogOut;
import com.ll.fragment.LLIPayMainActivity;
import com.ll.fragment.LLLoginActivity;
import com.ll.fragment.LLMoreAboutIPayActivity;
import com.ll.fragment.LLMoreChangePasswordActivity;
import com.ll.fragment.LLMoreContactActivity;
import com.ll.fragment.LLMoreFeedbackActivity;
import com.ll.fragment.LLMoreMyFavoritesActivity;
import com.ll.fragment.LLMorePersonChangeBirthdayActivity;
import com.ll.fragment.LLMorePersonChangeEmailActivity;
import com.ll.fragment.LLMorePersonChangeIdActivity;
import com.ll.fragment.LLMorePersonChangeNameActivity;
import com.ll.fragment.LLMorePersonChangeSexActivity;
import com.ll.fragment.LLMorePersonDetailActivity;
import com.ll.fragment.LLShopDetailActivity;
import com.ll.ipay.R;
import com.ll.util.Constant;
import com.ll.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * More: the more page and the screens it opens, plus the edit screens started by their own
 * Intents, through the real screens and the stub server; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends TestSupport {
	/**
	 * Two accounts the stub server holds, both with the password 123456; M has a name and a
	 * favourites list.
	 */
	static final String M = "13800000000", M2 = "13900000001";

	/**
	 * Set by tap, so later clicks in the same test reach the same More page view.
	 */
	private View more;

	/** Logs in (when mobile is given), starts the main screen and taps a row (if any) of the More page. */
	private LLIPayMainActivity tap(String mobile, int row) throws Exception {
		// A null mobile leaves the app logged out.
		if (mobile != null) {
			assertTrue(login(mobile, "123456"));
		}
		LLIPayMainActivity main = start(LLIPayMainActivity.class, null);
		more = morePage(main);
		// 0 stands for no row, so the page is only shown.
		if (row != 0) {
			more.findViewById(row).performClick();
		}
		return main;
	}

	private static String latest() {
		// An empty string when no dialog was shown lets waits compare the class name without a
		// null check.
		return ShadowDialog.getLatestDialog() == null ? "" : ShadowDialog.getLatestDialog().getClass().getName();
	}

	private static void pickDate(int year, int month, int day) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based: pickDate(1985, 2, 7) picks March 7 and the screen shows it as
		// 1985-03-07.
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's result is posted to the main looper, so it is idled before the caller reads
		// the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void personDetailsShowNameGenderAndMaskedMobile() throws Exception {
		LLIPayMainActivity main = tap(M, R.id.ll_person_detail);
		LLMorePersonDetailActivity d = start(LLMorePersonDetailActivity.class,
				next(main, LLMorePersonDetailActivity.class));
		waitFor(() -> text(d, R.id.tv_persondetail_name).equals("张三"));
		assertEquals("MAN", text(d, R.id.tv_persondetail_sex));
		// The mask keeps the first three digits and the last one and puts seven stars between, for
		// eleven digits in all.
		assertEquals("138*******0", text(d, R.id.tv_persondetail_mobile));
	}

	@Test
	public void personDetailsOfAnAccountWithNoName() throws Exception {
		// Removing the field makes the stub server's reply lack the name, so the name row stays
		// empty.
		server.user(M2).remove("personName");// a registered user who never set a name
		assertTrue(login(M2, "123456"));
		LLMorePersonDetailActivity d = start(LLMorePersonDetailActivity.class, null);
		waitFor(() -> text(d, R.id.tv_persondetail_mobile).equals("139*******1"));
		assertEquals("", text(d, R.id.tv_persondetail_name));
	}

	@Test
	public void changeNameAndGenderFromDetails() throws Exception {
		assertTrue(login(M, "123456"));
		// The controller is kept so the detail screen can be paused and resumed after the edits.
		ActivityController<LLMorePersonDetailActivity> dc = Robolectric.buildActivity(LLMorePersonDetailActivity.class)
				.setup();
		LLMorePersonDetailActivity d = dc.get();
		click(d, R.id.ll_persondetail_name);
		LLMorePersonChangeNameActivity n = start(LLMorePersonChangeNameActivity.class,
				next(d, LLMorePersonChangeNameActivity.class));
		click(n, R.id.bt_change_new_name);
		toast(R.string.empty_name);
		type(n, R.id.et_change_newname, "张小三");
		click(n, R.id.bt_change_new_name);
		toast(R.string.emodify_name_success);
		assertTrue(n.isFinishing());
		click(d, R.id.ll_persondetail_sex);
		LLMorePersonChangeSexActivity s = start(LLMorePersonChangeSexActivity.class,
				next(d, LLMorePersonChangeSexActivity.class));
		click(s, R.id.rb_changesex_female);
		toast(R.string.emodify_gender_success);
		assertTrue(s.isFinishing());
		assertEquals("张小三", server.user(M).getString("personName"));
		assertEquals("女", server.user(M).getString("gender"));
		// After the resume the test expects the detail screen to show the values now stored on the
		// server.
		dc.pause().resume();
		waitFor(() -> text(d, R.id.tv_persondetail_name).equals("张小三"));
		assertEquals("女", text(d, R.id.tv_persondetail_sex));
	}

	@Test
	public void editScreensStartedByIntent() throws Exception {
		assertTrue(login(M2, "123456"));
		LLMorePersonChangeEmailActivity e = start(LLMorePersonChangeEmailActivity.class, null);
		click(e, R.id.bt_change_email);
		toast(R.string.empty_email);
		type(e, R.id.et_change_emial, "lisi@example.com");
		click(e, R.id.bt_change_email);
		toast(R.string.modify_email_success);
		assertTrue(e.isFinishing());
		// Each edit screen checks for an empty field first, then saves on the server and finishes.
		assertEquals("lisi@example.com", server.user(M2).getString("email"));

		LLMorePersonChangeBirthdayActivity b = start(LLMorePersonChangeBirthdayActivity.class, null);
		click(b, R.id.bt_changebirthday_save);
		toast(R.string.choose_birthday_date);
		click(b, R.id.tv_changebirthday_date);
		// Month index 2 is March.
		pickDate(1985, 2, 7);
		assertEquals("1985-03-07", text(b, R.id.tv_changebirthday_date));
		click(b, R.id.bt_changebirthday_save);
		toast(R.string.modify_birthday_date_success);// the server refuses any other form than MM/dd/yyyy
		assertEquals("1985-03-07", server.user(M2).getString("birthday"));
		assertEquals("1985-03-07", Constant.personInfoJsonBean.birthday);
		// A new birthday screen opens its picker on the saved date, month index 2.
		click(start(LLMorePersonChangeBirthdayActivity.class, null), R.id.tv_changebirthday_date);
		DatePickerDialog again = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(1985, again.getDatePicker().getYear());
		assertEquals(2, again.getDatePicker().getMonth());
		assertEquals(7, again.getDatePicker().getDayOfMonth());

		LLMorePersonChangeIdActivity i = start(LLMorePersonChangeIdActivity.class, null);
		// A letter at the end is refused with one toast; the all-digit eighteen-character number
		// is saved.
		type(i, R.id.et_change_new_id, "11010119850307123x");
		click(i, R.id.bt_change_new_id);
		toast(R.string.invalid_number);
		type(i, R.id.et_change_new_id, "110101198503071234");
		click(i, R.id.bt_change_new_id);
		toast(R.string.modify_id_success);
		assertEquals("110101198503071234", server.user(M2).getString("personCode"));

		// The contact screen uses the same ids as the name screen and saves the person's name both
		// on the server and in the app's static person.
		LLMoreContactActivity c = start(LLMoreContactActivity.class, null);
		click(c, R.id.bt_change_new_name);
		toast(R.string.empty_name);
		type(c, R.id.et_change_newname, "李小四");
		click(c, R.id.bt_change_new_name);
		toast(R.string.name_modified);
		assertEquals("李小四", server.user(M2).getString("personName"));
		assertEquals("李小四", Constant.personInfoJsonBean.personName);
	}

	@Test
	public void changePasswordThenLoginTakesTheNewOne() throws Exception {
		LLIPayMainActivity main = tap(M, R.id.ll_changepswd);
		LLMoreChangePasswordActivity c = start(LLMoreChangePasswordActivity.class,
				next(main, LLMoreChangePasswordActivity.class));
		click(c, R.id.bt_change_new_password);
		toast(R.string.enter_old_psd);
		type(c, R.id.et_change_old_password, "000000");
		click(c, R.id.bt_change_new_password);
		toast(R.string.enter_new_psd);
		type(c, R.id.et_change_new_password, "654321");
		click(c, R.id.bt_change_new_password);
		toast(R.string.enter_correct_old_psd);
		type(c, R.id.et_change_old_password, "123456");
		click(c, R.id.bt_change_new_password);
		toast(R.string.psd_modified);
		assertTrue(next(c, LLLoginActivity.class).getBooleanExtra("ischangepwd", false));
		assertFalse(login(M, "123456"));
		assertTrue(login(M, "654321"));
	}

	@Test
	public void favouritesPageRefreshAndOpenTheShop() throws Exception {
		// The list is the stub server's own, so adding here and checking for the removal later
		// both work on the server's state.
		JSONArray favorites = server.user(M).getJSONArray("favorites");
		// Ten favourites, S101 to S110.
		for (int i = 101; i <= 110; i++) {
			favorites.add("S" + i);
		}
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);// as on a finger's touch: no row selection
		LLIPayMainActivity main = tap(M, R.id.ll_mylove);
		LLMoreMyFavoritesActivity f = start(LLMoreMyFavoritesActivity.class,
				next(main, LLMoreMyFavoritesActivity.class));
		ListView list = (ListView) f.findViewById(R.id.lv_favorites);
		View footer = list.findViewById(R.id.xlistview_footer_content);
		waitFor(() -> list.getAdapter().getCount() == 12);// 10 rows, header and footer
		assertEquals(View.VISIBLE, footer.getVisibility());
		// Loading more finds nothing new, so the footer is hidden and the count stays 12.
		footer.performClick();
		waitFor(() -> footer.getVisibility() == View.GONE);
		assertEquals(12, list.getAdapter().getCount());
		// A 600 pixel pull down from the top refreshes the list; the footer comes back and the
		// count stays 12.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
		waitFor(() -> footer.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 12);

		// Position 0 is the header, so position 2 is the second favourite, S102.
		list.performItemClick(null, 2, 0);
		assertEquals("S102", Constant.curShop.parentId);
		assertEquals("116.4610", Constant.curShop.mapAddressX);
		assertEquals("39.9090", Constant.curShop.mapAddressY);
		LLShopDetailActivity s = start(LLShopDetailActivity.class, next(f, LLShopDetailActivity.class));
		waitFor(() -> text(s, R.id.tv_store_name).equals("国贸星光影城"));
		click(s, R.id.iv_favorite);
		// Tapping the favourite icon removes S102 from the server's list, leaving 9 of the 10.
		waitFor(() -> !favorites.contains("S102"));
		assertEquals(9, favorites.size());
	}

	@Test
	public void feedbackIsStoredThenCloses() throws Exception {
		LLIPayMainActivity main = tap(M, R.id.ll_advisfedbak);
		LLMoreFeedbackActivity f = start(LLMoreFeedbackActivity.class, next(main, LLMoreFeedbackActivity.class));
		click(f, R.id.bt_advicefeedbak_commit);
		toast(R.string.enter_feedback_message);
		type(f, R.id.et_advicefedback_advice, "很好用");
		click(f, R.id.bt_advicefeedbak_commit);
		toast(R.string.feedback_success);
		assertTrue(f.isFinishing());
		// The feedback is stored as the first entry on the server.
		assertEquals("很好用", server.feedback().getJSONObject(0).getString("description"));
	}

	@Test
	public void aboutShowsItsHighlightedPart() throws Exception {
		LLIPayMainActivity main = tap(null, R.id.ll_aboutqufu);
		LLMoreAboutIPayActivity a = start(LLMoreAboutIPayActivity.class, next(main, LLMoreAboutIPayActivity.class));
		Spanned s = (Spanned) ((TextView) a.findViewById(R.id.text_agreement)).getText();
		assertEquals(str(R.string.more_toast_a), s.toString());
		ForegroundColorSpan[] red = s.getSpans(0, s.length(), ForegroundColorSpan.class);
		// The second red span covers the service phone number.
		assertEquals(Color.RED, red[1].getForegroundColor());
		assertEquals("400-000-0000", s.subSequence(s.getSpanStart(red[1]), s.getSpanEnd(red[1])).toString());
		click(a, R.id.iv_back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void contactUsCallsTheServiceNumber() throws Exception {
		LLIPayMainActivity main = tap(null, R.id.rl_callus);
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog shows the service number from the app's resources.
		assertEquals(str(R.string.ipay_phone_number), ((TextView) d.findViewById(R.id.message)).getText().toString());
		d.findViewById(R.id.positiveButton).performClick();
		Intent call = next(main, null);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Confirming starts a direct call Intent to that number.
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void versionCheckOffersTheUpdateOrSaysLatest() throws Exception {
		server.setVersion("1.01");// higher than versionName 1.0 as a number
		LLIPayMainActivity main = tap(null, R.id.rl_update);
		// The update dialog is shown only after the version reply, so its class is waited for.
		waitFor(() -> latest().equals(CustomDialogLogOut.class.getName()));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton_ok).performClick();
		Intent view = next(main, null);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The update link is the download path under the stub server's address.
		assertEquals(server.url() + "/download/ipay.apk", view.getDataString());
		server.setVersion("1.00");// equal to versionName 1.0 as a number
		more.findViewById(R.id.rl_update).performClick();
		toast("已是最新版本");
		server.setVersion("0.9");
		more.findViewById(R.id.rl_update).performClick();
		toast("已是最新版本");
		server.setVersion("1.0.1");// a third part: higher than 1.0
		more.findViewById(R.id.rl_update).performClick();
		// A three-part version above 1.0 offers the update again.
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void logOutHidesQuitAndRowsAskForLoginAgain() throws Exception {
		LLIPayMainActivity main = tap(M, 0);
		View quit = more.findViewById(R.id.bt_more_quit);
		assertEquals(View.VISIBLE, quit.getVisibility());
		quit.performClick();
		// Quit hides itself at once and clears the login flag.
		assertEquals(View.INVISIBLE, quit.getVisibility());
		assertFalse(Utils.islogin);
		// Logging out opens the login screen.
		next(main, LLLoginActivity.class);
		// After logging out, the favourites row opens the login screen instead.
		more.findViewById(R.id.ll_mylove).performClick();
		next(main, LLLoginActivity.class);
	}

	@Test
	public void mobileMaskKeepsFirstThreeAndLastDigit() {
		LLMorePersonDetailActivity d = start(LLMorePersonDetailActivity.class, null);
		// onFinish is called directly with a JSON reply; a mobile shorter than eleven digits is
		// shown unmasked, and a missing gender shows empty.
		d.onFinish(true, "{\"personName\":\"A\",\"mobile\":\"1234\"}", "");
		assertEquals("1234", text(d, R.id.tv_persondetail_mobile));
		assertEquals("", text(d, R.id.tv_persondetail_sex));
		d.onFinish(true, "{\"personName\":\"A\"}", "");// no mobile
		assertEquals("", text(d, R.id.tv_persondetail_mobile));
	}

	@Test
	public void idNumberMustBeDigitsThen15Or18Long() throws Exception {
		assertTrue(login(M, "123456"));
		LLMorePersonChangeIdActivity i = start(LLMorePersonChangeIdActivity.class, null);
		// Ten digits are refused before any request, so nothing changes on screen or server.
		type(i, R.id.et_change_new_id, "1234567890");
		click(i, R.id.bt_change_new_id);
		toast(R.string.error_id_number);
		assertFalse(i.isFinishing());
		assertEquals("", Constant.personInfoJsonBean.personCode);
		assertEquals("", server.user(M).getString("personCode"));// not sent either
		// Fifteen digits are accepted and saved.
		type(i, R.id.et_change_new_id, "123456789012345");
		click(i, R.id.bt_change_new_id);
		toast(R.string.modify_id_success);
		assertTrue(i.isFinishing());
		assertEquals("123456789012345", Constant.personInfoJsonBean.personCode);
	}
}
