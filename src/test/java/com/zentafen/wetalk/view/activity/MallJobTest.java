/*
 * Drives the mall screens under Robolectric and checks each step against what the server reports
 * afterwards. Each test signs members in through JobTestSupport and funds the current one by
 * redeeming a code. It then opens every activity from the intent the previous screen started,
 * clicks views, and uses waitFor until the asynchronous replies arrive. The helpers keep no state
 * of their own. They read the latest dialog, toast and popup from Robolectric's shadows, so each
 * click must come right before the read that expects its result. Balances are read with
 * getWalletInfo after each purchase, gift or recycle.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Goods;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.server.ChatStore;

import io.rong.imkit.RongIM;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import others.base.PageAdapter;

/** The mall: browsing, buying goods as a gift the member accepts in the chat, and my package (wear, give, recycle). */
@RunWith(RobolectricTestRunner.class)
public class MallJobTest {

    /** Redeems a code the test puts up, through the app's redeem screen, so the app knows the new balance. */
    private static void topUp(int fcoin) throws Exception {
        // The code carries the current user id and the amount, so user 7 topping up 100 gets
        // "MALL7X100", and codes for different members or amounts differ.
        String code = "MALL" + BaseApplication.getUserId() + "X" + fcoin;
        // The code is put up as a system property keyed by the code and valued at the coin amount
        // as a string.
        System.setProperty("localapi.redeemCode." + code, String.valueOf(fcoin));
        RedeemCodeActivity redeem = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        ((EditText) redeem.findViewById(R.id.code_ety)).setText(code);
        redeem.findViewById(R.id.submit_btn).performClick();
        // The redeem screen finishing is taken as the sign the redeem went through, so the caller
        // can buy right after.
        JobTestSupport.waitFor("the redeemed code", redeem::isFinishing);
    }

