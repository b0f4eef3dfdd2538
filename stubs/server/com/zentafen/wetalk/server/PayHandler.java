/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. Payments: the VIP, coin and stamp price lists, the payment channels, order creation,
 * the order check and the client's payment reports, the Google Play receipt check, the web payment
 * pages (CodaPay, DokyPay), redeem codes, the fcoin-to-phone-credit exchange and the e-mail binding.
 *
 * No payment service can be reached from here: every order is created unpaid and stays unpaid (the
 * order check answers stat 0, a Google Play receipt is not confirmed), so nothing here grants VIP,
 * coins or stamps for money; only a test's own Google Play purchase, whose token the test names in
 * localapi.paidPurchaseToken, pays its order (PayStore.confirm).
 */
package com.zentafen.wetalk.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class PayHandler extends ApiHandler {
    private static final String CODA_PAGE = "/codapay/codapayServlet";
    private static final String DOKY_PAGE = "/dokypay/pay";

    private final PayStore pay = PayStore.get();

    @Override
    public String[] paths() {
        return new String[]{"/pay/vipPriceConfig", "/pay/buyvip", "/system/city/strategy", "/my_contacts",
                "/pay/recharge_yb", "/pay/payTagConfig", "/pay/recharge", "/pay/recharge_stamp", "/pay/subscribe",
                "/pay/checkorderstat", "/pay/syncmsg", "/googlepay/googlePlayCallbackServlet", CODA_PAGE, DOKY_PAGE,
                "/redeem/use_bscode", "/fcointophonebill", "/user/emailSave"};
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals(CODA_PAGE) && !path.equals(DOKY_PAGE)) {
            super.handle(exchange);
            return;
        }
        String page;
        try {
            page = paymentPage(path, new Call(exchange));
        } catch (Store.Refusal refusal) {
            page = html("Payment", refusal.getMessage());
        }
        System.out.println("[local-api] " + exchange.getRequestMethod() + " " + path + " -> payment page");
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected JSONObject answer(String path, Call call) throws JSONException {
        switch (path) {
            case "/pay/vipPriceConfig":
                return call.has("is_before_vip") ? coinTags() : vipConfig();
            case "/pay/buyvip":
                return coinTags().put("rechargemoney_limit", 0);
            case "/system/city/strategy":
                return stampConfig();
            case "/my_contacts":
                return channels();
            case "/pay/recharge_yb":
            case "/pay/subscribe":
                return orderReply(member(call), PayStore.VIP, call.has("payTagId") ? call.longVal("payTagId", -1)
                        : call.longVal("pay_tag_id", -1), call.has("payType") ? call.intVal("payType", 0) : call.intVal("way_to_pay", 0));
            case "/pay/payTagConfig":
            case "/pay/recharge":
                return orderReply(member(call), PayStore.COIN, call.longVal("pay_tag_id", -1), call.intVal("way_to_pay", 0));
            case "/pay/recharge_stamp":
                return orderReply(member(call), PayStore.STAMP, call.longVal("stamp_id", -1), call.intVal("way_to_pay", 0));
            case "/pay/checkorderstat": {
                PayStore.Order order = pay.order(member(call), call.text("out_trade_no"));
                boolean paid = order.state.equals("paid");
                return ok(paid ? "The payment has been received" : "The payment has not been received")
                        .put("out_trade_no", order.number).put("stat", paid ? 1 : 0);
            }
            case "/pay/syncmsg": {
                PayStore.Order order = pay.order(member(call), call.text("out_trade_no"));
                pay.report(order, call.text("return_no"), call.text("return_msg"));
                return ok();
            }
            case "/googlepay/googlePlayCallbackServlet": {
                PayStore.Order order = pay.order(member(call), call.text("orderId"));
                String receipt = call.text("orderJson");
                boolean paid = pay.confirm(order, receipt.startsWith("{") ? new JSONObject(receipt).optString("purchaseToken") : "");
                return ok(paid ? "The payment has been confirmed" : "The payment could not be confirmed")
                        .put("out_trade_no", order.number).put("stat", paid ? 1 : 0);
            }
            case "/redeem/use_bscode":
                return redeem(member(call), call.text("redeem_code"));
            case "/fcointophonebill":
                return phoneCredit(member(call), call.text("mobile"));
            default: {
                pay.saveEmail(member(call), call.text("email"));
                return ok("Your e-mail address has been saved");
            }
        }
    }

    /** The session of user_id + token, or of userId + token (the subscription order names it so). */
    private Store.Member member(Call call) {
        if (!call.has("user_id") && call.has("userId")) {
            return store.session(call.longVal("userId", -1), call.str("token"));
        }
        return requireSession(call);
    }

    /** The price after tax per channel (16 CodaPay, 17 Google Play, 18 DokyPay), as the app reads it. */
    private static String afterTax(PayStore.Tag tag) throws JSONException {
        String price = String.format(Locale.US, "%.2f", tag.price);
        return new JSONObject().put("16", price).put("17", price).put("18", price).toString();
    }

    private JSONObject vipConfig() throws JSONException {
        JSONArray tags = new JSONArray();
        for (PayStore.Tag tag : pay.tags(PayStore.VIP)) {
            tags.put(new JSONObject().put("id", tag.id).put("type", 1).put("price_Hcoin", 0).put("price_rmb", tag.price)
                    .put("price_text", String.format(Locale.US, "$%.2f", tag.price)).put("recommend", tag.amount == 3 ? 1 : 0)
                    .put("text", tag.name).put("text2", tag.amount + " months").put("text3", afterTax(tag)).put("text4", "USD")
                    .put("descr", "Chat freely, call and see who likes you for " + tag.name).put("text5", tag.name)
                    .put("isfree", 0).put("isgive", 0).put("return_phone_bill", 0).put("return_phone_bill_tips", "")
                    .put("return_phone_bill_tips2", "").put("moneysymbol", "$").put("isSubscribe", 0));
        }
        JSONArray privileges = new JSONArray();
        String[][] list = {{"Unlimited chat", "Send messages to anyone"}, {"Audio calls", "Call the members you like"},
                {"Comments", "Comment on every post"}};
        for (String[] privilege : list) {
            privileges.put(new JSONObject().put("title", privilege[0]).put("img", "")
                    .put("content", new JSONArray().put(privilege[1])));
        }
        return ok().put("pay_tag", tags).put("vip_privileges", privileges).put("return_phone_bill_name_list", new JSONArray());
    }

    private JSONObject coinTags() throws JSONException {
        JSONArray tags = new JSONArray();
        for (PayStore.Tag tag : pay.tags(PayStore.COIN)) {
            tags.put(new JSONObject().put("id", tag.id).put("type", 2).put("text2", tag.name)
                    .put("price", String.format(Locale.US, "%.2f", tag.price)).put("msg", "")
                    .put("moneysymbol", "$").put("aft_tax_price", afterTax(tag)).put("company", "USD"));
        }
        return ok().put("pay_tag", tags);
    }

    private JSONObject stampConfig() throws JSONException {
        JSONArray tags = new JSONArray();
        for (PayStore.Tag tag : pay.tags(PayStore.STAMP)) {
            tags.put(new JSONObject().put("id", tag.id).put("type", 3).put("stamp", tag.name)
                    .put("rmb", String.format(Locale.US, "%.2f", tag.price)).put("mark", "")
                    .put("moneysymbol", "$").put("aft_tax_price", afterTax(tag)).put("company", "USD"));
        }
        return ok().put("stamp_config_list", tags)
                .put("stamp_privileges", new JSONArray().put(new JSONObject().put("img", "").put("title", "Write to anyone")))
                .put("stamp_introduces", new JSONArray().put(new JSONObject().put("title", "One stamp sends one message")));
    }

    /** The channels offered: CodaPay (code 390) and DokyPay web payments, and Google Play in-app. */
    private JSONObject channels() throws JSONException {
        return ok().put("coda_pay", new JSONArray().put(390)).put("doky_pt", true).put("google_in_app", true)
                .put("channel_doky_pt", "Local payment").put("icon_pt", "")
                .put("channel_google_in_app", "Google Play").put("icon_google_in_app", "");
    }

    /** out_trade_no for the Google Play path, data{...} for the web payment path. */
    private JSONObject orderReply(Store.Member member, String kind, long tagId, int wayToPay) throws JSONException {
        PayStore.Order order = pay.createOrder(member, kind, tagId, wayToPay);
        String amount = String.format(Locale.US, "%.2f", order.tag.price);
        JSONArray params = new JSONArray().put(new JSONObject().put("key", "out_trade_no").put("value", order.number))
                .put(new JSONObject().put("key", "way_to_pay").put("value", String.valueOf(wayToPay)))
                .put(new JSONObject().put("key", "amount").put("value", amount));
        JSONObject data = new JSONObject().put("outTradeNo", order.number).put("payType", 1)
                .put("web", new JSONObject().put("releaseUrl", LocalApiServer.BASE_URL + DOKY_PAGE + "?out_trade_no=%s&amount=%s")
                        .put("params", params));
        return ok("Order created").put("out_trade_no", order.number).put("data", data);
    }

    private JSONObject redeem(Store.Member member, String code) throws JSONException {
        if (code.isEmpty()) {
            throw new Store.Refusal("Please enter a code");
        }
        double fcoin = pay.redeem(member, code);
        synchronized (store) {
            return ok(String.format(Locale.US, "%.0f coins have been added", fcoin)).put("fcoin", member.fcoin)
                    .put("vip_level", member.vipLevel).put("vip_endtime", member.vipEndTime);
        }
    }

    /** ret 4: no phone bound to the account; 5: the number is not the account's phone. */
    private JSONObject phoneCredit(Store.Member member, String mobile) throws JSONException {
        int ret = pay.exchangeForPhoneCredit(member, mobile);
        if (ret == 4) {
            return new JSONObject().put("ret", 4).put("msg", "No phone number is bound to your account");
        }
        if (ret == 5) {
            return new JSONObject().put("ret", 5).put("msg", "This phone number is bound to another account");
        }
        synchronized (store) {
            return ok("The phone credit will arrive within 24 hours").put("user_fcoin", member.fcoin);
        }
    }

    /**
     * The web payment pages. CodaPay is posted the app's order form (jsonData) and makes the order;
     * the DokyPay page shows an order made before. No gateway is reachable, so both say unpaid.
     */
    private String paymentPage(String path, Call call) {
        PayStore.Order order;
        if (path.equals(CODA_PAGE)) {
            Store.Member member = member(call);
            long tagId = call.longVal("pay_tag_id", -1);
            PayStore.Tag tag = null;
            for (String kind : new String[]{PayStore.VIP, PayStore.COIN, PayStore.STAMP}) {
                for (PayStore.Tag each : pay.tags(kind)) {
                    if (each.id == tagId) {
                        tag = each;
                    }
                }
            }
            if (tag == null) {
                throw new Store.Refusal("This item is not on sale");
            }
            order = pay.createOrder(member, tag.kind, tagId, call.intVal("way_to_pay", 16));
        } else {
            order = pay.order(call.text("out_trade_no"));
        }
        return html("Payment", "Order " + order.number + ": " + order.tag.name + String.format(Locale.US, " for $%.2f. ", order.tag.price)
                + "The payment service can't be reached, so nothing was charged and the order is still unpaid.");
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
    }
}
