/*
 * Drives the app's start and main screen under Robolectric: the splash handing over to the main
 * activity, the shop list filling from the stub server, tab clicks and pager swipes kept in step,
 * a recreated main screen, and tearing it down while its pages still wait for replies. Each test
 * builds its activities with Robolectric controllers. Requests run on their own threads, so the
 * tests poll with waitFor, which idles the main looper until a condition holds. TestSupport resets
 * the app's static state before each test.
 */
package com.ll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.brivirix.xListView.XListView;
import com.ll.account.AccountTest;
import com.ll.fragment.LLIPayMainActivity;
import com.ll.fragment.LLSplashActivity;
import com.ll.ipay.R;
import com.ll.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedSystemClock;

/** The app's start and its main screen: splash, the shop page loaded, tabs and swipes, leaving it (the location: ShopsTest). */
@RunWith(RobolectricTestRunner.class)
public class SpineTest extends TestSupport {

	@Test
	public void splashLeadsToMainScreenWithShopsLoaded() throws Exception {
		LLSplashActivity splash = Robolectric.buildActivity(LLSplashActivity.class).setup().get();
		// A one-element array lets the lambda store the Intent, since a lambda may only capture
		// effectively final locals.
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the Intent it returns, so it is polled until the splash's
		// delayed start appears and then kept.
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(LLIPayMainActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The main screen is built from the Intent the splash sent, so whatever that Intent
		// carries reaches it as in the app.
		LLIPayMainActivity main = Robolectric.buildActivity(LLIPayMainActivity.class, next[0]).setup().get();
		XListView list = (XListView) main.findViewById(R.id.listview_shoplist);
		// The count is the adapter's whole count, so it can include rows that are not shops; that
		// is why the shop check below reads position 1 rather than 0.
		waitFor(() -> list.getCount() == 7);
		assertEquals("北京", Constant.current_city.cityName);
		assertEquals("P101", list.getItemAtPosition(1));
	}

	@Test
	public void leavingTheSplashOpensNoMainScreenUntilItIsBack() throws Exception {
		// Only created, started and resumed, so the back press below reaches a splash that is
		// running.
		LLSplashActivity splash = Robolectric.buildActivity(LLSplashActivity.class).create().start().resume().get();
		splash.onBackPressed();
		ActivityController<LLSplashActivity> left;
		// The second splash is built, paused and stopped while holding the lock on the shadow
		// clock class, so no other thread that locks it runs in between.
		synchronized (ShadowPausedSystemClock.class) {// the splash's wait ends only once the app is left
			left = Robolectric.buildActivity(LLSplashActivity.class).setup().pause().stop();// Home
		}
		// Fifty rounds of idling and 20 ms sleeps give the worker threads about a second of real
		// time to post back, and each idle runs whatever the main looper has queued.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();// the 3 s wait ends
			Thread.sleep(20);
		}
		// Neither the splash left by back nor the one sent to the background may have started
		// anything.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertNull(shadowOf(left.get()).getNextStartedActivity());
		// Bringing the stopped splash back to the foreground is what lets its pending start of the
		// main screen go through.
		left.restart().start().resume();
		assertEquals(LLIPayMainActivity.class.getName(),
				shadowOf(left.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recreatedMainScreenShowsItsPages() throws Exception {
		ActivityController<LLIPayMainActivity> c = Robolectric.buildActivity(LLIPayMainActivity.class).setup();
		// recreate destroys the activity and rebuilds it from its saved state, so the pager's
		// pages come back from the fragment manager rather than being made afresh.
		c.recreate();
		// morePage finds the fourth page by its switcher tag; a null here would mean the restored
		// fragment was not put back under that tag.
		View more = AccountTest.morePage(c.get());
		assertNotNull(more);
		assertNotNull(more.findViewById(R.id.ll_person_detail));
		c.get().findViewById(R.id.maintab_tab_search).performClick();// the restored pages take the hooks
		// Item 1 shows the tab still drives the pager after recreation.
		assertEquals(1, ((ViewPager) c.get().findViewById(R.id.maintab_pager)).getCurrentItem());
	}

	@Test
	public void tabsAndSwipesChangePageAndCallItsHooks() throws Exception {
		LLIPayMainActivity main = Robolectric.buildActivity(LLIPayMainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.maintab_pager);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.maintab_radiogroup);
		// The pay page and play page login rows are looked up once from the activity; both pages
		// are children of the same window.
		View payLogin = main.findViewById(R.id.rl_log_in);
		View playLogin = main.findViewById(R.id.rl_play_log_in);

		main.findViewById(R.id.maintab_tab_search).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, payLogin.getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.rl_a).getVisibility());// the pay page's hook, logged out

		// The swipe goes the other way from the click above: changing the page must check the
		// matching tab, here the third one for item 2.
		pager.setCurrentItem(2);
		assertEquals(R.id.maintab_tab_account, tabs.getCheckedRadioButtonId());
		assertEquals(View.VISIBLE, playLogin.getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_tip1).getVisibility());// the play page's hook

		main.findViewById(R.id.maintab_tab_more).performClick();
		// The fourth tab maps to the last page, index 3.
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void leavingTheMainScreenLoggedInDropsThePagesLateReplies() throws Exception {
		// Logging in first gives the pay and play pages a person to ask for when they stop.
		assertTrue(AccountTest.login("13800000000", "123456"));
		ActivityController<LLIPayMainActivity> c = Robolectric.buildActivity(LLIPayMainActivity.class).setup();
		c.get().onBackPressed();
		c.pause().stop().destroy();// the pay and play pages ask for the person as they stop
		// A hundred rounds of about 20 ms each let the replies to those requests arrive after the
		// fragments are detached; the test fails if handling them throws.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();// the replies come to detached pages
			Thread.sleep(20);
		}
		assertTrue(c.get().isDestroyed());
	}
}
