package com.boblive.host.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the live module's profile of the signed-in user (the module of the app's maker is
 * not here), read from and written back to JSON with the keys its server uses.
 */
public class UserInfoData {

    private final String nickName;
    private final long birth;
    private final String sign;
    private final int relationship;
    private final String personality;
    private final int height;
    private final int weight;
    private final String hobby;
    private final String place;
    private final String job;
    private final Avatar avatar;

    public UserInfoData(JSONObject json) {
        nickName = json.optString("nickName");
        birth = json.optLong("birthday");
        sign = json.optString("signature");
        relationship = json.optInt("emotional_state");
        personality = json.optString("temperament");
        height = json.optInt("height");
        weight = json.optInt("weight");
        hobby = json.optString("hobby");
        place = json.optString("places");
        job = json.optString("job");
        avatar = new Avatar(json.optString("avatar"));
    }

    public JSONObject getJsonObjectFromData() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("nickName", nickName);
        json.put("birthday", birth);
        json.put("signature", sign);
        json.put("emotional_state", relationship);
        json.put("temperament", personality);
        json.put("height", height);
        json.put("weight", weight);
        json.put("hobby", hobby);
        json.put("places", place);
        json.put("job", job);
        json.put("avatar", avatar.getNpicUrl());
        return json;
    }

    public String getNickName() {
        return nickName;
    }

    public long getBirth() {
        return birth;
    }

    public String getSign() {
        return sign;
    }

    public int getRelationship() {
        return relationship;
    }

    public String getPersonality() {
        return personality;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public String getHobby() {
        return hobby;
    }

    public String getPlace() {
        return place;
    }

    public String getJob() {
        return job;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    /** The profile picture; npic is its normal-size address. */
    public static class Avatar {

        private final String npicUrl;

        public Avatar(String npicUrl) {
            this.npicUrl = npicUrl;
        }

        public String getNpicUrl() {
            return npicUrl;
        }
    }
}
