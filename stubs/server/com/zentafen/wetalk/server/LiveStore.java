/*
 * Part of the local API server that stands in for the live module's server (the spectator/*.do
 * endpoints the module's code names), which can't be had. What it keeps: the hosts of the live hall,
 * the module's sessions of the app's members, the gifts with their prices in F coins (taken from the
 * member's stored balance), the gifts sent and the refused calls. Every method takes the store's lock.
 */
package com.zentafen.wetalk.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LiveStore {
    /** The module's chat ids of hosts are "a" + host id; app members keep their own ids. */
    public static final String HOST_CHAT_PREFIX = "a";

    public static class Host {
        public final long id;
        public final String nickname;
        public final String avatar;
        public int giftsReceived;

        Host(long id, String nickname, String avatar) {
            this.id = id;
            this.nickname = nickname;
            this.avatar = avatar;
        }
    }

    public static class Gift {
        public final int id;
        public final String name;
        public final int price;

        Gift(int id, String name, int price) {
            this.id = id;
            this.name = name;
            this.price = price;
        }
    }

    private static LiveStore instance;

    private final Store store = Store.get();
    private final Map<Long, Host> hosts = new LinkedHashMap<>();
    private final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final List<String> refusedCalls = new ArrayList<>();

    public static synchronized LiveStore get() {
        if (instance == null) {
            instance = new LiveStore();
        }
        return instance;
    }

    private LiveStore() {
        String[] names = {"Anika", "Bella", "Chloe", "Diya", "Elena", "Fatima", "Gia", "Hana", "Ira", "Jia", "Kiara", "Lila"};
        for (int i = 0; i < names.length; i++) {
            long id = 900001 + i;
            hosts.put(id, new Host(id, names[i], ApiHandler.fileUrl("default_head_1.png")));
        }
        gifts.put(1, new Gift(1, "Rose", 1));
        gifts.put(2, new Gift(2, "Kiss", 5));
        gifts.put(3, new Gift(3, "Sports car", 100));
    }

    /** A new module session for the member. */
    public synchronized String login(Store.Member member) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, member.id);
        return session;
    }

    /** The member of the module session; refused when the session is unknown. */
    public synchronized Store.Member session(String session) {
        Long id = session == null ? null : sessions.get(session);
        Store.Member member = id == null ? null : store.member(id);
        if (member == null) {
            throw new Store.Refusal("Please log in to the live hall again");
        }
        return member;
    }

    /** Hosts after the one with id lastId (all when lastId is empty or unknown), at most count. */
    public synchronized List<Host> hostsAfter(String lastId, int count, boolean[] more) {
        List<Host> all = new ArrayList<>(hosts.values());
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (String.valueOf(all.get(i).id).equals(lastId)) {
                from = i + 1;
            }
        }
        List<Host> page = new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
        more[0] = from + count < all.size();
        return page;
    }

    public synchronized Host host(long id) {
        return hosts.get(id);
    }

    public synchronized List<Gift> gifts() {
        return new ArrayList<>(gifts.values());
    }

    /** Takes count times the gift's price in F coins from the member; refused with null when not enough. */
    public synchronized Double sendGift(Store.Member from, long hostId, int giftId, int count) {
        Host host = hosts.get(hostId);
        Gift gift = gifts.get(giftId);
        if (host == null || gift == null || count <= 0) {
            throw new Store.Refusal("This gift can't be sent");
        }
        synchronized (store) {
            double price = (double) gift.price * count;
            if (from.fcoin < price) {
                return null;
            }
            from.fcoin -= price;
        }
        host.giftsReceived += count;
        return from.fcoin;
    }

    public synchronized void refuseCall(Store.Member member, String hostId, String callId) {
        refusedCalls.add(member.id + " refused " + hostId + " (" + callId + ")");
    }
}
