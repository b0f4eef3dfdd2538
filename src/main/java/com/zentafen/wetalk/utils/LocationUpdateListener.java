/*
 * Passes live location fixes into its LocationHelper. Each non-null fix is stored as the helper's
 * lastLocation and then sent to reverse geocoding. Provider status, enable and disable events are
 * ignored.
 */
package com.zentafen.wetalk.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

class LocationUpdateListener implements LocationListener {
    final LocationHelper locationHelper;

    LocationUpdateListener(LocationHelper helper) {
        locationHelper = helper;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            Log.i("Location", "实时定位成功:" + location.toString());
            // Storing the fix before geocoding is what lets ReverseGeocodeTask see a live fix and
            // end the updates when the address resolves.
            locationHelper.lastLocation = location;
            locationHelper.reverseGeocode(location);
        }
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
}
