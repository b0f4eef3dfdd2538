package com.boblive.host.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the live module's live-room entry (the module of the app's maker is not here)
 * that it asks the host to open; it travels as a JSON string.
 */
public class HotBean {

    private final String userId;
    private final String nickname;
    private final String miniAvatar;

    public HotBean(String userId, String nickname, String miniAvatar) {
        this.userId = userId;
        this.nickname = nickname;
        this.miniAvatar = miniAvatar;
    }

    public static String getJsonString(HotBean hotBean) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", hotBean.userId);
            json.put("nickname", hotBean.nickname);
            json.put("mini_avatar", hotBean.miniAvatar);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
