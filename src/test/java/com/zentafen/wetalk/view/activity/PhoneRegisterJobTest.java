/*
 * Registers a new user through the splash and the register screen, with the local server sending
 * the SMS code. The shared helpers open the screen, wait for the phone fields, and request the
 * code until the button shows a countdown. The first test then checks the sign-in state: the
 * current user, the stored bound phone, the RongIM user ID and the next screen. The second test
 * sends a code that differs from the real one and expects the server's message while the screen
 * stays open. registerOnTheScreen is package-visible so that other tests can reuse the whole
 * sign-up.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.server.LocalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import common.util.Preferences;
import io.rong.imkit.RongIM;

/**
 * Registration with phone number, SMS code and password: the splash's male picture opens the
 * register screen (phone registration open on the server), "get code" has the server send an SMS
 * and starts the countdown, and submitting signs the new user in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterJobTest {

    @Test
    public void codeFromTheSmsRegistersThePhone() throws Exception {
        String phone = JobTestSupport.freshPhone();
        // The phone number is fresh on every run, so the server never sees it as already
        // registered.
        RegistActivity regist = registerOnTheScreen("Meera", phone);

        User user = BaseApplication.currentUser;
        assertNotNull("signed in", user);
        assertEquals("Meera", user.getName());
        assertEquals(phone, Preferences.getString("bound_phone_number"));
        // The chat SDK must be connected as the new user, so its ID is compared with the user ID
        // as a string.
        assertEquals(String.valueOf(user.getUserId()), RongIM.getInstance().getCurrentUserId());
        assertEquals(OldNearbyActivityWetalk.class.getName(), JobTestSupport.nextStarted(regist).getComponent().getClassName());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        RegistActivity regist = openRegisterScreen();
        String phone = JobTestSupport.freshPhone();
        fill(regist, R.id.regist_name, "Kiran");
        fill(regist, R.id.regist_phone, phone);
        requestCode(regist);
        // The wrong code is chosen so it can never match: if the SMS code is "000000" the test
        // sends "111111", and otherwise it sends "000000".
        String wrong = LocalApiServer.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        fill(regist, R.id.regist_code, wrong);
        fill(regist, R.id.regist_password, "secret7");
        regist.findViewById(R.id.regist_submit).performClick();
        JobTestSupport.waitForProgress(regist);

        assertEquals("Incorrect verification code", ShadowToast.getTextOfLatestToast());
        // A rejected code must leave the screen open so the user can try again.
        assertFalse(regist.isFinishing());
    }

    /** Splash, male picture, register screen: name, phone, the SMS code, password, submit. */
    static RegistActivity registerOnTheScreen(String name, String phone) throws Exception {
        RegistActivity regist = openRegisterScreen();
        fill(regist, R.id.regist_name, name);
        fill(regist, R.id.regist_phone, phone);
        requestCode(regist);
        fill(regist, R.id.regist_code, LocalApiServer.lastSmsCode(phone));
        fill(regist, R.id.regist_password, "secret7");
        regist.findViewById(R.id.regist_submit).performClick();
        // The screen finishing is the sign of a successful sign-up reply; a failed one would keep
        // this waiting.
        JobTestSupport.waitFor("the sign-up reply", regist::isFinishing);
        return regist;
    }

    private static RegistActivity openRegisterScreen() throws Exception {
        SplashActivity splash = JobTestSupport.openSplash();
        // Clicking the splash background image starts RegistActivity, and the started intent is
        // used to build it.
        splash.findViewById(R.id.image_bg).performClick();
        RegistActivity regist = JobTestSupport.open(RegistActivity.class, JobTestSupport.nextStarted(splash));
        View phoneLayout = regist.findViewById(R.id.regist_phone_layout);
        // The phone fields appear only after the screen learns from the server that phone
        // registration is open, so they are awaited.
        JobTestSupport.waitFor("the phone fields", phoneLayout::isShown);
        return regist;
    }

    /** "Get code": the server sends the SMS and the button counts down. */
    private static void requestCode(RegistActivity regist) {
        TextView getCode = regist.findViewById(R.id.regist_get_code);
        getCode.performClick();
        // The label counts as answered once it contains any digit, for example "59s", which means
        // the countdown has started.
        JobTestSupport.waitFor("the code request's reply", () -> getCode.getText().toString().matches(".*\\d+.*"));
        assertFalse("the button waits for the countdown", getCode.isEnabled());
    }

    /**
     * Assumes that id is an EditText on the register screen; any other view type fails with a
     * ClassCastException.
     */
    private static void fill(RegistActivity regist, int id, String text) {
        ((EditText) regist.findViewById(id)).setText(text);
    }
}
