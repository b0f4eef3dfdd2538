/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. The mall: its home (brands and specials), the goods lists by brand, special and
 * category with their sort and sex filter, a member's package (/mall/goods), wearing, giving and
 * recycling package items, and the account the recycle screen checks. Buying goes through
 * /mall/buy, served by ChatHandler, which hands the mall's goods to buy(...) here.
 */
package com.zentafen.wetalk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MallHandler extends ApiHandler {
    private static final int PAGE_SIZE = 20;

    private final MallStore mall = MallStore.get();

    @Override
    public String[] paths() {
        return new String[]{"/mall/home", "/mall/searchBrandGoods", "/mall/searchSpecialGoods", "/mall/searchCategoryGoods",
                "/mall/goods", "/wear", "/give", "/market/recycle", "/accountinfo"};
    }

    @Override
    protected JSONObject answer(String path, Call call) throws JSONException {
        switch (path) {
            case "/mall/home":
                return home(call);
            case "/mall/searchBrandGoods":
                return goodsPage(call, "brand", call.longVal("brand_id", -1));
            case "/mall/searchSpecialGoods":
                return goodsPage(call, "special", call.longVal("special_id", -1));
            case "/mall/searchCategoryGoods":
                return goodsPage(call, "category", call.longVal("category", 0));
            case "/mall/goods":
                return packagePage(call);
            case "/wear": {
                Store.Member me = requireSession(call);
                mall.wear(me, call.longVal("clothes_id", -1), call.intVal("type_id", 0) == 0);
                return ok();
            }
            case "/give": {
                Store.Member me = requireSession(call);
                mall.give(me, call.longVal("clothes_id", -1), person(call, "person_id"), call.intVal("is_anonymous", 0) == 1);
                return ok("The gift has been given");
            }
            case "/market/recycle":
                return recycle(call);
            default: {
                Store.Member me = requireSession(call);
                synchronized (store) {
                    return ok().put("coin", me.coin).put("fcoin", me.fcoin).put("stamp", me.stamp);
                }
            }
        }
    }

    private JSONObject home(Call call) throws JSONException {
        optionalSession(call);
        JSONArray brands = new JSONArray();
        for (long brand : MallStore.BRANDS) {
            brands.put(new JSONObject().put("id", String.valueOf(brand)).put("img_url", fileUrl("mall_brand_" + brand + ".png")));
        }
        JSONArray specials = new JSONArray();
        for (long special : MallStore.SPECIALS) {
            specials.put(new JSONObject().put("id", String.valueOf(special)).put("img_url", fileUrl("mall_special_" + special + ".png")));
        }
        return ok().put("brand", brands).put("special", specials);
    }

    /** Goods of one brand, special or category: sort, sex and page (1 first) as the app sends them. */
    private JSONObject goodsPage(Call call, String field, long value) throws JSONException {
        optionalSession(call);
        List<MallStore.Goods> found = mall.search(field, value, call.intVal("sex", 2), call.intVal("sort", 0));
        int page = Math.max(1, call.intVal("page", 1));
        int from = Math.min((page - 1) * PAGE_SIZE, found.size());
        int end = Math.min(from + PAGE_SIZE, found.size());
        JSONArray goods = new JSONArray();
        for (MallStore.Goods item : found.subList(from, end)) {
            goods.put(new JSONObject().put("id", item.id).put("sex", item.sex).put("name", item.name)
                    .put("img_url", fileUrl("goods_" + item.id + ".png")).put("price_coin", 0).put("price_fcoin", item.priceFcoin)
                    .put("add_worth", item.addWorth).put("add_glamour", item.addGlamour).put("limit_worth", 0)
                    .put("limit_glamour", 0).put("level", item.level).put("tag_id", item.category));
        }
        return ok().put("goods", goods).put("page", page).put("has_next", end < found.size());
    }

    /** person_id's package of one category (0: all), page 1 first. */
    private JSONObject packagePage(Call call) throws JSONException {
        Store.Member viewer = optionalSession(call);
        Store.Member person = call.has("person_id") ? person(call, "person_id") : viewer;
        if (person == null) {
            throw new Store.Refusal("Please log in first");
        }
        List<MallStore.Item> items = mall.items(person, call.intVal("category", 0));
        int page = Math.max(1, call.intVal("page", 1));
        int from = Math.min((page - 1) * PAGE_SIZE, items.size());
        int end = Math.min(from + PAGE_SIZE, items.size());
        JSONArray clothes = new JSONArray();
        for (MallStore.Item item : items.subList(from, end)) {
            JSONObject entry = new JSONObject().put("id", item.id).put("name", item.goods.name)
                    .put("img_url", fileUrl("goods_" + item.goods.id + ".png")).put("add_worth", item.goods.addWorth)
                    .put("add_glamour", item.goods.addGlamour).put("limit_worth", 0).put("limit_glamour", 0)
                    .put("is_equip", item.equipped ? 1 : 0).put("sex", item.goods.sex).put("level", item.goods.level)
                    .put("category", item.goods.category).put("pay_type", 0).put("price", item.price);
            Store.Member giver = item.fromWho == 0 ? null : store.member(item.fromWho);
            if (giver != null) {
                entry.put("fromwho", new JSONObject().put("user_id", giver.id).put("name", giver.name));
            }
            clothes.put(entry);
        }
        return ok().put("clothes", clothes).put("page", page).put("has_next", end < items.size());
    }

    private JSONObject recycle(Call call) throws JSONException {
        Store.Member me = requireSession(call);
        JSONArray list = call.json.optJSONArray("recycle_id_list");
        List<Long> ids = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            ids.add(list.optJSONObject(i).optLong("clothed_id"));
        }
        if (ids.isEmpty()) {
            throw new Store.Refusal("Please choose the items to recycle");
        }
        double back = mall.recycle(me, ids);
        synchronized (store) {
            return ok(String.format(java.util.Locale.US, "%.0f coins have been paid back", back)).put("fcoin", me.fcoin);
        }
    }

    /**
     * /mall/buy for a goods item of the mall: op 1 for the buyer, op 2 for person_id (is_anonymous
     * hides the giver). Paid in fcoin; the reply names the package item, or for person_id the gift
     * box entry, which the receiver accepts or refuses in the chat, and when it expires.
     */
    JSONObject buy(Call call, MallStore.Goods goods) throws JSONException {
        Store.Member me = requireSession(call);
        Store.Member receiver = call.intVal("op", 1) == 2 ? person(call, "person_id") : me;
        MallStore.Item item = mall.buy(me, goods, receiver, call.intVal("is_anonymous", 0) == 1);
        ChatStore.SentGift sent = receiver == me ? null : ChatStore.get().boxMallGoods(me, receiver, goods, item.id);
        JSONObject reply = ok(receiver == me ? "Bought" : "The gift has been sent");
        reply.put("gift_id", sent == null ? item.id : sent.id);
        reply.put("end_timgstamp", sent == null ? 0 : sent.endTime);
        synchronized (store) {
            reply.put("worth_level", me.worthLevel);
            reply.put("coin", me.coin);
            reply.put("fcoin", me.fcoin);
        }
        return reply;
    }
}
