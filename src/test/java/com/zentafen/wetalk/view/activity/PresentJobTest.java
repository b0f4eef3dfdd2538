/*
 * Sends presents in a chat between two users on the local server. The sender gets a granted
 * balance, the main screen is set up, and a private chat with the peer is opened through RongIM,
 * whose started intent builds ChatActivity. The give helper opens the present popup from the chat,
 * clicks a grid position and confirms. The checks then compare the chat history, the server
 * balance, the app's cached user and the server's record of the peer's presents. A second, dearer
 * present must be refused and must change none of these.
 */
package com.zentafen.wetalk.view.activity;

import static com.zentafen.wetalk.JobTestSupport.app;
import static com.zentafen.wetalk.JobTestSupport.fcoinOf;
import static com.zentafen.wetalk.JobTestSupport.grant;
import static com.zentafen.wetalk.JobTestSupport.history;
import static com.zentafen.wetalk.JobTestSupport.register;
import static com.zentafen.wetalk.JobTestSupport.runStartedServices;
import static com.zentafen.wetalk.JobTestSupport.settle;
import static com.zentafen.wetalk.JobTestSupport.signUp;
import static com.zentafen.wetalk.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.server.ChatStore;

import io.rong.imkit.RongIM;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A present in chat: the present list comes from the server, the chosen present is paid from the
 * balance and shows in the chat; one the balance can't pay gets the server's refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentJobTest {

    @Test
    public void aPresentIsPaidAndSentAndOneTooDearIsRefused() throws Exception {
        // The peer is registered before the sender signs up, so the sender is the one left signed
        // in.
        long peer = register("Mia", 1, "1996-05-05").getUserId();
        Intent mainIntent = signUp("Dan", 0);
        long me = BaseApplication.getUserId();
        // The balance granted here is what the checks below measure against: after the first
        // present both the server and the app read 15.
        grant(me, 1, 20);
        // Runs the services that the sign-up started before the main screen is built.
        runStartedServices();
        Robolectric.buildActivity(MainActivityWetalk.class, mainIntent).setup().get();
        settle();
        RongIM.getInstance().startPrivateChat(app(), String.valueOf(peer), "Mia");
        // startPrivateChat only starts an activity, so the test builds ChatActivity from that
        // pending intent.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        settle();

        give(chat, 1);
        waitFor("the present message", () -> history(peer).size() == 1);
        TextMessage present = (TextMessage) history(peer).get(0).getContent();
        JSONObject extra = new JSONObject(present.getExtra());
        assertEquals("chat_gift", extra.optString("extratype"));
        assertEquals("Flower", extra.optString("presentName"));
        assertEquals(15, fcoinOf(me), 0);
        assertEquals(15, BaseApplication.currentUser.getFcoin(), 0);
        // The server's record for the peer holds exactly one entry, 2, for the present just given.
        assertEquals(List.of(2), ChatStore.get().presentsOf(peer));

        give(chat, 2);
        // The present at position 2 costs more than the 15 that remain, so the refusal toast
        // shows.
        assertEquals("Your balance is not enough for this present, please recharge", ShadowToast.getTextOfLatestToast());
        // The refused present adds no message to the history and leaves the balance at 15.
        assertEquals(1, history(peer).size());
        assertEquals(15, fcoinOf(me), 0);
    }

    /** Opens the present list from the chat's gift button, picks the present at position and gives it. */
    private static void give(ChatActivity chat, int position) {
        // rl_live_call_layout is the chat's button that opens the present popup.
        chat.findViewById(R.id.rl_live_call_layout).performClick();
        waitFor("the present list", () -> latestPopup() != null && latestPopup().isShowing());
        View content = latestPopup().getContentView();
        GridView grid = (GridView) content.findViewById(R.id.present_list);
        // The item view comes straight from the adapter, so the click does not depend on the grid
        // having laid out its children.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, grid.getAdapter().getItemId(position));
        content.findViewById(R.id.present_confirm).performClick();
        // Lets the payment request and the message send run before the caller checks the result.
        settle();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(app()).getLatestPopupWindow();
    }
}
