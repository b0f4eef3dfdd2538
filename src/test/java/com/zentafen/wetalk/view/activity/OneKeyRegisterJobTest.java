/*
 * Runs one-key registration from the splash screen with phone registration switched off through a
 * system property, which the @After method clears for every later test. The single test checks the
 * user that BaseApplication now holds, the IM connection for that user, and that the screen the
 * splash started is the main screen with its pages showing.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * One-key registration from the splash: the male picture opens the age wheel (phone registration
 * closed on the server), its register button signs the new user up, connects IM and opens the
 * main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyRegisterJobTest {

    @After
    public void openPhoneRegisterAgain() {
        // System properties persist across tests in the same JVM, so the flag is removed even when
        // the test fails.
        System.clearProperty("localapi.openPhoneRegister");
    }

    @Test
    public void maleImageThenWheelRegistersAndOpensTheMainScreen() throws Exception {
        // Set before the splash opens so that the tap below leads to the age wheel instead of
        // phone registration.
        System.setProperty("localapi.openPhoneRegister", "false");
        SplashActivity splash = JobTestSupport.openSplash();

        splash.findViewById(R.id.image_bg).performClick();
        // The wheel is a Dialog, so it is read from ShadowDialog's latest dialog and not from the
        // splash's views.
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertTrue("the age wheel is shown", wheel.isShowing());
        wheel.findViewById(R.id.regist).performClick();
        // The splash finishing marks that the sign-up reply was handled and the next screen was
        // started.
        JobTestSupport.waitFor("the sign-up reply", splash::isFinishing);

        User user = BaseApplication.currentUser;
        assertNotNull("signed in", user);
        assertTrue(user.getUserId() > 0);
        // Sex 1 follows from choosing the male picture.
        assertEquals(Integer.valueOf(1), user.getSex());
        // The wheel starts on its sixth entry, age 23: born in January, 23 years before the server's date.
        assertTrue(user.getBirthday(), user.getBirthday().startsWith((Calendar.getInstance().get(Calendar.YEAR) - 23) + "-01-"));
        // The IM client must be connected as the new user, whose IM id is the user id written as a
        // decimal string.
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());
        assertEquals(String.valueOf(user.getUserId()), RongIM.getInstance().getCurrentUserId());

        // open() builds the activity from the intent the splash started; the pager must be shown
        // for the main screen to count as ready.
        MainActivityWetalk main = JobTestSupport.open(MainActivityWetalk.class, JobTestSupport.nextStarted(splash));
        assertTrue("the main screen shows its pages", main.findViewById(R.id.viewpager).isShown());
    }
}
