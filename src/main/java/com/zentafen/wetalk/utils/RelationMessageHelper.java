/*
 * Keeps per-contact chat relation state and routes the JSON "extra" carried by RongIM messages.
 * handleIncomingMessage clears a pending wait-reply flag, pulls the extra with extractExtra, and
 * then takes one of two paths. Typed extras are cached by cacheMessageExtra; account changes go to
 * handleDataChange, which updates the user and broadcasts. Per-contact state is a
 * ConcurrentHashMap saved under "jm_relation_map" + current user id + contact id. Every reader and
 * writer loads it into the shared relationCache field, changes it and saves the whole map back.
 * dispatchPushMessage turns a tapped extra into a screen launch, and the two send methods post
 * rich or text messages in a private conversation.
 */
package com.zentafen.wetalk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.MessageExtra;
import com.zentafen.wetalk.bean.PayTag;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.ChatRefresher;
import com.zentafen.wetalk.view.activity.ChatActivity;
import com.zentafen.wetalk.view.activity.DetailDataActivitiy;
import com.zentafen.wetalk.view.activity.EditorPersonalDetailsActivity;
import com.zentafen.wetalk.view.activity.MineHomeInfoActivity;
import com.zentafen.wetalk.view.activity.MyFollowsAndFansActivity;
import com.zentafen.wetalk.view.activity.OldOthersHomeActivity;
import com.zentafen.wetalk.view.activity.PayActivity;
import com.zentafen.wetalk.view.activity.TrendsDetailActivity;

import common.util.Logger;
import common.util.ObjectCache;
import common.util.Preferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

public class RelationMessageHelper {

    /**
     * Source of the per-contact maps: every method reads through it with the key "jm_relation_map"
     * + current user id + contact id, while writes go through the static ObjectCache.save with the
     * same key.
     */
    private static ObjectCache<ConcurrentHashMap<String, Object>> cacheStore
            = new ObjectCache<>();
    /**
     * Holds the map most recently loaded by any method; each method reassigns it from cacheStore
     * before use, so between calls it only reflects whichever contact was touched last.
     */
    private static ConcurrentHashMap<String, Object> relationCache;

    /**
     * Clears the "waitReply" flag for a contact when it is set. If the chat screen is in front, it
     * then asks ChatRefresher to refresh with the extra key last recorded for that contact.
     * Nothing changes when no map exists or the flag is absent or false.
     */
    public static synchronized void resetWaitReply(String targetID) {
        // Read first; it is the cache key that cacheMessageExtra stored in Preferences for the
        // latest extra from this contact.
        String extra_key = Preferences.getString("jm_message_extra_cache_"
                + BaseApplication.getUserId() + targetID);
        relationCache = cacheStore.get("jm_relation_map" + BaseApplication.getUserId() + targetID);
        Boolean waitReply = relationCache == null ? null : (Boolean) relationCache.get("waitReply");
        // Checked against null first because the map may hold no "waitReply" entry, and unboxing
        // null would throw.
        if (waitReply != null && waitReply) {
            setWaitReply(targetID, false);
            String topActivityName = CommonUtils
                    .getTopActivityName(BaseApplication.getInstance());
            if (TextUtils.equals(topActivityName, ChatActivity.class.getCanonicalName())) {
                ChatRefresher.getInstance().refresh(extra_key);
            }
        }
    }

