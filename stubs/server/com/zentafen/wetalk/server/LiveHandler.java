/*
 * Part of the local API server that stands in for the live module's server, which can't be had:
 * the spectator/*.do endpoints its code names (login, the hall list, a host's details, the gifts,
 * sending a gift, refusing a call, updating the spectator's profile), over the LiveStore. The
 * module's envelope is {"errcode":0,"result":{...}}; errcode 10 means not enough coins. The
 * module's session comes as the form field (or query parameter) "ss".
 */
package com.zentafen.wetalk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class LiveHandler extends ApiHandler {
    static final int HALL_PAGE_SIZE = 10;
    static final int ERRCODE_NOT_ENOUGH_COINS = 10;

    private final LiveStore live = LiveStore.get();

    @Override
    public String[] paths() {
        return new String[]{"/spectator/login.do", "/spectator/hot/getHotList.do", "/spectator/rongYun/getUserInfos.do",
                "/spectator/gift/getGifts.do", "/spectator/gift/getUserInfo.do", "/spectator/gift/sendGift.do",
                "/spectator/call/refuse.do", "/spectator/updateSpectatorInfo.do"};
    }

    @Override
    protected JSONObject answer(String path, Call call) throws JSONException {
        switch (path) {
            case "/spectator/login.do": {
                Store.Member member = store.session(call.longVal("userId", -1), call.str("token"));
                return result(new JSONObject().put("ss", live.login(member)).put("user_id", String.valueOf(member.id))
                        .put("nickname", member.name).put("mini_avatar", headUrl(member))
                        .put("ry_id", String.valueOf(member.id)).put("end_time", 0));
            }
            case "/spectator/hot/getHotList.do": {
                live.session(call.str("ss"));
                boolean[] more = new boolean[1];
                String lastId = call.intVal("page", 1) <= 1 ? "" : call.text("lastId");
                JSONArray list = new JSONArray();
                for (LiveStore.Host host : live.hostsAfter(lastId, HALL_PAGE_SIZE, more)) {
                    list.put(hostJson(host));
                }
                return result(new JSONObject().put("list", list).put("has_more", more[0]));
            }
            case "/spectator/rongYun/getUserInfos.do":
                return userInfo(call);
            case "/spectator/gift/getGifts.do": {
                live.session(call.str("ss"));
                JSONArray gifts = new JSONArray();
                for (LiveStore.Gift gift : live.gifts()) {
                    gifts.put(new JSONObject().put("id", gift.id).put("name", gift.name).put("icon_url", "").put("price", gift.price));
                }
                JSONArray nums = new JSONArray();
                for (int num : new int[]{1, 10, 99}) {
                    nums.put(new JSONObject().put("num", num).put("text", "x" + num));
                }
                return result(new JSONObject().put("gifts", gifts).put("nums", nums));
            }
            case "/spectator/gift/getUserInfo.do": {
                Store.Member me = live.session(call.str("ss"));
                LiveStore.Host host = host(call.text("anchorId"));
                return result(new JSONObject().put("after_consume_silvers", (int) me.fcoin)
                        .put("mini_avatar", host.avatar).put("nickname", host.nickname));
            }
            case "/spectator/gift/sendGift.do": {
                Store.Member me = live.session(call.str("ss"));
                LiveStore.Host host = host(call.text("anchorId"));
                Double left = live.sendGift(me, host.id, call.intVal("giftId", -1), call.intVal("count", 1));
                if (left == null) {
                    return new JSONObject().put("errcode", ERRCODE_NOT_ENOUGH_COINS).put("msg", "Not enough coins");
                }
                return result(new JSONObject().put("after_consume_silvers", left.intValue()));
            }
            case "/spectator/call/refuse.do":
                live.refuseCall(live.session(call.str("ss")), call.text("anchorId"), call.text("callId"));
                return result(new JSONObject());
            default:
                return updateSpectator(call);
        }
    }

    private static JSONObject result(JSONObject result) throws JSONException {
        return new JSONObject().put("errcode", 0).put("result", result);
    }

    private LiveStore.Host host(String anchorId) {
        LiveStore.Host host = null;
        try {
            host = live.host(Long.parseLong(anchorId.startsWith(LiveStore.HOST_CHAT_PREFIX) ? anchorId.substring(1) : anchorId));
        } catch (NumberFormatException e) {
            // falls through to the refusal
        }
        if (host == null) {
            throw new Store.Refusal("This host does not exist");
        }
        return host;
    }

    private static JSONObject hostJson(LiveStore.Host host) throws JSONException {
        return new JSONObject().put("user_id", String.valueOf(host.id)).put("nickname", host.nickname)
                .put("mini_avatar", host.avatar);
    }

    /** A host's (or, for a plain id, a member's) details: live_id, nickname, user_id, ry_id, mini_avatar. */
    private JSONObject userInfo(Call call) throws JSONException {
        live.session(call.str("ss"));
        String userId = call.text("userId");
        if (!userId.startsWith(LiveStore.HOST_CHAT_PREFIX)) {
            Store.Member member = store.member(call.longVal("userId", -1));
            if (member != null && !member.system) {
                return result(new JSONObject().put("live_id", "").put("nickname", member.name)
                        .put("user_id", String.valueOf(member.id)).put("ry_id", String.valueOf(member.id))
                        .put("mini_avatar", headUrl(member)));
            }
        }
        LiveStore.Host host = host(userId);
        return result(new JSONObject().put("live_id", String.valueOf(host.id)).put("nickname", host.nickname)
                .put("user_id", String.valueOf(host.id)).put("ry_id", LiveStore.HOST_CHAT_PREFIX + host.id)
                .put("mini_avatar", host.avatar));
    }

    /** The spectator's profile fields the module sends when they changed. */
    private JSONObject updateSpectator(Call call) throws JSONException {
        Store.Member me = live.session(call.str("ss"));
        synchronized (store) {
            if (call.has("nickName") && !call.text("nickName").isEmpty()) {
                me.name = call.text("nickName");
            }
            if (call.has("signature")) {
                me.signature = call.text("signature");
            }
            if (call.has("emotional_state")) {
                me.emotionalState = call.intVal("emotional_state", me.emotionalState);
            }
            if (call.has("temperament")) {
                me.temperament = call.intVal("temperament", me.temperament);
            }
            if (call.doubleVal("height") != null) {
                me.height = call.doubleVal("height");
            }
            if (call.doubleVal("weight") != null) {
                me.weight = call.doubleVal("weight");
            }
        }
        return result(new JSONObject());
    }
}
