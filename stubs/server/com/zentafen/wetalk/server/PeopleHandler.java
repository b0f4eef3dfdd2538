/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. Members seen by members: profiles, the IM user info, recommended users and match
 * cards, video persons (with the photo/video upload that feeds them), follow, block, report, the
 * follow lists and the blacklist, and the say-hello greeting.
 */
package com.zentafen.wetalk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PeopleHandler extends ApiHandler {
    private static final int PAGE_SIZE = 20;
    private static final int VIDEO_PAGE_SIZE = 10;
    private static final int MATCH_SIZE = 10;

    @Override
    public String[] paths() {
        return new String[]{"/activeperson", "/getRongUserInfo", "/recommendusers", "/videoPerson",
                "/uploadMyVideoOrPhoto", "/addIdol", "/delIdol", "/followlist", "/blackcontrol", "/myblacklist",
                "/impeach", "/sayhello"};
    }

    @Override
    protected JSONObject answer(String path, Call call) throws JSONException {
        switch (path) {
            case "/activeperson":
                return personalHome(call);
            case "/getRongUserInfo": {
                optionalSession(call);
                Store.Member person = person(call, "person_id");
                JSONObject reply = ok();
                reply.put("person", new JSONObject().put("user_id", String.valueOf(person.id))
                        .put("name", person.name).put("head_url", headUrl(person)));
                return reply;
            }
            case "/recommendusers":
                return recommendUsers(call);
            case "/videoPerson":
                return videoPersons(call);
            case "/uploadMyVideoOrPhoto":
                return uploadMedia(call);
            case "/addIdol": {
                Store.Member me = requireSession(call);
                Store.Member person = person(call, "person_id");
                store.follow(me, person);
                return ok("Followed").put("follow_status", store.followRelation(me.id, person.id));
            }
            case "/delIdol": {
                Store.Member me = requireSession(call);
                Store.Member person = person(call, "person_id");
                store.unfollow(me, person);
                return ok("Unfollowed").put("follow_status", store.followRelation(me.id, person.id));
            }
            case "/followlist":
                return followList(call);
            case "/blackcontrol": {
                Store.Member me = requireSession(call);
                Store.Member person = person(call, "person_id");
                if (call.intVal("type", 1) == 1) {
                    store.block(me, person);
                    return ok("Added to your blacklist");
                }
                store.unblock(me, person);
                return ok("Removed from your blacklist");
            }
            case "/myblacklist":
                return blacklist(call);
            case "/impeach": {
                Store.Member me = requireSession(call);
                Store.Member person = person(call, "person_id");
                String reason = call.text("content").isEmpty() ? call.text("type") : call.text("content");
                store.report(me, person, reason);
                return ok("Thank you, your report has been received");
            }
            default:
                return sayHello(call);
        }
    }

    /** A member's profile page: user, equipment, last_date, gift, pic and the viewer's relations. */
    private JSONObject personalHome(Call call) throws JSONException {
        Store.Member viewer = optionalSession(call);
        Store.Member person = person(call, "person_id");
        if (viewer != null && viewer.id != person.id && store.blocked(person.id, viewer.id)) {
            throw new Store.Refusal("This user is not available");
        }
        store.visit(viewer, person);
        JSONObject user = userJson(person, viewer);
        user.put("online_time", Store.format(person.lastActive, "yyyy-MM-dd HH:mm"));
        user.put("distance", Store.distance(viewer, person));
        user.put("loc_province", person.province);
        user.put("loc_city", person.city);
        boolean greeted = viewer == null || viewer.id == person.id || store.greeted(viewer.id, person.id);
        user.put("hello_step", greeted ? 0 : 1);
        // The viewer's date to which this member's reply waits for the viewer's agreement.
        DateStore dates = DateStore.get();
        DateStore.DateItem waiting = viewer == null ? null : dates.waitingFor(viewer.id, person.id);
        user.put("date_id", waiting == null ? 0 : waiting.id);
        user.put("date_reply_id", waiting == null ? 0 : dates.replyOf(waiting, person.id).id);
        user.put("date_replygift_id", 0);
        user.put("date_theme", waiting == null ? "" : waiting.theme);
        user.put("agree_pay", 0);
        user.put("praiseScore", 0);
        user.put("headimg_audit", 0);
        user.put("personaldata_audit", 0);
        JSONObject reply = ok();
        reply.put("user", user);
        reply.put("equipment", new JSONArray());
        List<DateStore.DateItem> personDates = dates.datesOf(person.id, viewer);
        DateStore.DateItem last = personDates.isEmpty() ? null : personDates.get(0);
        reply.put("last_date", last == null ? new JSONObject().put("theme", "").put("date_type", "").put("pay_type", 0)
                .put("address", "").put("datetime", "").put("is_limit", 0).put("date_no", 0).put("date_no_all", 0)
                : new JSONObject().put("theme", last.theme).put("date_type", last.dateType).put("pay_type", last.payType)
                .put("address", last.address).put("datetime", last.datetime).put("is_limit", last.isLimit)
                .put("date_no", personDates.size()).put("date_no_all", personDates.size()));
        reply.put("gift", new JSONObject().put("gift_img", new JSONArray()).put("gift_no", 0));
        JSONArray pics = new JSONArray();
        synchronized (store) {
            for (String url : person.photoUrls) {
                pics.put(new JSONObject().put("img_url", url).put("type", 0));
            }
            for (String url : person.videoUrls) {
                pics.put(new JSONObject().put("img_url", url).put("type", 1));
            }
        }
        reply.put("pic", pics);
        int followStatus = viewer == null ? 0 : store.followStatus(viewer.id, person.id);
        reply.put("is_friend", followStatus == 2 ? 1 : 0);
        reply.put("is_follow", followStatus > 0 ? 1 : 0);
        reply.put("is_black", viewer != null && store.blocked(viewer.id, person.id) ? 1 : 0);
        return reply;
    }

    /**
     * queryType 3 draws match cards at random among the matching members; any other queryType pages
     * through them with time_mark as the page number (0 first; the reply names the next one, and the
     * grid counts on by itself). sex 0/1 keeps that sex (2: any);
     * minAge/maxAage bound the age. Members in the viewer's city (query_city, else city) come first,
     * then those online, then the newest.
     */
    private JSONObject recommendUsers(Call call) throws JSONException {
        Store.Member viewer = optionalSession(call);
        int sex = call.intVal("sex", 2);
        int minAge = call.intVal("minAge", 0);
        int maxAge = call.intVal("maxAage", 0);
        String city = call.text("query_city").isEmpty() ? call.text("city") : call.text("query_city");
        List<Store.Member> matching = new ArrayList<>();
        for (Store.Member member : store.others(viewer)) {
            int age = Store.age(member.birthday);
            if ((sex == 0 || sex == 1) && member.sex != sex) {
                continue;
            }
            if ((minAge > 0 && age < minAge) || (maxAge > 0 && age > maxAge)) {
                continue;
            }
            matching.add(member);
        }
        JSONObject reply = ok();
        List<Store.Member> page;
        if ("3".equals(call.text("queryType"))) {
            Collections.shuffle(matching);
            page = matching.subList(0, Math.min(MATCH_SIZE, matching.size()));
            reply.put("time_mark", 0);
            reply.put("has_next", matching.size() > MATCH_SIZE);
        } else {
            List<Store.Member> sorted = new ArrayList<>(matching);
            sorted.sort((a, b) -> {
                int byCity = Boolean.compare(!city.isEmpty() && city.equals(b.city), !city.isEmpty() && city.equals(a.city));
                return byCity != 0 ? byCity : Boolean.compare(Store.online(b), Store.online(a));
            });
            long pageNo = Math.max(0, call.longVal("time_mark", 0));
            int offset = (int) Math.min(pageNo * PAGE_SIZE, sorted.size());
            int end = Math.min(offset + PAGE_SIZE, sorted.size());
            page = sorted.subList(offset, end);
            reply.put("time_mark", pageNo + 1);
            reply.put("has_next", end < sorted.size());
        }
        JSONArray persons = new JSONArray();
        for (Store.Member member : page) {
            persons.put(personJson(member, viewer));
        }
        reply.put("persons", persons);
        return reply;
    }

    /** Members who uploaded videos, newest first; time_mark is the page (1 first), the reply gives the next. */
    private JSONObject videoPersons(Call call) throws JSONException {
        Store.Member viewer = optionalSession(call);
        int pageNo = (int) Math.max(1, call.longVal("time_mark", 1));
        List<Store.Member> withVideos = new ArrayList<>();
        JSONArray persons = new JSONArray();
        int end;
        synchronized (store) {
            for (Store.Member member : store.others(viewer)) {
                if (!member.videoUrls.isEmpty()) {
                    withVideos.add(member);
                }
            }
            int from = Math.min((pageNo - 1) * VIDEO_PAGE_SIZE, withVideos.size());
            end = Math.min(from + VIDEO_PAGE_SIZE, withVideos.size());
            for (Store.Member member : withVideos.subList(from, end)) {
                JSONObject person = new JSONObject();
                person.put("userId", member.id);
                person.put("nickname", member.name);
                person.put("headImg", headUrl(member));
                person.put("backgroundImg", member.photoUrls.isEmpty() ? headUrl(member) : member.photoUrls.get(0));
                person.put("age", Store.age(member.birthday));
                person.put("sex", member.sex);
                person.put("signature", member.signature);
                person.put("onlineStatus", Store.online(member) ? 1 : 0);
                person.put("videoUrls", array(member.videoUrls));
                persons.put(person);
            }
        }
        JSONObject reply = ok();
        reply.put("persons", persons);
        reply.put("time_mark", pageNo + 1);
        reply.put("has_next", end < withVideos.size());
        return reply;
    }

    /** Multipart: myFile with type 0 (image) or 1 (video); it joins the member's photos or videos. */
    private JSONObject uploadMedia(Call call) throws JSONException {
        Store.Member me = requireSession(call);
        Call.Upload upload = call.files.get("myFile");
        if (upload == null || upload.bytes.length == 0) {
            throw new Store.Refusal("No file was received");
        }
        String name = store.storeFile(upload.fileName, upload.bytes);
        String url = fileUrl(name);
        synchronized (store) {
            if (call.intVal("type", 0) == 1) {
                me.videoUrls.add(0, url);
            } else {
                me.photoUrls.add(0, url);
            }
        }
        JSONObject reply = ok();
        reply.put("video_pic", new JSONObject().put("file_name", name).put("img_url", url)
                .put("img_small_url", url).put("url", url));
        return reply;
    }

    /** follow_status 0: whom person_id follows; 1: person_id's fans. Paged by `page` (1 first). */
    private JSONObject followList(Call call) throws JSONException {
        Store.Member viewer = requireSession(call);
        Store.Member person = call.has("person_id") ? person(call, "person_id") : viewer;
        boolean fans = call.intVal("follow_status", 0) == 1;
        List<Long> ids = fans ? store.fansSince(person.id, 0) : store.followed(person.id);
        if (fans && person.id == viewer.id) {
            synchronized (store) {
                viewer.fansSeenAt = System.currentTimeMillis();
            }
        }
        int pageNo = Math.max(1, call.intVal("page", 1));
        int from = Math.min((pageNo - 1) * PAGE_SIZE, ids.size());
        int end = Math.min(from + PAGE_SIZE, ids.size());
        JSONArray persons = new JSONArray();
        for (Long id : ids.subList(from, end)) {
            Store.Member member = store.member(id);
            JSONObject entry = personJson(member, viewer);
            entry.put("accept_type", 0);
            entry.put("operate_time", "");
            persons.put(entry);
        }
        JSONObject reply = ok();
        reply.put("persons", persons);
        reply.put("page", pageNo);
        reply.put("has_next", end < ids.size());
        return reply;
    }

    private JSONObject blacklist(Call call) throws JSONException {
        Store.Member me = requireSession(call);
        JSONArray persons = new JSONArray();
        for (long[] entry : store.blockList(me.id)) {
            JSONObject person = personJson(store.member(entry[0]), me);
            person.put("accept_type", 0);
            person.put("operate_time", Store.format(entry[1], "yyyy-MM-dd HH:mm"));
            persons.put(person);
        }
        return ok().put("persons", persons);
    }

    /**
     * op_type 1: greets hello_userid with the question of hello_step; the reply carries the text and
     * content_extra that the app sends as the IM message. op_type 2: answers the greeting that
     * hello_userid sent (a_id is the chosen option).
     */
    private JSONObject sayHello(Call call) throws JSONException {
        Store.Member me = requireSession(call);
        Store.Member person = person(call, "hello_userid");
        if (call.intVal("op_type", 1) == 2) {
            store.answer(me, person);
            return ok();
        }
        int step = Math.max(1, Math.min(call.intVal("hello_step", 1), Store.GREETINGS.length));
        store.greet(me, person);
        Store.Greeting greeting = Store.GREETINGS[step - 1];
        int nextStep = step < Store.GREETINGS.length ? step + 1 : 0;
        JSONArray options = new JSONArray();
        for (int i = 0; i < greeting.answers.length; i++) {
            options.put(new JSONObject().put("id", step * 10 + i + 1).put("content", greeting.answers[i])
                    .put("title", greeting.answers[i]));
        }
        JSONObject replyExtra = new JSONObject().put("extratype", "replayhello").put("next_step", nextStep);
        JSONObject extra = new JSONObject();
        extra.put("extratype", "sayhello");
        extra.put("hello_content", greeting.question);
        extra.put("next_step", nextStep);
        extra.put("replaycontent", options);
        extra.put("replayextra", replyExtra.toString());
        extra.put("fromtype_isrbt", 2);
        extra.put("strategy_type", 0);
        JSONObject reply = ok();
        reply.put("hello_step", step);
        reply.put("next_step", nextStep);
        reply.put("hello_content", greeting.question);
        reply.put("content_extra", extra.toString());
        return reply;
    }
}