    /**
     * Returns null both for empty input and for text that is not valid JSON, so callers must
     * null-check the result.
     */
    protected static JSONObject parseJson(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        } else {
            try {
                return new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Every message first clears its sender's wait-reply flag, and then its extra is routed.
     * Extras with "jumptype" are left alone here, "extratype" extras are cached and
     * "dataChangeType" extras update account data.
     */
    public static synchronized void handleIncomingMessage(Message message) {
        String extra;
        // Runs before the extra is examined, so even a message with no extra ends the wait for a
        // reply.
        resetWaitReply(message.getSenderUserId());
        JSONObject jsonObject = null;
        String targetID = message.getSenderUserId();
        extra = extractExtra(message);


        // Messages without an extra stop here, including content types that extractExtra does not
        // read.
        if (TextUtils.isEmpty(extra)) {
            Logger.debug("xxx", "isEmpty");
            return;
        }
        // Text that is not valid JSON is ignored without any further action.
        if (CommonUtils.isValidJson(extra)) {
            try {
                jsonObject = new JSONObject(extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Jump extras are only acted on through dispatchPushMessage; receiving one changes
            // nothing here.
            if (!jsonObject.isNull("jumptype")) {

                return;
            }
            // "extratype" is checked before "dataChangeType", so an extra carrying both is only
            // cached.
            if (!jsonObject.isNull("extratype")) {
                Logger.debug("targetID  " + targetID + "   extra", jsonObject.toString());
                cacheMessageExtra(jsonObject, targetID);
            } else if (!jsonObject.isNull("dataChangeType")) {
                handleDataChange(jsonObject);
            }

        }


    }


    /**
     * Fires the non-admin mail analytics event once per contact: "nonAdminMailRead" is set after
     * the first call, so later calls return early. Contacts with no stored map are skipped without
     * creating one.
     */
    public static void markNonAdminMailRead(String targetID) {
        relationCache = cacheStore.get("jm_relation_map" + BaseApplication.getUserId() + targetID);
        if (relationCache == null) {
            return;
        }

        Boolean nonAdminMailRead = (Boolean) relationCache.get("nonAdminMailRead");
        if (nonAdminMailRead != null && nonAdminMailRead) {
            return;
        }
        MyMobclickAgent.onEventNonAdminMailSee();
        relationCache.put("nonAdminMailRead", true);
        ObjectCache.save("jm_relation_map" + BaseApplication.getUserId() + targetID, relationCache);
    }

    /**
     * Reports a relation analytics event once per contact, choosing it from "relationType": 0
     * fires the receive event and 1 the send event. Example: after a "sayhello" stores type 0, the
     * first "replayhello" fires onEventReceiveRelation and stores hasRelation true. A second
     * "replayhello" then returns at the hasRelation check.
     */
    public static void markRelationSeen(String targetID) {
        relationCache = cacheStore.get("jm_relation_map" + BaseApplication.getUserId() + targetID);
        if (relationCache == null) {
            return;
        }
        Boolean hasRelation = (Boolean) relationCache.get("hasRelation");
        if (hasRelation != null && hasRelation) {
            return;
        }

        Integer relationType = (Integer) relationCache.get("relationType");
        // With no recorded type, nothing is sent and hasRelation stays unset, so a later call can
        // still report once the type is known.
        if (relationType == null) {
            return;
        }
        if (relationType == 0) {
            MyMobclickAgent.onEventReceiveRelation();
        } else if (relationType == 1) {
            MyMobclickAgent.onEventSendRelation();
        }
        // Set for any type, including values other than 0 and 1, which therefore end reporting
        // without an event.
        relationCache.put("hasRelation", true);
        ObjectCache.save("jm_relation_map" + BaseApplication.getUserId() + targetID, relationCache);
    }

    /**
     * Reads the extra from the four message kinds that carry one; any other content type yields
     * null.
     */
    public static String extractExtra(Message message) {
        MessageContent messageContent = message.getContent();
        String extra = null;
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            extra = textMessage.getExtra();
            Logger.debug("xxx", "text    " + textMessage.getContent());
            Logger.debug("targetID   " + message.getSenderUserId(), "content:     " + textMessage.getContent() + "    extra:" + extra);
        } else if (messageContent instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) messageContent;
            extra = imageMessage.getExtra();
            Logger.debug("xxx", "image");
        } else if (messageContent instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            extra = voiceMessage.getExtra();
        } else if (messageContent instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            extra = richContentMessage.getExtra();
            Logger.debug("xxx", "rich");
        }
        return extra;
    }

    /**
     * Maps the extra's type to a cache key prefix and applies side effects for some types. It then
     * saves the parsed extra under prefix + user id + contact id and remembers that key per
     * contact in Preferences. Unknown types return before anything is saved. The remembered key is
     * what resetWaitReply later passes to ChatRefresher.
     */
    private static synchronized void cacheMessageExtra(JSONObject extraJson, String targetID) {
        String key;
        MessageExtra messageExtra = ApiJsonParser.parseMessageExtra(extraJson);
        String extraType = messageExtra.getExtraType();
        if (TextUtils.equals(extraType, "sayhello")) {
            // Greetings and date invites record type 0 for the contact; setRelationType keeps the
            // earliest type, so later messages cannot change it.
            setRelationType(targetID, 0);
            // An isrbt value of 2 adds an analytics event; other values only cache the extra.
            if (messageExtra.getIsrbt() == 2) {
                MyMobclickAgent.onEventJZMailReceive();
            }
            key = "jm_say_hello_message_extra";

        } else if (TextUtils.equals(extraType, "replayhello")) {
            markRelationSeen(targetID);
            key = "jm_reply_hello_message_extra";

        } else if (TextUtils.equals(extraType, "hello_gift")) {
            key = "jm_gift_message_extra";
            Logger.debug("xxx", "礼物礼物");
        } else if (TextUtils.equals(extraType, "agreereply")) {
            key = "jm_agree_reply_message_extra";

        } else if (TextUtils.equals(extraType, "addreply")) {
            saveRelationState(targetID, null, true, false, null);
            markRelationSeen(targetID);
            key = "jm_add_reply_message_extra";


        } else if (TextUtils.equals(extraType, "add_gift_reply_date")) {
            key = "jm_add_gift_reply_message_extra";

        } else if (TextUtils.equals(extraType, "invitedate")) {

            setRelationType(targetID, 0);
            if (messageExtra.getIsrbt() == 2) {
                MyMobclickAgent.onEventJZMailReceive();
            }
            key = "jm_invite_date_message_extra";

        } else if (TextUtils.equals(extraType, "invitetheme")) {
            key = "jm_invite_theme_message_extra";

        } else if (TextUtils.equals(extraType, "response_invitetheme")) {
            key = "jm_response_invitetheme_message_extra";

        } else {
            return;
        }
        // Example: prefix "jm_gift_message_extra", user 42 and contact "7" give
        // "jm_gift_message_extra427".
        key = key + BaseApplication.currentUser.getUserId() + targetID;
        ObjectCache.save(key, messageExtra);
        Logger.debug("xxx", "" + CommonUtils.getTopActivityName(BaseApplication.getInstance()));
        // Overwrites the previous entry, so only the latest cached extra per contact is
        // remembered.
        Preferences.putString("jm_message_extra_cache_" + BaseApplication.currentUser.getUserId() + targetID, key);
        Logger.debug("targetID  " + targetID + "  key", key);
        String topActivityName = CommonUtils
                .getTopActivityName(BaseApplication.getInstance());
        // A refresh is requested only when ChatActivity is the top activity; the extra is saved
        // either way.
        if (TextUtils.equals(topActivityName, ChatActivity.class.getCanonicalName())) {
            ChatRefresher.getInstance().refresh(key);
        }
        handleExtraAction(messageExtra, extraType);
    }

    /**
     * Returns the stored map for a contact, or null when none exists. The returned map is the one
     * now held in relationCache, and edits to it persist only after saveRelationMap.
     */
    public static ConcurrentHashMap<String, Object> getRelationMap(
            String targetID) {
        relationCache = cacheStore.get("jm_relation_map" + BaseApplication.getUserId() + targetID);
        if (relationCache == null) {
            return null;
        } else {
            return relationCache;
        }

    }

    private static void handleExtraAction(MessageExtra extra, String extraType) {
        if (extra == null) {
            return;
        }
        if (TextUtils.equals(extraType, "sayhello")) {
            if (null == extra.getReplayContent()) {
                BaseApplication.isVipUser();
            }
        } else if (TextUtils.equals(extraType, "replayhello")) {
            String nextstep = "0";
            if (extra.getReplayExtra() != null && extra.getNextStep() != null) {
                nextstep = extra.getNextStep() + "";
            }
            if (!BaseApplication.isVipUser()) {
                TextUtils.equals(nextstep, "2");
            }
        }
    }

    /**
     * Applies account changes sent by the server. It always ends with a local
     * "pay_success_notification" broadcast, even for unknown change types, carrying payType (0
     * when absent) and the change type as extras.
     */
    private static void handleDataChange(JSONObject dataInfo) {
        Logger.info("PaySuccessNotification", "收到推送" + dataInfo.toString());
        String dataChangeType = dataInfo.optString("dataChangeType");
        if (TextUtils.equals(dataChangeType, "VIPSuccess")) {
            String VIPTime = dataInfo.optString("VIPTime");
            BaseApplication.currentUser.setVipLevel(1);
            BaseApplication.currentUser.setVip_endtime(VIPTime);
            BaseApplication.saveUserData();
        } else if (TextUtils.equals(dataChangeType, "buyCoinSuccess")) {
            // optDouble gives NaN for a missing or non-numeric field, and both NaN and 0 are
            // skipped. Example: {"remainCoin":0,"remainFCoin":5} keeps the old coin count and sets
            // fcoin to 5.0.
            Double remainCoin = dataInfo.optDouble("remainCoin");
            Double remainFCoin = dataInfo.optDouble("remainFCoin");
            if (!remainCoin.isNaN() && remainCoin != 0) {
                BaseApplication.currentUser.setCoin(remainCoin);
            }
            if (!remainFCoin.isNaN() && remainFCoin != 0) {
                BaseApplication.currentUser.setFcoin(remainFCoin);
            }
            // User data is saved even when both values were skipped.
            BaseApplication.saveUserData();

        } else if (TextUtils.equals(dataChangeType, "buyStampSuccess")) {
            Double remainStamp = dataInfo.optDouble("remainStamp");
            // Unlike the coin fields, the stamp value is passed on without a NaN or zero check.
            BaseApplication.updateStamp(remainStamp);
        }
        Intent intent = new Intent("pay_success_notification");
        intent.putExtra("payType", dataInfo.optInt("payType"));
        intent.putExtra("dataChangeType", dataChangeType);
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Forwards to the nine-argument overload, passing null for the fields this form does not take;
     * null entries leave stored values as they are.
     */
    public static void saveRelationState(String targetID, String contact_state, Boolean is_active, Boolean reply_statu, String date_id) {
        saveRelationState(targetID, contact_state, null, null, null, null, is_active, reply_statu, date_id);
    }

    /**
     * Merges the given values into the contact's map, creating the map if none exists. Null
     * Booleans and null or empty Strings leave the existing entry untouched, so no argument can
     * remove a key. The whole map is saved back even when nothing changed.
     */
    public static void saveRelationState(String targetID, String contact_state, String nextstep, Boolean is_active, String other_user_online, String other_user_sex, Boolean reply_statu, Boolean agree_statu, String date_id) {
        relationCache = cacheStore.get("jm_relation_map" + BaseApplication.getUserId() + targetID);
        if (relationCache == null) {
            relationCache = new ConcurrentHashMap<String, Object>();
        }
        if (!TextUtils.isEmpty(contact_state)) {
            relationCache.put("contact_state", contact_state);
        }
        if (!TextUtils.isEmpty(nextstep)) {
            relationCache.put("next_step", nextstep);
        }
        if (is_active != null) {
            relationCache.put("is_active", (boolean) is_active);
        }
        if (!TextUtils.isEmpty(other_user_online)) {
            relationCache.put("other_user_online", other_user_online);
        }
        if (!TextUtils.isEmpty(other_user_sex)) {
            relationCache.put("other_user_sex", other_user_sex);
        }
        if (reply_statu != null) {
            relationCache.put("reply_statu", (boolean) reply_statu);
        }

        if (agree_statu != null) {
            relationCache.put("agree_statu", (boolean) agree_statu);
        }
        if (!TextUtils.isEmpty(date_id)) {
            relationCache.put("date_id", date_id);
        }
        ObjectCache.save("jm_relation_map" + BaseApplication.getUserId() + targetID, relationCache);
    }

    /**
     * Same merge-and-save pattern for theme data: theme_id and contact_state are written only when
     * non-empty, and response_theme only when non-null.
     */
    public static void saveThemeResponse(String targetID, String contact_state, String theme_id, Boolean response_theme) {
        relationCache = cacheStore.get("jm_relation_map" + BaseApplication.getUserId() + targetID);
        if (relationCache == null) {
            relationCache = new ConcurrentHashMap<String, Object>();
        }
        if (!TextUtils.isEmpty(theme_id)) {
            relationCache.put("theme_id", theme_id);
        }
        if (response_theme != null) {
            relationCache.put("response_theme", (boolean) response_theme);
        }
        if (!TextUtils.isEmpty(contact_state)) {
            relationCache.put("contact_state", contact_state);
        }

        ObjectCache.save("jm_relation_map" + BaseApplication.getUserId() + targetID, relationCache);
    }

    /**
     * A null value leaves "waitReply" unchanged, but the map is still created if missing and then
     * saved.
     */
    public static void setWaitReply(String targetID, Boolean waitReply) {

        relationCache = cacheStore.get("jm_relation_map" + BaseApplication.getUserId() + targetID);
        if (relationCache == null) {
            relationCache = new ConcurrentHashMap<String, Object>();
        }
        if (waitReply != null) {
            relationCache.put("waitReply", (boolean) waitReply);
        }
        ObjectCache.save("jm_relation_map" + BaseApplication.getUserId() + targetID, relationCache);
    }

    /**
     * key selects the slot: "recall_message" stores or clears the message together with its delay,
     * and "inputting_message" stores or clears the inputting message. A null message removes the
     * entries. Any other key saves the map unchanged.
     */
    public static void saveMessageState(String targetID, Message message, String key, Integer delay) {
        relationCache = cacheStore.get("jm_relation_map" + BaseApplication.getUserId() + targetID);
        if (relationCache == null) {
            relationCache = new ConcurrentHashMap<String, Object>();
        }
        if (TextUtils.equals(key, "recall_message")) {
            if (message != null) {
                relationCache.put("recallMessage", message);
                relationCache.put("recallDelay", delay);

            } else {
                relationCache.remove("recallMessage");
                relationCache.remove("recallDelay");

            }

        } else if (TextUtils.equals(key, "inputting_message")) {
            if (message != null) {
                relationCache.put("inputtingMessage", message);
            } else {
                relationCache.remove("inputtingMessage");
            }
        }
        ObjectCache.save("jm_relation_map" + BaseApplication.getUserId() + targetID, relationCache);
    }


    public static void setRelationType(String targetID, Integer status) {

        relationCache = cacheStore.get("jm_relation_map" + BaseApplication.getUserId() + targetID);
        if (relationCache == null) {
            relationCache = new ConcurrentHashMap<String, Object>();
        }
        // only the first relation type seen for this contact is kept
        if (relationCache.get("relationType") == null) {
            relationCache.put("relationType", status);
        }

        ObjectCache.save("jm_relation_map" + BaseApplication.getUserId() + targetID, relationCache);
    }

    /**
     * Replaces the contact's stored map wholesale with the given one; nothing is merged.
     */
    public static void saveRelationMap(String targetID, ConcurrentHashMap<String, Object> target) {

        ObjectCache.save("jm_relation_map" + BaseApplication.getUserId() + targetID, target);
    }

    /**
     * Handles a tapped message extra, with "jumptype" taking precedence over "extratype". Returns
     * true when a handler accepted the extra. Empty text, invalid JSON or any exception thrown
     * while handling gives false.
     */
    public static boolean dispatchPushMessage(Context context, String extra, Message message) {
        boolean excuted = false;
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                if (!jsonObject.isNull("jumptype")) {
                    excuted = handleJumpAction(context, jsonObject);
                } else if (!jsonObject.isNull("extratype")) {
                    excuted = handleExtraJump(context, jsonObject, message);

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return excuted;
    }

    /**
     * Opens the screen named by "jumptype", passing "linked_id" (0 when absent) where needed.
     * Every type returns true, including those with empty branches and unknown ones that only show
     * a toast; false comes only from a missing jumptype.
     */
    private static boolean handleJumpAction(Context context, JSONObject action) {
        if (action == null || action.isNull("jumptype")) {
            return false;
        }

        Intent intent = new Intent();
        String type = action.optString("jumptype");
        long linked_id = action.optLong("linked_id");
        if (TextUtils.equals(type, "noop")) {
            return true;
        } else if (TextUtils.equals(type, "datejump")) {
            // The date id reaches DetailDataActivitiy through Preferences rather than intent
            // extras, and pageTag is reset to empty before the launch.
            Preferences.putLong("appointmentID", linked_id);
            Preferences.putString("pageTag", "");
            intent.setClass(context, DetailDataActivitiy.class);
            context.startActivity(intent);
        } else if (TextUtils.equals(type, "cofferjump")) {
        } else if (TextUtils.equals(type, "dynamicjump")) {
            intent.setClass(context, TrendsDetailActivity.class);
            // The detail screen gets a one-item list holding a Dynamic with only its id set, and
            // position 0.
            Vector<Dynamic> dynamic = new Vector<>();
            Dynamic dy = new Dynamic();
            dy.setDynamicId(linked_id);
            dynamic.add(dy);
            intent.putExtra("dynamic", dynamic);
            intent.putExtra("p", 0);
            context.startActivity(intent);
        } else if (TextUtils.equals(type, "invitatedlistjump")) {

        } else if (TextUtils.equals(type, "fanlistjump")) {
            Logger.debug("xxx", "跳我的粉丝列表");
            intent.setClass(context, MyFollowsAndFansActivity.class);
            intent.putExtra("isFans", true);
            context.startActivity(intent);
        } else if (TextUtils.equals(type, "selfinfojump")) {
            intent.setClass(context, MineHomeInfoActivity.class);
            context.startActivity(intent);
        } else if (TextUtils.equals(type, "userinfojump")) {
            // The ids are compared as strings: a match opens the user's own profile, otherwise the
            // id is stored for the other-user home screen.
            if (TextUtils.equals(linked_id + "", BaseApplication.getUserId() + "")) {
                intent.setClass(context, MineHomeInfoActivity.class);
                context.startActivity(intent);
            } else {
                Preferences.putLong("othersHome_userId", linked_id);
                intent.setClass(context, OldOthersHomeActivity.class);
                context.startActivity(intent);
            }

        } else if (TextUtils.equals(type, "datenoticejump")) {

        } else if (TextUtils.equals(type, "dynamicnoticejump")) {
        } else if (TextUtils.equals(type, "datethemejump")) {
            Preferences.putLong("appointmentID", linked_id);
            Preferences.putString("pageTag", "");
            intent.setClass(context, DetailDataActivitiy.class);
            context.startActivity(intent);
        } else if (TextUtils.equals(type, "myinvitatedlistjump") ||
                TextUtils.equals(type, "mydatelistjump")) {
        } else if (TextUtils.equals(type, "persondetailjump")) {
            intent.setClass(context, EditorPersonalDetailsActivity.class);
            context.startActivity(intent);
        } else {
            Toast.makeText(BaseApplication.getInstance(), R.string.snippet_link_to_question,
                    Toast.LENGTH_LONG).show();
        }
        return true;
    }


    /**
     * Opens the screen for a tapped "extratype" extra and returns true for every type present,
     * including types with no branch; only a missing extratype gives false.
     */
    private static boolean handleExtraJump(Context context, JSONObject action, Message message) {
        if (action == null || action.isNull("extratype")) {
            return false;
        }
        String extraType = action.optString("extratype");
        if (TextUtils.equals(extraType, "agreereply")) {
            String appointmentID = action.optString("date_id");
            if (!TextUtils.isEmpty(appointmentID)) {
                Preferences.putLong("appointmentID", Long.parseLong(appointmentID));
                Intent intent = new Intent(context, DetailDataActivitiy.class);
                context.startActivity(intent);
            }

        } else if (TextUtils.equals(extraType, "addreply")) {
            String appointmentID = action.optString("date_id");
            String send_user = action.optString("send_user_id");
            // Long.parseLong throws for an empty or non-numeric date_id; dispatchPushMessage
            // catches that and returns false, and no screen opens.
            Preferences.putLong("appointmentID", Long.parseLong(appointmentID));
            Preferences.putString("pageTag", "");
            Intent intent = new Intent(context, DetailDataActivitiy.class);
            context.startActivity(intent);

        } else if (TextUtils.equals(extraType, "add_gift_reply_date")) {
        } else if (TextUtils.equals(extraType, "invitedate")) {
            String appointmentID = action.optString("date_id");
            message.getSenderUserId();
            Preferences.putLong("appointmentID", Long.parseLong(appointmentID));
            Preferences.putString("pageTag", "");
            Intent intent = new Intent(context, DetailDataActivitiy.class);
            context.startActivity(intent);
        } else if (TextUtils.equals(extraType, "invitedate")) {
            String appointmentID = action.optString("date_id");

            if (!TextUtils.isEmpty(appointmentID)) {
                Preferences.putLong("appointmentID", Long.parseLong(appointmentID));
                Preferences.putString("pageTag", "");
                Intent intent = new Intent(context, DetailDataActivitiy.class);
                context.startActivity(intent);
            }
        } else if (TextUtils.equals(extraType, "vip7day")) {
            // Builds the payment item from the extra. The price is the double turned into text, so
            // 30 becomes "30.0" and a missing price becomes "NaN".
            PayTag payTag = new PayTag();
            payTag.setId(action.optLong("id"));
            payTag.setType(action.optInt("pay_type"));
            payTag.setPrice(action.optDouble("price_rmb") + "");
            payTag.setText(action.optString("text") + "");
            payTag.setTab("Vip");
            Intent intent = new Intent(context, PayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PayTag", payTag);
            intent.putExtras(bundle);
            context.startActivity(intent);

        } else if (TextUtils.equals(extraType, "chess_card")) {
            // Only rich-content messages carry a URL; other content types open nothing but still
            // return true.
            if (message.getContent() instanceof RichContentMessage) {
                RichContentMessage richContentMessage = (RichContentMessage) message.getContent();
                Intent action_Intent = new Intent();
                action_Intent.setAction("android.intent.action.VIEW");
                // The rich message's URL is handed to whatever app handles ACTION_VIEW for it.
                Uri content_url = Uri.parse(richContentMessage.getUrl());
                action_Intent.setData(content_url);
                context.startActivity(action_Intent);
            }

        }
        return true;
    }

    /**
     * Requests the two latest messages of the private conversation with the message's target id;
     * HistoryMessageCallback receives them.
     */
    public static void loadLatestMessages(Message message) {
        Logger.debug("xxx", "buriedPoint     " + message.getTargetId());
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, message.getTargetId(), 2, new HistoryMessageCallback());
    }

    /**
     * Sends a rich-content message to currentUser's id, optionally opening the private chat first.
     * Nothing is sent when currentUser is null or the RongIM connection is not CONNECTED. The send
     * result goes to HandlerSendCallback with mHandler and extra.
     */
    public static void sendRichContentMessage(Context context, String title, String summary, String url, User currentUser, String extratype, boolean tologChat, Handler mHandler, int extra) {
        if (currentUser == null) {
            return;
        }

        boolean risSucess = RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);

        if (risSucess) {
            // Date invites are sent even with an empty title, summary or url; other types need all
            // three to be non-empty.
            if (extratype.contains("invitedate") || (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(summary) && !TextUtils.isEmpty(url))) {
                long targetUserId = currentUser.getUserId();
                if (tologChat) {
                    RongIM.getInstance().startPrivateChat(context, targetUserId + "", "" + currentUser.getName());
                }
                // A null or empty summary becomes an empty string before the message is built.
                if (TextUtils.isEmpty(summary)) {
                    summary = "";
                }

                RichContentMessage mRichContentMessage = RichContentMessage.obtain(title, summary, url);

                // An empty extratype leaves the message without an extra.
                if (!TextUtils
                        .isEmpty(extratype))
                    mRichContentMessage.setExtra(extratype);
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                        targetUserId + "", mRichContentMessage, "", "", new HandlerSendCallback(mHandler, extra), null);
            }
        }

    }

    /**
     * Sends a text message to targetID in a private chat, attaching extra only when it is
     * non-empty; the result goes to HandlerSendCallbackAlt with mHandler and type.
     */
    public static void sendTextMessage(final String content, String targetID, final String extra,
                                       Handler mHandler, int type) {

        TextMessage myTextMessage = TextMessage.obtain(content);

        if (!TextUtils.isEmpty(extra)){
            myTextMessage.setExtra(extra);
            Logger.debug("xxx", "sendCommonMessage");
        }
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetID,
                myTextMessage, "", "", new HandlerSendCallbackAlt(mHandler, type), null);
    }

}
