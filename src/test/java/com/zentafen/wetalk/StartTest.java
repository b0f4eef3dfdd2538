/*
 * Launches the app the way a user would under Robolectric. It resolves the manifest's launcher
 * intent, builds that activity and checks that it hands off to SplashActivity. It then builds the
 * splash screen from the handed-off intent and waits until its login panel is shown.
 * JobTestSupport.prepareHost runs before the package manager is asked, so the launch intent is
 * read from the prepared application.
 */
package com.zentafen.wetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zentafen.wetalk.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The start (README): launches the manifest's launcher activity against the local server, follows
 * it to the splash screen and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheSplashWithTheLoginPanel() throws Exception {
        Application app = JobTestSupport.prepareHost();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        // The activity class is loaded by name from the intent, so the launch follows whatever the
        // manifest declares rather than a fixed class.
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // getNextStartedActivity returns the intent that the launcher started during setup.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // Thirty rounds of a 100 ms real sleep followed by JobTestSupport.idleFor(500) give about
        // 3 s of wall time for the splash screen's background work.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            JobTestSupport.idleFor(500);
        }
        // The collected texts are printed and used as the assertion message, so a failure shows
        // what the screen held.
        List<String> texts = JobTestSupport.texts(splash.getWindow().getDecorView());
        System.out.println("The screen shows: " + texts);
        assertTrue(texts.toString(), splash.findViewById(R.id.layout_login).isShown());
    }
}
