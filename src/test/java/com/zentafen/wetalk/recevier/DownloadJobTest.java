/*
 * Follows a tracked APK download from completion to launch. The test marks both the URL and the
 * package as tracked, enqueues the download through the shadowed DownloadManager and marks it
 * successful. It then broadcasts ACTION_DOWNLOAD_COMPLETE, so the app must open the installer and
 * record an analytics point keyed by the URL. Next it starts MyBackService with the submit action
 * and waits until the point leaves the local cache. Finally it registers a launcher activity for
 * the package and hands PACKAGE_ADDED to Receiver, which must launch that activity and clear the
 * package's tracking flag.
 */
package com.zentafen.wetalk.recevier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.zentafen.wetalk.ApiConfig;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.JobTestSupport;

import common.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import others.analytics.LocalMicrospotUtil;
import others.analytics.service.MyBackService;

/**
 * Tracked downloads: when the system's DownloadManager finishes a tracked APK, Receiver
 * opens the installer for the file and counts the download in the analytics points, which the
 * analytics service then delivers to the server; once the package is added, Receiver opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    @Test
    public void aFinishedTrackedDownloadIsInstalledReportedAndOpened() {
        Application app = JobTestSupport.prepareHost();
        // The analytics point name below is derived from this exact URL.
        String url = ApiConfig.baseUrl + "/files/partner-game.apk";
        // The mark of a tracked download; the ad module that sets it is not in the project.
        Preferences.putBoolean("download_track_" + url, true);
        // The package-keyed flag is the one the PACKAGE_ADDED step later checks as cleared.
        Preferences.putBoolean("download_track_com.partner.game", true);
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "partner-game.apk");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setDestinationUri(Uri.fromFile(apk));
        // The returned id is what the completion broadcast carries, so the download is found again
        // by this id.
        long id = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Marks the download finished, so a status lookup by its id reports success.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        // setPackage restricts the broadcast to this application's receivers.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        JobTestSupport.idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Every dot in the URL becomes an underscore, for example "partner-game.apk" becomes
        // "partner-game_apk".
        String point = "ADDownloadComplete_" + url.replace('.', '_');
        // optInt returns 0 for a missing key, so 1 shows exactly one recorded completion.
        assertEquals(1, LocalMicrospotUtil.getLocalMicrospotCache().pointsToJson().optInt(point));
        LocalMicrospotUtil.startSubmitMicrospotService(BaseApplication.currentUser, false);
        // Other services can be queued ahead of the submit, and the loop skips them. If none
        // carries the submit action, getNextStartedService returns null and the loop fails with a
        // NullPointerException.
        Intent submit = shadowOf(app).getNextStartedService();
        while (!MyBackService.ACTION_SUBMIT_MICROSPOT.equals(submit.getAction())) {
            submit = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(MyBackService.class, submit).create().startCommand(0, 1);
        // Delivery is asynchronous; the point disappearing from the cache is the sign that it was
        // sent.
        JobTestSupport.waitFor("the points to reach the server",
                () -> !LocalMicrospotUtil.getLocalMicrospotCache().pointsToJson().has(point));

        // The installed game as the device's package manager lists it.
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.partner.game";
        game.activityInfo.name = "com.partner.game.StartActivity";
        // This entry answers only a query for this exact intent: ACTION_MAIN with
        // CATEGORY_LAUNCHER, restricted to the package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.partner.game"), game);
        // Robolectric's broadcast does not match the manifest's filter with the package data scheme,
        // so the system's PACKAGE_ADDED is handed to the receiver the manifest names for it.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.partner.game"));
        // Confirms the manifest routes PACKAGE_ADDED to Receiver before the test calls Receiver
        // directly.
        assertEquals(Receiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name);
        new Receiver().onReceive(app, added);
        assertEquals(game.activityInfo.name, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The package's tracking flag is cleared once its launcher activity is started.
        assertFalse(Preferences.getBoolean("download_track_com.partner.game"));
    }
}
