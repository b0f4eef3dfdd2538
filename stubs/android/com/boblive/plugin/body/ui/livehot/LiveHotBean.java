package com.boblive.plugin.body.ui.livehot;

import org.json.JSONObject;

/**
 * Stand-in for the live module's hall entry (the module of the app's maker is not here): a host
 * of the live hall as the module's server lists it.
 */
public class LiveHotBean {

    private final String userId;
    private final String nickname;
    private final String miniAvatar;

    public LiveHotBean(JSONObject json) {
        userId = json.optString("user_id");
        nickname = json.optString("nickname");
        miniAvatar = json.optString("mini_avatar");
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMiniAvatar() {
        return miniAvatar;
    }
}
