/*
 * Routes app broadcasts by action string. The news-service actions become explicit NewsService
 * intents carrying that service's own action names, and are either started through ServiceStarter
 * or stopped. The download-complete and package-added system broadcasts drive installation and
 * reporting of tracked downloads through DownloadUtils. Which case runs depends only on the
 * action, and each broadcast takes at most one branch.
 */
package com.zentafen.wetalk.recevier;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.service.NewsService;
import com.zentafen.wetalk.utils.DownloadUtils;
import com.zentafen.wetalk.utils.ServiceStarter;

import common.util.Logger;

import java.io.File;

import others.analytics.MyMobclickAgent;

public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction() is dereferenced directly here, so the intent must carry an action before any
        // branch is reached.
        if (intent.getAction().equals("startNewsService")) {
            Intent intent1 = new Intent(context, NewsService.class);
            intent1.setAction("com.zentafen.wetalk.service.NewsService");
            ServiceStarter.startBackgroundService(context, intent1);
        } else if (intent.getAction().equals("stopNewsService")) {
            Intent intent1 = new Intent(context, NewsService.class);
            intent1.setAction("com.zentafen.wetalk.service.NewsService");
            context.stopService(intent1);
        } else if (intent.getAction().equals("fromNewsService")) {
            Intent intent1 = new Intent(context, NewsService.class);
            intent1.setAction("com.zentafen.wetalk.service.NewsService");
            // NewsService's main action arms this broadcast five minutes ahead. Restarting the
            // service re-runs that action and arms the next one, while stopping it once
            // BaseApplication.sessionFlag is set ends the cycle.
            if (!BaseApplication.sessionFlag) {
                ServiceStarter.startBackgroundService(context, intent1);
            } else {
                context.stopService(intent1);
            }
        } else if (TextUtils.equals(intent.getAction(), "startDataConfigService")) {
            Logger.debug("xxx", "Receiver 接收到广播");
            Intent intent1 = new Intent(context, NewsService.class);
            intent1.setAction("com.zentafen.wetalk.service.NewsService.MyDataConfig");
            ServiceStarter.startBackgroundService(context, intent1);
        } else if (TextUtils.equals(intent.getAction(), "startShowDialogTimer")) {

            Intent intent1 = new Intent(context, NewsService.class);
            intent1.setAction("com.zentafen.wetalk.service.NewsService.ShowDialogTimer");
            ServiceStarter.startBackgroundService(context, intent1);
        } else if (TextUtils.equals(intent.getAction(), "startAppActivateService")) {
            Logger.debug("xxx", "Receiver 接收到广播");
            Intent intent1 = new Intent(context, NewsService.class);
            intent1.setAction("com.zentafen.wetalk.service.NewsService.appActivateService");
            ServiceStarter.startBackgroundService(context, intent1);
        } else if (TextUtils.equals(intent.getAction(), DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // -1 is the fallback when the extra is absent, and getDownloadedFile decides what that
            // id yields. Only a non-null file goes further.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            File file = DownloadUtils.getDownloadedFile(context, downId);
            if (file != null) {
                String trackUrl = DownloadUtils.getTrackUrl(context, file.getPath());
                // A download counts as tracked in one of two ways. If its track URL is itself
                // tracked, the APK is installed and an analytics event is sent. If instead the
                // file name is tracked, the APK is installed, the URL is reported and the file
                // entry is dropped. An empty track URL installs nothing.
                if (!TextUtils.isEmpty(trackUrl) && DownloadUtils.isTracked(trackUrl)) {
                    DownloadUtils.installApk(context, Uri.fromFile(file));
                    MyMobclickAgent.onEventADDownloadComplete(trackUrl);
                } else if (!TextUtils.isEmpty(trackUrl) && DownloadUtils.isTrackedFile(file.getName())) {
                    DownloadUtils.installApk(context, Uri.fromFile(file));
                    DownloadUtils.reportDownload(trackUrl);
                    DownloadUtils.removeTrackedFile(file.getName());
                }
            }
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
            /** get app package name */
            String dataString = intent.getDataString();
            if (dataString != null) {
                // The data is a package URI of the form package:name, so element 1 of the split is
                // the package name. A string with no colon would throw here.
                String packageName = dataString.split(":")[1];
                // Only tracked packages are handled, and each entry is removed once
                // onPackageInstalled has run for it.
                if (DownloadUtils.isTracked(packageName)) {
                    DownloadUtils.onPackageInstalled(context, packageName);
                    DownloadUtils.removeTracked(packageName);

                }
            }
        }

    }
}
