/*
 * Checks that the app info screen stores the test location the user picks, shows it checked when
 * the screen is opened again, and signs the user out to the splash screen. One signed-in session
 * runs through two separate instances of the screen. The choice can only reach the second instance
 * through the stored preference.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zentafen.wetalk.ApiConfig;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;

import common.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * App info: the screen behind the report dialog's passphrase (the gate stays; the test
 * opens the screen itself) stores the picked test location, shows it when opened again, and signs the
 * user out to start again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInfoJobTest {

    @Test
    public void aPickedTestLocationIsKeptAndShownAgain() {
        // A signed-in user is needed here so that the sign-out at the end has a current user to
        // clear.
        JobTestSupport.signIn("AppInfoUser", 1);
        ShowAppInfoActivity info = Robolectric.buildActivity(ShowAppInfoActivity.class).setup().get();
        assertEquals(ApiConfig.umengChannel, ((TextView) info.findViewById(R.id.tv_version_1)).getText().toString());
        // Before anything is picked, the China button is the one checked.
        assertEquals(R.id.location_china, ((RadioGroup) info.findViewById(R.id.location_set_group)).getCheckedRadioButtonId());

        info.findViewById(R.id.location_us).performClick();
        // Clicking the US button writes 9 under "TestLocationTag". The read falls back to 0, so a
        // 0 here would mean nothing was stored.
        assertEquals(9, Preferences.getInt("TestLocationTag", 0));
        info.findViewById(R.id.app_info_back).performClick();
        assertTrue(info.isFinishing());

        // This is a new activity instance, so its checked button can only come from the stored
        // preference.
        ShowAppInfoActivity again = Robolectric.buildActivity(ShowAppInfoActivity.class).setup().get();
        assertEquals(R.id.location_us, ((RadioGroup) again.findViewById(R.id.location_set_group)).getCheckedRadioButtonId());
        assertEquals(9, Preferences.getInt("TestLocationTag", 0));

        // The screen's advice after a switch: sign out and start again.
        again.findViewById(R.id.tv_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the sign-out work queued on the main looper finish before currentUser is checked.
        JobTestSupport.idle();
        assertNull(BaseApplication.currentUser);
        assertEquals(LogoSplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
