/*
 * Simulates a click on a private-message push by broadcasting the push library's click action to
 * this app with a PushNotificationMessage. It then checks that the started activity carries this
 * package's conversation-list URI and resolves to io.rong.imkit.MainActivity.
 */
package com.zentafen.wetalk.recevier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zentafen.wetalk.JobTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/** Push notifications: clicking a private-message push opens the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationJobTest {

    @Test
    public void privateMessagePushClickOpensTheConversationList() {
        Application app = JobTestSupport.prepareHost();
        PushNotificationMessage message = new PushNotificationMessage();
        // Only the conversation type and content are filled in; every other field keeps its
        // default.
        message.setConversationType(RongPushClient.ConversationType.PRIVATE);
        message.setPushContent("Hello");
        // The click broadcast the push delivers to the app's registered receiver.
        Intent click = new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED).setPackage(app.getPackageName()).putExtra("message", message);
        app.sendBroadcast(click);
        JobTestSupport.idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        // The URI's host is the app's own package name, so the check holds for whatever
        // application id the build uses.
        assertEquals("rong://" + app.getPackageName() + "/conversationlist", opened.getDataString());
        // resolveActivity confirms the manifest maps that URI to the expected activity, not just
        // that some intent was started.
        assertEquals("io.rong.imkit.MainActivity", app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }
}
