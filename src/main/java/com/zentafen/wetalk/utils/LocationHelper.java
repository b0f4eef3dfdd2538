/*
 * Finds the device location and turns it into an Address for a LocationCallback. startLocation
 * registers a LocationUpdateListener with the best enabled provider, then at once tries cached
 * fixes. Every fix goes through reverseGeocode, which runs a ReverseGeocodeTask on this helper's
 * executor. That task rewrites the address with applyRegionOverride, and once a live fix exists it
 * stops updates before handing the address to the callback. locationManager, locationListener and
 * callback are only set in startLocation, so the instance methods that use them need it to have
 * run first.
 */
package com.zentafen.wetalk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;

import app.async.TaskExecutor;

import java.util.List;
import java.util.Locale;

/**
 * @ClassName: LocationHelper.java
 * @Description: 定位相关
 */
public class LocationHelper {
    public static LocationHelper create() {
        return new LocationHelper();
    }

    /**
     * Set only by startLocation; calling stopLocationUpdates before that dereferences null.
     */
    private LocationManager locationManager;
    private LocationListener locationListener;

    /**
     * Only LocationUpdateListener sets this, on a live fix. Cached fixes leave it null, so an
     * address resolved from a cache does not stop updates.
     */
    Location lastLocation;
    LocationCallback callback;
    /**
     * Each helper has its own executor, so cancelAll on it only reaches this helper's geocoding
     * tasks.
     */
    TaskExecutor executor = new TaskExecutor();


    public static String getBestProvider(LocationManager manager) {
        String provider = null;
        List<String> list = manager.getProviders(true);
        // getProviders(true) lists only enabled providers. They are preferred in the order
        // network, GPS, passive, and the result is null when none is enabled.
        if (list.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果有可用的网络定位
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (list.contains(LocationManager.GPS_PROVIDER)) {
            // 如果有可用的GPS
            provider = LocationManager.GPS_PROVIDER;
        } else if (list.contains(LocationManager.PASSIVE_PROVIDER)) {
            // 如果有可用的被动定位
            provider = LocationManager.PASSIVE_PROVIDER;
        }
        return provider;
    }

    // 还没有实时位置时，依次获取GPS、网络、被动定位的历史位置
    private void loadLastKnownLocation() {
        // Skipped once a live fix has arrived. Cached fixes are tried GPS first, then network,
        // then passive, which is a different order from the live preference. Only the first
        // non-null fix is geocoded.
        if (lastLocation == null) {
            Location temp = getGpsLastLocation(locationManager);
            if (temp == null) {
                temp = getNetworkLastLocation(locationManager);
            }
            if (temp == null) {
                temp = getPassiveLastLocation(locationManager);
            }
            if (temp != null) {
                Log.i("Location", "获取历史定位成功:" + temp.toString());
                reverseGeocode(temp);
            }
        }
    }

    // 停止定位
    public void stopLocationUpdates() {
        locationManager.removeUpdates(locationListener);
    }

    // 开启定位
    // 需要有动态权限android.permission.ACCESS_FINE_LOCATION | android.permission.ACCESS_COARSE_LOCATION
    // 优先使用网络定位
    public void startLocation(Context context, long timeOffset, LocationCallback cb) {
        callback = cb;
        locationListener = new LocationUpdateListener(this);
        locationManager = getLocationManager(context);
        // Updates are requested before the cached lookup, so the geocoding of a cached fix and of
        // a live fix can run at the same time.
        requestLocationUpdates(locationManager, timeOffset, locationListener);
        loadLastKnownLocation();
    }


    void reverseGeocode(Location location) {
        ReverseGeocodeTask task = new ReverseGeocodeTask(this, location);
        executor.execute(task);
    }

    // 中国的地址改写为印度孟买
    void applyRegionOverride(Address address) {
        String code = address.getCountryCode();
        String name = address.getCountryName();
        // Matches when the country code contains "CN" or the country name equals "China" in any
        // case. The Address is then changed in place, with fixed coordinates and fixed country,
        // admin-area, locality and sub-locality values, so the callback receives the replaced
        // fields.
        if ((code != null && code.contains("CN")) || ("China".equalsIgnoreCase(name))) {
            address.setLatitude(19.069427);
            address.setLongitude(72.869949);
            address.setCountryCode("IN");
            address.setCountryName("India");
            address.setAdminArea("Maharashtra");
            address.setLocality("Mumbai");
            address.setSubLocality("test");
        }
    }

    public interface LocationCallback {
        void onAddressResolved(Address address);
    }


    public static Address getAddressFromLocation(Context context, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        Address result = null;
        try {
            // Asks for at most one result. An empty list makes get(0) throw, and the catch turns
            // that into a null return, as it does a geocoder failure. The call blocks, which is
            // why it runs inside ReverseGeocodeTask.
            List<Address> list = geocoder.getFromLocation(latitude, longitude, 1);
            result = list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
        获得LocationManager
     */
    public static LocationManager getLocationManager(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager;
    }

    /*
      获得GPS的历史位置
    */
    @SuppressLint("MissingPermission")
    public static Location getGpsLastLocation(LocationManager locationManager) {
        Location location = null;
        try {
            // Reads the cache only if the provider is enabled. A missing location permission
            // raises SecurityException, which is caught and gives null.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // 如果有可用的GPS
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        }
        return location;
    }

    /*
        获得网络定位的历史位置
     */
    @SuppressLint("MissingPermission")
    public static Location getNetworkLastLocation(LocationManager locationManager) {
        Location location = null;
        try {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // 如果有可用的网络定位
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        }
        return location;
    }

    /*
        获得被动定位的历史位置
    */
    @SuppressLint("MissingPermission")
    public static Location getPassiveLastLocation(LocationManager locationManager) {
        Location location = null;
        try {
            if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                // 如果有可用的被动定位
                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        }
        return location;
    }

    /*
           实时定位
    */
    @SuppressLint("MissingPermission")
    public static void requestLocationUpdates(LocationManager locationManager, long timeOffset, LocationListener locationListener) {
        try {
            String provider = LocationHelper.getBestProvider(locationManager);
            if (!TextUtils.isEmpty(provider)) {
                // A minimum distance of 0 means only the timeOffset interval in milliseconds
                // limits updates. If the request fails, the exception is only printed and no live
                // fixes arrive, leaving the cached fix as the only result.
                locationManager.requestLocationUpdates(provider, timeOffset, 0, locationListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
