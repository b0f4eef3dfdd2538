package com.boblive.plugin.body.model.videodating;

import com.boblive.plugin.body.entity.Present;

import java.util.Map;

/**
 * Stand-in for the live module's gift-screen model interface (the module of the app's maker is not
 * here); GiftModel implements it and reports to the screen's Handler.
 */
public interface ActivityCallbacks {

    void requestGifts();

    Map<String, Object> getNumConfig();

    void requestUserInfo(String anchorId, String userId);

    void sendPresent(Present present, String anchorId, String callId);

    void destroyModel();
}
