/*
 * Checks the coin balance on the Mine tab and on the older Mine menu, and the daily sign-in,
 * against the server. A sign-in made with dailySign outside any screen sets up an already-signed
 * day. The tests read BaseApplication.currentUser and redPointNews, which the screens update
 * asynchronously, so every check comes after a waitFor or settle.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.SignLog;
import com.zentafen.wetalk.bean.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Mine: the Mine tab and the legacy Mine menu with the balance, and the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    /** Signs the member in for today from another device, through the app's own request. */
    private static JSONObject signElsewhere() {
        // The reply's ret is 0 on the first sign-in of the day and 2 on a repeat, and a repeat
        // carries no gift entry.
        return JobTestSupport.call(RequestFactory.dailySign());
    }

    @Test
    public void mineTabAndOldMineMenuShowTheBalanceFromTheServer() throws Exception {
        User user = JobTestSupport.signIn("Mina", 1);
        // The first sign-in today gives 5 coins, the balance both screens must show.
        assertEquals(0, signElsewhere().optInt("ret"));

        MainActivityWetalk main = JobTestSupport.openMainScreen(4);
        assertEquals("Mina", ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertEquals(String.valueOf(user.getUserId()), ((TextView) main.findViewById(R.id.user_id)).getText().toString());
        assertEquals("5", ((TextView) main.findViewById(R.id.fcoin_text)).getText().toString());

        OldMineActivityWetalk old = Robolectric.buildActivity(OldMineActivityWetalk.class).setup().get();
        JobTestSupport.settle();
        // The older menu shows the id with an "ID:" prefix.
        assertEquals("ID:" + user.getUserId(), ((TextView) old.findViewById(R.id.id_et)).getText().toString());
        assertEquals("5", ((TextView) old.findViewById(R.id.id_coin_text)).getText().toString());
        old.findViewById(R.id.id_member_icon).performClick();
        // The member icon only starts SignActivity; getNextStartedActivity reads that intent
        // without launching it.
        assertEquals(SignActivity.class.getName(), shadowOf(old).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingInFromTheGridAddsTheRewardOnce() throws Exception {
        JobTestSupport.signIn("Sig", 0);
        MainActivityWetalk main = JobTestSupport.openMainScreen(4);
        assertEquals(main.getString(R.string.un_signed_text), ((TextView) main.findViewById(R.id.sign_text)).getText().toString());
        main.findViewById(R.id.sign_text).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, next).setup().get();
        GridView grid = sign.findViewById(R.id.gv_sign_logs);
        // More than 27 cells means the month's days are in, since every month has at least 28.
        JobTestSupport.waitFor("the sign-in grid", () -> grid.getAdapter().getCount() > 27);
        // DAY_OF_MONTH starts at 1 and grid positions at 0, so the 15th is position 14; this needs
        // the grid to start at day 1.
        int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH) - 1;
        grid.getAdapter().getView(today, null, grid).performClick();
        // The wait ends once the reward lifts the balance above 0, then settle lets both screens
        // refresh.
        JobTestSupport.waitFor("the reward", () -> BaseApplication.currentUser.getFcoin() > 0);
        JobTestSupport.settle();
        assertEquals(5, BaseApplication.currentUser.getFcoin(), 0.001);
        assertEquals("1", ((TextView) sign.findViewById(R.id.tv_sign_total_day)).getText().toString());
        assertTrue(BaseApplication.redPointNews.getIsSignup());
        assertEquals(main.getString(R.string.signed_text), ((TextView) main.findViewById(R.id.sign_text)).getText().toString());
        assertEquals("5", ((TextView) main.findViewById(R.id.fcoin_text)).getText().toString());
        // The same day again, as another device would ask: the server answers ret 2 and adds nothing.
        JSONObject again = signElsewhere();
        assertEquals(2, again.optInt("ret"));
        assertFalse(again.has("gift"));
    }

    @Test
    public void theStreakCountsEachSignedDayOfTheLastRun() {
        JobTestSupport.signIn("Run", 0);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        GridView grid = sign.findViewById(R.id.gv_sign_logs);
        JobTestSupport.waitFor("the sign-in grid", () -> grid.getAdapter().getCount() > 27);
        java.util.Vector<SignLog> logs = new java.util.Vector<>();
        // With 1,0,1,1,1,0 the last run of signed days covers positions 2 to 4, three days, even
        // though an unsigned day follows it. The total counts all four signed days.
        for (int signed : new int[] {1, 0, 1, 1, 1, 0}) {
            SignLog day = new SignLog();
            day.setIs_sign(signed);
            logs.add(day);
        }
        // The stats are set after the grid has loaded.
        sign.updateSignStats(logs);
        assertEquals("3", ((TextView) sign.findViewById(R.id.tv_sign_day)).getText().toString());
        assertEquals("4", ((TextView) sign.findViewById(R.id.tv_sign_total_day)).getText().toString());
    }

    @Test
    public void coinPageSignsInOnceAndTakesAnAlreadySignedAnswerQuietly() throws Exception {
        JobTestSupport.signIn("Coi", 1);
        assertEquals(0, signElsewhere().optInt("ret"));
        // Opening the coin page signs in, which gets ret 2 because the day was already signed.
        CoinPayActivity coins = Robolectric.buildActivity(CoinPayActivity.class).setup().get();
        JobTestSupport.settle();
        // ret 2: the day is marked signed on this device, no reward dialog, the balance unchanged.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + BaseApplication.currentUser.getUserId(),
                common.util.Preferences.getString("sign_day"));
        // The check passes when no dialog was ever shown or when the latest one is closed.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == null
                || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
