/*
 * Hosts four page fragments in a ViewPager kept in step with a bottom RadioGroup. Tapping a tab
 * moves the pager. Each page change checks the matching tab, tells the old page it was deselected
 * and tells the new one it was selected. The activity also requests location, keeps only the first
 * fix, stores its coordinates in Constant and posts a type 3 BroadCastEvent carrying the fix's
 * desc text.
 */
package com.ll.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ll.common.BasePageFragment;
import com.ll.common.BroadCastEvent;
import com.ll.ipay.R;
import com.ll.util.Constant;

import de.greenrobot.event.EventBus;

/**
 * 主界面：商家、支付、游戏、更多四个页面，底部标签或左右滑动切换
 */
public class LLIPayMainActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, AMapLocationListener {
	private static final int[] TABS = { R.id.maintab_tab_home, R.id.maintab_tab_search,
			R.id.maintab_tab_account, R.id.maintab_tab_more };
	private final BasePageFragment[] mPages = { new LLShopListActivity(), new LLPayActivity(),
			new LLPlayActivity(), new LLMoreFragment() };
	private ViewPager mPager;
	private RadioGroup mRadioGroup;
	private int mCurPage = 0;
	private LocationManagerProxy aMapLocManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintab);
		mPager = (ViewPager) findViewById(R.id.maintab_pager);
		// A limit equal to the page count keeps every page's fragment attached while swiping
		// between them.
		mPager.setOffscreenPageLimit(mPages.length);
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mPages[position];
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// 恢复时显示的是系统重建的页面，标签和滑动的回调要交给它们
				mPages[position] = (BasePageFragment) super.instantiateItem(container, position);
				return mPages[position];
			}

			@Override
			public int getCount() {
				return mPages.length;
			}
		});
		mPager.setOnPageChangeListener(this);
		mRadioGroup = (RadioGroup) findViewById(R.id.maintab_radiogroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		// 定位一次，城市由商家页面的 cityChanged 接收
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked id to its page index; an id not in TABS moves nothing.
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == checkedId) {
				mPager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		mRadioGroup.check(TABS[position]);
		// The old page is notified before mCurPage is overwritten; with mCurPage 0 and a swipe to
		// page 2, page 0 is deselected first, then page 2 is selected.
		mPages[mCurPage].basePageDidDisselected();
		mCurPage = position;
		mPages[position].basePageDidSelected();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null manager means a fix was already handled, so late callbacks are ignored.
		if (location == null || aMapLocManager == null) {
			return;
		}
		stopLocation();
		Constant.curLat = location.getLatitude();
		Constant.curLon = location.getLongitude();
		Bundle extras = location.getExtras();
		// Without extras, the event carries null instead of a city description.
		EventBus.getDefault().post(new BroadCastEvent(3, extras == null ? null : extras.getString("desc")));
	}

	private void stopLocation() {
		aMapLocManager.removeUpdates(this);
		aMapLocManager.destory();
		aMapLocManager = null;
	}

	@Override
	protected void onDestroy() {
		// stopLocation clears the field, so it runs here only if no fix arrived.
		if (aMapLocManager != null) {
			stopLocation();
		}
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
	}
}
