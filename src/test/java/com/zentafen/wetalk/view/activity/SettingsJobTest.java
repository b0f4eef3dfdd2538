/*
 * Three tests on SettingMainActivity, each signing in and building the screen fresh. The first
 * follows rows to their screens, clears a cache file, and checks for an update. The update check
 * is steered by the system property localapi.releaseVersion, which the @After method clears. The
 * second opens the two policy pages and logs out. The third checks that the report dialog stays
 * shut to a wrong passphrase.
 */
package com.zentafen.wetalk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Settings: the rows reach their screens and pages, clear the cache, check for an update and log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * System properties are process-wide, so the release number is cleared to keep it out of later
     * tests.
     */
    @After
    public void resetRelease() {
        System.clearProperty("localapi.releaseVersion");
    }

    @Test
    public void rowsOpenBlacklistAndFeedbackClearTheCacheAndOfferTheUpdate() throws Exception {
        JobTestSupport.signIn("SettingsUser", 1);
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();

        settings.findViewById(R.id.rl_blacklist_setting).performClick();
        // getNextStartedActivity consumes the recorded intent, so the feedback click's intent is
        // the next one read.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserBlackListActivity.class.getName(), next.getComponent().getClassName());
        settings.findViewById(R.id.setting_layout_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // A 4096-byte file in the cache directory gives the clear row something to delete.
        File cached = new File(settings.getCacheDir(), "picture.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        settings.findViewById(R.id.rl_clear_cashe).performClick();
        // Clearing runs asynchronously; the test waits until the file is gone and that row's text
        // starts with "0".
        JobTestSupport.waitFor("the cache to be cleared", () -> !cached.exists()
                && ((TextView) settings.findViewById(R.id.tv_setting_account_id)).getText().toString().startsWith("0"));

        // The test expects release "2" to count as newer than the app, so the dialog opens.
        System.setProperty("localapi.releaseVersion", "2");
        settings.findViewById(R.id.rl_check_update).performClick();
        JobTestSupport.waitFor("the update dialog", () -> settings.updateDialog != null && settings.updateDialog.isShowing());
        assertEquals("Bug fixes and improvements.", settings.updateDialog.messageView.getText().toString());
        // Besides the dialog, the update row's label switches to the new_version string.
        assertEquals(settings.getString(R.string.new_version),
                ((TextView) settings.findViewById(R.id.btn_setting_help_img_right)).getText().toString());
        // The left button only dismisses the dialog.
        settings.updateDialog.leftButton.performClick();
        assertFalse(settings.updateDialog.isShowing());
    }

    @Test
    public void policyRowsOpenTheirPagesAndLogOutEndsTheSession() throws Exception {
        JobTestSupport.signIn("SettingsUser3", 1);
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();

        settings.findViewById(R.id.rl_user_policy).performClick();
        // The web screen is built from the intent the row started, and its "url" extra is then
        // fetched through JobTestSupport.page to check the page text.
        String terms = JobTestSupport.open(WebActivity.class, JobTestSupport.nextStarted(settings)).getIntent().getStringExtra("url");
        assertTrue(JobTestSupport.page(terms, null).contains("Terms of Service"));
        settings.findViewById(R.id.rl_privacy_policy).performClick();
        String privacy = JobTestSupport.open(WebActivity.class, JobTestSupport.nextStarted(settings)).getIntent().getStringExtra("url");
        assertTrue(JobTestSupport.page(privacy, null).contains("Privacy Policy"));

        // Logout clears currentUser, finishes the screen and starts the app's launcher activity.
        settings.findViewById(R.id.rl_exit).performClick();
        assertNull(BaseApplication.currentUser);
        assertTrue(settings.isFinishing());
        Intent launch = settings.getPackageManager().getLaunchIntentForPackage(settings.getPackageName());
        assertEquals(launch.getComponent(), JobTestSupport.nextStarted(settings).getComponent());
    }

    @Test
    public void reportDialogRefusesAWrongPassphrase() {
        JobTestSupport.signIn("SettingsUser2", 0);
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        settings.findViewById(R.id.setting_onclick_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        ((TextView) report.findViewById(R.id.et_apk_report_1)).setText("guess");
        report.findViewById(R.id.btn_apk_report_2).performClick();
        assertTrue("a wrong passphrase keeps the dialog open", report.isShowing());
        // A null next intent shows the wrong passphrase started no activity.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }
}
