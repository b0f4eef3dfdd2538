/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. Posts ("dynamics") over PostStore: the home feed, publish (after the files went
 * through /uploadMyVideoOrPhoto), post detail with its comments, like/unlike, comment and reply,
 * delete a comment or a post, report a post, a member's posts, the topic pages and the topic list.
 *
 * A switch a test may set as a System property (shared by all class loaders): localapi.unavailable,
 * comma-separated paths of this handler that answer HTTP 503 as a backend that is down would.
 */
package com.zentafen.wetalk.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicHandler extends ApiHandler {
    private static final int FEED_PAGE_SIZE = 10;
    private static final int LIST_PAGE_SIZE = 10;
    private static final int COMMENT_PAGE_SIZE = 10;
    /** Comments carried by each entry of a post list. */
    private static final int LIST_COMMENTS = 6;
    private static final int HOME_TOPICS = 5;

    private final PostStore posts = PostStore.get();

    @Override
    public String[] paths() {
        return new String[]{"/home_dynamic", "/dynamic/dynamic_publish", "/dynamic/dynamic_detail", "/dynamic/dynamic_zan",
                "/dynamic/dynamic_comment", "/dynamic/dynamic_deleteComment", "/dynamic/delete_dynamic",
                "/dynamic/dynamic_impeach", "/dynamic/dynamic_myself", "/dynamic/topic_dynamic", "/dynamic/topic_list"};
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (Arrays.asList(System.getProperty("localapi.unavailable", "").split(",")).contains(path)) {
            System.out.println("[local-api] " + exchange.getRequestMethod() + " " + path + " -> 503 (unavailable)");
            exchange.getRequestBody().readAllBytes();
            send(exchange, 503, "text/plain; charset=utf-8", "Service unavailable".getBytes(StandardCharsets.UTF_8));
            return;
        }
        super.handle(exchange);
    }

    @Override
    protected JSONObject answer(String path, Call call) throws JSONException {
        switch (path) {
            case "/home_dynamic":
                return home(call);
            case "/dynamic/dynamic_publish":
                return publish(call);
            case "/dynamic/dynamic_detail":
                return detail(call);
            case "/dynamic/dynamic_zan": {
                Store.Member me = requireSession(call);
                PostStore.Post post = posts.post(call.longVal("dynamic_id", -1));
                if (call.intVal("type", 0) == 1) {
                    posts.unlike(me, post);
                } else {
                    posts.like(me, post);
                }
                return ok().put("zan_no", post.likers.size()).put("is_zan", posts.likes(me, post));
            }
            case "/dynamic/dynamic_comment": {
                Store.Member me = requireSession(call);
                PostStore.Post post = posts.post(call.longVal("dynamic_id", -1));
                PostStore.Comment comment = posts.comment(me, post, call.text("content"), call.longVal("back_user_id", 0));
                return ok().put("comment_id", comment.id);
            }
            case "/dynamic/dynamic_deleteComment":
                posts.deleteComment(requireSession(call), call.longVal("comment_id", -1));
                return ok();
            case "/dynamic/delete_dynamic": {
                Store.Member me = requireSession(call);
                posts.delete(me, posts.post(call.longVal("dynamic_id", -1)));
                return ok();
            }
            case "/dynamic/dynamic_impeach": {
                Store.Member me = requireSession(call);
                posts.report(me, posts.post(call.longVal("dynamic_id", -1)));
                return ok("Thank you, your report has been received");
            }
            case "/dynamic/dynamic_myself":
                return memberPosts(call);
            case "/dynamic/topic_dynamic":
                return topicPosts(call);
            default:
                return topicList(call);
        }
    }

    /** The home feed, newest first; page counts from 0. */
    private JSONObject home(Call call) throws JSONException {
        Store.Member viewer = optionalSession(call);
        int pageNo = Math.max(0, call.intVal("page", 0));
        List<PostStore.Post> all = posts.visible(viewer);
        int from = Math.min(pageNo * FEED_PAGE_SIZE, all.size());
        int end = Math.min(from + FEED_PAGE_SIZE, all.size());
        JSONArray dynamics = new JSONArray();
        for (PostStore.Post post : all.subList(from, end)) {
            dynamics.put(postJson(post, viewer, posts.comments(post, 0), LIST_COMMENTS));
        }
        JSONArray topics = new JSONArray();
        List<PostStore.Topic> topicList = posts.topics();
        for (PostStore.Topic topic : topicList.subList(0, Math.min(HOME_TOPICS, topicList.size()))) {
            topics.put(topicJson(topic).put("type", 0));
        }
        JSONObject reply = ok();
        reply.put("dynamic", dynamics);
        reply.put("topic", topics);
        reply.put("page", pageNo);
        reply.put("has_next", end < all.size());
        return reply;
    }

    /**
     * type 0 text, 1 photos (img_file_list[].file_name), 2 video (file_name); the files come from
     * /uploadMyVideoOrPhoto. topic_content[] holds the "#x#" topics of the text.
     */
    private JSONObject publish(Call call) throws JSONException {
        Store.Member me = requireSession(call);
        int type = call.intVal("type", -1);
        int kind = type == 0 ? PostStore.TEXT : type == 1 ? PostStore.IMAGE : type == 2 ? PostStore.VIDEO : -1;
        if (kind < 0) {
            throw new Store.Refusal("Unknown kind of post");
        }
        List<PostStore.Image> images = new ArrayList<>();
        JSONArray files = call.json.optJSONArray("img_file_list");
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject file = files.getJSONObject(i);
            images.add(new PostStore.Image(file.optString("file_name"), file.optDouble("img_width", 0), file.optDouble("img_height", 0)));
        }
        List<String> topicContents = new ArrayList<>();
        JSONArray topics = call.json.optJSONArray("topic_content");
        for (int i = 0; topics != null && i < topics.length(); i++) {
            String topic = topics.optString(i).trim();
            if (topic.length() > 2) {
                topicContents.add(topic);
            }
        }
        PostStore.Post post = posts.publish(me, call.text("content"), kind, call.text("file_name"), images, topicContents);
        JSONArray topicNames = new JSONArray();
        JSONArray topicIds = new JSONArray();
        for (Long topicId : post.topicIds) {
            topicNames.put(posts.topic(topicId).content);
            topicIds.put(topicId);
        }
        JSONObject reply = ok();
        reply.put("dynamic_id", post.id);
        reply.put("topic_content", topicNames);
        reply.put("topic_id", topicIds);
        return reply;
    }

    /** One post with a page of its comments (newest first; last_id continues after that comment). */
    private JSONObject detail(Call call) throws JSONException {
        Store.Member viewer = optionalSession(call);
        PostStore.Post post = posts.post(call.longVal("dynamic_id", -1));
        if (viewer != null && store.isBlockedEitherWay(viewer.id, post.authorId)) {
            throw new Store.Refusal("This post is not available");
        }
        if ("true".equals(call.str("is_detail"))) {
            posts.view(post);
        }
        List<PostStore.Comment> comments = posts.comments(post, call.longVal("last_id", 0));
        int end = Math.min(COMMENT_PAGE_SIZE, comments.size());
        JSONObject reply = ok();
        reply.put("dynamic", postJson(post, viewer, comments, end));
        reply.put("last_id", end > 0 ? comments.get(end - 1).id : 0);
        reply.put("has_next", end < comments.size());
        return reply;
    }

    /** person_id's posts, newest first; dynamic_id is the cursor (the last post already shown). */
    private JSONObject memberPosts(Call call) throws JSONException {
        Store.Member viewer = optionalSession(call);
        Store.Member person = call.has("person_id") ? person(call, "person_id") : viewer;
        if (person == null) {
            throw new Store.Refusal("This user does not exist");
        }
        long before = call.longVal("dynamic_id", 0);
        List<PostStore.Post> list = new ArrayList<>();
        for (PostStore.Post post : posts.byAuthor(viewer, person.id)) {
            if (before <= 0 || post.id < before) {
                list.add(post);
            }
        }
        return postPage(list, viewer, 0);
    }

    /** The posts of a topic, newest first; page counts from 1. */
    private JSONObject topicPosts(Call call) throws JSONException {
        Store.Member viewer = optionalSession(call);
        PostStore.Topic topic = posts.topic(call.longVal("topic_id", -1));
        int pageNo = Math.max(1, call.intVal("page", 1));
        JSONObject reply = postPage(posts.inTopic(viewer, topic.id), viewer, (pageNo - 1) * LIST_PAGE_SIZE);
        reply.put("page", pageNo);
        return reply;
    }

    private JSONObject postPage(List<PostStore.Post> list, Store.Member viewer, int offset) throws JSONException {
        int from = Math.min(offset, list.size());
        int end = Math.min(from + LIST_PAGE_SIZE, list.size());
        JSONArray json = new JSONArray();
        for (PostStore.Post post : list.subList(from, end)) {
            json.put(postJson(post, viewer, posts.comments(post, 0), LIST_COMMENTS));
        }
        JSONObject reply = ok();
        reply.put("json", json);
        reply.put("has_next", end < list.size());
        return reply;
    }

    /** Topics in use, the most recently used first; page counts from 1. */
    private JSONObject topicList(Call call) throws JSONException {
        optionalSession(call);
        int pageNo = Math.max(1, call.intVal("page", 1));
        List<PostStore.Topic> all = posts.topics();
        int from = Math.min((pageNo - 1) * LIST_PAGE_SIZE, all.size());
        int end = Math.min(from + LIST_PAGE_SIZE, all.size());
        JSONArray list = new JSONArray();
        for (PostStore.Topic topic : all.subList(from, end)) {
            list.put(topicJson(topic).put("is_mycollect", false));
        }
        JSONObject reply = ok();
        reply.put("topic_list", list);
        reply.put("page", pageNo);
        reply.put("has_next", end < all.size());
        return reply;
    }

    private JSONObject topicJson(PostStore.Topic topic) throws JSONException {
        PostStore.Image image = posts.topicImage(topic.id);
        return new JSONObject().put("topic_id", topic.id).put("topic_content", topic.content)
                .put("topic_img", image == null ? "" : fileUrl(image.fileName));
    }

    /**
     * A post as the feed, the detail and the post lists read it (the union of their fields), with
     * the first commentCount of the given comments.
     */
    private JSONObject postJson(PostStore.Post post, Store.Member viewer, List<PostStore.Comment> comments, int commentCount)
            throws JSONException {
        JSONObject json = new JSONObject();
        synchronized (posts) {
            json.put("dynamic_id", post.id);
            json.put("dynamic_audit", 0);
            json.put("content", post.content);
            json.put("content_replace", "");
            json.put("dynamic_type", post.type);
            json.put("tag_id", "");
            json.put("create_time", Store.format(post.created, "yyyy-MM-dd HH:mm"));
            json.put("view_no", post.views);
            json.put("zan_no", post.likers.size());
            json.put("comment_no", post.comments.size());
            json.put("is_zan", posts.likes(viewer, post));
            json.put("video", post.videoFile.isEmpty() ? "" : fileUrl(post.videoFile));
            JSONArray imgFiles = new JSONArray();
            for (int i = 0; i < post.images.size(); i++) {
                PostStore.Image image = post.images.get(i);
                imgFiles.put(new JSONObject().put("img_url", fileUrl(image.fileName)).put("img_small_url", fileUrl(image.fileName))
                        .put("img_width", image.width).put("img_height", image.height).put("img_idx", i));
            }
            json.put("img_file_list", imgFiles);
            json.put("img_list_size", post.images.size());
            PostStore.Image first = post.images.isEmpty() ? null : post.images.get(0);
            json.put("img", first == null ? "" : fileUrl(first.fileName));
            json.put("img2", first == null ? "" : fileUrl(first.fileName));
            if (first != null) {
                json.put("img_width", first.width).put("img_height", first.height);
                json.put("img2_width", first.width).put("img2_height", first.height);
            }
            JSONArray topics = new JSONArray();
            for (Long topicId : post.topicIds) {
                topics.put(new JSONObject().put("topic_id", topicId).put("topic_content", posts.topic(topicId).content));
            }
            json.put("dynamic_topic", topics);
            json.put("topic", topics);
            JSONArray likers = new JSONArray();
            for (Long likerId : post.likers) {
                Store.Member liker = store.member(likerId);
                likers.put(new JSONObject().put("user_id", liker.id).put("name", liker.name).put("head_url", headUrl(liker)));
            }
            json.put("zan_list", likers);
            JSONArray commentArray = new JSONArray();
            for (PostStore.Comment comment : comments.subList(0, Math.min(commentCount, comments.size()))) {
                commentArray.put(commentJson(comment));
            }
            json.put("comments", commentArray);
        }
        json.put("user", authorJson(store.member(post.authorId), viewer));
        return json;
    }

    private JSONObject commentJson(PostStore.Comment comment) throws JSONException {
        Store.Member author = store.member(comment.authorId);
        JSONObject json = new JSONObject();
        json.put("comment_id", comment.id);
        json.put("user_id", String.valueOf(author.id));
        json.put("name", author.name);
        json.put("head_url", headUrl(author));
        json.put("content", comment.content);
        json.put("create_time", Store.format(comment.created, "yyyy-MM-dd HH:mm"));
        Store.Member back = comment.backUserId == 0 ? null : store.member(comment.backUserId);
        json.put("back_user_id", back == null ? "-1" : String.valueOf(back.id));
        json.put("back_user_name", back == null ? "" : back.name);
        return json;
    }

    private JSONObject authorJson(Store.Member author, Store.Member viewer) throws JSONException {
        boolean greeted = viewer == null || viewer.id == author.id || store.greeted(viewer.id, author.id);
        JSONObject user = new JSONObject();
        user.put("user_id", author.id);
        user.put("name", author.name);
        user.put("sex", author.sex);
        user.put("age", Store.age(author.birthday));
        user.put("temperament", author.temperament);
        user.put("head_url", headUrl(author));
        user.put("vip_level", author.vipLevel);
        user.put("worth_level", author.worthLevel);
        user.put("distance", Store.distance(viewer, author));
        user.put("city", author.city);
        user.put("province", author.province);
        user.put("hello_step", greeted ? 0 : 1);
        user.put("isonline", Store.online(author) ? 1 : 0);
        user.put("online_type", Store.online(author) ? 1 : 0);
        return user;
    }
}
