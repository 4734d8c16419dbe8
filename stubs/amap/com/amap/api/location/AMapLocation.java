/*
 * Stand-in for AMap's AMapLocation: an Android Location with an error code (0 = success) and the
 * place it is in. There is no geocoder here: city and district are those of the nearest POI of
 * the POI search data within 50 km, and the POI name and address those of a POI within 100 m; the
 * other place fields are empty.
 */
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {

    /** GPS fix. */
    static final int LOCATION_TYPE_GPS = 1;
    /** The provider's last known location. */
    static final int LOCATION_TYPE_CACHE = 4;
    /** Network fix. */
    static final int LOCATION_TYPE_WIFI = 5;

    /** Lacks the location permission. */
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** No provider gave a location. */
    static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    int errorCode;
    String errorInfo = "success";
    String locationDetail = "";
    int locationType;
    String city = "";
    String district = "";
    String poiName = "";
    String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    /**
     * 1 GPS, 4 last known location, 5 network.
     */
    public int getLocationType() {
        return locationType;
    }

    /**
     * The satellites of a GPS fix, when the provider tells them.
     */
    public int getSatellites() {
        Bundle extras = getExtras();
        return extras == null ? 0 : extras.getInt("satellites", 0);
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getAddress() {
        return address;
    }

    public String getAoiName() {
        return "";
    }

    public String getPoiName() {
        return poiName;
    }
}
