/*
 * Checks the two ways the app leaves the signed-in or running state. One is a stored "loginOut"
 * preference that the splash consumes. The other is the nearby screen's back key, which hands over
 * to the splash with a close request. signUpOneKey creates a signed-in user through the splash's
 * one-key sign-up, with phone registration switched off by a system property that the @After hook
 * clears. Each test then opens the splash and checks that the flag is used up and that the IM ends
 * disconnected.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.UserSaveData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import common.util.ObjectCache;
import common.util.Preferences;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Log out and exit: the "loginOut" flag makes the next start log the user out (BaseApplication.logout2),
 * and leaving a screen that exits (the nearby screen's back key) goes through the splash's
 * "doClose" flag to BaseApplication.exitApp.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutExitJobTest {

    /**
     * Removes the system property so the switched-off phone registration does not carry over into
     * later tests in the JVM.
     */
    @After
    public void openPhoneRegisterAgain() {
        System.clearProperty("localapi.openPhoneRegister");
    }

    @Test
    public void loginOutFlagLogsOutAtTheNextStart() throws Exception {
        signUpOneKey();
        // Set after sign-up, so the very next splash start finds it.
        Preferences.put("loginOut", true);

        SplashActivity splash = JobTestSupport.open(SplashActivity.class, new Intent(JobTestSupport.prepareHost(), SplashActivity.class));

        // With the flag set, the splash finishes at once, and the user, the saved user data and
        // the IM's user id are gone.
        assertTrue(splash.isFinishing());
        assertNull(BaseApplication.currentUser);
        assertNull("the saved user is gone", new ObjectCache<UserSaveData>().load("user").user);
        assertFalse("the flag is used up", Preferences.getBoolean("loginOut"));
        assertNull(RongIM.getInstance().getCurrentUserId());
        // The IM's disconnection happens in the background, so unlike the checks before it, this
        // one is polled.
        JobTestSupport.waitFor("IM disconnected", () -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    @Test
    public void backOnTheNearbyScreenExitsThroughTheSplash() throws Exception {
        // Registering on the phone registration screen ends by starting the nearby screen, which
        // is then opened from that intent.
        RegistActivity regist = PhoneRegisterJobTest.registerOnTheScreen("Hema", JobTestSupport.freshPhone());
        OldNearbyActivityWetalk nearby = JobTestSupport.open(OldNearbyActivityWetalk.class, JobTestSupport.nextStarted(regist));

        // onKeyDown is called directly rather than through dispatch, so only the activity's own
        // key handling runs.
        nearby.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(nearby.isFinishing());
        assertTrue("the splash is asked to close the app", Preferences.getBoolean("doClose"));
        Intent close = JobTestSupport.nextStarted(nearby);
        // Besides the stored doClose flag, the started splash intent carries close=true, and the
        // splash is opened with that intent.
        assertTrue(close.getBooleanExtra("close", false));
        SplashActivity splash = JobTestSupport.open(SplashActivity.class, close);

        assertTrue(splash.isFinishing());
        // Both the cleared flag and the disconnected IM are checked without polling, so they must
        // be done by the time the splash has started.
        assertFalse("the flag is used up", Preferences.getBoolean("doClose"));
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());
    }

    private static void signUpOneKey() throws Exception {
        // With phone registration off, tapping the splash background opens the one-key sign-up
        // dialog.
        System.setProperty("localapi.openPhoneRegister", "false");
        SplashActivity splash = JobTestSupport.openSplash();
        splash.findViewById(R.id.image_bg).performClick();
        // The latest dialog is the sign-up wheel; its regist button sends the sign-up, and the
        // splash finishes on the reply.
        Dialog wheel = ShadowDialog.getLatestDialog();
        wheel.findViewById(R.id.regist).performClick();
        JobTestSupport.waitFor("the sign-up reply", splash::isFinishing);
        assertNotNull(BaseApplication.currentUser);
    }
}