    /**
     * Gives the page adapter behind a goods list, so tests can read the loaded page and its items.
     */
    @SuppressWarnings("unchecked")
    private static PageAdapter<Goods> goodsOf(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so
        // that adapter is unwrapped first. The unchecked cast throws ClassCastException if the
        // list holds anything but a PageAdapter.
        return (PageAdapter<Goods>) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /**
     * Opens the mall, waits for its three brands and clicks the brand at index, which counts from
     * 0 and must stay below 3, then builds the detail screen.
     */
    private static MallDetailActivity openBrand(int index) throws Exception {
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        android.widget.GridView brandGrid = mall.findViewById(R.id.brand_grid);
        // The brand grid fills asynchronously, and clicking before the adapter exists or is full
        // would hit a missing cell.
        JobTestSupport.waitFor("the brands", () -> brandGrid.getAdapter() != null && brandGrid.getAdapter().getCount() == 3);
        brandGrid.getAdapter().getView(index, null, brandGrid).performClick();
        // The detail screen is built from the intent the brand click started, so it gets that
        // brand's extras.
        return Robolectric.buildActivity(MallDetailActivity.class, JobTestSupport.waitForStart(mall, MallDetailActivity.class)).setup().get();
    }

    private static ListView goodsList(MallDetailActivity detail) {
        // The list lives in the fragment held in beauty_frame. Callers fetch it again after every
        // tab change instead of keeping an earlier reference.
        return detail.getSupportFragmentManager().findFragmentById(R.id.beauty_frame).getView().findViewById(R.id.grid_view);
    }

    private static JSONArray packageOf(User user) {
        // Reads the member's package from the server rather than from a screen; optJSONArray gives
        // null when the reply has no clothes array.
        return JobTestSupport.call(RequestFactory.getUserListByCategory(1, user.getUserId(), 0)).optJSONArray("clothes");
    }

    /** The follow chooser the screen started: its first follow is picked and the choice handed back (run it to hand it back again). */
    private static Runnable chooseFirstFollow(Activity from) {
        // waitForStart returns the chooser's intent, which is kept so the result can be delivered
        // against the same request.
        Intent choose = JobTestSupport.waitForStart(from, ChoiceFollowActivity.class);
        ChoiceFollowActivity follows = Robolectric.buildActivity(ChoiceFollowActivity.class, choose).setup().get();
        ListView people = follows.findViewById(R.id.list_view);
        // The list counts as loaded only once it has more rows than its header and footer views,
        // that is, at least one follow.
        JobTestSupport.waitFor("the follows", () -> people.getAdapter() != null && people.getAdapter().getCount() > people.getHeaderViewsCount() + people.getFooterViewsCount());
        // Adapter position getHeaderViewsCount() is the first real row, past any headers.
        people.getAdapter().getView(people.getHeaderViewsCount(), null, people).performClick();
        JobTestSupport.idle();
        assertTrue(follows.isFinishing());
        // receiveResult feeds the chooser's result intent to the screen's onActivityResult.
        // Running it again hands the same follow over once more without reopening the chooser.
        Runnable handBack = () -> shadowOf(from).receiveResult(choose, Activity.RESULT_OK, shadowOf(follows).getResultIntent());
        handBack.run();
        return handBack;
    }

    @Test
    public void theMallListsABrandsGoodsWithSortAndSexFilter() throws Exception {
        // One sign-in is enough here, since browsing needs no second member.
        JobTestSupport.signIn("Mel", 1);
        MallDetailActivity detail = openBrand(0);
        ListView list = goodsList(detail);
        // The default order's first page holds five goods for brand 0.
        JobTestSupport.waitFor("the goods", () -> list.getAdapter() != null && goodsOf(list).getPageList().size() == 5);
        assertEquals("Boost card", goodsOf(list).getItemAt(0).getName());

        detail.findViewById(R.id.tabNewLayout).performClick();
        // The count alone would already be 5 from the default order, so the wait also needs a
        // different first item to know the newest order has arrived.
        JobTestSupport.waitFor("the newest goods", () -> goodsList(detail).getAdapter() != null && goodsOf(goodsList(detail)).getPageList().size() == 5
                && "Golden crown".equals(goodsOf(goodsList(detail)).getItemAt(0).getName()));

        detail.findViewById(R.id.tabPriceLayout).performClick();
        // The price tab shows its choices in a popup window. The application shadow's latest popup
        // is that one, and bob_sort_pop_00 is the choice clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bob_sort_pop_00).performClick();
        // Men's and anyone's goods of the brand: the golden crown (men) stays, the silver crown (women) goes.
        JobTestSupport.waitFor("the sorted goods", () -> goodsOf(goodsList(detail)).getPageList().size() == 4);
        // Every remaining item must have a nonzero sex, and the assertion message names any item
        // that fails.
        for (Goods goods : goodsOf(goodsList(detail)).getPageList().getList()) {
            assertTrue(goods.getName(), goods.getSex() != 0);
        }
    }

    @Test
    public void goodsAreGivenToAFollowAndTooFewCoinsGetTheServersMessage() throws Exception {
        User friend = JobTestSupport.signIn("Fred", 0);
        User me = JobTestSupport.signIn("Gina", 1);
        // Made as Gina, this leaves Fred among her follows, which the follow chooser needs; ret 0
        // means the request went through.
        assertEquals(0, JobTestSupport.call(RequestFactory.getPersonVideos(friend.getUserId())).optInt("ret"));
        // 100 coins cover one Boost card at 50, as the balance check after the gift shows.
        topUp(100);

        MallDetailActivity detail = openBrand(0);
        ListView list = goodsList(detail);
        JobTestSupport.waitFor("the goods", () -> list.getAdapter() != null && goodsOf(list).getPageList().size() == 5);
        // The image in the first goods row opens the buy dialog.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_gods).performClick();
        JobTestSupport.idle();
        Dialog buy = ShadowDialog.getLatestDialog();
        // In the buy dialog, login_button starts the follow chooser. The dialog stays open, and
        // confirm is pressed once the choice is back.
        buy.findViewById(R.id.login_button).performClick();
        JobTestSupport.idle();
        Runnable choice = chooseFirstFollow(detail);
        buy.findViewById(R.id.confirm_button).performClick();
        // The gift shows up in Fred's package, then settle lets pending work finish before the
        // checks.
        JobTestSupport.waitFor("the gift in the package", () -> packageOf(friend).length() == 1);
        JobTestSupport.settle();

        JSONObject gift = packageOf(friend).optJSONObject(0);
        assertEquals("Boost card", gift.optString("name"));
        assertEquals("Gina", gift.optJSONObject("fromwho").optString("name"));
        // 100 minus 50 for the Boost card leaves 50.
        assertEquals(50, JobTestSupport.call(RequestFactory.getWalletInfo()).optDouble("fcoin"), 0.001);

        // The balance goes down on another device; this screen still thinks 50 coins are there.
        assertEquals(0, JobTestSupport.call(RequestFactory.buyGoods(101, 0, 0, me.getUserId(), 1, 0)).optInt("ret"));
        // The same row opens a fresh buy dialog while the screen still holds its old balance of
        // 50.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_gods).performClick();
        JobTestSupport.idle();
        Dialog again = ShadowDialog.getLatestDialog();
        // Handing the earlier choice back again sets Fred as the recipient in the new dialog.
        choice.run();
        again.findViewById(R.id.confirm_button).performClick();
        // The server refuses the buy and the screen shows its message as a toast, so the package
        // still holds one gift.
        JobTestSupport.waitFor("the refusal", () -> "You don't have enough coins, please recharge".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, packageOf(friend).length());

        // Fred's phone receives the gift message; his chat offers to accept or refuse it, and he accepts.
        JobTestSupport.switchTo(friend);
        // The private chat goes through RongIM and starts an activity on the application, which
        // getNextStartedActivity then returns.
        RongIM.getInstance().startPrivateChat(JobTestSupport.app(), String.valueOf(me.getUserId()), "Gina");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(JobTestSupport.app()).getNextStartedActivity()).setup().get();
        // Before the gift message loads, findViewById can return null, hence the null check ahead
        // of isShown.
        JobTestSupport.waitFor("the gift to accept", () -> chat.findViewById(R.id.accept_button) != null && chat.findViewById(R.id.accept_button).isShown());
        assertTrue(chat.findViewById(R.id.refuse_button).isShown());
        chat.findViewById(R.id.accept_button).performClick();
        JobTestSupport.waitFor("the accepted gift", () -> ChatStore.get().charmOf(friend.getUserId()) == 5);
    }

