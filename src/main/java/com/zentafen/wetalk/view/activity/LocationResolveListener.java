/*
 * Turns a resolved Address into the app's stored location and sends it to the server. It
 * normalises the country code, picks a city through a fallback chain and writes every field to
 * Preferences before issuing any request. The report request runs only when a user id is present,
 * while the JSON update request runs on every resolve. When the owning activity is a
 * SplashActivity, its locationSuccess flag is raised as well.
 */
package com.zentafen.wetalk.view.activity;

import android.location.Address;
import android.text.TextUtils;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.utils.LocationHelper;

import common.util.Logger;
import common.util.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

class LocationResolveListener implements LocationHelper.LocationCallback {

    final WetalkBaseActivity activity;

    LocationResolveListener(WetalkBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressResolved(Address address) {
        Logger.log("Location", "解析地理位置成功:" + address.toString());
        if (activity instanceof SplashActivity) {
            ((SplashActivity) activity).locationSuccess = true;
        }
        String country_code = address.getCountryCode();
        if (!TextUtils.isEmpty(country_code)) {
            // Codes are matched with contains, so "US" becomes "USA" and "IN" becomes "IND". Any
            // other non-empty code is kept as it is, and an empty or null code is replaced by the
            // country_china string resource.
            if (country_code.contains("US")) {
                country_code = "USA";
            } else if (country_code.contains("IN")) {
                country_code = "IND";
            }
        } else {
            country_code = activity.getString(R.string.country_china);
        }
        String city = address.getLocality();
        // City falls back from locality to sub-admin area to the application's saved city, taking
        // the first non-empty one.
        if (TextUtils.isEmpty(city)) {
            city = address.getSubAdminArea();
            if (TextUtils.isEmpty(city)) {
                city = BaseApplication.getSavedCity();
            }
        }
        Preferences.putString("jm_latitude", address.getLatitude() + "");
        Preferences.putString("jm_longitude", address.getLongitude() + "");
        Preferences.putString("country_code", country_code);
        Preferences.putString("country_name", address.getCountryName());
        Preferences.putString("jm_province", address.getAdminArea());
        Preferences.putString("jm_city", city);
        // The same city is stored both as the current city and as the filter city.
        Preferences.putString("jm_filter_city", city);
        Preferences.putString("jm_district", address.getSubLocality());
        // 更新地理位置到服务器
        if (BaseApplication.getUserId() != null) {
            RequestFactory.reportLocation().execute(activity.getThis(), 666);
        }
        try {
            JSONObject locationJson = new JSONObject();
            locationJson.put("latitude", address.getLatitude());
            locationJson.put("longitude", address.getLongitude());
            locationJson.put("countryCode", country_code);
            locationJson.put("countryName", address.getCountryName());
            locationJson.put("province", address.getAdminArea());
            locationJson.put("city", city);
            locationJson.put("district", address.getSubLocality());
            RequestFactory.updateLocation(locationJson.toString()).execute(new SplashActivity.StrategyResultListener(), 131);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
