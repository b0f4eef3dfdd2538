/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. The Mine area's data beside the members: the days each member signed in on (with the
 * reward of each day) and the ids of the photos on each member's photo wall. Balances stay on
 * Store.Member; every change to a member is made under the Store's lock.
 */
package com.zentafen.wetalk.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MineStore {
    /** The fcoin a sign-in brings. */
    static final int SIGN_REWARD = 5;

    private static MineStore instance;

    private final Store store = Store.get();
    /** member id -> day ("yyyy-MM-dd") -> fcoin received that day. */
    private final Map<Long, TreeMap<String, Integer>> signs = new HashMap<>();
    /** photo URL -> its id on the photo wall. */
    private final Map<String, Long> photoIds = new HashMap<>();
    private long nextPhotoId = 1;

    public static synchronized MineStore get() {
        if (instance == null) {
            instance = new MineStore();
        }
        return instance;
    }

    /** Signs the member in for today and adds the day's reward; refused when already signed today. */
    public int sign(Store.Member member) {
        String today = Store.today();
        synchronized (store) {
            TreeMap<String, Integer> days = signs.computeIfAbsent(member.id, k -> new TreeMap<>());
            if (days.containsKey(today)) {
                return -1;
            }
            int reward = SIGN_REWARD;
            days.put(today, reward);
            member.fcoin += reward;
            member.lastSignDay = today;
            return reward;
        }
    }

    /** The reward received on the day, or null when the member did not sign in that day. */
    public Integer signed(Store.Member member, String day) {
        synchronized (store) {
            TreeMap<String, Integer> days = signs.get(member.id);
            return days == null ? null : days.get(day);
        }
    }

    /** The member's photos, newest first, as {id, url}. */
    public List<Object[]> photos(Store.Member member) {
        synchronized (store) {
            List<Object[]> list = new ArrayList<>();
            for (String url : member.photoUrls) {
                Long id = photoIds.get(url);
                if (id == null) {
                    id = nextPhotoId++;
                    photoIds.put(url, id);
                }
                list.add(new Object[]{id, url});
            }
            return list;
        }
    }

    /** Removes the member's own photos with these ids; returns how many went. */
    public int deletePhotos(Store.Member member, List<Long> ids) {
        synchronized (store) {
            int removed = 0;
            for (String url : new ArrayList<>(member.photoUrls)) {
                Long id = photoIds.get(url);
                if (id != null && ids.contains(id)) {
                    member.photoUrls.remove(url);
                    removed++;
                }
            }
            return removed;
        }
    }
}
