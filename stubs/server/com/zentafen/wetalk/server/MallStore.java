/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. The mall: its goods (each of one category, brand and special), and each member's
 * package of bought or given goods with what is worn. Goods are paid from the member's balance on
 * Store.Member, under the Store's lock; recycling gives half the price back.
 */
package com.zentafen.wetalk.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MallStore {

    public static class Goods {
        public final long id;
        public final String name;
        public final int category;
        public final long brand;
        public final long special;
        /** 0 for women, 1 for men (as the app counts), 2 for anyone. */
        public final int sex;
        public final int level;
        public final double priceFcoin;
        public final int addWorth;
        public final int addGlamour;
        public int sold;

        Goods(long id, String name, int category, long brand, long special, int sex, int level, double priceFcoin,
              int addWorth, int addGlamour) {
            this.id = id;
            this.name = name;
            this.category = category;
            this.brand = brand;
            this.special = special;
            this.sex = sex;
            this.level = level;
            this.priceFcoin = priceFcoin;
            this.addWorth = addWorth;
            this.addGlamour = addGlamour;
        }
    }

    /** One goods item in a member's package. */
    public static class Item {
        public final long id;
        public final Goods goods;
        /** The giver, or 0 for the member's own purchase or an anonymous gift. */
        public final long fromWho;
        public final double price;
        public boolean equipped;

        Item(long id, Goods goods, long fromWho, double price) {
            this.id = id;
            this.goods = goods;
            this.fromWho = fromWho;
            this.price = price;
        }
    }

    public static final long[] BRANDS = {1, 2, 3};
    public static final long[] SPECIALS = {1, 2};

    private static MallStore instance;

    private final Store store = Store.get();
    private final Map<Long, Goods> goods = new LinkedHashMap<>();
    private final Map<Long, List<Item>> packages = new HashMap<>();
    private long nextItem = 1;

    public static synchronized MallStore get() {
        if (instance == null) {
            instance = new MallStore();
        }
        return instance;
    }

    private MallStore() {
        add(new Goods(101, "Boost card", 1, 1, 1, 2, 1, 50, 5, 5));
        add(new Goods(102, "Rank booster", 2, 1, 0, 2, 1, 80, 8, 8));
        add(new Goods(103, "Time stretcher", 3, 2, 1, 2, 2, 120, 10, 12));
        add(new Goods(104, "Favourites star", 4, 2, 0, 1, 1, 60, 4, 10));
        add(new Goods(105, "Priority pass", 5, 3, 2, 0, 2, 150, 15, 5));
        add(new Goods(106, "Pin badge", 6, 3, 2, 2, 3, 200, 20, 20));
        add(new Goods(107, "Official badge", 7, 1, 1, 2, 3, 300, 30, 30));
        add(new Goods(108, "Visitor lens", 8, 2, 2, 1, 1, 90, 6, 12));
        add(new Goods(109, "Silver crown", 6, 1, 1, 0, 2, 180, 18, 6));
        add(new Goods(110, "Golden crown", 6, 1, 1, 1, 2, 240, 20, 24));
    }

    private void add(Goods item) {
        goods.put(item.id, item);
    }

    public Goods goods(long id) {
        return goods.get(id);
    }

    /**
     * Goods matching the field (category, brand or special; value 0 for category means all) and sex
     * (0/1 keeps that sex and the unisex goods, 2 any), sorted: 1 most sold first, 2 newest first,
     * 3 oldest first, else the catalogue order.
     */
    public List<Goods> search(String field, long value, int sex, int sort) {
        List<Goods> list = new ArrayList<>();
        synchronized (store) {
            for (Goods each : goods.values()) {
                long of = field.equals("brand") ? each.brand : field.equals("special") ? each.special : each.category;
                if ((value != 0 || !field.equals("category")) && of != value) {
                    continue;
                }
                if ((sex == 0 || sex == 1) && each.sex != sex && each.sex != 2) {
                    continue;
                }
                list.add(each);
            }
            if (sort == 1) {
                list.sort((a, b) -> Integer.compare(b.sold, a.sold));
            } else if (sort == 2) {
                list.sort((a, b) -> Long.compare(b.id, a.id));
            } else if (sort == 3) {
                list.sort((a, b) -> Long.compare(a.id, b.id));
            }
        }
        return list;
    }

    /** The buyer pays the fcoin price; the goods go to the receiver's package (the buyer's own when the same). */
    public Item buy(Store.Member buyer, Goods item, Store.Member receiver, boolean anonymous) {
        synchronized (store) {
            if (buyer.fcoin < item.priceFcoin) {
                throw new Store.Refusal("You don't have enough coins, please recharge");
            }
            buyer.fcoin -= item.priceFcoin;
            item.sold++;
            Item bought = new Item(nextItem++, item, receiver.id == buyer.id || anonymous ? 0 : buyer.id, item.priceFcoin);
            packages.computeIfAbsent(receiver.id, k -> new ArrayList<>()).add(0, bought);
            return bought;
        }
    }

    /** The member's package, newest first, of one category (0: all). */
    public List<Item> items(Store.Member member, int category) {
        synchronized (store) {
            List<Item> list = new ArrayList<>();
            for (Item item : packages.getOrDefault(member.id, new ArrayList<>())) {
                if (category == 0 || item.goods.category == category) {
                    list.add(item);
                }
            }
            return list;
        }
    }

    private Item own(Store.Member member, long itemId) {
        for (Item item : packages.getOrDefault(member.id, new ArrayList<>())) {
            if (item.id == itemId) {
                return item;
            }
        }
        throw new Store.Refusal("This item is not in your package");
    }

    /** Wears the item (taking off the worn one of its category) or takes it off. */
    public void wear(Store.Member member, long itemId, boolean on) {
        synchronized (store) {
            Item item = own(member, itemId);
            if (on) {
                for (Item other : packages.get(member.id)) {
                    if (other.goods.category == item.goods.category) {
                        other.equipped = false;
                    }
                }
            }
            item.equipped = on;
        }
    }

    /** Moves the item from the member's package to the person's. */
    public void give(Store.Member member, long itemId, Store.Member person, boolean anonymous) {
        synchronized (store) {
            if (member.id == person.id) {
                throw new Store.Refusal("You can't give a gift to yourself");
            }
            Item item = own(member, itemId);
            packages.get(member.id).remove(item);
            Item given = new Item(nextItem++, item.goods, anonymous ? 0 : member.id, item.price);
            packages.computeIfAbsent(person.id, k -> new ArrayList<>()).add(0, given);
        }
    }

    /** A refused gift leaves the receiver's package. */
    public void takeBack(Store.Member member, long itemId) {
        synchronized (store) {
            packages.get(member.id).remove(own(member, itemId));
        }
    }

    /** Sells the items back for half their price; returns the fcoin paid back. */
    public double recycle(Store.Member member, List<Long> itemIds) {
        synchronized (store) {
            List<Item> items = new ArrayList<>();
            for (Long id : itemIds) {
                items.add(own(member, id));
            }
            double back = 0;
            for (Item item : items) {
                packages.get(member.id).remove(item);
                back += item.price / 2;
            }
            member.fcoin += back;
            return back;
        }
    }
}
