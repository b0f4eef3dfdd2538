/*
 * Reverse-geocodes one Location as an async task and passes the Address to its LocationHelper.
 * doInBackground geocodes using the application context. onSuccess drops null addresses and
 * applies the region override. It then ends tracking if a live fix exists, and finally calls the
 * callback.
 */
package com.zentafen.wetalk.utils;

import android.location.Address;
import android.location.Location;

import com.zentafen.wetalk.BaseApplication;

import app.async.AsyncTask;

class ReverseGeocodeTask extends AsyncTask<Void, Address> {
    final Location location;
    final LocationHelper helper;

    ReverseGeocodeTask(LocationHelper helper, Location location) {
        this.helper = helper;
        this.location = location;
    }

    @Override
    protected Address doInBackground() {
        return LocationHelper.getAddressFromLocation(BaseApplication.getInstance(),
                location.getLatitude(), location.getLongitude());
    }

    @Override
    protected void onSuccess(Address address) {
        if (address != null) {
            helper.applyRegionOverride(address);
            if (helper.lastLocation != null) {
                // Runs only after a live fix has been seen. The first address resolved after that
                // point removes the listener and asks the executor to cancel all its tasks.
                helper.stopLocationUpdates();
                helper.executor.cancelAll(true);
            }
            if (helper.callback != null) {
                helper.callback.onAddressResolved(address);
            }
        }
    }
}
