/* Stand-in for AMap's AMapLocationClientOption: how an AMapLocationClient locates. */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    boolean onceLocation;

    /**
     * The GPS and network providers are both used in every mode.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    /**
     * @param once true: one location per startLocation(); false (the default): a location every 2
     *             seconds until stopLocation()
     */
    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }
}
