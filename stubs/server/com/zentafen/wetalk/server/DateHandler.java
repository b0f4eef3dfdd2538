/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. Dates over the DateStore: publish (with the privilege paid from the stored balance
 * past the free dates of the day), the image upload, the detail with its comments and replies,
 * comments and answers, report, block, republish, take down, replying to ("accepting") a date, cancelling a
 * reply, agreeing to one, a member's date list, and the date themes with who wants to go.
 */
package com.zentafen.wetalk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class DateHandler extends ApiHandler {
    static final int COMMENT_PAGE_SIZE = 20;
    static final int LIST_PAGE_SIZE = 20;

    private final DateStore dates = DateStore.get();

    @Override
    public String[] paths() {
        return new String[]{"/date/create", "/uploadIMG", "/date/detail", "/date/add_comment", "/date/add_reply",
                "/date/reportAT", "/date/shield", "/date/delay", "/date/delete", "/date/message", "/date/reply_list", "/date/agree",
                "/date/persondates", "/date/buy_privilege_for_one", "/theme/list", "/theme/nodes", "/theme/interest", "/theme/userinterestthemelist"};
    }

    @Override
    protected JSONObject answer(String path, Call call) throws JSONException {
        switch (path) {
            case "/date/create":
                return publish(call);
            case "/uploadIMG":
                return uploadImage(call);
            case "/date/detail":
                return detail(call);
            case "/date/add_comment":
            case "/date/add_reply": {
                Store.Member me = requireSession(call);
                DateStore.Comment comment = dates.comment(me, call.longVal("date_id", -1), call.longVal("reply_user_id", -1),
                        call.text("content"));
                return ok().put("comment_id", comment.id).put("floor", comment.floor);
            }
            case "/date/reportAT":
                dates.report(requireSession(call), call.longVal("date_id", -1));
                return ok("Thank you, your report has been received");
            case "/date/shield":
                dates.block(requireSession(call), call.longVal("date_id", -1));
                return ok("You will no longer see this date");
            case "/date/delay":
                dates.republish(requireSession(call), call.longVal("date_id", -1), call.text("datetime"),
                        call.intVal("is_limit", 0));
                return ok("Published again");
            case "/date/delete":
                dates.takeDown(requireSession(call), call.longVal("date_id", -1));
                return ok("Your date was taken down");
            case "/date/message":
                return replyToDate(call);
            case "/date/reply_list": {
                Store.Member me = requireSession(call);
                dates.cancelReply(me, call.longVal("date_id", -1), call.longVal("reply_id", -1));
                return ok("Your reply was cancelled");
            }
            case "/date/agree":
                return agree(call);
            case "/date/persondates":
                return personDates(call);
            case "/date/buy_privilege_for_one": {
                Store.Member me = requireSession(call);
                Double coin = call.doubleVal("coin");
                Double fcoin = call.doubleVal("fcoin");
                dates.buyReplyPrivilege(me, call.longVal("date_id", -1), coin == null ? 0 : coin, fcoin == null ? 0 : fcoin);
                return ok().put("coin", me.coin).put("fcoin", me.fcoin);
            }
            case "/theme/list":
                return themeList(call);
            case "/theme/nodes":
                return themeNodes(call);
            case "/theme/interest": {
                Store.Member me = requireSession(call);
                dates.interest(me, call.longVal("theme_id", -1), call.intVal("type", 0));
                return ok();
            }
            default:
                return wantGo(call);
        }
    }

    private JSONObject publish(Call call) throws JSONException {
        Store.Member me = requireSession(call);
        Double coinPaid = call.doubleVal("buy_privileges_coin");
        Double fcoinPaid = call.doubleVal("buy_privileges_fcoin");
        DateStore.DateItem date;
        synchronized (dates) {
            date = dates.publish(me, call.text("theme"), call.text("datetime"), coinPaid, fcoinPaid);
            date.themeId = call.longVal("theme_id", 0);
            date.address = call.text("address");
            date.addressLatitude = call.doubleVal("address_latitude");
            date.addressLongitude = call.doubleVal("address_longitude");
            date.dateType = call.text("date_type");
            date.dateTypeId = call.has("date_type_id") ? call.intVal("date_type_id", 0) : null;
            date.payType = call.intVal("pay_type", 0);
            date.byCar = call.intVal("by_car", 0);
            date.coin = call.doubleVal("coin") == null ? 0 : call.doubleVal("coin");
            date.isLimit = call.intVal("is_limit", 0);
            date.content = call.text("content");
            String image = call.text("img_url");
            date.imgUrl = image.isEmpty() || image.startsWith("http") ? image : fileUrl(image);
            date.videoUrl = call.text("video_url");
            date.videoImgUrl = call.text("video_img_url");
        }
        synchronized (store) {
            readPosition(me, call);
        }
        return ok("Your date has been published").put("date_id", date.id).put("coin", me.coin).put("fcoin", me.fcoin);
    }

    /** Multipart myFile: kept by the store; file_name is what the date's img_url sends back. */
    private JSONObject uploadImage(Call call) throws JSONException {
        requireSession(call);
        Call.Upload upload = call.files.get("myFile");
        if (upload == null || upload.bytes.length == 0) {
            throw new Store.Refusal("No image was uploaded");
        }
        String name = store.storeFile(upload.fileName, upload.bytes);
        return ok().put("file_name", name).put("url", fileUrl(name));
    }

    /** The date (with sponsor, replies and comments), or with comment_id a further page of comments. */
    private JSONObject detail(Call call) throws JSONException {
        Store.Member viewer = optionalSession(call);
        long dateId = call.longVal("date_id", -1);
        long before = call.longVal("comment_id", 0);
        JSONObject reply = ok();
        List<DateStore.Comment> comments;
        synchronized (dates) {
            DateStore.DateItem date = before > 0 ? dates.date(dateId) : dates.open(dateId, viewer);
            comments = dates.comments(dateId, before);
            if (before <= 0) {
                reply.put("date_detail", dateJson(date, viewer));
                JSONArray replies = new JSONArray();
                for (DateStore.Reply answer : date.replies.values()) {
                    Store.Member person = store.member(answer.userId);
                    replies.put(new JSONObject().put("user_id", person.id).put("name", person.name)
                            .put("age", Store.age(person.birthday)).put("sex", person.sex).put("head_url", headUrl(person))
                            .put("reply_coin", answer.coin).put("vip_level", person.vipLevel)
                            .put("temperament", person.temperament).put("worth_level", person.worthLevel)
                            .put("online_type", Store.online(person) ? 1 : 0));
                }
                reply.put("reply_person", replies);
                reply.put("hot_comments", new JSONArray());
            }
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < comments.size() && i < COMMENT_PAGE_SIZE; i++) {
            list.put(commentJson(comments.get(i)));
        }
        reply.put("comments", list);
        reply.put("has_next", comments.size() > COMMENT_PAGE_SIZE);
        return reply;
    }

    private JSONObject dateJson(DateStore.DateItem date, Store.Member viewer) throws JSONException {
        Store.Member sponsor = store.member(date.sponsorId);
        JSONObject node = new JSONObject();
        node.put("date_id", date.id);
        node.put("date_audit", 1);
        node.put("theme", date.theme);
        node.put("theme_id", date.themeId);
        node.put("content", date.content);
        node.put("address", date.address);
        node.put("by_car", date.byCar);
        node.put("coin", date.coin);
        node.put("create_at", Store.format(date.createdAt, "yyyy-MM-dd HH:mm:ss"));
        node.put("date_status", dates.statusOf(date));
        node.put("date_type", date.dateType);
        if (date.dateTypeId != null) {
            node.put("date_type_id", date.dateTypeId);
        }
        node.put("read_no", date.readNo);
        node.put("comment_no", date.comments.size());
        node.put("number", date.replies.size());
        node.put("datetime", date.datetime);
        node.put("is_limit", date.isLimit);
        if (date.addressLatitude != null && date.addressLongitude != null) {
            node.put("address_latitude", date.addressLatitude);
            node.put("address_longitude", date.addressLongitude);
        }
        node.put("distance", Store.distance(viewer, sponsor));
        DateStore.Reply mine = viewer == null ? null : dates.replyOf(date, viewer.id);
        node.put("is_reply", mine == null ? 0 : 1);
        node.put("my_reply_id", mine == null ? 0 : mine.id);
        node.put("my_replygift_id", 0);
        if (mine != null) {
            node.put("my_reply_status", mine.status);
        }
        node.put("reply_worth", "");
        node.put("needpay", dates.replyPrice(viewer, date));
        node.put("is_delete", date.deleted ? 1 : 0);
        node.put("pay_type", date.payType);
        if (!date.imgUrl.isEmpty()) {
            node.put("img_url", date.imgUrl);
            node.put("img_width", 0);
            node.put("img_height", 0);
        }
        node.put("video_url", date.videoUrl);
        node.put("video_img_url", date.videoImgUrl);
        node.put("sponsor", new JSONObject().put("user_id", sponsor.id).put("name", sponsor.name)
                .put("age", Store.age(sponsor.birthday)).put("sex", sponsor.sex).put("levels", sponsor.worthLevel)
                .put("worth_level", sponsor.worthLevel).put("head_url", headUrl(sponsor)).put("credit", 0)
                .put("vip_level", sponsor.vipLevel).put("temperament", sponsor.temperament).put("city", sponsor.city)
                .put("province", sponsor.province).put("online_type", Store.online(sponsor) ? 1 : 0));
        return node;
    }

    private JSONObject commentJson(DateStore.Comment comment) throws JSONException {
        Store.Member person = store.member(comment.personId);
        Store.Member answered = comment.replyUserId == -1 ? null : store.member(comment.replyUserId);
        return new JSONObject().put("comment_id", comment.id).put("floor", comment.floor).put("content", comment.content)
                .put("time", Store.format(comment.time, "yyyy-MM-dd HH:mm")).put("reply_id", comment.replyUserId)
                .put("reply_name", answered == null ? "" : answered.name).put("is_zan", 0).put("zan_no", 0)
                .put("person_id", person.id).put("person_head", headUrl(person)).put("person_name", person.name);
    }

    /** Replying to ("accepting") a date: reply_id, and the balance after it. */
    private JSONObject replyToDate(Call call) throws JSONException {
        Store.Member me = requireSession(call);
        DateStore.Reply reply = dates.reply(me, call.longVal("date_id", -1), call.text("message"));
        return ok("Your reply was sent").put("reply_id", reply.id).put("coin", me.coin).put("fcoin", me.fcoin);
    }

    /** The sponsor agrees; past the free agreements a privilege paid with buy_privileges_coin/fcoin. */
    private JSONObject agree(Call call) throws JSONException {
        Store.Member me = requireSession(call);
        Double coin = call.doubleVal("buy_privileges_coin");
        Double fcoin = call.doubleVal("buy_privileges_fcoin");
        DateStore.Reply reply;
        synchronized (dates) {
            if (coin != null || fcoin != null) {
                dates.charge(me, coin == null ? 0 : coin, fcoin == null ? 0 : fcoin, DateStore.AGREE_PRIVILEGE_PRICE);
            }
            reply = dates.agree(me, call.longVal("date_id", -1), call.longVal("reply_id", -1));
        }
        return ok("You agreed to the date").put("reply_id", reply.id).put("coin", me.coin).put("fcoin", me.fcoin);
    }

    /** A member's dates (person_id), page by page: has_next, page and json[]. */
    private JSONObject personDates(Call call) throws JSONException {
        Store.Member viewer = optionalSession(call);
        long personId = call.longVal("person_id", viewer == null ? -1 : viewer.id);
        int page = Math.max(1, call.intVal("page", 1));
        List<DateStore.DateItem> list = dates.datesOf(personId, viewer);
        JSONArray json = new JSONArray();
        int from = (page - 1) * LIST_PAGE_SIZE;
        for (int i = from; i < list.size() && i < from + LIST_PAGE_SIZE; i++) {
            DateStore.DateItem date = list.get(i);
            Store.Member sponsor = store.member(date.sponsorId);
            DateStore.Reply mine = viewer == null ? null : dates.replyOf(date, viewer.id);
            json.put(new JSONObject().put("date_id", date.id).put("date_audit", 1).put("address", date.address)
                    .put("by_car", date.byCar).put("coin", date.coin)
                    .put("content", date.content).put("create_at", Store.format(date.createdAt, "yyyy-MM-dd HH:mm:ss"))
                    .put("date_type", date.dateType).put("datetime", date.datetime).put("is_limit", date.isLimit)
                    .put("comment_no", date.comments.size()).put("pay_type", date.payType).put("reply_no", date.replies.size())
                    .put("read_no", date.readNo).put("theme", date.theme).put("has_video", date.videoUrl.isEmpty() ? 0 : 1)
                    .put("theme_id", date.themeId).put("status", date.status).put("is_reply", mine == null ? 0 : 1)
                    .put("img_url", date.imgUrl).put("distance", Store.distance(viewer, sponsor))
                    .put("sponsor", new JSONObject().put("head_url", headUrl(sponsor)).put("head_url_source", headUrl(sponsor))
                            .put("name", sponsor.name).put("user_id", sponsor.id).put("age", Store.age(sponsor.birthday))
                            .put("sex", sponsor.sex).put("credit", 0).put("vip_level", sponsor.vipLevel)
                            .put("worth_level", sponsor.worthLevel).put("temperament", sponsor.temperament)));
        }
        return ok().put("json", json).put("page", page).put("has_next", list.size() > from + LIST_PAGE_SIZE);
    }

    /** All date themes, one page. */
    private JSONObject themeList(Call call) throws JSONException {
        optionalSession(call);
        int page = Math.max(1, call.intVal("page", 1));
        JSONArray themes = new JSONArray();
        if (page == 1) {
            for (DateStore.Theme theme : dates.themes()) {
                themes.put(new JSONObject().put("theme_id", theme.id).put("img_url", "").put("theme_title", theme.title)
                        .put("is_new", false).put("is_hot", theme.interested.size() > 0).put("has_nodes", true)
                        .put("hot_num", theme.interested.size() + dates.datesWithTheme(theme.id)));
            }
        }
        return ok().put("themes", themes).put("page", page).put("has_next", false);
    }

    /** The hot places of a theme (here the theme itself), with who wants to go. */
    private JSONObject themeNodes(Call call) throws JSONException {
        Store.Member viewer = optionalSession(call);
        DateStore.Theme theme = dates.theme(call.longVal("theme_id", -1));
        int page = Math.max(1, call.intVal("page", 1));
        JSONArray nodes = new JSONArray();
        if (page == 1) {
            nodes.put(nodeJson(theme, viewer));
        }
        return ok().put("theme_title_img", "").put("theme_description", theme.description).put("theme_title", theme.title)
                .put("page", page).put("has_next", false).put("nodes", nodes);
    }

    private JSONObject nodeJson(DateStore.Theme theme, Store.Member viewer) throws JSONException {
        JSONArray interested = new JSONArray();
        synchronized (dates) {
            for (Long id : theme.interested) {
                Store.Member person = store.member(id);
                interested.put(new JSONObject().put("user_id", person.id).put("name", person.name).put("head_url", headUrl(person)));
            }
        }
        Store.Member creator = store.member(theme.creatorId);
        return new JSONObject().put("theme_id", theme.id).put("img_url", "").put("theme_title", theme.title)
                .put("city", theme.city).put("theme_description", theme.description)
                .put("user_id", creator == null ? 0 : creator.id).put("user_name", creator == null ? "" : creator.name)
                .put("head_url", creator == null ? "" : headUrl(creator)).put("sex", creator == null ? 0 : creator.sex)
                .put("age", creator == null ? 0 : Store.age(creator.birthday)).put("hot_num", theme.interested.size())
                .put("interest_num", interested.length()).put("interest_list", interested).put("share_reward", 0)
                .put("is_myinterest", viewer != null && theme.interested.contains(viewer.id));
    }

    /** The themes person_id wants to go to. */
    private JSONObject wantGo(Call call) throws JSONException {
        Store.Member viewer = optionalSession(call);
        long personId = call.longVal("person_id", viewer == null ? -1 : viewer.id);
        int page = Math.max(1, call.intVal("page", 1));
        JSONArray nodes = new JSONArray();
        if (page == 1) {
            for (DateStore.Theme theme : dates.interestsOf(personId)) {
                nodes.put(nodeJson(theme, viewer));
            }
        }
        return ok().put("nodes", nodes).put("page", page).put("has_next", false);
    }
}
