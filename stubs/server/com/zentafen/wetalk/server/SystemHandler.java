/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. Start-up and background calls: server time, public config (random names and the
 * registration switches), version check, the member's data config, red points, device activation and
 * the position reports with the region strategy.
 *
 * Switches a test may set as System properties (shared by all class loaders):
 * localapi.openPhoneRegister, localapi.openFemaleRegister (default true), localapi.releaseVersion
 * (the newest versionCode, default 1), localapi.mustUpdate (that version is a mandatory update,
 * default false), localapi.restrictedCountries (comma-separated country codes
 * that get strategy status 1; every other known country gets 2), localapi.rcLog (ask the app to
 * record and upload its log, default false) with localapi.rcLogTime (seconds between uploads, default
 * 60) and localapi.rcLogStart (uploads after the first, default 3), localapi.presentsClosed (the data
 * config's present_is_close, default false), localapi.usestampChat (1: a VIP pays a stamp per message,
 * default 0) with localapi.stampEnter (default 3), localapi.handwriteRelationshipNum and
 * localapi.handwriteRelationshipLimit (free messages for so many members, so many each, default 0).
 */
package com.zentafen.wetalk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class SystemHandler extends ApiHandler {

    @Override
    public String[] paths() {
        return new String[]{"/system/nowtime", "/randomname", "/version", "/mydataconfig", "/redpoint", "/activate",
                "/uploadGeo", "/location"};
    }

    @Override
    protected JSONObject answer(String path, Call call) throws JSONException {
        switch (path) {
            case "/system/nowtime": {
                long now = System.currentTimeMillis();
                JSONObject reply = ok();
                reply.put("time4", Store.format(now, "yyyy-MM-dd"));
                reply.put("time1", Store.format(now, "yyyy-MM-dd HH:mm:ss"));
                return reply;
            }
            case "/randomname": {
                JSONObject reply = ok();
                reply.put("name", array(store.randomNames(10)));
                reply.put("isOpenPhoneRegister", Boolean.parseBoolean(System.getProperty("localapi.openPhoneRegister", "true")));
                reply.put("isOpenFemaleRegister", Boolean.parseBoolean(System.getProperty("localapi.openFemaleRegister", "true")));
                return reply;
            }
            case "/version":
                return version();
            case "/mydataconfig":
                return dataConfig(requireSession(call));
            case "/redpoint":
                return redPoints(requireSession(call));
            case "/activate": {
                String imei = call.text("imei");
                if (imei.isEmpty()) {
                    throw new Store.Refusal("No device id");
                }
                store.activate(imei);
                return ok();
            }
            case "/uploadGeo": {
                Store.Member member = requireSession(call);
                synchronized (store) {
                    readPosition(member, call);
                }
                return ok();
            }
            default:
                return locationStrategy(call);
        }
    }

    private JSONObject version() throws JSONException {
        JSONObject reply = ok();
        reply.put("version", System.getProperty("localapi.releaseVersion", "1"));
        reply.put("description", "Bug fixes and improvements.");
        reply.put("app_url", LocalApiServer.BASE_URL + "/app/download.html");
        reply.put("is_must", Boolean.getBoolean("localapi.mustUpdate"));
        return reply;
    }

    /** /location: `location` is a JSON string of the device position; data.status is the region strategy. */
    private JSONObject locationStrategy(Call call) throws JSONException {
        Store.Member member = optionalSession(call);
        JSONObject location;
        try {
            location = new JSONObject(call.text("location"));
        } catch (JSONException e) {
            location = new JSONObject();
        }
        String country = location.optString("countryCode", "").trim().toUpperCase();
        if (member != null) {
            synchronized (store) {
                Double latitude = doubleOf(location, "latitude");
                Double longitude = doubleOf(location, "longitude");
                if (latitude != null && longitude != null && !(latitude == 0 && longitude == 0)) {
                    member.latitude = latitude;
                    member.longitude = longitude;
                }
                if (!country.isEmpty()) {
                    member.country = country;
                }
                if (!location.optString("province").isEmpty()) {
                    member.province = location.optString("province");
                }
                if (!location.optString("city").isEmpty()) {
                    member.city = location.optString("city");
                }
                if (!location.optString("district").isEmpty()) {
                    member.district = location.optString("district");
                }
            }
        }
        List<String> restricted = Arrays.asList(System.getProperty("localapi.restrictedCountries", "").toUpperCase().split(","));
        int status = country.isEmpty() ? 0 : restricted.contains(country) ? 1 : 2;
        JSONObject reply = ok();
        reply.put("data", new JSONObject().put("status", status));
        return reply;
    }

    private static Double doubleOf(JSONObject object, String key) {
        double value = object.optDouble(key);
        return Double.isNaN(value) ? null : value;
    }

    /** The member's operating config: balances, daily limits, feature switches and the talk account. */
    private JSONObject dataConfig(Store.Member member) throws JSONException {
        JSONObject reply = ok();
        reply.put("serviceNumber", String.valueOf(Store.SERVICE_ACCOUNT_ID));
        reply.put("ym_city", member.city);
        reply.put("finance", new JSONObject().put("coin", member.coin).put("fcoin", member.fcoin).put("stamp", member.stamp));
        JSONObject dateConfig = new JSONObject();
        dateConfig.put("publish_limit_today", member.vipLevel > 0 ? -1 : 1);
        dateConfig.put("published_num_today", 0);
        dateConfig.put("publish_privilege_price", 10);
        dateConfig.put("invitated_limit_today", member.vipLevel > 0 ? -1 : 3);
        dateConfig.put("invitated_num_today", 0);
        dateConfig.put("invitated_privilege_price", 10);
        dateConfig.put("agree_privilege_price", 10);
        dateConfig.put("freetoagree_limit_today", member.vipLevel > 0 ? -1 : 1);
        dateConfig.put("freetoagree_num_today", 0);
        dateConfig.put("freetochat_limit_today", member.vipLevel > 0 ? -1 : ChatStore.FREE_CHATS_PER_DAY);
        dateConfig.put("freetochat_num_today", ChatStore.get().freeChatsToday(member.id));
        reply.put("date_config", dateConfig);
        JSONObject channelConfig = new JSONObject();
        channelConfig.put("rc_log", Boolean.parseBoolean(System.getProperty("localapi.rcLog", "false")));
        channelConfig.put("rc_log_time", System.getProperty("localapi.rcLogTime", "60"));
        channelConfig.put("rc_log_start", System.getProperty("localapi.rcLogStart", "3"));
        channelConfig.put("handwrite_relationship_limit", Integer.getInteger("localapi.handwriteRelationshipLimit", 0));
        channelConfig.put("handwrite_relationship_num", Integer.getInteger("localapi.handwriteRelationshipNum", 0));
        channelConfig.put("hidden_vipservice_entrance", false);
        channelConfig.put("content_audit", false);
        channelConfig.put("usestamp_chat", Integer.getInteger("localapi.usestampChat", 0));
        channelConfig.put("stamp_enter", Integer.getInteger("localapi.stampEnter", 3));
        channelConfig.put("stamp_unitprice", 1);
        channelConfig.put("bookstore_redeemcode_switch", 1);
        reply.put("channel_config", channelConfig);
        reply.put("hello_config", new JSONObject().put("hello_gift_switch", 1)
                .put("hello_gift_str", "Send a gift to start chatting")
                .put("hello_charge_vip", "Become a VIP to chat freely"));
        reply.put("dateinfo_config", new JSONObject().put("date_answer", "Reply to the date")
                .put("date_agree", "Accept the date").put("date_charge_vip", "Become a VIP to reply to dates"));
        reply.put("addrdate_config", new JSONObject().put("addrdate_charge_vip", "Become a VIP to invite")
                .put("addrdate_over_ui", "Want to go").put("addrdate_ui_sendmsg", "Let's go together"));
        reply.put("userinfo", new JSONObject().put("worth_level", member.worthLevel).put("vip_level", member.vipLevel)
                .put("vip_endtime", member.vipEndTime).put("worth", 0));
        reply.put("talk_config", new JSONObject().put("agora_account", String.valueOf(member.id))
                .put("audio_talk_pay_fcoin", ChatStore.TALK_PRICE_FCOIN).put("audio_talk_pay_timeunit", ChatStore.TALK_TIME_UNIT));
        reply.put("present_config", new JSONObject().put("present_is_close", Boolean.getBoolean("localapi.presentsClosed") ? 1 : 0));
        return reply;
    }

    /** Counts of what is new for the member since they last looked. */
    private JSONObject redPoints(Store.Member member) throws JSONException {
        JSONObject reply = ok();
        reply.put("hasnewactivity", false);
        reply.put("hasnewgoods", false);
        reply.put("newfans_num", store.fansSince(member.id, member.fansSeenAt).size());
        reply.put("newreply_num", 0);
        reply.put("newvisited_num", store.visitsSince(member.id, member.visitsSeenAt));
        reply.put("agreed_num", 0);
        reply.put("hasnewgift", false);
        reply.put("income_y", 0);
        reply.put("fincome_y", 0);
        reply.put("hasnewidoldynamic", false);
        reply.put("date_noticenum", 0);
        reply.put("dynamic_noticenum", 0);
        reply.put("is_signup", store.signedToday(member));
        return reply;
    }
}
