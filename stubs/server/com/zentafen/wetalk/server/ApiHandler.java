/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. The base of each area's handler: reads the request, calls answer(...) and writes the
 * app's envelope, a flat JSON object with `ret` (0 = success), `msg` and the payload beside them.
 * A Store.Refusal becomes ret 1 with its message.
 */
package com.zentafen.wetalk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class ApiHandler implements HttpHandler {
    protected final Store store = Store.get();

    /** The paths this handler serves, each registered as its own context. */
    public abstract String[] paths();

    /** The payload for a request to path; ret and msg are added when missing. */
    protected abstract JSONObject answer(String path, Call call) throws JSONException;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        try {
            if (!isServed(path)) {
                status = 404;
                body = "{\"ret\":1,\"msg\":\"Not found\"}";
            } else {
                JSONObject reply;
                try {
                    reply = answer(path, new Call(exchange));
                } catch (Store.Refusal refusal) {
                    reply = fail(refusal.getMessage());
                }
                if (!reply.has("ret")) {
                    reply.put("ret", 0);
                }
                if (!reply.has("msg")) {
                    reply.put("msg", "");
                }
                body = reply.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "{\"ret\":1,\"msg\":\"Server error\"}";
        }
        System.out.println("[local-api] " + exchange.getRequestMethod() + " " + path + " -> " + status + " "
                + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private boolean isServed(String path) {
        for (String served : paths()) {
            if (served.equals(path) || (served.endsWith("/") && path.startsWith(served))) {
                return true;
            }
        }
        return false;
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- envelope helpers ----

    protected static JSONObject ok() throws JSONException {
        return new JSONObject().put("ret", 0).put("msg", "");
    }

    protected static JSONObject ok(String msg) throws JSONException {
        return new JSONObject().put("ret", 0).put("msg", msg);
    }

    protected static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("ret", 1).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- sessions ----

    /** The logged-in member named by user_id + token; refused when missing or wrong. */
    protected Store.Member requireSession(Call call) {
        if (!call.has("user_id")) {
            throw new Store.Refusal("Please log in first");
        }
        return store.session(call.longVal("user_id", -1), call.str("token"));
    }

    /** The logged-in member when user_id is sent (and then the token must match), else null. */
    protected Store.Member optionalSession(Call call) {
        return call.has("user_id") ? requireSession(call) : null;
    }

    protected Store.Member person(Call call, String key) {
        Store.Member person = store.member(call.longVal(key, -1));
        if (person == null) {
            throw new Store.Refusal("This user does not exist");
        }
        return person;
    }

    /** Takes the position fields the app sends (latitude, longitude, country, province, city, district). */
    protected static void readPosition(Store.Member member, Call call) {
        Double latitude = call.doubleVal("latitude");
        Double longitude = call.doubleVal("longitude");
        if (latitude != null && longitude != null && !(latitude == 0 && longitude == 0)) {
            member.latitude = latitude;
            member.longitude = longitude;
        }
        if (!call.text("country").isEmpty()) {
            member.country = call.text("country");
        }
        if (!call.text("province").isEmpty()) {
            member.province = call.text("province");
        }
        if (!call.text("city").isEmpty()) {
            member.city = call.text("city");
        }
        if (!call.text("district").isEmpty()) {
            member.district = call.text("district");
        }
    }

    // ---- JSON views of members ----

    /** A file kept by the store, as a URL served by this server. */
    protected static String fileUrl(String name) {
        return LocalApiServer.BASE_URL + "/files/" + name;
    }

    protected static String headUrl(Store.Member member) {
        return member.headUrl.isEmpty() ? fileUrl("default_head_" + (member.sex == 0 ? 0 : 1) + ".png") : member.headUrl;
    }

    /** The `user` object of login, register and profile replies; balances only for the member's own view. */
    protected JSONObject userJson(Store.Member member, Store.Member viewer) throws JSONException {
        boolean own = viewer != null && viewer.id == member.id;
        JSONObject user = new JSONObject();
        user.put("user_id", member.id);
        user.put("name", member.name);
        user.put("sex", member.sex);
        user.put("age", Store.age(member.birthday));
        user.put("birthday", member.birthday);
        user.put("head_url", headUrl(member));
        user.put("head_url_src", headUrl(member));
        if (own) {
            user.put("coin", member.coin);
            user.put("Fcoin", member.fcoin);
            user.put("stamp", member.stamp);
            user.put("invitation", member.invitation);
            user.put("latitude", member.latitude == null ? "" : String.valueOf(member.latitude));
            user.put("longitude", member.longitude == null ? "" : String.valueOf(member.longitude));
        }
        user.put("signature", member.signature);
        user.put("emotional_state", member.emotionalState);
        user.put("temperament", member.temperament);
        user.put("height", member.height);
        user.put("weight", member.weight);
        user.put("job", member.job);
        user.put("province", member.province);
        user.put("city", member.city);
        user.put("hobby", member.hobby);
        user.put("date_address", member.dateAddress);
        user.put("vip_level", member.vipLevel);
        user.put("worth_level", member.worthLevel);
        user.put("worth_default", 0);
        user.put("worth_equip", 0);
        user.put("worth_package", 0);
        user.put("level_ex", 0);
        user.put("level_next_ex", 0);
        user.put("credit", 0);
        user.put("follows_no", store.followCount(member.id));
        user.put("fans_no", store.fanCount(member.id));
        user.put("date_num", 0);
        user.put("online_type", Store.online(member) ? 1 : 0);
        return user;
    }

    /** One entry of the person lists (recommended users, follow lists, blacklist). */
    protected JSONObject personJson(Store.Member member, Store.Member viewer) throws JSONException {
        JSONObject person = new JSONObject();
        person.put("user_id", member.id);
        person.put("name", member.name);
        person.put("age", Store.age(member.birthday));
        person.put("sex", member.sex);
        person.put("head_url", headUrl(member));
        person.put("head_url_source", headUrl(member));
        person.put("vip_level", member.vipLevel);
        person.put("temperament", member.temperament);
        person.put("worth_level", member.worthLevel);
        person.put("online_type", Store.online(member) ? 1 : 0);
        person.put("signature", member.signature);
        person.put("distance", Store.distance(viewer, member));
        person.put("date_id", 0);
        person.put("isrbt", 0);
        person.put("hello_status", viewer != null && store.greeted(viewer.id, member.id) ? 1 : 0);
        person.put("contact_status", viewer == null ? 0 : store.contactStatus(viewer.id, member.id));
        person.put("follow_status", viewer == null ? 0 : store.followRelation(viewer.id, member.id));
        return person;
    }

    protected static JSONArray array(Iterable<?> values) {
        JSONArray array = new JSONArray();
        for (Object value : values) {
            array.put(value);
        }
        return array;
    }
}
