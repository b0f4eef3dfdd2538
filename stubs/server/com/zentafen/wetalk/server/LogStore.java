/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. The record logs each member uploaded (names of files kept by the main Store), oldest
 * first. Every method takes the store's lock.
 */
package com.zentafen.wetalk.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogStore {
    private static LogStore instance;

    private final Map<Long, List<String>> uploads = new HashMap<>();

    public static synchronized LogStore get() {
        if (instance == null) {
            instance = new LogStore();
        }
        return instance;
    }

    public synchronized void add(long memberId, String fileName) {
        uploads.computeIfAbsent(memberId, k -> new ArrayList<>()).add(fileName);
    }

    public synchronized List<String> uploadsOf(long memberId) {
        return new ArrayList<>(uploads.getOrDefault(memberId, new ArrayList<>()));
    }
}
