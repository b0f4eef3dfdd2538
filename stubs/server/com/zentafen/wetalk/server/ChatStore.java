/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. The chat and call data and the rules the backend applies to them: the contact state
 * of each pair of members and the daily free chats, the gift catalogue with the gift box of sent
 * gifts (mall goods bought for a member wait there too), the audio calls with their per-minute
 * charge, and the presents. Balances are the members' own (Store.Member.coin/fcoin). Every method
 * takes the Store's lock, so a balance never changes under another handler.
 */
package com.zentafen.wetalk.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatStore {

    /** What an audio call costs: TALK_PRICE_FCOIN for each started TALK_TIME_UNIT seconds. */
    public static final int TALK_PRICE_FCOIN = 10;
    public static final int TALK_TIME_UNIT = 60;
    /** Free chats (contact state 2 without VIP) a non-VIP member may open per day. */
    public static final int FREE_CHATS_PER_DAY = 1;
    /** How long a sent gift waits to be accepted. */
    public static final long GIFT_LIFETIME = 3 * 24 * 3600 * 1000L;

    /** Call states as the app reports and reads them. */
    public static final int CALL_CALLING = 1;
    public static final int CALL_TALKING = 2;
    public static final int CALL_REFUSED = 3;
    public static final int CALL_ENDED = 4;
    /** Ended by the backend: the payer's balance no longer covers the minutes talked. */
    public static final int CALL_OUT_OF_COINS = 5;

    public static class Gift {
        public final long id;
        public final String name;
        public final int level;
        public final String image;
        /** Which sex the gift suits (0 male, 1 female, 2 either). */
        public final int sex;
        public final double priceCoin;
        public final double priceFcoin;
        /** Charm the receiver gains by accepting it. */
        public final long charm;

        Gift(long id, String name, int level, String image, int sex, double priceCoin, double priceFcoin, long charm) {
            this.id = id;
            this.name = name;
            this.level = level;
            this.image = image;
            this.sex = sex;
            this.priceCoin = priceCoin;
            this.priceFcoin = priceFcoin;
            this.charm = charm;
        }
    }

    /** A gift bought for a member: pending until accepted, refused or expired. */
    public static class SentGift {
        public final long id;
        public final Gift gift;
        public final long from;
        public final long to;
        public final long endTime;
        /** What was paid and in which money (true: coin), refunded when the gift is refused. */
        public final double paid;
        public final boolean paidInCoin;
        /** 0 pending, 1 accepted, 2 refused. */
        public int state;
        /** The receiver's package item when the gift is mall goods (taken back when refused), else 0. */
        public long mallItem;

        SentGift(long id, Gift gift, long from, long to, long endTime, double paid, boolean paidInCoin) {
            this.id = id;
            this.gift = gift;
            this.from = from;
            this.to = to;
            this.endTime = endTime;
            this.paid = paid;
            this.paidInCoin = paidInCoin;
        }
    }

    public static class Present {
        public final int id;
        public final String name;
        public final int type;
        public final String image;
        public final int fcoin;

        Present(int id, String name, int type, String image, int fcoin) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.image = image;
            this.fcoin = fcoin;
        }
    }

    /** An audio call between the caller (who asked for it through /talk) and the callee. */
    public static class Call {
        public final String channel;
        public final long caller;
        public final long callee;
        public int state = CALL_CALLING;
        public long talkStart;
        /** Members already charged for this call. */
        final List<Long> charged = new ArrayList<>();

        Call(String channel, long caller, long callee) {
            this.channel = channel;
            this.caller = caller;
            this.callee = callee;
        }

        public long other(long member) {
            return member == caller ? callee : caller;
        }

        boolean isOpen() {
            return state == CALL_CALLING || state == CALL_TALKING;
        }
    }

    private static ChatStore instance;

    private final Store store = Store.get();
    private final Map<String, Integer> contactStates = new HashMap<>();
    private final Map<Long, String[]> freeChats = new HashMap<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final Map<Long, SentGift> sentGifts = new LinkedHashMap<>();
    private final Map<Long, Long> charm = new HashMap<>();
    private final List<Present> presents = new ArrayList<>();
    private final Map<Long, List<Integer>> receivedPresents = new HashMap<>();
    private final Map<String, Call> calls = new LinkedHashMap<>();
    private final Map<Long, String> currentCall = new HashMap<>();
    private long nextSentGiftId = 1;

    public static ChatStore get() {
        synchronized (Store.get()) {
            if (instance == null) {
                instance = new ChatStore();
            }
            return instance;
        }
    }

    private ChatStore() {
        gifts.add(new Gift(1, "Rose", 1, "gift_rose.png", 2, 0, 5, 5));
        gifts.add(new Gift(2, "Chocolate", 2, "gift_chocolate.png", 2, 0, 10, 12));
        gifts.add(new Gift(3, "Teddy bear", 3, "gift_teddy.png", 1, 0, 30, 40));
        gifts.add(new Gift(4, "Watch", 3, "gift_watch.png", 0, 0, 30, 40));
        presents.add(new Present(1, "Kiss", 1, "present_kiss.png", 2));
        presents.add(new Present(2, "Flower", 1, "present_flower.png", 5));
        presents.add(new Present(3, "Diamond", 2, "present_diamond.png", 50));
    }

    // ---- contact state

    private static String pair(long a, long b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    /** 0 none, 1 greeted, 2 connected: the higher of what was set here and the greetings. */
    public int contactState(long a, long b) {
        synchronized (store) {
            return Math.max(contactStates.getOrDefault(pair(a, b), 0), store.contactStatus(a, b));
        }
    }

    /**
     * Raises the pair's state (it never goes down). Connecting (2) without VIP takes one of the
     * member's free chats of the day when asked for as a free chat, and is refused otherwise.
     */
    public int setContactState(Store.Member me, Store.Member person, int state, boolean freeChat) {
        synchronized (store) {
            if (me.id == person.id) {
                throw new Store.Refusal("You can't chat with yourself");
            }
            if (store.isBlockedEitherWay(me.id, person.id)) {
                throw new Store.Refusal("You can't chat with this user");
            }
            if (state < 0 || state > 2) {
                throw new Store.Refusal("Unknown contact state");
            }
            int current = contactState(me.id, person.id);
            if (state == 2 && current < 2 && me.vipLevel <= 0) {
                if (!freeChat) {
                    throw new Store.Refusal("Become a VIP to chat freely");
                }
                if (freeChatsToday(me.id) >= FREE_CHATS_PER_DAY) {
                    throw new Store.Refusal("Today's free chat is used up, become a VIP to chat freely");
                }
                freeChats.put(me.id, new String[]{Store.today(), String.valueOf(freeChatsToday(me.id) + 1)});
            }
            if (state > contactStates.getOrDefault(pair(me.id, person.id), 0)) {
                contactStates.put(pair(me.id, person.id), state);
            }
            return contactState(me.id, person.id);
        }
    }

    public int freeChatsToday(long member) {
        synchronized (store) {
            String[] used = freeChats.get(member);
            return used != null && used[0].equals(Store.today()) ? Integer.parseInt(used[1]) : 0;
        }
    }

    // ---- gifts

    /** The gifts that suit a receiver of the given sex, cheapest first. */
    public List<Gift> recommendedGifts(int receiverSex) {
        synchronized (store) {
            List<Gift> list = new ArrayList<>();
            for (Gift gift : gifts) {
                if (gift.sex == 2 || gift.sex == receiverSex) {
                    list.add(gift);
                }
            }
            list.sort((a, b) -> Double.compare(a.priceFcoin + a.priceCoin, b.priceFcoin + b.priceCoin));
            return list;
        }
    }

    public Gift gift(long id) {
        synchronized (store) {
            for (Gift gift : gifts) {
                if (gift.id == id) {
                    return gift;
                }
            }
            return null;
        }
    }

    /** Buys the gift for `to` with coin (payInCoin) or fcoin; it waits in to's gift box. */
    public SentGift sendGift(Store.Member from, Store.Member to, Gift gift, boolean payInCoin) {
        synchronized (store) {
            if (from.id == to.id) {
                throw new Store.Refusal("You can't give a gift to yourself");
            }
            if (store.isBlockedEitherWay(from.id, to.id)) {
                throw new Store.Refusal("You can't give a gift to this user");
            }
            double price = payInCoin ? gift.priceCoin : gift.priceFcoin;
            if (price <= 0) {
                throw new Store.Refusal("This gift can't be paid that way");
            }
            double balance = payInCoin ? from.coin : from.fcoin;
            if (balance < price) {
                throw new Store.Refusal("Your balance is not enough for this gift, please recharge");
            }
            if (payInCoin) {
                from.coin -= price;
            } else {
                from.fcoin -= price;
            }
            SentGift sent = new SentGift(nextSentGiftId++, gift, from.id, to.id, System.currentTimeMillis() + GIFT_LIFETIME,
                    price, payInCoin);
            sentGifts.put(sent.id, sent);
            return sent;
        }
    }

    /** Mall goods bought (and paid) for `to`, already in to's package as itemId, wait in to's gift box. */
    public SentGift boxMallGoods(Store.Member from, Store.Member to, MallStore.Goods goods, long itemId) {
        synchronized (store) {
            Gift gift = new Gift(goods.id, goods.name, goods.level, "goods_" + goods.id + ".png", goods.sex, 0, goods.priceFcoin,
                    goods.addGlamour);
            SentGift sent = new SentGift(nextSentGiftId++, gift, from.id, to.id, System.currentTimeMillis() + GIFT_LIFETIME,
                    goods.priceFcoin, false);
            sent.mallItem = itemId;
            sentGifts.put(sent.id, sent);
            return sent;
        }
    }

    /** The receiver accepts (charm grows) or refuses (the sender gets the money back) a pending gift. */
    public SentGift answerGift(Store.Member me, long sentGiftId, boolean accept) {
        synchronized (store) {
            SentGift sent = sentGifts.get(sentGiftId);
            if (sent == null || sent.to != me.id) {
                throw new Store.Refusal("This gift was not found");
            }
            if (sent.state != 0) {
                throw new Store.Refusal("This gift has already been handled");
            }
            if (System.currentTimeMillis() > sent.endTime) {
                throw new Store.Refusal("This gift has expired");
            }
            if (accept) {
                sent.state = 1;
                charm.put(me.id, charm.getOrDefault(me.id, 0L) + sent.gift.charm);
            } else {
                if (sent.mallItem != 0) {
                    MallStore.get().takeBack(me, sent.mallItem);
                }
                sent.state = 2;
                Store.Member sender = store.member(sent.from);
                if (sent.paidInCoin) {
                    sender.coin += sent.paid;
                } else {
                    sender.fcoin += sent.paid;
                }
            }
            return sent;
        }
    }

    public long charmOf(long member) {
        synchronized (store) {
            return charm.getOrDefault(member, 0L);
        }
    }

    // ---- presents

    public List<Present> presents() {
        synchronized (store) {
            return Collections.unmodifiableList(new ArrayList<>(presents));
        }
    }

    /** Pays the present from the sender's fcoin and hands it to the receiver. */
    public void sendPresent(Store.Member from, Store.Member to, int presentId) {
        synchronized (store) {
            Present present = null;
            for (Present p : presents) {
                if (p.id == presentId) {
                    present = p;
                }
            }
            if (present == null) {
                throw new Store.Refusal("This present does not exist");
            }
            if (from.id == to.id) {
                throw new Store.Refusal("You can't give a present to yourself");
            }
            if (from.fcoin < present.fcoin) {
                throw new Store.Refusal("Your balance is not enough for this present, please recharge");
            }
            from.fcoin -= present.fcoin;
            receivedPresents.computeIfAbsent(to.id, k -> new ArrayList<>()).add(present.id);
        }
    }

    public List<Integer> presentsOf(long member) {
        synchronized (store) {
            return new ArrayList<>(receivedPresents.getOrDefault(member, Collections.emptyList()));
        }
    }

    // ---- calls

    /** Opens a call from caller to callee; each may be in one open call at a time. */
    public Call startCall(Store.Member caller, Store.Member callee) {
        synchronized (store) {
            if (caller.id == callee.id) {
                throw new Store.Refusal("You can't call yourself");
            }
            if (store.isBlockedEitherWay(caller.id, callee.id)) {
                throw new Store.Refusal("You can't call this user");
            }
            Call busy = openCall(callee.id);
            if (busy != null) {
                return null;
            }
            Call own = openCall(caller.id);
            if (own != null) {
                own.state = CALL_ENDED;
            }
            String channel = "talk_" + caller.id + "_" + callee.id + "_" + System.currentTimeMillis();
            Call call = new Call(channel, caller.id, callee.id);
            calls.put(channel, call);
            currentCall.put(caller.id, channel);
            currentCall.put(callee.id, channel);
            return call;
        }
    }

    /** The member's latest call, open or not; null when they never had one. */
    public Call latestCall(long member) {
        synchronized (store) {
            String channel = currentCall.get(member);
            return channel == null ? null : calls.get(channel);
        }
    }

    private Call openCall(long member) {
        Call call = latestCall(member);
        return call != null && call.isOpen() ? call : null;
    }

    /**
     * A state the member's side reports: 1 calling, 2 talking (the minutes start), 3 refused,
     * 4 ended (the member pays for the reported seconds, at most what their balance holds).
     */
    public Call report(Store.Member member, int state, int seconds) {
        synchronized (store) {
            Call call = latestCall(member.id);
            if (call == null) {
                throw new Store.Refusal("There is no call");
            }
            if (state == CALL_TALKING && call.state == CALL_CALLING) {
                call.state = CALL_TALKING;
                call.talkStart = System.currentTimeMillis();
            } else if (state == CALL_REFUSED && call.isOpen()) {
                call.state = CALL_REFUSED;
            } else if (state == CALL_ENDED) {
                if (call.isOpen()) {
                    call.state = CALL_ENDED;
                }
                if (seconds > 0 && !call.charged.contains(member.id)) {
                    call.charged.add(member.id);
                    member.fcoin = Math.max(0, member.fcoin - cost(seconds));
                }
            }
            return call;
        }
    }

    /**
     * The call as the member's side sees it now: a talking call whose minutes so far cost more
     * than the member holds is ended by the backend (5).
     */
    public Call check(Store.Member member) {
        synchronized (store) {
            Call call = latestCall(member.id);
            if (call != null && call.state == CALL_TALKING) {
                int seconds = (int) ((System.currentTimeMillis() - call.talkStart) / 1000);
                if (cost(seconds) > member.fcoin) {
                    call.state = CALL_OUT_OF_COINS;
                }
            }
            return call;
        }
    }

    /** The price of a call of the given length: every started time unit costs the unit price. */
    public static double cost(int seconds) {
        return Math.ceil(seconds / (double) TALK_TIME_UNIT) * TALK_PRICE_FCOIN;
    }
}
