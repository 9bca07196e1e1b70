/*
 * Drives the main screen's shop page, and the screens it opens, through Robolectric, reading and
 * asserting what the user would see. Each test calls startMain, which clears static Constant
 * fields, builds the activity and waits on the inherited waitFor until the first page and the area
 * list have arrived. Helpers then act as a user would: picker taps, raw touch events for a pull,
 * platform location fixes, and following started intents into new activities. State is shared
 * through static Constant fields (city, area list, URL, coordinates, login, current shop) and the
 * inherited server, so tests change server data or Constant values before startMain when the first
 * load must see them.
 */
package com.ll.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivirix.xListView.XListView;
import com.ll.TestSupport;
import com.ll.application.LLApplication;
import com.ll.fragment.LLIPayMainActivity;
import com.ll.fragment.LLLoginActivity;
import com.ll.fragment.LLShopDetailActivity;
import com.ll.fragment.LLShopMapActivity;
import com.ll.fragment.LLShopMyLocationActivity;
import com.ll.ipay.R;
import com.ll.util.Constant;
import com.ll.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shop page from the app's start against the stub server: list and paging, the pickers,
 * search, the city from the main screen's one-time location, nearby shops, the detail, call,
 * favourite, share and map.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest extends TestSupport {
	/**
	 * Replaced by each startMain call; list is looked up from it, so both always belong to the
	 * same activity.
	 */
	private LLIPayMainActivity main;
	private XListView list;

	/** The main screen with its shop page showing the first page of 北京, used by touch as a phone is. */
	private void startMain() throws Exception {
		// Defaults to touch mode, so list rows behave as they do under a finger rather than
		// showing a key selection.
		startMain(true);
	}

	/** The same, used by touch or, when touch is false, by keys (a keyboard or d-pad). */
	private void startMain(boolean touch) throws Exception {
		// Set before the activity is built, so its views are created in the chosen mode.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(touch);
		Constant.city = null;// left by an earlier test
		Constant.arealist = null;
		// setup() runs the activity through create, start, resume and visible, so the first shop
		// request and the one-time location request are already under way when this returns.
		main = Robolectric.buildActivity(LLIPayMainActivity.class).setup().get();
		list = (XListView) main.findViewById(R.id.listview_shoplist);
		// Waits for the area list as well as the five rows, because the area picker reads
		// Constant.arealist; asserting on the list alone could open an empty picker.
		waitFor(() -> ids().size() == 5 && Constant.arealist != null);
	}

	/** Product ids of the listed shops (the list's header and footer rows left out). */
	private List<String> ids() {
		List<String> ids = new ArrayList<String>();
		// Position 0 is the list's header and the last position its footer, so only 1 to count-2
		// are shops; with a count of 7 that reads positions 1 to 5.
		for (int i = 1; i < list.getCount() - 1; i++) {
			// Each adapter item is taken to be the product id string of its shop.
			ids.add((String) list.getItemAtPosition(i));
		}
		return ids;
	}

	private void waitForIds(String... want) throws Exception {
		// A list comparison, so order counts as well as content: the sort tests depend on this.
		waitFor(() -> ids().equals(Arrays.asList(want)));
	}

	private View row(ListView listView, int position) {
		// Passing null as the recycled view makes the adapter inflate and bind a fresh row, so
		// each call reflects the adapter's data at that moment, not a row on screen.
		return listView.getAdapter().getView(position, null, listView);
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private String string(int id) {
		return main.getString(id);
	}

	/** Opens a picker by its bar entry and taps one row of its list. */
	private void pick(int bar, int listId, int position) throws Exception {
		main.findViewById(bar).performClick();
		// Picker views appear only after the bar entry is clicked and may be added later, hence
		// the wait before the lookup.
		waitFor(() -> main.findViewById(listId) != null);
		ListView picker = (ListView) main.findViewById(listId);
		// The position is also passed as the row id; the pickers here index by position.
		picker.performItemClick(row(picker, position), position, position);
		// Runs work the tap posted to the main looper, such as a picker closing, before the caller
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(View v, int action, float y) {
		// Down time and event time are the same instant, with x fixed at 50 and no meta state;
		// only the action and y change between calls.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
		v.dispatchTouchEvent(e);
		// Returns the event to the pool once dispatched; it is not read again.
		e.recycle();
	}

	/** Pulls the list down from its top and lets go: a refresh. */
	private void pullToRefresh() {
		touch(list, MotionEvent.ACTION_DOWN, 100);// below the "load more" row of an empty list
		// A short first move starts the drag before the long pull, so the list sees a gradual
		// motion rather than one jump of 400 px.
		touch(list, MotionEvent.ACTION_MOVE, 110);
		touch(list, MotionEvent.ACTION_MOVE, 500);
		touch(list, MotionEvent.ACTION_UP, 500);
	}

	/** A platform location fix, a few seconds after the last one (the screens ask for one each 2 s). */
	private void giveFix(double lat, double lon, String desc) {
		// Advancing the main looper clock first runs any delayed tasks the screens scheduled, so
		// their periodic location request is live when the fix arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		// Stamps the fix with the current wall time and elapsed realtime so it reads as fresh.
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		Bundle extras = new Bundle();
		// The address text travels in the fix's extras under "desc"; the city test shows a fix
		// with a 上海 address switching the page to 上海.
		extras.putString("desc", desc);
		fix.setExtras(extras);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Delivers the fix to every listener registered with the shadow location manager; the idle
		// after it lets the screens handle what they posted.
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so a second call sees the next
		// start, and a null here fails at getComponent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Builds the target with the very intent that was sent, so the extras the caller put in
		// reach the new activity.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps a row of the shop list and opens the detail it asks for, with its reply shown. */
	private LLShopDetailActivity openDetail(int row) throws Exception {
		// row + 1 skips the header; the id argument is unused here and left as 0.
		list.performItemClick(row(list, row + 1), row + 1, 0);
		LLShopDetailActivity detail = next(main, LLShopDetailActivity.class);
		// Either field counts as loaded, because some shops have no phone but still carry a
		// description.
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_phone).length() > 0
				|| text(detail.getWindow().getDecorView(), R.id.tv_detail).length() > 0);
		return detail;
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void listShowsFirstPageLoadsMoreAndRefreshes() throws Exception {
		startMain();
		assertEquals(Arrays.asList("P101", "P102", "P103", "P104", "P105"), ids());
		View first = row(list, 1);
		assertEquals("三里屯烤鸭店", text(first, R.id.tv_saller_name));
		assertEquals("全场九折", text(first, R.id.tv_youhui));
		assertEquals(string(R.string.consumption_per_capita) + "120", text(first, R.id.tv_pingjia));
		assertEquals(4f, ((RatingBar) first.findViewById(R.id.tv_rb)).getRating(), 0.01);
		assertEquals(View.GONE, row(list, 4).findViewById(R.id.rl_youhui).getVisibility());// 五道口小面馆: no offer
		ImageView picture = (ImageView) first.findViewById(R.id.iv_saller_pic);
		// Pictures load asynchronously, so the row's ImageView is polled until a bitmap replaces
		// its initial drawable.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);

		View more = main.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());// a full page keeps paging on
		// Asks for page two, which holds only P106 and P107; two rows are fewer than a page, so
		// the footer hides.
		more.performClick();
		waitForIds("P101", "P102", "P103", "P104", "P105", "P106", "P107");
		assertEquals(View.GONE, more.getVisibility());// a short page ends paging

		// A refresh replaces the rows with page one and, since that page is full, brings the
		// footer back.
		pullToRefresh();
		waitForIds("P101", "P102", "P103", "P104", "P105");
		assertEquals(View.VISIBLE, more.getVisibility());
	}

	@Test
	public void failedLoadMoreOrRefreshCanBeRetried() throws Exception {
		startMain();
		View more = main.findViewById(R.id.xlistview_footer_content);
		Constant.URL = server.url() + "/down";// every request is answered 404
		more.performClick();
		waitFor(() -> string(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
		// Restoring the base URL before retrying shows the page counter did not advance on
		// failure.
		Constant.URL = server.url();
		more.performClick();
		waitForIds("P101", "P102", "P103", "P104", "P105", "P106", "P107");// the failed page, not the one after it

		// Clears the toast from the first failure, so the next wait can only be met by a new one.
		ShadowToast.reset();
		Constant.URL = server.url() + "/down";
		pullToRefresh();
		waitFor(() -> string(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
		Constant.URL = server.url();
		pullToRefresh();
		waitForIds("P101", "P102", "P103", "P104", "P105");
	}

	@Test
	public void areaPickerNarrowsByAreaAndCircle() throws Exception {
		startMain();
		// left: 0 全城, 1 朝阳区, 2 海淀区, 3 东城区; right: 0 全部, then the circles
		main.findViewById(R.id.ll_click_area).performClick();
		waitFor(() -> main.findViewById(R.id.left) != null);
		ListView left = (ListView) main.findViewById(R.id.left);
		ListView right = (ListView) main.findViewById(R.id.right);
		// 全城 plus three districts: four rows.
		assertEquals(4, left.getCount());
		assertEquals(string(R.string.whole_city), text(row(left, 0), R.id.text_zone));
		left.performItemClick(row(left, 2), 2, 2);
		// 海淀区's right side holds 全部 and two circles, hence three rows and 五道口 at position 2.
		assertEquals(3, right.getCount());
		assertEquals("五道口", text(row(right, 2), R.id.text_right));
		right.performItemClick(row(right, 2), 2, 2);
		waitForIds("P104");
		assertEquals("五道口", text(main.findViewById(android.R.id.content), R.id.tv_area));
		// Picking a circle closes the picker; its views leave the hierarchy.
		assertNull(main.findViewById(R.id.left));

		pick(R.id.ll_click_area, R.id.left, 1);
		ListView right2 = (ListView) main.findViewById(R.id.right);
		right2.performItemClick(row(right2, 0), 0, 0);// the whole 朝阳区
		waitForIds("P101", "P102", "P106");
		assertEquals("朝阳区", text(main.findViewById(android.R.id.content), R.id.tv_area));

		// 全城 has no circles, so tapping it applies at once and closes the picker without a
		// right-hand choice.
		pick(R.id.ll_click_area, R.id.left, 0);// 全城
		waitForIds("P101", "P102", "P103", "P104", "P105");
		assertNull(main.findViewById(R.id.left));

		main.findViewById(R.id.ll_click_area).performClick();
		waitFor(() -> main.findViewById(R.id.ll_area_right) != null);
		main.findViewById(R.id.ll_area_right).performClick();// the blank side closes it
		waitFor(() -> main.findViewById(R.id.left) == null);
	}

	@Test
	public void areaPickerFollowsTheKeys() throws Exception {
		startMain(false);
		main.findViewById(R.id.ll_click_area).performClick();
		waitFor(() -> main.findViewById(R.id.left) != null);
		ListView left = (ListView) main.findViewById(R.id.left);
		ListView right = (ListView) main.findViewById(R.id.right);
		// Key events go to the focused view, so the left list must hold focus first.
		left.requestFocus();
		// Two downs move the selection from row 0 to row 2.
		left.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		left.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		// Lets the selection listener fill the right side before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, left.getSelectedItemPosition());// 海淀区, highlighted, with its circles
		// The selected district is marked by the dark_pink text colour.
		assertEquals(main.getResources().getColor(R.color.dark_pink),
				((TextView) row(left, 2).findViewById(R.id.text_zone)).getCurrentTextColor());
		assertEquals("五道口", text(row(right, 2), R.id.text_right));
		right.performItemClick(row(right, 2), 2, 2);
		waitForIds("P104");
	}

	@Test
	public void categoryPickerNarrows() throws Exception {
		startMain();
		// Categories arrive by a request separate from the shop page, so the picker is opened only
		// once they are in.
		waitFor(() -> !LLApplication.categoryList.isEmpty());
		main.findViewById(R.id.ll_click_category).performClick();
		waitFor(() -> main.findViewById(R.id.category_left) != null);
		ListView categories = (ListView) main.findViewById(R.id.category_left);
		assertEquals(5, categories.getCount());
		assertEquals("美食", text(row(categories, 1), R.id.text_category));
		categories.performItemClick(row(categories, 1), 1, 1);
		waitForIds("P101", "P104", "P106");
		assertEquals("美食", text(main.findViewById(android.R.id.content), R.id.tv_all_category));
	}

	@Test
	public void sortPickerOrders() throws Exception {
		startMain();
		pick(R.id.ll_click_paixu, R.id.order_right, 2);// price high to low
		waitForIds("P103", "P107", "P105", "P101", "P102");
		pick(R.id.ll_click_paixu, R.id.order_right, 3);// price low to high
		waitForIds("P104", "P106", "P102", "P101", "P105");
		pick(R.id.ll_click_paixu, R.id.order_right, 1);// rating
		waitForIds("P102", "P106", "P101", "P104", "P107");
		pick(R.id.ll_click_paixu, R.id.order_right, 0);// recommended
		waitForIds("P101", "P103", "P107", "P102", "P104");
		// Written straight into Constant, where the nearest ordering reads the current position,
		// instead of sending a fix.
		Constant.curLat = 39.9920;// at 五道口
		Constant.curLon = 116.3380;
		pick(R.id.ll_click_paixu, R.id.order_right, 4);// nearest
		waitForIds("P104", "P103", "P107", "P105", "P101");
		assertEquals(string(R.string.order_nearest), text(main.findViewById(android.R.id.content), R.id.tv_defaut_tag));
	}

	@Test
	public void cityPickerSwitchesCity() throws Exception {
		startMain();
		pick(R.id.ll_click_area, R.id.left, 1);
		ListView right = (ListView) main.findViewById(R.id.right);
		right.performItemClick(row(right, 0), 0, 0);// the whole 朝阳区
		waitForIds("P101", "P102", "P106");
		// Row 1 of the city list is 天津; changing city drops the chosen area back to the whole
		// city.
		pick(R.id.rl_city, R.id.city_middle, 1);
		waitForIds("P108", "P109");// the whole new city
		assertEquals("天津", text(main.findViewById(android.R.id.content), R.id.tv_city));
		assertEquals(string(R.string.whole_city), text(main.findViewById(android.R.id.content), R.id.tv_area));
		// The area list is fetched again for the new city, replacing the 北京 areas.
		waitFor(() -> "120101".equals(Constant.arealist.get(0).areaId));
		assertNull(main.findViewById(R.id.city_middle));
	}

	@Test
	public void keywordSearchAndLeave() throws Exception {
		startMain();
		// The same button opens the search box and, pressed again, closes it.
		View search = main.findViewById(R.id.btn_search);
		search.performClick();
		waitFor(() -> main.findViewById(R.id.text_search) != null);
		((EditText) main.findViewById(R.id.text_search)).setText("三里屯");
		main.findViewById(R.id.txt_search).performClick();
		waitForIds("P101", "P106");
		search.performClick();
		waitFor(() -> main.findViewById(R.id.text_search) == null);
	}

	@Test
	public void locatedCityAfterTheSecondIsChosen() throws Exception {
		startMain();
		giveFix(31.2380, 121.4800, "上海市黄浦区南京东路");// 上海 is the third city
		waitForIds("P110");
		assertEquals("上海", text(main.findViewById(android.R.id.content), R.id.tv_city));
		// The first fix also stores its coordinates in Constant for later distance and ordering
		// use.
		assertEquals(31.2380, Constant.curLat, 1e-6);
		assertEquals(121.4800, Constant.curLon, 1e-6);
		giveFix(39.1250, 117.2000, "天津市和平区");// the main screen locates once
		// The page and stored coordinates keep the first fix's values.
		assertEquals("上海", text(main.findViewById(android.R.id.content), R.id.tv_city));
		assertEquals(31.2380, Constant.curLat, 1e-6);
	}

	@Test
	public void nearbyShopsListNearestAndOpenDetail() throws Exception {
		startMain();
		// Opens the nearby list, which asks for its own location.
		main.findViewById(R.id.btn_my_position).performClick();
		LLShopMyLocationActivity near = next(main, LLShopMyLocationActivity.class);
		giveFix(39.1250, 117.2000, "天津市和平区");// at 滨江道狗不理
		ListView shops = (ListView) near.findViewById(R.id.listview);
		// Ten rows, nearest first, so the two 天津 shops lead.
		waitFor(() -> shops.getCount() == 10);
		assertEquals("P108", shops.getItemAtPosition(0));
		assertEquals("P109", shops.getItemAtPosition(1));
		assertEquals("滨江道狗不理", text(row(shops, 0), R.id.tv_saller_name));
		// Tapping a row stores that shop as Constant.curShop before the detail is started.
		shops.performItemClick(row(shops, 1), 1, 1);
		assertEquals("P109", Constant.curShop.productId);
		// The intent is only checked here, not built into an activity.
		assertEquals(LLShopDetailActivity.class.getName(),
				shadowOf(near).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailShowsShopAndDistance() throws Exception {
		startMain();
		LLShopDetailActivity detail = openDetail(0);
		View d = detail.getWindow().getDecorView();
		assertEquals("三里屯烤鸭店", text(d, R.id.tv_store_name));
		assertEquals("三里屯烤鸭店，环境舒适，欢迎光临。", text(d, R.id.tv_detail));
		assertEquals("朝阳区三里屯路19号", text(d, R.id.tv_address));
		assertEquals(string(R.string.special_sale) + "全场九折", text(d, R.id.tv_preferential));
		assertEquals(string(R.string.consumption_per_capita) + "120", text(d, R.id.perAmount));
		assertEquals("010-65000101", text(d, R.id.tv_phone));
		assertEquals(4f, ((RatingBar) d.findViewById(R.id.tv_rb)).getRating(), 0.01);
		// No fix yet, so no distance is shown.
		assertEquals("", text(d, R.id.tv_about_length));
		waitFor(() -> ((ImageView) d.findViewById(R.id.iv_store_pic)).getDrawable() instanceof BitmapDrawable);
		// A point a few metres from the shop's 39.9370, 116.4551, which shows the within-500 m
		// label rather than a number.
		giveFix(39.9371, 116.4552, "");
		assertEquals(string(R.string.fiv_hundred_meters), text(d, R.id.tv_about_length));
		giveFix(39.1250, 117.2000, "");// 天津: about 110 km
		// Matches 100 to 119 km with a decimal part.
		assertTrue(text(d, R.id.tv_about_length).matches("1[01]\\d\\.\\d+km"));
	}

	@Test
	public void ratingShowsTheRoundedMeanInListAndDetail() throws Exception {
		// Set before startMain so the first page carries it: the mean of 5 and 4 is 4.5, shown as
		// 5 in both the list and the detail.
		server.shop("P101").put("appraisals", Arrays.asList(5, 4));
		startMain();
		assertEquals(5f, ((RatingBar) row(list, 1).findViewById(R.id.tv_rb)).getRating(), 0.01);
		assertEquals(5f, ((RatingBar) openDetail(0).findViewById(R.id.tv_rb)).getRating(), 0.01);
	}

	@Test
	public void detailWithoutFixShowsNoDistance() throws Exception {
		startMain();
		LLShopDetailActivity detail = openDetail(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));// locating gives up
		giveFix(39.9371, 116.4552, "");
		// A fix that arrives after locating has given up is not used for the distance.
		assertEquals("", text(detail.getWindow().getDecorView(), R.id.tv_about_length));
	}

	@Test
	public void detailWithoutShopOrCoordinatesStaysUp() throws Exception {
		// Logged in, so the favourite tap below does not open login.
		Constant.username = "13800000000";
		Constant.password = "123456";
		Utils.loginSuccess(Constant.username, Constant.password, RuntimeEnvironment.getApplication());
		LLShopDetailActivity empty = Robolectric.buildActivity(LLShopDetailActivity.class).setup().get();// no current shop
		giveFix(39.9371, 116.4552, "");
		// With no current shop, neither the favourite nor the map entry starts anything.
		empty.findViewById(R.id.iv_favorite).performClick();
		empty.findViewById(R.id.ll).performClick();
		assertNull(shadowOf(empty).getNextStartedActivity());

		// Blank coordinates are set before startMain so the listed P101 has none.
		server.shop("P101").put("mapAddressX", "");
		server.shop("P101").put("mapAddressY", "");
		startMain();
		LLShopDetailActivity detail = openDetail(0);
		giveFix(39.9371, 116.4552, "");
		assertEquals("", text(detail.getWindow().getDecorView(), R.id.tv_about_length));
		// The fix is still stored even though no distance can be drawn.
		assertEquals(39.9371, Constant.curLat, 1e-6);
		detail.findViewById(R.id.ll).performClick();
		assertEquals(string(R.string.no_longitude_and_latitude), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void callConfirmsThenDials() throws Exception {
		startMain();
		LLShopDetailActivity detail = openDetail(0);
		// The call row asks for confirmation in a dialog before anything is dialled.
		detail.findViewById(R.id.ll3).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(string(R.string.contact_shop_a) + "010-65000101", text(dialog.getWindow().getDecorView(), R.id.message));
		dialog.findViewById(R.id.positiveButton).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		// A direct call intent whose data is the tel: URI of the listed phone.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65000101", call.getDataString());
	}

	@Test
	public void callWithoutPhoneToasts() throws Exception {
		startMain();
		// Page two brings P106 into the list, at row 5.
		main.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> ids().size() == 7);
		LLShopDetailActivity detail = openDetail(5);// 三里屯咖啡馆 has no phone
		assertEquals("三里屯咖啡馆", text(detail.getWindow().getDecorView(), R.id.tv_store_name));
		// Clears earlier dialogs so the null check below sees only one raised by this tap.
		ShadowDialog.reset();
		detail.findViewById(R.id.ll3).performClick();
		assertEquals(string(R.string.no_shop_phone_number), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void favouriteOnThenOff() throws Exception {
		startMain();
		LLShopDetailActivity detail = openDetail(0);
		CheckBox heart = (CheckBox) detail.findViewById(R.id.iv_favorite);
		heart.performClick();// logged out: login opens
		assertEquals(LLLoginActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// After this login the same heart toggles the favourite on the server instead of opening
		// login.
		Constant.username = "13800000000";
		Constant.password = "123456";
		Utils.loginSuccess(Constant.username, Constant.password, RuntimeEnvironment.getApplication());
		// The server's live array, so the waits below see its changes as requests arrive.
		List<Object> favorites = server.user("13800000000").getJSONArray("favorites");
		// The server records the favourite under S101, not the product id P101.
		assertFalse(favorites.contains("S101"));
		// The heart's drawable tracks the state: xin when off, xin_press when on.
		assertEquals(R.drawable.xin, shadowOf(heart.getButtonDrawable()).getCreatedFromResId());
		heart.performClick();
		waitFor(() -> favorites.contains("S101"));
		assertEquals(R.drawable.xin_press, shadowOf(heart.getButtonDrawable()).getCreatedFromResId());
		heart.performClick();
		waitFor(() -> !favorites.contains("S101"));
		assertEquals(R.drawable.xin, shadowOf(heart.getButtonDrawable()).getCreatedFromResId());
	}

	@Test
	public void shareBoardShowsTextAndPlatforms() throws Exception {
		startMain();
		LLShopDetailActivity detail = openDetail(0);
		// The share board is an AlertDialog whose message opens with the youmeng_toast text and
		// names the platforms.
		detail.findViewById(R.id.iv_share).performClick();
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(board);
		String message = shadowOf(board).getMessage().toString();
		assertTrue(message.startsWith(string(R.string.youmeng_toast)));
		assertTrue(message.contains("微信") && message.contains("QQ"));
	}

	@Test
	public void mapShowsPositionAddressAndPhone() throws Exception {
		startMain();
		LLShopDetailActivity detail = openDetail(0);
		// The map entry starts the map screen with the shop's position.
		detail.findViewById(R.id.ll).performClick();
		LLShopMapActivity map = next(detail, LLShopMapActivity.class);
		View m = map.getWindow().getDecorView();
		waitFor(() -> text(m, R.id.tv_phone).length() > 0);
		// The map view's text carries the shop's longitude and latitude.
		assertTrue(text(m, R.id.map).contains("116.4551") && text(m, R.id.map).contains("39.9370"));
		assertEquals("朝阳区三里屯路19号", text(m, R.id.tv_address));
		assertEquals("010-65000101", text(m, R.id.tv_phone));
		// The navigation label shows the shop name.
		assertEquals("三里屯烤鸭店", text(m, R.id.tv_nav));
	}
}
