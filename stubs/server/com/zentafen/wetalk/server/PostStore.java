/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. The in-memory posts ("dynamics") and the rules the backend applies to them: publish,
 * likes, comments and replies, deletion, reports and the topics a post names as #topic#. Members come
 * from Store. Every method takes this store's lock.
 */
package com.zentafen.wetalk.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PostStore {

    /** The kinds of post as the feed names them (dynamic_type). */
    public static final int VIDEO = 0;
    public static final int IMAGE = 1;
    public static final int TEXT = 2;

    public static class Image {
        public final String fileName;
        public final double width;
        public final double height;

        public Image(String fileName, double width, double height) {
            this.fileName = fileName;
            this.width = width;
            this.height = height;
        }
    }

    public static class Post {
        public final long id;
        public final long authorId;
        public final String content;
        public final int type;
        /** The uploaded video's file name (video posts). */
        public final String videoFile;
        public final List<Image> images = new ArrayList<>();
        public final List<Long> topicIds = new ArrayList<>();
        /** Member ids who like the post, the most recent first. */
        public final List<Long> likers = new ArrayList<>();
        /** Comments, oldest first. */
        public final List<Comment> comments = new ArrayList<>();
        public final long created;
        public int views;
        public boolean deleted;

        Post(long id, long authorId, String content, int type, String videoFile, long created) {
            this.id = id;
            this.authorId = authorId;
            this.content = content;
            this.type = type;
            this.videoFile = videoFile;
            this.created = created;
        }
    }

    public static class Comment {
        public final long id;
        public final long postId;
        public final long authorId;
        public final String content;
        /** The member this comment replies to, or 0. */
        public final long backUserId;
        public final long created;

        Comment(long id, long postId, long authorId, String content, long backUserId, long created) {
            this.id = id;
            this.postId = postId;
            this.authorId = authorId;
            this.content = content;
            this.backUserId = backUserId;
            this.created = created;
        }
    }

    public static class Topic {
        public final long id;
        /** The topic as written in a post, with its marks, e.g. "#travel#". */
        public final String content;
        public long lastPosted;

        Topic(long id, String content) {
            this.id = id;
            this.content = content;
        }
    }

    private static PostStore instance;

    private final Store store = Store.get();
    private final Map<Long, Post> posts = new LinkedHashMap<>();
    private final Map<Long, Topic> topics = new LinkedHashMap<>();
    private final Set<String> reports = new HashSet<>();
    private long nextPostId = 5001;
    private long nextCommentId = 90001;
    private long nextTopicId = 301;

    public static synchronized PostStore get() {
        if (instance == null) {
            instance = new PostStore();
        }
        return instance;
    }

    private PostStore() {
    }

    // ---- posts ----

    /**
     * Stores a post. Text posts need text; image posts name their uploaded images, video posts the
     * uploaded video. Each "#x#" topic is created on its first use.
     */
    public synchronized Post publish(Store.Member author, String content, int type, String videoFile, List<Image> images,
                                     List<String> topicContents) {
        if (type == TEXT && content.isEmpty()) {
            throw new Store.Refusal("Please write something to post");
        }
        if (type == IMAGE && images.isEmpty()) {
            throw new Store.Refusal("Please choose a photo");
        }
        if (type == IMAGE) {
            for (Image image : images) {
                if (store.file(image.fileName) == null) {
                    throw new Store.Refusal("A photo of this post was not uploaded");
                }
            }
        }
        if (type == VIDEO && (videoFile.isEmpty() || store.file(videoFile) == null)) {
            throw new Store.Refusal("The video of this post was not uploaded");
        }
        long now = System.currentTimeMillis();
        Post post = new Post(nextPostId++, author.id, content, type, type == VIDEO ? videoFile : "", now);
        if (type == IMAGE) {
            post.images.addAll(images);
        }
        for (String topicContent : topicContents) {
            Topic topic = topicNamed(topicContent);
            if (topic == null) {
                topic = new Topic(nextTopicId++, topicContent);
                topics.put(topic.id, topic);
            }
            topic.lastPosted = now;
            if (!post.topicIds.contains(topic.id)) {
                post.topicIds.add(topic.id);
            }
        }
        posts.put(post.id, post);
        return post;
    }

    /** A post that has not been deleted; refused otherwise. */
    public synchronized Post post(long id) {
        Post post = posts.get(id);
        if (post == null || post.deleted) {
            throw new Store.Refusal("This post has been deleted");
        }
        return post;
    }

    /** The author's post (deleted or not) that published the image file, or 0 when none did. */
    public synchronized long publishedIn(long authorId, String fileName) {
        for (Post post : posts.values()) {
            for (Image image : post.images) {
                if (post.authorId == authorId && image.fileName.equals(fileName)) {
                    return post.id;
                }
            }
        }
        return 0;
    }

    /** Posts the viewer may see, newest first: not deleted, and no block between viewer and author. */
    public synchronized List<Post> visible(Store.Member viewer) {
        List<Post> list = new ArrayList<>();
        for (Post post : posts.values()) {
            if (!post.deleted && (viewer == null || !store.isBlockedEitherWay(viewer.id, post.authorId))) {
                list.add(post);
            }
        }
        Collections.reverse(list);
        return list;
    }

    public synchronized List<Post> byAuthor(Store.Member viewer, long authorId) {
        List<Post> list = new ArrayList<>();
        for (Post post : visible(viewer)) {
            if (post.authorId == authorId) {
                list.add(post);
            }
        }
        return list;
    }

    public synchronized List<Post> inTopic(Store.Member viewer, long topicId) {
        List<Post> list = new ArrayList<>();
        for (Post post : visible(viewer)) {
            if (post.topicIds.contains(topicId)) {
                list.add(post);
            }
        }
        return list;
    }

    public synchronized void view(Post post) {
        post.views++;
    }

    public synchronized void delete(Store.Member member, Post post) {
        if (post.authorId != member.id) {
            throw new Store.Refusal("You can only delete your own posts");
        }
        post.deleted = true;
    }

    public synchronized void report(Store.Member member, Post post) {
        if (post.authorId == member.id) {
            throw new Store.Refusal("You can't report your own post");
        }
        if (!reports.add(member.id + ":" + post.id)) {
            throw new Store.Refusal("You have already reported this post");
        }
        System.out.println("[local-api] report: " + member.id + " reported post " + post.id);
    }

    public synchronized boolean reported(long memberId, long postId) {
        return reports.contains(memberId + ":" + postId);
    }

    // ---- likes ----

    public synchronized void like(Store.Member member, Post post) {
        if (post.likers.contains(member.id)) {
            throw new Store.Refusal("You already like this post");
        }
        post.likers.add(0, member.id);
    }

    public synchronized void unlike(Store.Member member, Post post) {
        if (!post.likers.remove(member.id)) {
            throw new Store.Refusal("You don't like this post yet");
        }
    }

    public synchronized boolean likes(Store.Member member, Post post) {
        return member != null && post.likers.contains(member.id);
    }

    // ---- comments ----

    /** A comment on the post, or a reply to backUserId when it is not 0. */
    public synchronized Comment comment(Store.Member member, Post post, String content, long backUserId) {
        if (content.isEmpty()) {
            throw new Store.Refusal("Please write a comment");
        }
        if (backUserId != 0 && store.member(backUserId) == null) {
            throw new Store.Refusal("This user does not exist");
        }
        Comment comment = new Comment(nextCommentId++, post.id, member.id, content, backUserId, System.currentTimeMillis());
        post.comments.add(comment);
        return comment;
    }

    /** The comment's author or the post's author may delete a comment. */
    public synchronized void deleteComment(Store.Member member, long commentId) {
        for (Post post : posts.values()) {
            for (Comment comment : post.comments) {
                if (comment.id == commentId) {
                    if (comment.authorId != member.id && post.authorId != member.id) {
                        throw new Store.Refusal("You can only delete your own comments");
                    }
                    post.comments.remove(comment);
                    return;
                }
            }
        }
        throw new Store.Refusal("This comment has been deleted");
    }

    /** The post's comments newest first, only those older than beforeId when it is above 0. */
    public synchronized List<Comment> comments(Post post, long beforeId) {
        List<Comment> list = new ArrayList<>();
        for (int i = post.comments.size() - 1; i >= 0; i--) {
            Comment comment = post.comments.get(i);
            if (beforeId <= 0 || comment.id < beforeId) {
                list.add(comment);
            }
        }
        return list;
    }

    // ---- topics ----

    public synchronized Topic topic(long id) {
        Topic topic = topics.get(id);
        if (topic == null) {
            throw new Store.Refusal("This topic does not exist");
        }
        return topic;
    }

    public synchronized Topic topicNamed(String content) {
        for (Topic topic : topics.values()) {
            if (topic.content.equals(content)) {
                return topic;
            }
        }
        return null;
    }

    /** Topics with at least one post, the most recently used first. */
    public synchronized List<Topic> topics() {
        List<Topic> list = new ArrayList<>();
        for (Topic topic : topics.values()) {
            if (!inTopic(null, topic.id).isEmpty()) {
                list.add(topic);
            }
        }
        list.sort((a, b) -> Long.compare(b.lastPosted, a.lastPosted));
        return list;
    }

    /** The first photo of the topic's newest photo post, or null. */
    public synchronized Image topicImage(long topicId) {
        for (Post post : inTopic(null, topicId)) {
            if (!post.images.isEmpty()) {
                return post.images.get(0);
            }
        }
        return null;
    }
}
