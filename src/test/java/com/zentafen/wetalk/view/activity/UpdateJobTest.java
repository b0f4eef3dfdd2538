/*
 * Makes the local server report a release one above the app's version code and opens the update
 * dialog from the settings screen. Pressing its confirm button must sign the user out, start
 * LogoSplashActivity and finish the settings screen. The @After method clears the property so
 * later tests see the server's default release.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Check for an update: the server's newer release opens the update dialog; its confirm
 * button runs what the code gives it (LogoutHelper.logout: the user is signed out and the app starts
 * again from its launcher). No code of the app starts a download of the release.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @After
    public void resetRelease() {
        System.clearProperty("localapi.releaseVersion");
    }

    @Test
    public void confirmingTheUpdateDialogSignsOutAndRestarts() {
        JobTestSupport.signIn("UpdateUser", 0);
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        // versionCode + 1 is always newer than the installed app, e.g. version 5 makes the server
        // report "6".
        System.setProperty("localapi.releaseVersion", String.valueOf(BaseApplication.getInstance().getVersionCode() + 1));
        settings.findViewById(R.id.rl_check_update).performClick();
        // The check goes to the server, so the test waits for the dialog rather than asserting
        // straight after the click.
        JobTestSupport.waitFor("the update dialog", () -> settings.updateDialog != null && settings.updateDialog.isShowing());

        // The right button is the confirm button, and it runs the sign-out and restart.
        settings.updateDialog.rightButton.performClick();
        assertNull(BaseApplication.currentUser);
        assertEquals(LogoSplashActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
