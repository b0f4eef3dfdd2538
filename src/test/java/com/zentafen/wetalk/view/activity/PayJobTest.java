/*
 * Takes the VIP purchase path through the app's screens and checks each outcome against the local
 * server. openVipPayment walks from the main screen to the pay screen, and choose taps a payment
 * channel by its tag. The tests vary what the billing client returns: no purchase, which ends in a
 * cancel; a queued purchase the server does not confirm; or one whose token the server is told to
 * accept through a system property. payWithOwnPurchase is also called from PayMoreJobTest, so its
 * order of steps serves both classes.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClient;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.GroupParam;
import com.zentafen.wetalk.bean.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Payments: buying VIP, and what the app does with the payment result. Only a test's own purchase is paid. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    /** Opens the VIP centre from the Mine tab, picks the first VIP pack and gives its pay screen. */
    private static PayActivity openVipPayment() throws Exception {
        MainActivityWetalk main = JobTestSupport.openMainScreen(4);
        main.findViewById(R.id.main_home_layout).performClick();
        // Each step builds the next activity from the intent the previous screen started.
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView packs = vip.findViewById(R.id.couponList);
        // The wait requires exactly three packs; any other count makes it time out.
        JobTestSupport.waitFor("the VIP packs", () -> packs.getAdapter() != null && packs.getAdapter().getCount() == 3);
        // The first pack's view is built straight from the adapter and clicked; idle() then lets
        // the click start the pay screen.
        packs.getAdapter().getView(0, null, packs).performClick();
        JobTestSupport.idle();
        return Robolectric.buildActivity(PayActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get();
    }

    /** Taps the payment channel with this tag once the channels are loaded. */
    private static void choose(PayActivity pay, String tag) {
        ExpandableListView channels = pay.findViewById(R.id.extlistview_pay_method);
        // The channels come from the server, so the list is polled until it has at least one
        // group.
        JobTestSupport.waitFor("the payment channels", () -> channels.getExpandableListAdapter() != null && channels.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = channels.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            if (tag.equals(((GroupParam) adapter.getGroup(group)).groupTag)) {
                // performItemClick takes a flat list position, which stops matching the group
                // index once a group above has been expanded; the packed group position is
                // converted to that flat position.
                int position = channels.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
                channels.performItemClick(null, position, adapter.getGroupId(group));
                return;
            }
        }
        // Reached only when no group carries the tag, which fails the test instead of silently
        // skipping the payment.
        throw new AssertionError("no channel " + tag);
    }

    private static JSONObject vipLevelOnServer(User user) {
        // Reads the user object from the person detail reply; vip_level there is the server's
        // record of VIP.
        return JobTestSupport.call(RequestFactory.getPersonDetail(user.getUserId())).optJSONObject("user");
    }

    @Test
    public void buyingVipThroughGooglePlayIsCancelledAndVipStaysOff() throws Exception {
        User me = JobTestSupport.signIn("Vic", 0);
        PayActivity pay = openVipPayment();
        choose(pay, "google_in_app");
        // With no purchase queued, the billing flow ends as a cancel, shown as the payment_cancel
        // toast.
        JobTestSupport.waitFor("the cancelled payment", () -> pay.getString(R.string.payment_cancel).equals(ShadowToast.getTextOfLatestToast()));

        // The order was still created, and its id begins with "WT".
        assertTrue(pay.orderId, pay.orderId.startsWith("WT"));
        JSONObject check = JobTestSupport.call(RequestFactory.queryPayResult("google_in_app", pay.orderId));
        // ret 0 means the query itself succeeded; stat 0 on the next line means the order remains
        // unpaid.
        assertEquals(0, check.optInt("ret"));
        assertEquals(0, check.optInt("stat"));
        assertFalse(BaseApplication.isVip());
        assertEquals(0, vipLevelOnServer(me).optInt("vip_level"));
    }

    @Test
    public void aGooglePlayPurchaseTheServerCannotConfirmIsReportedAsFailed() throws Exception {
        User me = JobTestSupport.signIn("Pat", 1);
        PayActivity pay = openVipPayment();
        // Only a test may make the billing stand-in report a purchase.
        BillingClient.queueTestPurchase(new Purchase(new JSONObject().put("productId", pay.productKey)
                .put("purchaseToken", "test-token-" + me.getUserId()).put("purchaseState", 1).toString(), "test-signature"));
        choose(pay, "google_in_app");
        // A purchase the server does not confirm ends in the payment_error toast.
        JobTestSupport.waitFor("the failed payment", () -> pay.getString(R.string.payment_error).equals(ShadowToast.getTextOfLatestToast()));
        // settle() lets the remaining replies finish before VIP is checked, so a late update
        // cannot arrive after the assertions.
        JobTestSupport.settle();

        assertFalse(BaseApplication.isVip());
        assertEquals(0, vipLevelOnServer(me).optInt("vip_level"));
        assertEquals(0, JobTestSupport.call(RequestFactory.queryPayResult("google_in_app", pay.orderId)).optInt("stat"));
    }

    /**
     * Pays through Google Play with a test's own purchase, which the server confirms, and waits
     * until the app's paid branch closes the pay screen.
     */
    static void payWithOwnPurchase(PayActivity pay, String token) throws Exception {
        // purchaseState 1 marks the queued purchase as purchased, and its productId matches the
        // pay screen's productKey.
        BillingClient.queueTestPurchase(new Purchase(new JSONObject().put("productId", pay.productKey)
                .put("purchaseToken", token).put("purchaseState", 1).toString(), "test-signature"));
        // The server accepts this one token as paid. The property is cleared in finally so that
        // later purchases are not confirmed through it.
        System.setProperty("localapi.paidPurchaseToken", token);
        try {
            choose(pay, "google_in_app");
            // The pay screen finishing is the sign that the app took its paid branch.
            JobTestSupport.waitFor("the paid order", pay::isFinishing);
        } finally {
            System.clearProperty("localapi.paidPurchaseToken");
        }
        assertEquals(pay.getString(R.string.payment_success), ShadowToast.getTextOfLatestToast());
        // stat 1 is the paid state, set against the 0 seen for unpaid orders.
        assertEquals(1, JobTestSupport.call(RequestFactory.queryPayResult("google_in_app", pay.orderId)).optInt("stat"));
    }

    /** The days left that the VIP centre shows. */
    private static String vipDaysShown() {
        // A fresh VIP centre is built on each call so its text reflects the current data config.
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        return ((TextView) vip.findViewById(R.id.vipDueTime)).getText().toString();
    }

    @Test
    public void aTestsOwnGooglePlayPurchaseIsConfirmedAndTheAppTurnsVip() throws Exception {
        User me = JobTestSupport.signIn("Val", 0);
        PayActivity pay = openVipPayment();
        payWithOwnPurchase(pay, "paid-token-" + me.getUserId());
        // After a VIP payment the pay screen goes on to the e-mail binding screen.
        JobTestSupport.waitForStart(pay, BindEmailActivity.class);
        assertTrue(BaseApplication.isVip());
        assertEquals(1, vipLevelOnServer(me).optInt("vip_level"));
        // Five seconds on, the pay screen has the data config refreshed: the month runs from now.
        JobTestSupport.idleFor(5000);
        // runStartedServices runs the services the delayed refresh started, so the data config is
        // current before the centre is read.
        JobTestSupport.runStartedServices();
        assertEquals(String.format(pay.getString(R.string.vip_due_time), 29), vipDaysShown());

        // A VIP buys another plan from the VIP centre's repeat screen; it runs on from the current end.
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        // The buy button, shown to a member who is already VIP, leads to the repeat screen.
        vip.findViewById(R.id.buyVipButton).performClick();
        RepeatVipActivityWeTalk plans = JobTestSupport.open(RepeatVipActivityWeTalk.class, JobTestSupport.nextStarted(vip));
        ListView list = plans.findViewById(R.id.appealing_vip_list);
        JobTestSupport.waitFor("the VIP plans", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.getAdapter().getView(0, null, list).performClick();
        JobTestSupport.idle();
        // A second token keeps this purchase distinct from the first one.
        payWithOwnPurchase(JobTestSupport.open(PayActivity.class, JobTestSupport.nextStarted(plans)), "repeat-token-" + me.getUserId());
        // refreshDataConfig pulls the new end date into the app before the centre is rebuilt.
        JobTestSupport.refreshDataConfig();
        // 59 is the 29 shown after the first month plus 30 more, because the second plan runs on
        // from the current end.
        assertEquals(String.format(pay.getString(R.string.vip_due_time), 59), vipDaysShown());
    }
}
