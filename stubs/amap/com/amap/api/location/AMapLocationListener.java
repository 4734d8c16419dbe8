/* Stand-in for AMap's AMapLocationListener: hears each location, or the error, on the main thread. */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
