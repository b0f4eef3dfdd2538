/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. The shop's price lists (VIP, coin and stamp packs), the orders the app creates and the
 * redeem codes that were used. No payment service can be reached from here, so an order is created
 * unpaid and stays unpaid, but for a test's own Google Play purchase: a test that queued one with
 * BillingClient.queueTestPurchase may name its purchase token in the System property
 * localapi.paidPurchaseToken, and that token then pays one order. Balances stay on Store.Member.
 *
 * Redeem codes: the backend holds none. A test may add one as the System property
 * localapi.redeemCode.<CODE> = <fcoin>; the first member who enters it gets that many fcoin, once.
 */
package com.zentafen.wetalk.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PayStore {
    /** The fcoin an exchange for phone credit takes. */
    static final double PHONE_CREDIT_FCOIN = 10000;

    /** One item of a price list. */
    public static class Tag {
        public final long id;
        public final String kind;
        public final String name;
        public final double price;
        /** Months of VIP, coins or stamps the pack brings. */
        public final int amount;

        Tag(long id, String kind, String name, double price, int amount) {
            this.id = id;
            this.kind = kind;
            this.name = name;
            this.price = price;
            this.amount = amount;
        }
    }

    /** An order the app created; it stays "unpaid" unless a test's own purchase pays it (confirm). */
    public static class Order {
        public final String number;
        public final long memberId;
        public final Tag tag;
        public final int wayToPay;
        public final long createdAt = System.currentTimeMillis();
        public String state = "unpaid";
        /** What the app reported back about the payment (return_no, return_msg), if anything. */
        public String clientReport = "";

        Order(String number, long memberId, Tag tag, int wayToPay) {
            this.number = number;
            this.memberId = memberId;
            this.tag = tag;
            this.wayToPay = wayToPay;
        }
    }

    public static final String VIP = "vip";
    public static final String COIN = "coin";
    public static final String STAMP = "stamp";
    /** vip_endtime as the app reads it (VipCenterActivity). */
    static final String VIP_END_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static PayStore instance;

    private final Store store = Store.get();
    private final Map<Long, Tag> tags = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final Set<String> paidTokens = new HashSet<>();
    private final Map<Long, String> emails = new LinkedHashMap<>();
    private long nextOrder = 1;

    public static synchronized PayStore get() {
        if (instance == null) {
            instance = new PayStore();
        }
        return instance;
    }

    private PayStore() {
        add(new Tag(1, VIP, "1 month VIP", 9.99, 1));
        add(new Tag(2, VIP, "3 months VIP", 24.99, 3));
        add(new Tag(3, VIP, "12 months VIP", 79.99, 12));
        add(new Tag(11, COIN, "100 coins", 0.99, 100));
        add(new Tag(12, COIN, "550 coins", 4.99, 550));
        add(new Tag(13, COIN, "1200 coins", 9.99, 1200));
        add(new Tag(21, STAMP, "10 stamps", 0.99, 10));
        add(new Tag(22, STAMP, "60 stamps", 4.99, 60));
    }

    private void add(Tag tag) {
        tags.put(tag.id, tag);
    }

    public List<Tag> tags(String kind) {
        List<Tag> list = new ArrayList<>();
        for (Tag tag : tags.values()) {
            if (tag.kind.equals(kind)) {
                list.add(tag);
            }
        }
        return list;
    }

    /** Creates an unpaid order of the member for a pack of the given kind. */
    public Order createOrder(Store.Member member, String kind, long tagId, int wayToPay) {
        Tag tag = tags.get(tagId);
        if (tag == null || !tag.kind.equals(kind)) {
            throw new Store.Refusal("This item is not on sale");
        }
        synchronized (store) {
            String number = "WT" + Store.format(System.currentTimeMillis(), "yyyyMMddHHmmss") + String.format("%04d", nextOrder++);
            Order order = new Order(number, member.id, tag, wayToPay);
            orders.put(number, order);
            System.out.println("[local-api] order " + number + " of " + member.id + ": " + tag.name + ", unpaid");
            return order;
        }
    }

    /** The member's own order with this number, or a refusal. */
    public Order order(Store.Member member, String number) {
        synchronized (store) {
            Order order = orders.get(number);
            if (order == null || order.memberId != member.id) {
                throw new Store.Refusal("This order does not exist");
            }
            return order;
        }
    }

    /** The order with this number, whoever made it (the web payment page knows the number only). */
    public Order order(String number) {
        synchronized (store) {
            Order order = orders.get(number);
            if (order == null) {
                throw new Store.Refusal("This order does not exist");
            }
            return order;
        }
    }

    /**
     * The order becomes paid, once, when the purchase token is the one a test named in
     * localapi.paidPurchaseToken and has paid no other order; its pack is credited (VIP months,
     * coins as fcoin, or stamps). Whether the order is paid.
     */
    public boolean confirm(Order order, String purchaseToken) {
        synchronized (store) {
            if (order.state.equals("unpaid") && !purchaseToken.isEmpty()
                    && purchaseToken.equals(System.getProperty("localapi.paidPurchaseToken")) && paidTokens.add(purchaseToken)) {
                order.state = "paid";
                Store.Member member = store.member(order.memberId);
                if (order.tag.kind.equals(VIP)) {
                    member.vipLevel = Math.max(member.vipLevel, 1);
                    member.vipEndTime = Store.format(vipEnd(member) + order.tag.amount * 30L * 24 * 3600 * 1000, VIP_END_FORMAT);
                } else if (order.tag.kind.equals(COIN)) {
                    member.fcoin += order.tag.amount;
                } else {
                    member.stamp += order.tag.amount;
                }
            }
            return order.state.equals("paid");
        }
    }

    /** Where new VIP months start: the current end while VIP still runs, else now. */
    private static long vipEnd(Store.Member member) {
        long now = System.currentTimeMillis();
        try {
            return Math.max(now, new SimpleDateFormat(VIP_END_FORMAT, Locale.US).parse(member.vipEndTime).getTime());
        } catch (ParseException e) {
            return now;
        }
    }

    public void report(Order order, String returnNo, String returnMsg) {
        synchronized (store) {
            order.clientReport = returnNo + " " + returnMsg;
        }
    }

    /** Adds the fcoin of a code a test has put up, once; every other code is refused. */
    public double redeem(Store.Member member, String code) {
        String value = System.getProperty("localapi.redeemCode." + code);
        synchronized (store) {
            if (value == null) {
                throw new Store.Refusal("This code is invalid");
            }
            if (!usedCodes.add(code)) {
                throw new Store.Refusal("This code has already been used");
            }
            double fcoin = Double.parseDouble(value);
            member.fcoin += fcoin;
            return fcoin;
        }
    }

    /** Takes the phone-credit price from the member's fcoin; the phone must be the member's own. */
    public int exchangeForPhoneCredit(Store.Member member, String mobile) {
        synchronized (store) {
            if (member.phone == null || member.phone.isEmpty()) {
                return 4;
            }
            if (!member.phone.equals(mobile)) {
                return 5;
            }
            if (member.vipLevel <= 0) {
                throw new Store.Refusal("Only VIP members can exchange coins");
            }
            if (member.fcoin < PHONE_CREDIT_FCOIN) {
                throw new Store.Refusal("You need at least 10000 coins to exchange");
            }
            member.fcoin -= PHONE_CREDIT_FCOIN;
            return 0;
        }
    }

    public void saveEmail(Store.Member member, String email) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Store.Refusal("Please enter a valid e-mail address");
        }
        synchronized (store) {
            emails.put(member.id, email);
        }
    }
}
