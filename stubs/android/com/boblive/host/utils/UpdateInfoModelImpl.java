package com.boblive.host.utils;

import android.util.Log;

import com.boblive.host.utils.mode.CommonParams;

import org.json.JSONObject;

/**
 * Stand-in for the live module's profile update (the module of the app's maker is not here):
 * sends the changed fields to the module's server on a worker thread.
 */
public class UpdateInfoModelImpl {

    private static final String TAG = "UpdateInfoModelImpl";

    public UpdateInfoModelImpl() {
    }

    public void updateUserInfo(final CommonParams params) {
        new Thread(() -> {
            JSONObject answer = params.request();
            if (answer == null || answer.optInt("errcode", -1) != 0) {
                Log.w(TAG, "profile not updated: " + answer);
            }
        }).start();
    }
}
