/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. What the settings screens keep: the feedback users sent and the notices shown per
 * module and type (module 10: the feedback page's notice). Every method takes the store's lock.
 */
package com.zentafen.wetalk.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SettingsStore {
    public static final int FEEDBACK_MODULE = 10;
    static final int MAX_FEEDBACK_LENGTH = 500;

    private static SettingsStore instance;

    /** Each entry: user id, time, content. */
    private final List<Object[]> feedback = new ArrayList<>();
    /** "module:type" (type 0 = every type) → {name, content}. */
    private final Map<String, String[]> notices = new HashMap<>();

    public static synchronized SettingsStore get() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    private SettingsStore() {
        notices.put(FEEDBACK_MODULE + ":0", new String[]{"Feedback",
                "Tell us what went wrong or what you would like to see; we read every message."});
    }

    public synchronized void addFeedback(long userId, String content) {
        if (content == null || content.trim().isEmpty()) {
            throw new Store.Refusal("Please describe your problem or suggestion");
        }
        if (content.length() > MAX_FEEDBACK_LENGTH) {
            throw new Store.Refusal("Please keep your feedback under " + MAX_FEEDBACK_LENGTH + " characters");
        }
        feedback.add(new Object[]{userId, System.currentTimeMillis(), content.trim()});
        System.out.println("[local-api] feedback from " + userId + ": " + content.trim());
    }

    /** The contents the user sent, oldest first. */
    public synchronized List<String> feedbackOf(long userId) {
        List<String> list = new ArrayList<>();
        for (Object[] entry : feedback) {
            if ((Long) entry[0] == userId) {
                list.add((String) entry[2]);
            }
        }
        return list;
    }

    /** The notice for module and type, else the module's notice for every type; null when none. */
    public synchronized String[] notice(int module, int type) {
        String[] notice = notices.get(module + ":" + type);
        return notice != null ? notice : notices.get(module + ":0");
    }

    /** Members matching the keyword (exact id, or part of the name), in id order, after lastId. */
    public List<Store.Member> search(List<Store.Member> members, String keyWord, long lastId) {
        String key = keyWord.trim().toLowerCase(Locale.ROOT);
        List<Store.Member> found = new ArrayList<>();
        for (Store.Member member : members) {
            if (String.valueOf(member.id).equals(key) || member.name.toLowerCase(Locale.ROOT).contains(key)) {
                found.add(member);
            }
        }
        found.sort((a, b) -> Long.compare(a.id, b.id));
        found.removeIf(member -> member.id <= lastId);
        return found;
    }
}
