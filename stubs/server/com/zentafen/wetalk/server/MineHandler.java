/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. The Mine area: the daily sign-in and its log for the month, and the photo wall
 * (list, each photo with the post that published it, and delete).
 */
package com.zentafen.wetalk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MineHandler extends ApiHandler {
    private static final int PHOTO_PAGE_SIZE = 30;

    private final MineStore mine = MineStore.get();

    @Override
    public String[] paths() {
        return new String[]{"/daysign", "/daysignlog", "/myPhotoAndVideo", "/delVideoOrPhoto"};
    }

    @Override
    protected JSONObject answer(String path, Call call) throws JSONException {
        switch (path) {
            case "/daysign":
                return sign(requireSession(call));
            case "/daysignlog":
                return signLog(requireSession(call));
            case "/myPhotoAndVideo":
                return photos(call);
            default:
                return deletePhotos(call);
        }
    }

    /** ret 2 when the member has signed in today already; else the day's fcoin as the gift. */
    private JSONObject sign(Store.Member member) throws JSONException {
        int reward = mine.sign(member);
        if (reward < 0) {
            JSONObject reply = new JSONObject().put("ret", 2).put("msg", "You have already checked in today");
            return reply;
        }
        JSONObject reply = ok("Checked in");
        reply.put("gift", new JSONObject().put("giftname", "Fcoin").put("gift_img", "").put("giftnum", reward)
                .put("giftkind", 0));
        reply.put("fcoin", member.fcoin);
        return reply;
    }

    /** One entry per day of this month, the first day first. */
    private JSONObject signLog(Store.Member member) throws JSONException {
        Calendar day = Calendar.getInstance();
        String today = Store.today();
        int length = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        JSONArray log = new JSONArray();
        for (int i = 1; i <= length; i++) {
            day.set(Calendar.DAY_OF_MONTH, i);
            String date = String.format(Locale.US, "%tF", day);
            Integer received = mine.signed(member, date);
            log.put(new JSONObject().put("is_sign", received == null ? 0 : 1).put("giftkind", 0)
                    .put("giftnum", received == null ? MineStore.SIGN_REWARD : received)
                    .put("is_today", date.equals(today)));
        }
        return ok().put("log", log);
    }

    /** person_id's photo wall, pic_page from 0. */
    private JSONObject photos(Call call) throws JSONException {
        optionalSession(call);
        Store.Member person = person(call, "person_id");
        List<Object[]> all = mine.photos(person);
        int page = Math.max(0, call.intVal("pic_page", 0));
        int from = Math.min(page * PHOTO_PAGE_SIZE, all.size());
        int end = Math.min(from + PHOTO_PAGE_SIZE, all.size());
        JSONArray pics = new JSONArray();
        for (Object[] photo : all.subList(from, end)) {
            pics.put(new JSONObject().put("pic_id", photo[0]).put("small_url", photo[1]).put("url", photo[1])
                    .put("dynamic_id", PostStore.get().publishedIn(person.id, ((String) photo[1]).substring(fileUrl("").length())))
                    .put("img_idx", 0).put("zan_num", 0).put("comment_num", 0)
                    .put("view_num", 0).put("photo_audit", 0));
        }
        return ok().put("pic", pics).put("pic_page", page).put("pic_has_next", end < all.size());
    }

    /** pic_id[]: ids of the member's own photos to remove. */
    private JSONObject deletePhotos(Call call) throws JSONException {
        Store.Member member = requireSession(call);
        JSONArray ids = call.json.optJSONArray("pic_id");
        List<Long> picIds = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            picIds.add(ids.optLong(i));
        }
        if (picIds.isEmpty() || mine.deletePhotos(member, picIds) == 0) {
            throw new Store.Refusal("The photo could not be found");
        }
        return ok("Deleted");
    }
}
