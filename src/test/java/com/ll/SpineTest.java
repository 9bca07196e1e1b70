package com.ll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivirix.xListView.XListView;
import com.ll.fragment.LLIPayMainActivity;
import com.ll.fragment.LLSplashActivity;
import com.ll.ipay.R;
import com.ll.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start and its main screen: splash, the shop page loaded, tabs and swipes, the location. */
@RunWith(RobolectricTestRunner.class)
public class SpineTest extends TestSupport {

	@Test
	public void splashLeadsToMainScreenWithShopsLoaded() throws Exception {
		LLSplashActivity splash = Robolectric.buildActivity(LLSplashActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(LLIPayMainActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());

		LLIPayMainActivity main = Robolectric.buildActivity(LLIPayMainActivity.class, next[0]).setup().get();
		XListView list = (XListView) main.findViewById(R.id.listview_shoplist);
		waitFor(() -> list.getCount() == 7);
		assertEquals("北京", Constant.current_city.cityName);
		assertEquals("P101", list.getItemAtPosition(1));
	}

	@Test
	public void tabsAndSwipesChangePageAndCallItsHooks() throws Exception {
		LLIPayMainActivity main = Robolectric.buildActivity(LLIPayMainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.maintab_pager);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.maintab_radiogroup);
		View payLogin = main.findViewById(R.id.rl_log_in);
		View playLogin = main.findViewById(R.id.rl_play_log_in);

		main.findViewById(R.id.maintab_tab_search).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, payLogin.getVisibility());

		pager.setCurrentItem(2);
		assertEquals(R.id.maintab_tab_account, tabs.getCheckedRadioButtonId());
		assertEquals(View.VISIBLE, playLogin.getVisibility());

		main.findViewById(R.id.maintab_tab_more).performClick();
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void firstFixSetsPositionAndSwitchesToItsCity() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LLIPayMainActivity main = Robolectric.buildActivity(LLIPayMainActivity.class).setup().get();
		waitFor(() -> Constant.city != null);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.13);
		fix.setLongitude(117.2);
		Bundle extras = new Bundle();
		extras.putString("desc", "天津市 和平区 南京路");
		fix.setExtras(extras);
		LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(fix);
		waitFor(() -> "天津".equals(((TextView) main.findViewById(R.id.tv_city)).getText().toString()));
		assertEquals(39.13, Constant.curLat, 0.0001);
		assertEquals(117.2, Constant.curLon, 0.0001);
	}
}
