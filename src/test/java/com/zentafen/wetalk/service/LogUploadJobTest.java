/*
 * Turns log recording on through the localapi.rcLog and localapi.rcLogStart system properties,
 * then waits until the data config reports rc_log. The test finds RecordService among the services
 * the main screen started and writes one line to the log file. It then runs the service through
 * two 60-second periods and expects the "logCount" preference at 0 and the service stopped.
 * resetConfig clears both properties after every test so later tests see the defaults.
 */
package com.zentafen.wetalk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.utils.FileLogger;
import com.zentafen.wetalk.view.activity.MainActivityWetalk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Log recording and upload: when the data config asks for it (rc_log), the main screen
 * starts FileLogger, the app's lines go to cupid/recode.log and RecordService uploads the file every
 * rc_log_time seconds, rc_log_start + 1 times, then stops.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadJobTest {

    /**
     * Runs even when the test fails, so the properties never leak into other tests.
     */
    @After
    public void resetConfig() {
        System.clearProperty("localapi.rcLog");
        System.clearProperty("localapi.rcLogStart");
    }

    @Test
    public void recordLogIsUploadedWhileTheConfigAsksForIt() {
        // The properties are set before prepareHost and sign-in, so the config loaded from them
        // already asks for recording.
        System.setProperty("localapi.rcLog", "true");
        // With rcLogStart 1, the class comment's rc_log_start + 1 gives two uploads, which matches
        // the two periods run below.
        System.setProperty("localapi.rcLogStart", "1");
        Application app = JobTestSupport.prepareHost();
        JobTestSupport.signIn("LogRecorder", 1);
        Robolectric.buildActivity(MainActivityWetalk.class).setup();
        JobTestSupport.waitFor("the data config", () -> BaseApplication.userDataConfig.isRc_log());
        Intent started;
        Intent record = null;
        // Drains every recorded start; record keeps the last RecordService start, if any.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (RecordService.class.getName().equals(started.getComponent().getClassName())) {
                record = started;
            }
        }
        assertTrue("the main screen starts the log recording", record != null);

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cupid/recode.log";
        // Deleting first leaves the file holding only the line written next.
        new File(path).delete();
        FileLogger.getInstance().writeLog("{\"event\":\"connected\"}", true, path);
        Robolectric.buildService(RecordService.class, record).create().startCommand(0, 1);
        for (int upload = 0; upload < 2; upload++) {
            // Two rounds of one minute each, one per expected upload.
            JobTestSupport.idleFor(60000);
            JobTestSupport.settle();
        }
        // The default of -1 distinguishes a missing key from a count that has reached 0.
        assertEquals(0, app.getSharedPreferences("logCount", 0).getInt("count", -1));
        assertTrue(shadowOf(app).getNextStoppedService() != null);
    }
}
