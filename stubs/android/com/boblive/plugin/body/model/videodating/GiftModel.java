package com.boblive.plugin.body.model.videodating;

import android.os.Handler;

import com.boblive.host.utils.mode.CommonParams;
import com.boblive.plugin.body.entity.Present;
import com.boblive.plugin.body.ui.livehot.NetworkTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the live module's gift model (the module of the app's maker is not here): loads the
 * gift list and quantity options, the two users' details and sends a gift through the module's
 * server on worker threads, and reports to the screen's Handler:
 * 0 gifts loaded (obj: ArrayList of Present), 1 gift list failed, 2 gift sent (arg1: coins left,
 * arg2: 1 when the coins left still buy this gift, else 0), 3 gift not sent, 4 not enough coins,
 * 5 details loaded (obj: Map with afterConsumeSilvers, miniAvatar, nickname), 6 details failed.
 */
public class GiftModel implements ActivityCallbacks {

    private static final int ERRCODE_NOT_ENOUGH_COINS = 10;

    private final Handler handler;
    private final Map<String, Object> numConfig = new HashMap<>();
    private volatile boolean destroyed;

    public GiftModel(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void requestGifts() {
        final CommonParams params = new NetworkTask();
        params.setUrl("spectator/gift/getGifts.do");
        new Thread(() -> {
            JSONObject result = result(params.request());
            if (result == null) {
                report(null, 1, 0, 0, null);
                return;
            }
            final ArrayList<Present> gifts = new ArrayList<>();
            JSONArray list = result.optJSONArray("gifts");
            for (int i = 0; list != null && i < list.length(); i++) {
                gifts.add(new Present(list.optJSONObject(i)));
            }
            JSONArray nums = result.optJSONArray("nums");
            int count = nums == null ? 0 : nums.length();
            final Integer[] numArray = new Integer[count];
            final String[] numTextArray = new String[count];
            for (int i = 0; i < count; i++) {
                numArray[i] = nums.optJSONObject(i).optInt("num");
                numTextArray[i] = nums.optJSONObject(i).optString("text");
            }
            report(() -> {
                numConfig.put("numArray", numArray);
                numConfig.put("numTextArray", numTextArray);
            }, 0, 0, 0, gifts);
        }).start();
    }

    /** Empty until a gift list brought the quantity options. */
    @Override
    public Map<String, Object> getNumConfig() {
        return numConfig;
    }

    @Override
    public void requestUserInfo(String anchorId, String userId) {
        final CommonParams params = new NetworkTask();
        params.setUrl("spectator/gift/getUserInfo.do");
        params.put("anchorId", anchorId);
        params.put("userId", userId);
        new Thread(() -> {
            JSONObject result = result(params.request());
            if (result == null) {
                report(null, 6, 0, 0, null);
                return;
            }
            Map<String, Object> info = new HashMap<>();
            info.put("afterConsumeSilvers", result.optInt("after_consume_silvers"));
            info.put("miniAvatar", result.optString("mini_avatar"));
            info.put("nickname", result.optString("nickname"));
            report(null, 5, 0, 0, info);
        }).start();
    }

    @Override
    public void sendPresent(final Present present, String anchorId, String callId) {
        final CommonParams params = new NetworkTask();
        params.setUrl("spectator/gift/sendGift.do");
        params.put("giftId", String.valueOf(present.getId()));
        params.put("count", String.valueOf(present.getCount()));
        params.put("anchorId", anchorId);
        params.put("callId", callId);
        new Thread(() -> {
            JSONObject answer = params.request();
            JSONObject result = result(answer);
            if (result != null) {
                int silvers = result.optInt("after_consume_silvers");
                report(null, 2, silvers, silvers >= present.getPrice() ? 1 : 0, null);
            } else if (answer != null && answer.optInt("errcode") == ERRCODE_NOT_ENOUGH_COINS) {
                report(null, 4, 0, 0, null);
            } else {
                report(null, 3, 0, 0, null);
            }
        }).start();
    }

    /** After this no report reaches the screen. */
    @Override
    public void destroyModel() {
        destroyed = true;
    }

    private static JSONObject result(JSONObject answer) {
        if (answer == null || answer.optInt("errcode", -1) != 0) {
            return null;
        }
        JSONObject result = answer.optJSONObject("result");
        return result != null ? result : new JSONObject();
    }

    /** The state change and the message both happen on the Handler's thread. */
    private void report(final Runnable update, final int what, final int arg1, final int arg2, final Object obj) {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (update != null) {
                update.run();
            }
            handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        });
    }
}
