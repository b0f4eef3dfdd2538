package com.boblive.plugin.body.ui.livehot;

import com.boblive.host.utils.mode.CommonParams;

/**
 * Stand-in for the live module's user-details request (the module of the app's maker is not
 * here).
 */
public class UserInfoRequest extends CommonParams {

    public UserInfoRequest() {
    }

    public void putParam(String key, String value) {
        put(key, value);
    }
}
