/*
 * Two tests of NewsService started through Receiver. The first runs the device activation from
 * initDeviceInfo and has one member follow another. It then sends Receiver the actions for the
 * data config, the red points and the publish-dialog timer, running each NewsService start and
 * checking its effect. Those effects are the config broadcast and price, the fans badge and
 * five-minute poll alarm, and a flag that flips after about a minute. The second stops the app's
 * last screen and checks that a start from the background is marked as such and posts a foreground
 * notification. runStartedNewsServices is needed because Robolectric only records service starts.
 */
package com.zentafen.wetalk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.JobTestSupport;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.recevier.Receiver;
import com.zentafen.wetalk.view.activity.LogoSplashActivity;
import com.zentafen.wetalk.view.activity.OldMineActivityWetalk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import common.util.Preferences;

/**
 * Background work: Receiver's actions start NewsService, which activates the device, loads
 * the data config, polls the red points (shown on the old Mine screen) and arms its timers.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsServiceJobTest {

    @Test
    public void receiverActionsRunActivationDataConfigRedPointsAndTimer() {
        Application app = JobTestSupport.prepareHost();
        // The splash's device step keeps the device id and broadcasts the first-start activation.
        assertTrue(Preferences.getBoolean("isFirstStartUp", true));
        BaseApplication.initDeviceInfo(app);
        runStartedNewsServices(app);
        JobTestSupport.waitFor("the activation", () -> !Preferences.getBoolean("isFirstStartUp", true));

        // Both members are signed in here, with the second one, RedPointFan, left current for the
        // request below.
        User owner = JobTestSupport.signIn("RedPointOwner", 1);
        JobTestSupport.signIn("RedPointFan", 0);
        // The request runs while the fan is signed in; ret 0 is the success expected, and it gives
        // the owner the one new fan checked later.
        assertEquals("the follow", 0, JobTestSupport.call(RequestFactory.getPersonVideos(owner.getUserId())).optInt("ret"));
        // Switching back makes the red points polled below the owner's.
        JobTestSupport.switchTo(owner);

        // Clears earlier broadcasts, so the wait below only sees a refreshDataConfigSuccess sent
        // after this start.
        shadowOf(app).clearBroadcastIntents();
        // An explicit component intent delivers the action straight to Receiver.
        app.sendBroadcast(new Intent(app, Receiver.class).setAction("startDataConfigService"));
        runStartedNewsServices(app);
        JobTestSupport.waitFor("the data config", () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "refreshDataConfigSuccess".equals(intent.getAction())));
        assertNotNull(BaseApplication.userDataConfig);
        assertEquals(10.0, BaseApplication.userDataConfig.getPublishPrivilegePrice(), 0.001);

        OldMineActivityWetalk mine = Robolectric.buildActivity(OldMineActivityWetalk.class).setup().get();
        TextView fansBadge = mine.findViewById(R.id.id_fans_badge);
        app.sendBroadcast(new Intent(app, Receiver.class).setAction("startNewsService"));
        runStartedNewsServices(app);
        JobTestSupport.waitFor("the red points", () -> fansBadge.getVisibility() == View.VISIBLE);
        assertEquals("1", fansBadge.getText().toString());
        assertEquals(1, BaseApplication.redPointNews.getNewFansNum());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Milliseconds until the next poll. The window above 4 and up to 5 minutes allows for the
        // time the test itself takes.
        long nextPoll = alarms.getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue("the next poll is five minutes away: " + nextPoll, nextPoll > 4 * 60 * 1000 && nextPoll <= 5 * 60 * 1000);

        Preferences.putBoolean("show_publish_dialog", false);
        app.sendBroadcast(new Intent(app, Receiver.class).setAction("startShowDialogTimer"));
        runStartedNewsServices(app);
        // After 59 seconds the flag must still be false, and after 61 seconds it must be true, so
        // the timer fires somewhere between the two.
        JobTestSupport.idleFor(59000);
        assertFalse(Preferences.getBoolean("show_publish_dialog", false));
        JobTestSupport.idleFor(2000);
        assertTrue(Preferences.getBoolean("show_publish_dialog", false));
    }

    @Test
    public void aStartWhileTheAppIsInTheBackgroundRunsTheServiceInTheForeground() {
        Application app = JobTestSupport.prepareHost();
        // The user leaves the app: its last screen stops.
        Robolectric.buildActivity(LogoSplashActivity.class).setup().pause().stop();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(app, Receiver.class).setAction("startNewsService"));
        JobTestSupport.idle();

        Intent started = shadowOf(app).getNextStartedService();
        // The start must carry isFromBackground true; a start without it fails here.
        assertTrue("started with startForegroundService", started.getBooleanExtra("isFromBackground", false));
        NewsService service = Robolectric.buildService(NewsService.class, started).create().startCommand(0, 1).get();
        // getLastForegroundNotification stays null unless the service called startForeground
        // during its start command.
        assertNotNull("Android 8+ needs its notification within seconds", shadowOf(service).getLastForegroundNotification());
    }

    /** The host's part: Robolectric records started services; run the NewsService starts. */
    private static void runStartedNewsServices(Application app) {
        // Idling first lets pending broadcasts reach Receiver. The loop then drains every recorded
        // start and builds a new NewsService instance for each NewsService start; starts of other
        // services are discarded.
        JobTestSupport.idle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (NewsService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(NewsService.class, started).create().startCommand(0, 1);
            }
        }
    }
}
