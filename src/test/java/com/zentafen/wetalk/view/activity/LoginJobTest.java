/*
 * Logs in through the real screens. An account is registered by phone on the local server, the
 * splash or the login chooser is opened, and logIn fills the name and password fields and presses
 * the login control. The login screen finishes once the server accepts the login. The test then
 * checks the current user, the IM's current user id and values kept in Preferences. A rejected
 * login leaves the screen open and shows the server's error as a toast, and a retry on the same
 * screen then succeeds.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import common.util.Preferences;
import io.rong.imkit.RongIM;

/**
 * Log in with ID or phone and password: from the splash's "Log in" button, and from the login
 * chooser that login-gated screens open. A wrong password shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void idAndPasswordFromTheSplashOpenTheMainScreen() throws Exception {
        // The registration reply holds the account under "user"; its numeric id is then typed as
        // the login name.
        long userId = JobTestSupport.registerByPhone(JobTestSupport.freshPhone(), "pass123", "Anil", 1)
                .getJSONObject("user").getLong("user_id");
        SplashActivity splash = JobTestSupport.openSplash();
        splash.findViewById(R.id.button).performClick();
        // nextStarted reads the intent the splash's button started, and open launches it, because
        // started screens do not run by themselves.
        LoginActivity login = JobTestSupport.open(LoginActivity.class, JobTestSupport.nextStarted(splash));

        logIn(login, String.valueOf(userId), "pass123");
        // The screen finishing is the sign of an accepted login; on a rejection it stays open, as
        // the second test shows.
        JobTestSupport.waitFor("the login reply", login::isFinishing);

        assertEquals(Long.valueOf(userId), BaseApplication.currentUser.getUserId());
        // A login also connects the IM as that user.
        assertEquals(String.valueOf(userId), RongIM.getInstance().getCurrentUserId());
        // loginName keeps the identifier as typed, here the numeric id rather than a phone number.
        assertEquals(String.valueOf(userId), Preferences.getString("loginName"));
        MainActivityWetalk main = JobTestSupport.open(MainActivityWetalk.class, JobTestSupport.nextStarted(login));
        assertTrue("the main screen shows its pages", main.findViewById(R.id.viewpager).isShown());
    }

    @Test
    public void phoneLoginFromTheChooserRefusesAWrongPassword() throws Exception {
        String phone = JobTestSupport.freshPhone();
        JSONObject account = JobTestSupport.registerByPhone(phone, "pass123", "Bela", 0);
        Application app = JobTestSupport.prepareHost();
        // As the nearby screen's goToLogin opens it.
        LoginChooseActivity chooser = JobTestSupport.open(LoginChooseActivity.class, new Intent(app, LoginChooseActivity.class));
        // Lets the chooser's own start-up request finish before its login link is clicked.
        JobTestSupport.waitForProgress(chooser);
        chooser.findViewById(R.id.act_login_choose_login_link).performClick();
        LoginActivity login = JobTestSupport.open(LoginActivity.class, JobTestSupport.nextStarted(chooser));

        logIn(login, phone, "wrong99");
        // The rejected reply ends the progress indicator, and the toast then shows the server's
        // message text.
        JobTestSupport.waitForProgress(login);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        logIn(login, phone, "pass123");
        JobTestSupport.waitFor("the login reply", login::isFinishing);
        assertEquals(Long.valueOf(account.getJSONObject("user").getLong("user_id")), BaseApplication.currentUser.getUserId());
        // A phone login stores the number as bound_phone_number.
        assertEquals(phone, Preferences.getString("bound_phone_number"));
    }

    private static void logIn(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_login_ctrl).performClick();
    }
}
