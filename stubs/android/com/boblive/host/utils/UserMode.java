package com.boblive.host.utils;

/**
 * Stand-in for the live module's signed-in user (the module of the app's maker is not here), as
 * its server reports it at login: the app's user id, nickname, avatar and chat (RongCloud) id.
 */
public class UserMode {

    private final String id;
    private final String nickname;
    private final String avatar;
    private final String rcId;

    public UserMode(String id, String nickname, String avatar, String rcId) {
        this.id = id;
        this.nickname = nickname;
        this.avatar = avatar;
        this.rcId = rcId;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRcId() {
        return rcId;
    }
}
