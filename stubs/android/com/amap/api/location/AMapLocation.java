// Stand-in for the AMap (Gaode) location SDK (a location device): hands on the platform
// LocationManager's fixes as AMapLocation. Under Robolectric a fix comes from ShadowLocationManager.
package com.amap.api.location;

import android.location.Location;

/** 一次定位结果：平台定位的纬度、经度和附加信息（extras） */
public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
