/*
 * Stand-in for AMap's AMapLocationClient: the location comes from Android's LocationManager (the
 * GPS and network providers): their newest last known location at once, else their next fix; no
 * permission or no fix within 30 seconds gives an AMapLocation with an error code. The place of a
 * location is looked up in the POI search data. The listener is called on the main thread.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * Locates through Android's LocationManager, using only its GPS and network providers, instead of
 * AMap's own positioning service, so it finds nothing when neither provider is enabled. City,
 * district, POI name and address come from the nearest entry of the local POI search within 50 km,
 * with name and address only within 100 m, rather than from AMap's reverse geocoding. The 2-second
 * update interval and the 30-second timeout are fixed here, while AMap's client lets its option
 * set them.
 */
public class AMapLocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final long INTERVAL_MS = 2000;
    private static final long TIMEOUT_MS = 30000;
    private static final int CITY_RADIUS_METERS = 50000;
    private static final float POI_RADIUS_METERS = 100;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationListener updates;
    /** Counts starts and stops, so that what an earlier start finds later is dropped. */
    private int run;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Stops what an earlier start was doing, then locates: the newest last known location of the
     * providers at once (with a once option that is all), and the providers' fixes as they come.
     */
    public void startLocation() {
        stopLocation();
        final int thisRun = run;
        if (!hasPermission()) {
            postError(thisRun, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限",
                    "the app holds neither ACCESS_FINE_LOCATION nor ACCESS_COARSE_LOCATION");
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : PROVIDERS) {
            Location location = lastKnown(manager, provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last != null) {
            resolve(thisRun, last, AMapLocation.LOCATION_TYPE_CACHE);
            if (option.onceLocation) {
                return;
            }
        }
        updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (thisRun != run) {
                    return;
                }
                mainHandler.removeCallbacksAndMessages(null);
                if (option.onceLocation) {
                    removeUpdates();
                }
                resolve(thisRun, location, LocationManager.GPS_PROVIDER.equals(location.getProvider())
                        ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        boolean requested = false;
        for (String provider : PROVIDERS) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, INTERVAL_MS, 0, updates, Looper.getMainLooper());
                    requested = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // this provider is not allowed or not present
            }
        }
        if (last == null) {
            if (requested) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (option.onceLocation) {
                            removeUpdates();
                        }
                        deliver(thisRun, error(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位失败",
                                "no provider gave a location within " + TIMEOUT_MS / 1000 + " seconds"));
                    }
                }, TIMEOUT_MS);
            } else {
                removeUpdates();
                postError(thisRun, AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位失败",
                        "no last known location and no enabled GPS or network provider");
            }
        }
    }

    /**
     * Stops listening; nothing more reaches the listener until the next start.
     */
    public void stopLocation() {
        run++;
        mainHandler.removeCallbacksAndMessages(null);
        removeUpdates();
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private boolean hasPermission() {
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(),
                Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private void removeUpdates() {
        if (updates != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
            updates = null;
        }
    }

    /**
     * Looks up the place of the location (the nearest POI within 50 km) and then delivers it.
     */
    private void resolve(final int thisRun, Location location, int type) {
        final AMapLocation result = new AMapLocation(location);
        result.locationType = type;
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(1);
        query.setPageNum(0);
        PoiSearch search = new PoiSearch(context, query);
        search.setBound(new PoiSearch.SearchBound(
                new LatLonPoint(location.getLatitude(), location.getLongitude()), CITY_RADIUS_METERS, true));
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                if (rCode == 1000 && poiResult != null && !poiResult.getPois().isEmpty()) {
                    PoiItem nearest = poiResult.getPois().get(0);
                    result.city = nearest.getCityName();
                    result.district = nearest.getAdName();
                    float[] meters = new float[1];
                    Location.distanceBetween(result.getLatitude(), result.getLongitude(),
                            nearest.getLatLonPoint().getLatitude(), nearest.getLatLonPoint().getLongitude(), meters);
                    if (meters[0] <= POI_RADIUS_METERS) {
                        result.poiName = nearest.getTitle();
                        result.address = nearest.getSnippet();
                    }
                }
                deliver(thisRun, result);
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        search.searchPOIAsyn();
    }

    private static AMapLocation error(int code, String info, String detail) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = code;
        location.errorInfo = info;
        location.locationDetail = detail;
        return location;
    }

    private void postError(final int thisRun, int code, String info, String detail) {
        final AMapLocation location = error(code, info, detail);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(thisRun, location);
            }
        });
    }

    private void deliver(int thisRun, AMapLocation location) {
        if (thisRun == run && listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
