/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. Chat and calls: the contact state of a chat (with the daily free chat), the
 * recommended gifts, buying a gift for a member and accepting or refusing it, the robot's greeting
 * after a refused video call, the audio call (talk request, state reports with the per-minute
 * charge, wake-up) and the presents; the IM server's word that a member spent a stamp on a message.
 */
package com.zentafen.wetalk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatHandler extends ApiHandler {
    private final ChatStore chats = ChatStore.get();

    @Override
    public String[] paths() {
        return new String[]{"/chatstatus", "/checkgift", "/mall/buy", "/giftbox", "/robotuser", "/talk", "/agora/state",
                "/agora/wakeUp", "/present/presentConfig", "/present/send", "/im/usestamp"};
    }

    @Override
    protected JSONObject answer(String path, Call call) throws JSONException {
        switch (path) {
            case "/chatstatus":
                return chatStatus(call);
            case "/checkgift":
                return recommendedGifts(call);
            case "/mall/buy":
                if (MallStore.get().goods(call.longVal("goods_id", -1)) != null) {
                    return new MallHandler().buy(call, MallStore.get().goods(call.longVal("goods_id", -1)));
                }
                return buyGift(call);
            case "/giftbox":
                return answerGift(call);
            case "/robotuser": {
                Store.Member me = requireSession(call);
                Store.Member robot = person(call, "rbtuser_id");
                if (!store.greeted(robot.id, me.id) && !store.isBlockedEitherWay(robot.id, me.id)) {
                    store.greet(robot, me);
                }
                return ok();
            }
            case "/talk":
                return talk(call);
            case "/agora/state":
                return agoraState(call);
            case "/agora/wakeUp": {
                requireSession(call);
                if (store.member(call.longVal("agora_person_account", -1)) == null) {
                    throw new Store.Refusal("This user can't be reached");
                }
                return ok();
            }
            case "/present/presentConfig":
                return presentConfig(call);
            case "/im/usestamp": {
                Store.Member sender = person(call, "sender_id");
                synchronized (store) {
                    sender.stamp = Math.max(0, sender.stamp - 1);
                }
                return ok();
            }
            default:
                return sendPresent(call);
        }
    }

    /**
     * user2_id is the other member; without status the state is only read. status 1 records a
     * greeting contact, status 2 connects the pair (isfreechat marks a free chat of a non-VIP).
     */
    private JSONObject chatStatus(Call call) throws JSONException {
        Store.Member me = requireSession(call);
        Store.Member person = person(call, "user2_id");
        int state = call.has("status")
                ? chats.setContactState(me, person, call.intVal("status", 0), !call.text("isfreechat").isEmpty())
                : chats.contactState(me.id, person.id);
        JSONObject reply = ok();
        reply.put("status", String.valueOf(state));
        reply.put("isonline", Store.online(person) ? 1 : 0);
        return reply;
    }

    /** received_user_id: the gifts that suit that member, priced in coin or fcoin. */
    private JSONObject recommendedGifts(Call call) throws JSONException {
        Store.Member receiver = person(call, "received_user_id");
        JSONArray gifts = new JSONArray();
        for (ChatStore.Gift gift : chats.recommendedGifts(receiver.sex)) {
            gifts.put(new JSONObject().put("id", gift.id).put("gift_name", gift.name).put("gift_level", gift.level)
                    .put("gift_img", fileUrl(gift.image)).put("gift_sex", gift.sex)
                    .put("price_coin", gift.priceCoin).put("price_fcoin", gift.priceFcoin));
        }
        return ok().put("gifts", gifts);
    }

    /**
     * op 2: goods_id from the gift catalogue for person_id, paid with coin (pay_type 1) or fcoin
     * (pay_type 0). The reply names the gift box entry and when it expires.
     */
    private JSONObject buyGift(Call call) throws JSONException {
        Store.Member me = requireSession(call);
        if (call.intVal("op", -1) != 2) {
            throw new Store.Refusal("Unsupported operation");
        }
        Store.Member person = person(call, "person_id");
        ChatStore.Gift gift = chats.gift(call.longVal("goods_id", -1));
        if (gift == null) {
            throw new Store.Refusal("This gift does not exist");
        }
        ChatStore.SentGift sent = chats.sendGift(me, person, gift, call.intVal("pay_type", 0) == 1);
        JSONObject reply = ok("The gift has been sent");
        reply.put("gift_id", sent.id);
        reply.put("end_timgstamp", sent.endTime);
        reply.put("worth_level", me.worthLevel);
        synchronized (store) {
            reply.put("coin", me.coin);
            reply.put("fcoin", me.fcoin);
        }
        return reply;
    }

    /** gift_id is the gift box entry; op 1 accepts, op 2 refuses. */
    private JSONObject answerGift(Call call) throws JSONException {
        Store.Member me = requireSession(call);
        boolean accept = call.intVal("op", 0) == 1;
        chats.answerGift(me, call.longVal("gift_id", -1), accept);
        JSONObject reply = ok(accept ? "Gift accepted" : "Gift refused");
        reply.put("user_level", me.worthLevel);
        reply.put("worthcharm", chats.charmOf(me.id));
        return reply;
    }

    /**
     * person_id is called. Calls are for VIP members whose fcoin covers the first minute; a busy
     * member can't be called. agora_operation 1 means matched, with the channel and both accounts.
     */
    private JSONObject talk(Call call) throws JSONException {
        Store.Member me = requireSession(call);
        Store.Member person = person(call, "person_id");
        JSONObject reply = ok();
        synchronized (store) {
            if (me.vipLevel <= 0) {
                return reply.put("agora_operation", 0).put("msg", "Audio calls are for VIP members").put("fcoin", me.fcoin);
            }
            if (me.fcoin < ChatStore.TALK_PRICE_FCOIN) {
                return reply.put("agora_operation", 0).put("msg", "Your balance is too low for a call, please recharge")
                        .put("fcoin", me.fcoin);
            }
            ChatStore.Call talk = chats.startCall(me, person);
            if (talk == null) {
                return reply.put("agora_operation", 0).put("msg", "The user is busy, please try again later").put("fcoin", me.fcoin);
            }
            reply.put("agora_operation", 1);
            reply.put("agora_channel", talk.channel);
            reply.put("agora_user_account", String.valueOf(me.id));
            reply.put("agora_person_account", String.valueOf(person.id));
            reply.put("fcoin", me.fcoin);
        }
        return reply;
    }

    /**
     * op_type 2 reports agora_state (1 calling, 2 talking, 3 refused, 4 ended with agora_duration
     * seconds, which the member pays for); op_type 1 only asks. The reply is the member's call as
     * it stands, seen from their side.
     */
    private JSONObject agoraState(Call call) throws JSONException {
        Store.Member me = requireSession(call);
        ChatStore.Call talk = call.intVal("op_type", 1) == 2
                ? chats.report(me, call.intVal("agora_state", 0), call.intVal("agora_duration", 0))
                : chats.check(me);
        if (talk == null) {
            throw new Store.Refusal("There is no call");
        }
        JSONObject reply = ok();
        reply.put("agora_state", talk.state);
        reply.put("agora_channel", talk.channel);
        reply.put("agora_user_account", String.valueOf(me.id));
        reply.put("agora_person_account", String.valueOf(talk.other(me.id)));
        return reply;
    }

    private JSONObject presentConfig(Call call) throws JSONException {
        requireSession(call);
        JSONArray list = new JSONArray();
        for (ChatStore.Present present : chats.presents()) {
            list.put(new JSONObject().put("id", present.id).put("name", present.name).put("type", present.type)
                    .put("img_url", fileUrl(present.image)).put("f_coin", present.fcoin));
        }
        return ok().put("is_enable", true).put("present_list", list);
    }

    /** virtual_id receives present_id, paid from the sender's fcoin; the reply is what is left. */
    private JSONObject sendPresent(Call call) throws JSONException {
        Store.Member me = requireSession(call);
        Store.Member person = person(call, "virtual_id");
        chats.sendPresent(me, person, call.intVal("present_id", -1));
        synchronized (store) {
            return ok("Present sent").put("user_fcoin", me.fcoin);
        }
    }
}
