/*
 * Exercises the play tab under Robolectric. login copies a server user's JSON into
 * Constant.personInfoJsonBean, so screens see the region, organisation and score the stub server
 * holds. The tests drive the real screens, follow started activities with next, and read the
 * server's user records to confirm what the app sent. Popups and dialogs are taken from the latest
 * window Robolectric recorded, and drag sends a down, move and up gesture to scroll a picker.
 * Because Constant fields are static, tests that start a screen directly first set pageid,
 * mListRegions or the person. server.fail makes one named request fail.
 */
package com.ll.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brivirix.xListView.XListView;
import com.ll.TestSupport;
import com.ll.bean.PersonInfoJsonBean;
import com.ll.cache.util.CustomDialogOrg;
import com.ll.fragment.LLIPayMainActivity;
import com.ll.fragment.LLLoginActivity;
import com.ll.fragment.LLPlayAnswerActivity;
import com.ll.fragment.LLPlayAnswerWrongActivity;
import com.ll.fragment.LLPlayRankingActivity;
import com.ll.fragment.LLPlayRegisterActivity;
import com.ll.ipay.R;
import com.ll.util.Constant;
import com.ll.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Play: the quiz tab, contest registration, answering, the wrong-answer screen, the ranking and the
 * organisation choice, through the real screens and the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest extends TestSupport {
	/**
	 * A seeded user not yet registered for the contest.
	 */
	private static final String ZS = "13800000000";// 张三, 未报名
	/**
	 * A registered user whose region, organisation and score of 12 are asserted below.
	 */
	private static final String LS = "13900000001";// 李四, 北京赛区 / 开发区工委, 趣点值 12
	/**
	 * A registered user in the other region, whose first question has only three options.
	 */
	private static final String SQ = "13900000004";// 孙七, 天津赛区
	/**
	 * The tips text the answer screen shows for this region, compared verbatim.
	 */
	private static final String BJ_TIPS = "北京赛区：每连续答对5题趣点值加1";
	/** 北京赛区第一套题的正确选项: 2, 1, 3, 4, 1 */
	private static final int[] BJ_RIGHT = { R.id.rl_center, R.id.rl_left, R.id.rl_right, R.id.rl_right2, R.id.rl_left };

	// ------------------------------------------------------------ helpers

	/** The state LLLoginActivity leaves: the login pair and the profile from the LOGIN reply. */
	private void login(String mobile) {
		Constant.username = mobile;
		Constant.password = "123456";
		Constant.nowPassWord = "123456";
		Constant.nowName = mobile;
		// Round-tripping the server record through JSON gives a separate bean. Later edits to the
		// cached person therefore do not change the server's copy, and the reverse holds too.
		Constant.personInfoJsonBean = JSON.parseObject(server.user(mobile).toJSONString(), PersonInfoJsonBean.class);
		Utils.loginSuccess(mobile, "123456", RuntimeEnvironment.getApplication());
	}

	private static LLIPayMainActivity playTab() {
		LLIPayMainActivity main = Robolectric.buildActivity(LLIPayMainActivity.class).setup().get();
		// The account tab holds the play page.
		click(main, R.id.maintab_tab_account);
		return main;
	}

	/** Waits until the activity starts another, then starts that one as Android would. */
	private static Activity next(Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		// Consumes the intent, so later calls see only newer starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The answer screen reached from the play tab's begin button. */
	private Activity answerScreen(String mobile) throws Exception {
		login(mobile);
		LLIPayMainActivity main = playTab();
		click(main, R.id.bt_begin);
		Activity a = next(main);
		assertTrue(a instanceof LLPlayAnswerActivity);
		// Question number 1 appearing shows the paper has arrived.
		waitFor(() -> "1".equals(text(a, R.id.tv_num)));
		return a;
	}

	/** Taps a picker row of the registration screen and waits for its (new) popup. */
	private static PopupWindow picker(Activity reg, int row) throws Exception {
		// Remembering the previous popup lets the wait tell the new picker apart from one left
		// over from an earlier row.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(reg, row);
		waitFor(() -> {
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return p != null && p != before && p.isShowing();
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void submit(PopupWindow p) {
		p.getContentView().findViewById(R.id.tv_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a view down (dy > 0) or up, as a finger would. */
	private static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// x stays at 10 throughout, so only the vertical offset dy moves the view.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertToast(int id) {
		// Reads the latest toast at once without waiting, so it suits toasts shown during the
		// click itself.
		assertEquals(str(id), ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------ jobs

	@Test
	public void playTabShowsLoginPromptThenContestWithRegionTips() throws Exception {
		LLIPayMainActivity out = playTab();
		// Logged out, only the login prompt shows; the contest area and ranking stay hidden.
		assertEquals(View.VISIBLE, shown(out, R.id.rl_play_log_in));
		assertEquals(View.GONE, shown(out, R.id.content_play_middle));
		assertEquals(View.GONE, shown(out, R.id.ll_ranking));
		click(out, R.id.btn_play_log_in);
		assertEquals(LLLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		login(LS);
		LLIPayMainActivity in = playTab();
		assertEquals(View.GONE, shown(in, R.id.rl_play_log_in));
		assertEquals(View.VISIBLE, shown(in, R.id.content_play_middle));
		assertEquals(View.VISIBLE, shown(in, R.id.ll_ranking));
		assertEquals(View.VISIBLE, shown(in, R.id.tv_tip1));
		// A registered user sees the b-variant tips and button text.
		assertEquals(str(R.string.play_tv_tips_b), text(in, R.id.tv_tip2));
		assertEquals(str(R.string.play_btn_tips_b), text(in, R.id.bt_begin));
	}

	@Test
	public void registrationRefusesMissingFieldsThenRegistersAndStartsAnswering() throws Exception {
		login(ZS);
		LLIPayMainActivity main = playTab();
		// An unregistered user sees the a-variant texts, and begin opens registration.
		assertEquals(str(R.string.play_btn_tips_a), text(main, R.id.bt_begin));
		assertEquals(str(R.string.play_tv_tips_a), text(main, R.id.tv_tip2));
		click(main, R.id.bt_begin);
		Activity reg = next(main);
		assertTrue(reg instanceof LLPlayRegisterActivity);
		// Missing fields are reported one at a time, region first. The organisation picker refuses
		// to open before a region is chosen.
		click(reg, R.id.btn_contest_register);
		assertToast(R.string.error_get_region);
		click(reg, R.id.rl_contest_organization);
		assertToast(R.string.error_get_region_first);

		submit(picker(reg, R.id.rl_contest_district));// 北京赛区, 天津赛区: 不拖动就是中间那项
		assertEquals("天津赛区", text(reg, R.id.tv_contest_district));
		PopupWindow p = picker(reg, R.id.rl_contest_district);
		drag(p.getContentView().findViewById(R.id.pick_view), 200);// 从中间的天津赛区往上一项
		submit(p);
		assertEquals("北京赛区", text(reg, R.id.tv_contest_district));
		click(reg, R.id.btn_contest_register);
		assertToast(R.string.error_get_org);

		submit(picker(reg, R.id.rl_contest_organization));// 北京赛区的三个单位, 中间那项
		assertEquals("海淀区工委", text(reg, R.id.tv_contest_organization));
		click(reg, R.id.btn_contest_register);
		assertToast(R.string.error_get_ages);

		submit(picker(reg, R.id.rl_contest_age));// 五个年龄段, 中间那项
		assertEquals("31-45岁", text(reg, R.id.tv_contenst_age));
		click(reg, R.id.btn_contest_register);
		assertToast(R.string.error_get_name);
		((EditText) reg.findViewById(R.id.et_register_name)).setText("张小三");
		click(reg, R.id.btn_contest_register);
		assertToast(R.string.error_get_gender);
		click(reg, R.id.rb_female);
		// Gender was the last missing field, so registration goes through.
		click(reg, R.id.btn_contest_register);

		Activity a = next(reg);
		assertTrue(a instanceof LLPlayAnswerActivity);
		assertTrue(reg.isFinishing());
		assertToast(R.string.register_success);
		// The paper id for the chosen region is left in Constant.pageid for the answer screen.
		assertEquals("PG-BJ", Constant.pageid);
		assertEquals("北京赛区", server.user(ZS).getString("hbRegion"));
		assertEquals("海淀区工委", server.user(ZS).getString("workOrganization"));
		assertEquals("31-45岁", server.user(ZS).getString("age"));
		// The female button is stored as WOMAN.
		assertEquals("WOMAN", server.user(ZS).getString("gender"));
		assertEquals("张小三", server.user(ZS).getString("personName"));
		waitFor(() -> "119".equals(text(a, R.id.tv_center_optional)));// 北京赛区的第一题
	}

	@Test
	public void fiveRightAnswersWinTheRoundAndAPoint() throws Exception {
		Activity a = answerScreen(LS);
		// The score prefix followed by the user's stored score of 12.
		assertEquals(str(R.string.score) + "12", text(a, R.id.tv_score));
		assertEquals("第", text(a, R.id.tv_di));
		assertEquals("题", text(a, R.id.tv_ti));
		assertEquals(BJ_TIPS, text(a, R.id.tv_tips));
		assertEquals("110", text(a, R.id.tv_left_optional));
		assertEquals("122", text(a, R.id.tv_right_optional2));

		for (int i = 0; i < 4; i++) {
			click(a, BJ_RIGHT[i]);
			// A right answer shows the right icon at once. The problem icon returns when the next
			// question loads, and tv_num advances from 2 to 5 over these four rounds.
			assertEquals(View.VISIBLE, shown(a, R.id.iv_answer_right_icon));
			assertEquals(View.GONE, shown(a, R.id.iv_problem_icon));
			waitFor(() -> shown(a, R.id.iv_problem_icon) == View.VISIBLE);
			assertEquals(View.GONE, shown(a, R.id.iv_answer_right_icon));
			assertEquals(String.valueOf(i + 2), text(a, R.id.tv_num));
		}
		click(a, BJ_RIGHT[4]);
		// The fifth right answer in a row shows the five-right icon and text, and toasts a
		// one-point gain.
		assertEquals(View.VISIBLE, shown(a, R.id.iv_answer_five_right_icon));
		assertEquals(View.VISIBLE, shown(a, R.id.iv_answer_five_right_text));
		assertEquals(str(R.string.answer_a) + "1" + str(R.string.answer_b), ShadowToast.getTextOfLatestToast());
		// The server score goes from 12 to 13.
		waitFor(() -> "13".equals(server.user(LS).getString("gameBalance")));

		// After the round, a new set starts at question 1 and the score shows 13.
		waitFor(() -> shown(a, R.id.iv_problem_icon) == View.VISIBLE && "1".equals(text(a, R.id.tv_num)));// 新的一套题
		assertEquals(View.GONE, shown(a, R.id.iv_answer_five_right_icon));
		assertEquals(str(R.string.score) + "13", text(a, R.id.tv_score));
		assertEquals("关阀门开窗通风", text(a, R.id.tv_center_optional));// 第6题
	}

	@Test
	public void wrongAnswerShowsPromptAndRightOptionThenTryAgain() throws Exception {
		Activity a = answerScreen(LS);
		click(a, R.id.rl_left);// 110, 正确的是 119
		// A wrong answer closes the answer screen and opens the wrong-answer screen with the
		// question, the explanation and the right option.
		assertTrue(a.isFinishing());
		Activity w = next(a);
		assertTrue(w instanceof LLPlayAnswerWrongActivity);
		assertEquals("火警请拨打119。", text(w, R.id.tv_explain));
		assertEquals("火警电话是多少:", text(w, R.id.item));
		assertEquals("119", text(w, R.id.classfication));

		// Trying again opens a fresh answer screen at question 1, and the score stays 12.
		click(w, R.id.bt_again_chanllenge);
		assertTrue(w.isFinishing());
		Activity again = next(w);
		assertTrue(again instanceof LLPlayAnswerActivity);
		waitFor(() -> "1".equals(text(again, R.id.tv_num)) && text(again, R.id.tv_left_optional).length() > 0);
		assertEquals(str(R.string.score) + "12", text(again, R.id.tv_score));
	}

	@Test
	public void rankingListsRegionAndOrganisationAndRefreshes() throws Exception {
		login(LS);
		LLIPayMainActivity main = playTab();
		click(main, R.id.ll_ranking);
		Activity r = next(main);
		assertTrue(r instanceof LLPlayRankingActivity);
		XListView lv = (XListView) r.findViewById(R.id.lv_ranking);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) lv.getAdapter();
		// Two players share this user's region and organisation.
		waitFor(() -> adapter.getWrappedAdapter().getCount() == 2);
		// Position 1 of the full adapter is an extra header view holding the user's own summary.
		View head = adapter.getView(1, null, lv);
		assertEquals("北京赛区", text(head, R.id.tv_my_district));
		assertEquals("开发区工委", text(head, R.id.tv_my_organization));
		assertEquals("李四" + str(R.string.hint_my_ranking) + "1" + str(R.string.hint_my_score) + "12",
				text(head, R.id.tv_my_ranking_details));
		View first = adapter.getWrappedAdapter().getView(0, null, lv);
		assertEquals("1", text(first, R.id.tv_item_ranking));
		assertEquals("李四", text(first, R.id.tv_item_name));
		assertEquals("12", text(first, R.id.tv_item_score));
		assertEquals("王五", text(adapter.getWrappedAdapter().getView(1, null, lv), R.id.tv_item_name));

		// Raising the second player's score to 20 puts them first after the refresh.
		server.user("13900000002").put("gameBalance", "20");// 王五超过李四
		long t = SystemClock.uptimeMillis();// 下拉刷新
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
		// Pull refresh clears the list at once, then refills it.
		assertEquals(0, adapter.getWrappedAdapter().getCount());
		waitFor(() -> adapter.getWrappedAdapter().getCount() == 2);
		assertEquals("王五", text(adapter.getWrappedAdapter().getView(0, null, lv), R.id.tv_item_name));
		assertEquals("20", text(adapter.getWrappedAdapter().getView(0, null, lv), R.id.tv_item_score));
		// The header view is kept across the refresh, so the same object now shows rank 2.
		assertTrue(text(head, R.id.tv_my_ranking_details).contains(str(R.string.hint_my_ranking) + "2"));
	}

	@Test
	public void choosingOrganisationLoadsListShowsChoiceAndSavesIt() throws Exception {
		login(LS);
		LLIPayMainActivity main = playTab();
		click(main, R.id.bt_choice);// 列表还没有: 先拉取, 再显示
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogOrg);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(str(R.string.choose_organization), ((TextView) d.findViewById(R.id.title_dialog_org)).getText().toString());
		ListView lv = (ListView) d.findViewById(R.id.listview_org);
		// Three organisations in this user's region; index 2 is the last one.
		assertEquals(3, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(2, null, lv);
		assertEquals("朝阳区工委", text(row, R.id.text));
		// Picking a row closes the dialog and shows the choice on the button. It updates the
		// cached person at once and saves the choice to the server later, hence the wait.
		lv.performItemClick(row, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(!d.isShowing());
		assertEquals("朝阳区工委", text(main, R.id.bt_choice));
		assertEquals("朝阳区工委", Constant.personInfoJsonBean.workOrganization);
		waitFor(() -> "朝阳区工委".equals(server.user(LS).getString("workOrganization")));
	}

	// ------------------------------------------------------------ what the jobs rest on

	@Test
	public void fourthOptionHiddenWhenQuestionHasThree() throws Exception {
		Activity a = answerScreen(SQ);// 天津的第一题只有三个选项
		assertEquals("沪", text(a, R.id.tv_right_optional));
		// A question with three options hides the fourth option row.
		assertEquals(View.GONE, shown(a, R.id.rl_right2));
		click(a, R.id.rl_center);// 津
		waitFor(() -> shown(a, R.id.iv_problem_icon) == View.VISIBLE);
		// The row returns for the next question, which has four options.
		assertEquals(View.VISIBLE, shown(a, R.id.rl_right2));// 第二题有四个
		assertEquals("122", text(a, R.id.tv_right_optional2));
	}

	@Test
	public void emptyRankingHidesListAndSaysSo() throws Exception {
		login(ZS);
		// Pointing the cached person at an organisation with no players makes the ranking reply
		// empty. A no-data toast shows and the list is hidden.
		Constant.personInfoJsonBean.hbRegion = "北京赛区";
		Constant.personInfoJsonBean.workOrganization = "朝阳区工委";// 没有人
		LLPlayRankingActivity r = Robolectric.buildActivity(LLPlayRankingActivity.class).setup().get();
		waitFor(() -> str(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, shown(r, R.id.lv_ranking));
	}

	@Test
	public void answerScreenWithoutPaperLoadsRegionTipsAndOnlyBackWorks() throws Exception {
		login(LS);
		Constant.mListRegions = null;
		Constant.pageid = "%zz";// 服务器拒收这套题, 只有赛区的回复到达
		LLPlayAnswerActivity a = Robolectric.buildActivity(LLPlayAnswerActivity.class).setup().get();
		waitFor(() -> BJ_TIPS.equals(text(a, R.id.tv_tips)));
		assertNotNull(Constant.mListRegions);
		// With no paper loaded, tapping an option does nothing; only back finishes the screen.
		click(a, R.id.rl_left);
		assertFalse(a.isFinishing());
		click(a, R.id.iv_back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void answerScreenShowsPaperWhenRegionsFailToLoad() throws Exception {
		login(LS);
		Constant.mListRegions = null;
		Constant.pageid = "PG-BJ";
		// Only the region request fails, and the paper still loads its first question.
		server.fail("listRegion");
		LLPlayAnswerActivity a = Robolectric.buildActivity(LLPlayAnswerActivity.class).setup().get();
		waitFor(() -> "119".equals(text(a, R.id.tv_center_optional)));
	}

	@Test
	public void leavingAndReturningRestartsRoundAtFirstQuestion() throws Exception {
		login(LS);
		Constant.pageid = "PG-BJ";
		ActivityController<LLPlayAnswerActivity> c = Robolectric.buildActivity(LLPlayAnswerActivity.class).setup();
		LLPlayAnswerActivity a = c.get();
		waitFor(() -> "119".equals(text(a, R.id.tv_center_optional)));
		click(a, BJ_RIGHT[0]);
		waitFor(() -> shown(a, R.id.iv_problem_icon) == View.VISIBLE && "2".equals(text(a, R.id.tv_num)));
		// A full stop and restart sends the round back to its first question and drops the
		// progress made.
		c.pause().stop().restart().start().resume();
		assertEquals("1", text(a, R.id.tv_num));
		assertEquals("119", text(a, R.id.tv_center_optional));
	}

	@Test
	public void beginOpensNothingWhenPaperIdOrRegionRequestFails() throws Exception {
		server.fail("pagers");
		server.fail("listRegion");
		for (String mobile : new String[] { LS, ZS }) {// 有赛区的先取试卷号, 没有的先取赛区
			// Cleared so a toast from the previous round cannot satisfy the wait.
			ShadowToast.reset();
			login(mobile);
			LLIPayMainActivity main = playTab();
			click(main, R.id.bt_begin);
			// Either failure only toasts a connection error and starts no screen.
			waitFor(() -> str(R.string.connection_error).equals(ShadowToast.getTextOfLatestToast()));
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}

	@Test
	public void cancelledPickIsNotTakenByNextPicker() throws Exception {
		// Started directly without a login, since only the pickers are used.
		Activity reg = Robolectric.buildActivity(LLPlayRegisterActivity.class).setup().get();
		PopupWindow p = picker(reg, R.id.rl_contest_district);
		drag(p.getContentView().findViewById(R.id.pick_view), 200);// 北京赛区, 然后取消
		p.getContentView().findViewById(R.id.tv_cancle).performClick();
		submit(picker(reg, R.id.rl_contest_age));// 不拖动就是中间那项
		// The dragged but cancelled district choice does not carry over, so the age picker still
		// submits its own middle entry.
		assertEquals("31-45岁", text(reg, R.id.tv_contenst_age));
	}
}
