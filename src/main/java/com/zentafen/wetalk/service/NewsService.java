/*
 * Background service that acts on the start intent's action. The main action arms an RTC_WAKEUP
 * alarm that sends fromNewsService to Receiver five minutes later, and requests red-point counts.
 * The data-config action refreshes the user's config, the dialog action sets a flag after a
 * minute, and the activate action sends an activation request with the device IMEI. successHC
 * tells the responses apart by task codes 114, 115 and 116, stores results in BaseApplication or
 * Preferences and broadcasts refresh actions. onDestroy cancels the pending alarm and outstanding
 * requests.
 */
package com.zentafen.wetalk.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.RedPointNews;
import com.zentafen.wetalk.recevier.Receiver;
import com.zentafen.wetalk.utils.ServiceStarter;
import com.zentafen.wetalk.utils.rtm.RtmUtil;

import framework.http.HttpCallback;
import common.http.HttpClientUtil;
import core.net.http.ApiResponse;
import common.util.Logger;
import common.util.Preferences;

import org.json.JSONObject;

import others.base.RepeatableTask;

public class NewsService extends Service implements HttpCallback {
    /**
     * These strings must match the actions Receiver puts on its explicit NewsService intents.
     */
    private static String ACTION_NEWS_SERVICE = "com.zentafen.wetalk.service.NewsService";
    private static String ACTION_DATA_CONFIG = "com.zentafen.wetalk.service.NewsService.MyDataConfig";
    private static String ACTION_SHOW_DIALOG = "com.zentafen.wetalk.service.NewsService.ShowDialogTimer";
    private static String ACTION_APP_ACTIVATE = "com.zentafen.wetalk.service.NewsService.appActivateService";

    /**
     * The handler is bound to the main looper, so the delayed ShowDialogTask runs on the main
     * thread.
     */
    private Handler handler = new NewsServiceHandler(this, Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent arg0) {
        Logger.debug("onBind", "onBind");
        return null;
    }

