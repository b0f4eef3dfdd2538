/*
 * Covers the other purchases and the account steps around them. Coin and stamp packs are first
 * paid through web channels, where they stay unpaid, and then through a Google Play purchase the
 * server confirms via PayJobTest.payWithOwnPurchase. The remaining tests cover the phone credit
 * exchange and its checks, redeem codes, and e-mail binding. payOnTheWeb finds a channel the way
 * PayJobTest.choose does, but then follows the WebActivity intent and fetches the page the WebView
 * would load. Balances are checked through wallet() on the server as well as on BaseApplication.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.GroupParam;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import common.util.Preferences;

/** Payments: coins, stamps, phone credit, redeem codes and the e-mail binding. */
@RunWith(RobolectricTestRunner.class)
public class PayMoreJobTest {

    /** Pays through the channel with this tag; the web payment page it opens, as the WebView loads it. */
    private static String payOnTheWeb(PayActivity pay, String tag) throws Exception {
        ExpandableListView channels = pay.findViewById(R.id.extlistview_pay_method);
        JobTestSupport.waitFor("the payment channels", () -> channels.getExpandableListAdapter() != null && channels.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = channels.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            if (tag.equals(((GroupParam) adapter.getGroup(group)).groupTag)) {
                // Unlike PayJobTest.choose, this passes the group index as the item id.
                channels.performItemClick(null, channels.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
                // The channel opens WebActivity with the payment URL and the POST body as extras.
                Intent web = JobTestSupport.waitForStart(pay, WebActivity.class);
                assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
                // page() requests that URL with the POST data and gives back the page text the
                // WebView would show.
                return JobTestSupport.page(web.getStringExtra("url"), web.getStringExtra("post_data"));
            }
        }
        throw new AssertionError("no channel " + tag);
    }

    private static JSONObject wallet() {
        // The wallet reply holds the fcoin and stamp balances, read as doubles.
        return JobTestSupport.call(RequestFactory.getWalletInfo());
    }

    @Test
    public void coinsBoughtOnTheWebStayUnpaidAndAPaidPurchaseIsCredited() throws Exception {
        JobTestSupport.signIn("Coco", 1);
        MainActivityWetalk main = JobTestSupport.openMainScreen(4);
        main.findViewById(R.id.pintobi_layout).performClick();
        CoinPayActivity coins = Robolectric.buildActivity(CoinPayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // settle() lets the coin screen finish its loads, including the day's sign-in that adds
        // the reward counted later.
        JobTestSupport.settle();
        coins.findViewById(R.id.gold_pocket_Rl).performClick();
        RechargeVoiceActivity packs = Robolectric.buildActivity(RechargeVoiceActivity.class, shadowOf(coins).getNextStartedActivity()).setup().get();
        RecyclerView grid = packs.findViewById(R.id.pay_tags_recycler);
        JobTestSupport.waitFor("the coin packs", () -> grid.getAdapter().getItemCount() == 3);
        // A RecyclerView creates no view holders until it has been measured and laid out; an exact
        // 1080 by 1920 pass makes the holder at position 1 available.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Position 1 is the pack whose page later shows 550 coins.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The intent is kept so that the same pack can be paid for a second time.
        Intent toPay = shadowOf(packs).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
        assertEquals(pay.getString(R.string.vip_deal_tag_chat), ((TextView) pay.findViewById(R.id.extlistview_pay_method_header_title)).getText().toString());

        String page = payOnTheWeb(pay, "doky_pt");
        // The web page must name this order and the 550-coin pack, and show it as unpaid.
        assertTrue(page, page.contains(pay.orderId) && page.contains("550 coins") && page.contains("unpaid"));
        assertEquals(0, JobTestSupport.call(RequestFactory.queryPayResult("doky_pt", pay.orderId)).optInt("stat"));
        // Only the day's sign-in reward, which the coin page signed in for; no bought coins.
        assertEquals(5, wallet().optDouble("fcoin"), 0.001);
        JobTestSupport.settle();

        // The same pack bought with a test's own Google Play purchase is credited.
        PayJobTest.payWithOwnPurchase(Robolectric.buildActivity(PayActivity.class, toPay).setup().get(), "coin-token-" + BaseApplication.getUserId());
        // 5 sign-in coins plus the 550 bought give 555. The app's balance updates only after the
        // pay screen closes, so it is polled.
        JobTestSupport.waitFor("the refreshed balance", () -> BaseApplication.currentUser.getFcoin() == 555);
        assertEquals(555, wallet().optDouble("fcoin"), 0.001);
    }

    @Test
    public void stampsBoughtThroughCodaPayStayUnpaidAndAPaidPurchaseIsCredited() throws Exception {
        JobTestSupport.signIn("Sami", 0);
        // The Mine entry to the stamps shows only while the server turns stamps on; it opens this screen.
        StampActivity stamps = Robolectric.buildActivity(StampActivity.class).setup().get();
        JobTestSupport.settle();
        // A new account starts with no stamps.
        assertEquals("0", ((TextView) stamps.findViewById(R.id.stamp_add_text)).getText().toString());
        stamps.findViewById(R.id.stamp_recharge_button).performClick();
        RechargeStampActivity packs = Robolectric.buildActivity(RechargeStampActivity.class, shadowOf(stamps).getNextStartedActivity()).setup().get();
        ListView list = packs.findViewById(R.id.pay_tags_list);
        // Exactly two stamp packs are expected.
        JobTestSupport.waitFor("the stamp packs", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The buy action sits on a button inside the row, not on the row itself.
        list.getAdapter().getView(0, null, list).findViewById(R.id.action_button).performClick();
        JobTestSupport.idle();
        Intent toPay = shadowOf(packs).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();

        String page = payOnTheWeb(pay, "coda_pt");
        // The first pack holds 10 stamps, and the page shows it as unpaid.
        assertTrue(page, page.contains("10 stamps") && page.contains("unpaid"));
        // Nothing is credited while the web order remains unpaid.
        assertEquals(0, wallet().optDouble("stamp"), 0.001);
        JobTestSupport.settle();

        // The same pack bought with a test's own Google Play purchase is credited.
        PayJobTest.payWithOwnPurchase(Robolectric.buildActivity(PayActivity.class, toPay).setup().get(), "stamp-token-" + BaseApplication.getUserId());
        // After the paid purchase the app records the stamp purchase in preferences, and the
        // server credits the 10 stamps.
        assertTrue(Preferences.getBoolean("BuyStampSuccess", false));
        assertEquals(10, wallet().optDouble("stamp"), 0.001);
    }

    @Test
    public void phoneCreditNeedsVipAndABoundPhone() throws Exception {
        JobTestSupport.signIn("Phil", 0);
        CoinPayActivity coins = Robolectric.buildActivity(CoinPayActivity.class).setup().get();
        JobTestSupport.settle();
        coins.findViewById(R.id.coin_change_img_Rl).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // A non-VIP tap shows only a tip dialog and starts no screen.
        assertEquals(null, shadowOf(coins).getNextStartedActivity());

        ExchangePhoneActivity exchange = Robolectric.buildActivity(ExchangePhoneActivity.class).setup().get();
        ((EditText) exchange.findViewById(R.id.phone_edit)).setText("12");
        exchange.findViewById(R.id.exchange_btn).performClick();
        // A two-digit number is refused with the format toast.
        assertEquals(exchange.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
        ((EditText) exchange.findViewById(R.id.phone_edit)).setText("13800138000");
        exchange.findViewById(R.id.exchange_btn).performClick();
        // A well-formed number gets past the format check and reaches the binding check, which
        // shows the not-bound tip in a dialog; texts() gathers the dialog's text so the tip can be
        // found.
        JobTestSupport.waitFor("the binding tip", () -> ShadowDialog.getLatestDialog().isShowing() && JobTestSupport.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(exchange.getString(R.string.not_bound_tip)));
    }

    @Test
    public void aRedeemCodeCountsOnceAndUnknownCodesAreRefused() throws Exception {
        JobTestSupport.signIn("Remy", 1);
        OldMineActivityWetalk menu = Robolectric.buildActivity(OldMineActivityWetalk.class).setup().get();
        // The redeem entry is visible for this account.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.id_bookstore_rl).getVisibility());
        menu.findViewById(R.id.id_bookstore_rl).performClick();
        RedeemCodeActivity redeem = JobTestSupport.open(RedeemCodeActivity.class, JobTestSupport.nextStarted(menu));
        EditText code = redeem.findViewById(R.id.code_ety);
        code.setText("NOSUCHCODE");
        redeem.findViewById(R.id.submit_btn).performClick();
        // An unknown code is refused with this toast text.
        JobTestSupport.waitFor("the refusal", () -> "This code is invalid".equals(ShadowToast.getTextOfLatestToast()));

        // Building the code from the user id ties it to this test's account.
        String mine = "GIFT" + BaseApplication.getUserId();
        // The property sets this code's worth on the local server to 300 coins.
        System.setProperty("localapi.redeemCode." + mine, "300");
        code.setText(mine);
        redeem.findViewById(R.id.submit_btn).performClick();
        // On success the screen finishes; both the app balance and the server wallet then show the
        // 300 coins.
        JobTestSupport.waitFor("the redeemed code", redeem::isFinishing);
        assertEquals(300, BaseApplication.currentUser.getFcoin(), 0.001);
        assertEquals(300, wallet().optDouble("fcoin"), 0.001);

        RedeemCodeActivity again = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.code_ety)).setText(mine);
        again.findViewById(R.id.submit_btn).performClick();
        // The same code entered on a new screen is refused as used, and the balance stays at 300.
        JobTestSupport.waitFor("the refusal", () -> "This code has already been used".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, wallet().optDouble("fcoin"), 0.001);
    }

    @Test
    public void anEmailIsBoundOnlyWhenItIsAnAddress() throws Exception {
        JobTestSupport.signIn("Emma", 1);
        // PayActivity opens this screen after a VIP payment (PayJobTest); here it is opened as that step does.
        BindEmailActivity bind = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
        EditText email = bind.findViewById(R.id.activity_match_tv_label);
        email.setText("emma-at-example");
        bind.findViewById(R.id.activity_register_success_title_right_name_Tv).performClick();
        // Text that is not an e-mail address is refused with this toast.
        JobTestSupport.waitFor("the refusal", () -> "Please enter a valid e-mail address".equals(ShadowToast.getTextOfLatestToast()));
        // saveEmailKey stays 0 until an address is accepted; 1 marks a bound e-mail.
        assertEquals(0, Preferences.getInt(BindEmailActivity.saveEmailKey, 0));
        email.setText("emma@example.com");
        bind.findViewById(R.id.activity_register_success_title_right_name_Tv).performClick();
        JobTestSupport.waitFor("the bound e-mail", bind::isFinishing);
        assertEquals(1, Preferences.getInt(BindEmailActivity.saveEmailKey, 0));
    }
}
