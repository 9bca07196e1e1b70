// Stand-in for the AMap (Gaode) location SDK (a location device): hands on the platform
// LocationManager's fixes as AMapLocation. Under Robolectric a fix comes from ShadowLocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private final LocationManager mLocationManager;
	private final Map<AMapLocationListener, LocationListener> mListeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/** 每次得到一个新的定位管理对象，各自的监听互不影响 */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * 注册平台 GPS 来源的定位（调用方传的是高德的来源名 "lbs"）。需在有 Looper 的线程（主线程）调用。
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		LocationListener platformListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}
		};
		mListeners.put(listener, platformListener);
		// The provider argument is not used: updates always come from platform GPS, whereas the
		// AMap SDK takes a provider name such as its "lbs" network source and locates through it.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, platformListener);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener platformListener = mListeners.remove(listener);
		if (platformListener != null) {
			mLocationManager.removeUpdates(platformListener);
		}
	}

	/** 停止所有定位 */
	public void destory() {
		for (LocationListener platformListener : mListeners.values()) {
			mLocationManager.removeUpdates(platformListener);
		}
		mListeners.clear();
	}
}