    @Test
    public void myPackageWearsGivesAndRecyclesItems() throws Exception {
        User friend = JobTestSupport.signIn("Ivy", 1);
        // The property is set only around Hal's sign-in, so his session is the one that sees
        // presents closed.
        System.setProperty("localapi.presentsClosed", "true");
        User me;
        // The finally block clears the property even when signIn throws, so it cannot reach later
        // tests in the same JVM.
        try {
            me = JobTestSupport.signIn("Hal", 0);
        } finally {
            System.clearProperty("localapi.presentsClosed");
        }
        assertEquals(0, JobTestSupport.call(RequestFactory.getPersonVideos(friend.getUserId())).optInt("ret"));
        // 300 coins cover goods 101, 102 and 103 at 50, 80 and 120, which is 250 in all and leaves
        // 50.
        topUp(300);
        for (long goods : new long[]{101, 102, 103}) {
            assertEquals(0, JobTestSupport.call(RequestFactory.buyGoods(goods, 0, 0, me.getUserId(), 1, 0)).optInt("ret"));
        }
        // The Mine menu opens this screen while presents are closed.
        OldMineActivityWetalk mine = Robolectric.buildActivity(OldMineActivityWetalk.class).setup().get();
        mine.findViewById(R.id.id_shop_rl).performClick();
        // The id_shop_rl click started the package center, and nextStarted returns that intent.
        PackageCenterActivity box = JobTestSupport.open(PackageCenterActivity.class, JobTestSupport.nextStarted(mine));
        JobTestSupport.settle();
        ListView grid = box.getSupportFragmentManager().findFragmentById(R.id.package_goods_frame).getView().findViewById(R.id.goods_listview);
        // The wait reads box.goodsAdapter directly until it holds all three bought items.
        JobTestSupport.waitFor("the package", () -> grid.getAdapter() != null && box.goodsAdapter.getPageList().size() == 3);
        // A row shows items side by side; content1 and content2 are its first two.
        View row = grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid);

        row.findViewById(R.id.goods_item_iv_content1).performClick();
        JobTestSupport.idle();
        AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
        // Action 0 wears the item, and afterwards the server reports is_equip 1 on the first
        // package entry.
        shadowOf(actions).clickOnItem(0);
        JobTestSupport.waitFor("the wear", () -> box.getString(R.string.package_wear_done).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, packageOf(me).optJSONObject(0).optInt("is_equip"));

        JobTestSupport.settle();
        // The row view is fetched again after the wear, so it reflects the reloaded list.
        grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid).findViewById(R.id.goods_item_iv_content2).performClick();
        JobTestSupport.idle();
        // Action 3 on the second item marks it, and the package_recycle button then asks to
        // confirm recycling it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        box.findViewById(R.id.package_recycle).performClick();
        // The wait needs a shown dialog that has btn_right, so an older dialog that is still the
        // latest one cannot pass.
        JobTestSupport.waitFor("the recycle dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        JobTestSupport.waitFor("the recycle", () -> box.getString(R.string.package_recycle_done).equals(ShadowToast.getTextOfLatestToast()));
        // The recycled item has left the server's package, and the next wait lets the screen's own
        // list catch up to two.
        assertEquals(2, packageOf(me).length());

        JobTestSupport.waitFor("the package after the recycle", () -> box.goodsAdapter.getPageList().size() == 2);
        View first = grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid);
        first.findViewById(R.id.goods_item_iv_content1).performClick();
        JobTestSupport.idle();
        // Action 2 gives the item, and chooseFirstFollow picks Ivy, whom Hal follows, as the
        // recipient.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        chooseFirstFollow(box);
        JobTestSupport.waitFor("the given item", () -> packageOf(friend).length() == 1);
        // The given item leaves Hal's package, so one of the two remains.
        assertEquals(1, packageOf(me).length());
        // 300 - 50 - 80 - 120, and half of the recycled 80 back
        assertEquals(300 - 250 + 40, JobTestSupport.call(RequestFactory.getWalletInfo()).optDouble("fcoin"), 0.001);
    }
}