    /**
     * Only the main action assigns this field and alarmManager, and onDestroy reads both.
     */
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("NewsService", "onCreate");
    }


    @Override
    public void runThread(RepeatableTask task, String taskTag) {
        // HttpCallback hook that hands each task to HttpClientUtil with this service passed in as
        // the first argument.
        HttpClientUtil.runTask(this, task, taskTag);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // alarmManager is assigned together with pendingIntent, so checking the intent covers
        // both. Cancelling them stops the pending fromNewsService broadcast.
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
        HttpClientUtil.cancelRequests(this);
        Logger.debug("NewsService", "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("NewsService", "onStartCommand");
        if(intent != null){
            // Any exception thrown while building or sending a request is caught below and only
            // printed, so one failing branch does not stop the service.
            try {
                boolean isFromBackground = intent.getBooleanExtra("isFromBackground", false);
                if (TextUtils.equals(intent.getAction(), ACTION_NEWS_SERVICE)) {

                    Intent intent1 = new Intent(this, Receiver.class);
                    intent1.setAction("fromNewsService");
                    // Request code 100 with flags 0 returns a matching existing PendingIntent if
                    // there is one. Because set() with the same PendingIntent replaces the earlier
                    // alarm, repeated starts keep a single alarm.
                    pendingIntent = PendingIntent.getBroadcast(this, 100, intent1, 0);
                    alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // 5 * 60 * 1000 ms puts the alarm five minutes from now.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 60 * 1000, pendingIntent);
                    // 请求服务端各种字段的数量
                    if (BaseApplication.currentUser != null) {
                        // Only a signed-in user asks for red-point counts. The result comes back
                        // to successHC with task code 114.
                        RequestFactory.redPointRequest().send(this, 114, "redpoint");
                    }
                } else if (TextUtils.equals(intent.getAction(), ACTION_DATA_CONFIG)) {
                    if (BaseApplication.currentUser != null) {
                        Logger.debug("xxx", "NewsService 开始请求服务器");
                        RequestFactory.dataConfigRequest(null, 0).send(this, 115, "refreshMyDataConfig");
                    }
                } else if (TextUtils.equals(intent.getAction(), ACTION_SHOW_DIALOG)) {
                    handler.postDelayed(new ShowDialogTask(this), 60 * 1000);
                } else if (TextUtils.equals(intent.getAction(), ACTION_APP_ACTIVATE)) {
                    RequestFactory.activateRequest(BaseApplication.phoneInfo.imei).send(this, 116, "activeApp");
                }
                // Goes foreground when started with startForegroundService or while the app is in the background.
                if (isFromBackground || BaseApplication.isInBackground) {
                    ServiceStarter.startForegroundNotification(this);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        Logger.debug("xxx", "ffffffffffffff");
        return super.stopService(name);
    }

    @Override
    public void successHC(ApiResponse response, int taskCode) {
        // Each case reads fields with the opt methods, which give 0, false or NaN when a key is
        // missing. A missing ret therefore reads as 0, the success value.
        JSONObject jsonObject = response.getJson();
        Logger.debug("xxx", "susususu   " + taskCode);
        switch (taskCode) {
            case 116:
                int appActivateRet = jsonObject.optInt("ret");
                // Clearing isFirstStartUp records that activation succeeded.
                if (appActivateRet == 0) {
                    Logger.debug("app下载激活", "app下载激活成功");
                    Preferences.putBoolean("isFirstStartUp", false);
                } else {
                    Logger.debug("app下载激活", "app下载激活失败    "+jsonObject.optString("msg"));
                }
                break;
            case 115:
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    Logger.debug("xxx", "NewsService 请求服务器成功");

                    //更新数据，刷新页面
                    ApiJsonParser.applyConfig(jsonObject, true);
                    Logger.debug("xxx", "startUp     " + BaseApplication.userDataConfig.getStartUpRecord());

                    Logger.debug("xxx", jsonObject.toString());

                    // With the config applied, the talk feature may start RtmUtil's service using
                    // the account from the updated userDataConfig.
                    if (RtmUtil.isTalkEnabled()) {
                        RtmUtil.startRtmService(this, BaseApplication.userDataConfig.getAgora_account());
                    }

                    // Tells listeners that the data config in BaseApplication has been updated.
                    Intent intent = new Intent("refreshDataConfigSuccess");
                    sendBroadcast(intent);

                } else {
                    Logger.debug("xxx", "NewsService 请求服务器    " + jsonObject.optString("msg"));
                }
                break;
            case 114:
                Logger.debug("xxx", "红点刷新成功回调");
                if (jsonObject.optInt("ret") == 0) {              //更新m m门户气泡消息
                    RedPointNews redPointNews = new RedPointNews();
                    redPointNews.setHasNewActivity(jsonObject.optBoolean("hasnewactivity"));
                    redPointNews.setHasNewGoods(jsonObject.optBoolean("hasnewgoods"));
                    redPointNews.setNewFansNum(jsonObject.optInt("newfans_num"));
                    redPointNews.setNewReplyNum(jsonObject.optInt("newreply_num"));
                    redPointNews.setNewVisitedNum(jsonObject.optInt("newvisited_num"));
                    redPointNews.setAgreedNum(jsonObject.optInt("agreed_num"));
                    redPointNews.setHasNewGift(jsonObject.optBoolean("hasnewgift"));
                    redPointNews.setIncomeY(jsonObject.optDouble("income_y"));
                    redPointNews.setFincomeY(jsonObject.optDouble("fincome_y"));
                    redPointNews.setHasNewIdolDynamic(jsonObject.optBoolean("hasnewidoldynamic"));
                    redPointNews.setDateNoticeNum(jsonObject.optInt("date_noticenum"));
                    redPointNews.setDynamicNoticeNum(jsonObject.optInt("dynamic_noticenum"));
                    // A missing or null is_signup counts as signed up (true).
                    if (!jsonObject.isNull("is_signup")) {
                        redPointNews.setIsSignup(jsonObject.optBoolean("is_signup"));
                    } else {
                        redPointNews.setIsSignup(true);
                    }
                    if (!jsonObject.isNull("samecitytheme_time")) {
                        // The theme counts as new only when the server time exceeds the stored
                        // one, which defaults to -1, and the stored value then moves forward. For
                        // example, with 100 stored, a server value of 150 marks the theme new and
                        // stores 150, and a second 150 does not.
                        if (jsonObject.optLong("samecitytheme_time") > Preferences.getLong("jm_samecitytheme_time", -1L)) {
                            redPointNews.setHasNewTheme(true);
                            Preferences.putLong("jm_samecitytheme_time", jsonObject.optLong("samecitytheme_time"));
                        }

                    }
                    Logger.debug("eeeeeeeeeeeeeee", redPointNews.getIsSignup() + "");
                    // The news object is stored globally before the redPointNews broadcast, so
                    // receivers can read the new counts at once.
                    BaseApplication.redPointNews = redPointNews;

                    Intent intent = new Intent("redPointNews");
                    sendBroadcast(intent);
                }
                break;

        }


    }

    @Override
    public void nullResultHC(int taskCode) {

    }

    @Override
    public void testDataHC(int taskCode) {

    }

    @Override
    public void successInThreadHC(ApiResponse jsonObject, int taskCode) {

    }

    @Override
    public void nullResultInThreadHC(int taskCode) {

    }
}
