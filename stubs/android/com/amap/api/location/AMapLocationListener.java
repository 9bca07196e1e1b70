// Stand-in for the AMap (Gaode) location SDK (a location device): hands on the platform
// LocationManager's fixes as AMapLocation. Under Robolectric a fix comes from ShadowLocationManager.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
