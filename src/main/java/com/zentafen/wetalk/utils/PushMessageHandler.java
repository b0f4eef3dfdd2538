/*
 * Dispatches server command messages from the RongIM client by their name. A recognized name
 * parses the message data as JSON and leads to a call screen, a chat, a notification, an inserted
 * message, a recall page or a launcher intent. Every command is first wrapped with its data and
 * object name and written to a log file on external storage, and logging failures never stop the
 * dispatch. Most paths pick a context the same way: the current activity's context when
 * WetalkBaseActivity.curContext is set, otherwise the application with FLAG_ACTIVITY_NEW_TASK.
 * Several stop early while BaseApplication.shouldInterceptActivity() is true, and the synchronized
 * handlers share the class lock, so overlapping pushes run them one at a time.
 */
package com.zentafen.wetalk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.plugin.log.util.PluginLogger;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.live.liveBaseManager;
import com.zentafen.wetalk.recevier.RongIMNotificationReceiver;
import com.zentafen.wetalk.utils.rtm.RtmUtil;
import com.zentafen.wetalk.view.activity.ChatActivity;
import com.zentafen.wetalk.view.activity.ChatCallActivity;
import com.zentafen.wetalk.view.activity.RecallActivity;
import com.zentafen.wetalk.view.activity.VideoTelephoneActivity;

import common.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

/**
 * 推送杂项
 */

public class PushMessageHandler {

    /* One of the pushContentType  */
    private static final String AT_QA_VIDEO_CALL = "AtQAVideo";
    private static final String AT_BAOBAO_PUSH = "AtBaobaoPush";
    private static final String AT_AUDIO_TALK_DELAY = "audio_talk_delay";
    private static final String AT_RECALL_MESSAGE = "AtRecallMessage";
    private static final String AT_MESSAGE_SHAKE = "AtMessageShake";
    private static final String AT_PUSH_USER_CASH_COUPON = "PushUserCashCoupon";
    /**
     * Matched against CommandMessage.getName() for the push that opens the one-to-one live video
     * screen.
     */
    private static final String AT_VIDEO_TALK_CALL = "video_talk_delay";

    /**
     * Opens the video call screen for an AtQAVideo push. Only call_type 2 with a non-empty
     * video_url gets a local video: a cached file's path is passed at once, otherwise the
     * downloader, URL, top activity name and data go to DeferredCall on a new thread. Any other
     * call_type, or an empty URL, opens the screen with a null local path.
     */
    private static synchronized void handleQAVideoCall(final JSONObject jsonObj) {
        String topActivityName = CommonUtils.getTopActivityName(BaseApplication.getInstance());

        // Returns before opening anything when activities are being intercepted; the top activity
        // name is only logged.
        if (BaseApplication.shouldInterceptActivity()) {
            Logger.debug("AtQAVideo", "currentActivity=" + topActivityName);
            return;
        }

        // optInt returns 0 when call_type is absent or not a number, so a missing field also takes
        // this branch.
        if (jsonObj.optInt("call_type") != 2) {
            startVideoTelephoneActivity(topActivityName, jsonObj, null);
            return;
        }

        MyMobclickAgent.onEventQAVideoPlusReceive();

        String videoUrl = jsonObj.optString("video_url");
        if (TextUtils.isEmpty(videoUrl)) {
            startVideoTelephoneActivity(topActivityName, jsonObj, null);
            return;
        }

        // The cache lookup and the returned path both come from getLocalPath, the cache directory
        // plus a hash of the URL, so the same URL always maps to the same file.
        VideoDownloader videoDownloader = new VideoDownloader();
        if (videoDownloader.isVideoCached(videoUrl)) {
            startVideoTelephoneActivity(topActivityName, jsonObj, videoDownloader.getLocalPath(videoUrl));
            return;
        }

        // 视频未缓存时先在后台下载
        new Thread(new DeferredCall(videoDownloader, videoUrl, topActivityName, jsonObj)).start();
    }

    private static synchronized void handleMessageShake(final JSONObject jsonObj) {
        String topActivityName = CommonUtils.getTopActivityName(BaseApplication.getInstance());

        if (WetalkBaseActivity.curContext != null) {
            wakeScreenAndVibrate(WetalkBaseActivity.curContext, true);

            if (!TextUtils.equals(topActivityName, ChatActivity.class.getCanonicalName()))
                RongIM.getInstance().startPrivateChat(WetalkBaseActivity.curContext, jsonObj.optString("user_id"), jsonObj.optString("nickname"));

        } else if (BaseApplication.getInstance() != null) {
            wakeScreenAndVibrate(BaseApplication.getInstance(), true);

            if (!TextUtils.equals(topActivityName, ChatActivity.class.getCanonicalName()))
                BaseApplication.getInstance().startActivity(new Intent()
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(Uri.parse(
                                "rong://" + BaseApplication.getInstance().getPackageName()).buildUpon()
                                .appendPath("conversation")
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())// conversation
                                .appendQueryParameter("targetId", jsonObj.optString("user_id"))//会话ID
                                .appendQueryParameter("title", jsonObj.optString("nickname")).build()));// 要跳转的到Activity Title
        }
    }

    /**
     * 处理服务器推送消息
     *
     * @param commandMessage {@link CommandMessage for more details}
     */
    public static void handleCommandMessage(Message message, CommandMessage commandMessage) {
        // The command name selects one handler below; a name that matches none is only logged.
        String extra = commandMessage.getName();
        try {
            JSONObject args = new JSONObject();
            args.put("content", commandMessage.getData());
            // With org.json a null value removes the key, so the logged object holds only content
            // and type.
            args.put("extra", null);
            args.put("type", message.getObjectName());
            final String strContent = args.toString();

            String rtmLog = LogFormatter.format(BaseApplication.getInstance(),
                    1,
                    System.currentTimeMillis(),
                    strContent, 1);//封装内容

            // Written to cupid/recode.log under external storage; any failure in this block is
            // printed and dispatch continues.
            FileLogger.getInstance().write(rtmLog, true, Environment.getExternalStorageDirectory().getAbsolutePath() + "/cupid/recode.log");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.equals(extra, AT_QA_VIDEO_CALL)) {
            MyMobclickAgent.onEventQAVideoReceive();
            // With talk enabled and the voice no-VIP strategy on, the video call push becomes a
            // delayed audio call. The sender's fields are copied into virtual_* keys with sex 0,
            // age 22 and the saved city. virtual_id and virtual_nickname are what
            // startAudioTalkDelay then opens the chat with.
            if (RtmUtil.isTalkEnabled() && BaseApplication.userDataConfig.isVoiceNoVipServiceStrategy()) {
                Log.e(">>>>>>", "handleMessage: " + message.toString());
                Log.e(">>>>>>", "handleCommandMessage: " + commandMessage.toString());
                try {
                    JSONObject jsonObj = new JSONObject(commandMessage.getData());
                    jsonObj.put("call_type", 1);
                    // optLong yields 0 when user_id is missing or not numeric, so virtual_id
                    // becomes 0 in that case.
                    jsonObj.put("virtual_id", jsonObj.optLong("user_id"));
                    jsonObj.put("virtual_nickname", jsonObj.optString("nickname"));
                    jsonObj.put("virtual_sex", 0);
                    jsonObj.put("virtual_age", 22);
                    jsonObj.put("virtual_head_img", jsonObj.optString("headimg"));
                    jsonObj.put("virtual_loc_city", BaseApplication.getSavedCity());

                    startAudioTalkDelay(jsonObj, message.getSenderUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returns so the video call path below does not also run for the same push.
                return;
            }
            try {
                handleQAVideoCall(new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        if (TextUtils.equals(extra, AT_BAOBAO_PUSH)) {
            showBaobaoPushNotification(commandMessage.getData());
            return;
        }

        if (TextUtils.equals(extra, AT_MESSAGE_SHAKE)) {
            try {
                handleMessageShake(new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        if (TextUtils.equals(extra, AT_AUDIO_TALK_DELAY)) {
            // Dropped entirely when talk is disabled. Unlike the AtQAVideo case, the data reaches
            // startAudioTalkDelay as sent, with no virtual_* keys added.
            if (!RtmUtil.isTalkEnabled()) {
                return;
            }

            try {
                JSONObject jsonObj = new JSONObject(commandMessage.getData());
                startAudioTalkDelay(jsonObj, message.getSenderUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        if (TextUtils.equals(extra, AT_RECALL_MESSAGE)) {
            // An empty payload is logged and ignored, and data failing CommonUtils.isValidJson is
            // ignored without a log.
            if (TextUtils.isEmpty(commandMessage.getData())) {
                Logger.debug("add", "isEmpty");
                return;
            }

            if (CommonUtils.isValidJson(commandMessage.getData())) {
                try {
                    JSONObject jsonObj = new JSONObject(commandMessage.getData());
                    insertRecallMessage(message, jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if (TextUtils.equals(extra, AT_PUSH_USER_CASH_COUPON)) {
            // A parse failure is printed and nothing is brought to the front.
            try {
                bringAppToFront(new JSONObject(commandMessage.getData()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //显示优惠券部分的推送
            return;
        }

        /*视频聊天推送*/
        if (TextUtils.equals(extra, AT_VIDEO_TALK_CALL)) {
            try {
                String topActivityName = CommonUtils.getTopActivityName(BaseApplication.getInstance());
                // The data is parsed before the intercept check, so malformed JSON ends in the
                // catch even when activities would be intercepted.
                JSONObject jsonObj = new JSONObject(commandMessage.getData());
                if (BaseApplication.shouldInterceptActivity()) {
                    PluginLogger.debug("At_VideoTalkCall", "currentActivity=" + topActivityName);
                    return;
                }
                // Opens the video screen only if the data is valid JSON, talk is enabled, a host
                // user mode exists and its id equals the current user's id as text. For example,
                // id "1024" matches getUserId() 1024 through the "" + concatenation.
                if (CommonUtils.isValidJson(commandMessage.getData()) && RtmUtil.isTalkEnabled() &&
                        HostCommUtils.getInstance().getmUserMode() != null &&
                        HostCommUtils.getInstance().getmUserMode().getId().equals("" + BaseApplication.currentUser.getUserId())) {
                    // Renames push fields for the payload sent with liveId: anchorId to user_id,
                    // miniAvatar to head_url, ryId to rc_id and strategyId to policyId, and sets
                    // isServer to "1".
                    JSONObject json = new JSONObject();
                    json.put("user_id", jsonObj.optString("anchorId"));
                    json.put("nickname", jsonObj.optString("nickname"));
                    json.put("head_url", jsonObj.optString("miniAvatar"));
                    json.put("rc_id", jsonObj.optString("ryId"));
                    json.put("isServer", "1");
                    json.put("policyId", jsonObj.optString("strategyId"));
                    liveBaseManager.getInstance()
                            .jump2OneToOneVideoActivity(
                                    BaseApplication.getInstance().getBaseContext(),
                                    jsonObj.optString("liveId"),
                                    json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Builds the call screen intent from the push fields plus localPath, which is null when there
     * is no cached video. It wakes the screen without vibrating, opens the private chat with the
     * caller, then starts VideoTelephoneActivity. With no activity context, both are started from
     * the application as new tasks. It returns without opening anything when neither context
     * exists.
     */
    static void startVideoTelephoneActivity(String topActivityName, final JSONObject jsonObj, String localPath) {
        Intent intent = new Intent().putExtra("head_img_url", jsonObj.optString("headimg"))
                .putExtra("nick_name", jsonObj.optString("nickname"))
                .putExtra("user_id", jsonObj.optString("user_id"))
                .putExtra("call_time", jsonObj.optInt("call_time"))
                .putExtra("call_type", jsonObj.optInt("call_type"))
                .putExtra("video_url", jsonObj.optString("video_url"))
                .putExtra("localVideoPath", localPath);

        Context context = WetalkBaseActivity.curContext;
        if (context != null) {
            wakeScreenAndVibrate(context, false);
        } else if (BaseApplication.getInstance() != null) {
            context = BaseApplication.getInstance();
            wakeScreenAndVibrate(context, false);
        } else {
            return;
        }


        // True only when curContext was non-null above; the else branch is the application context
        // chosen earlier.
        if (context == WetalkBaseActivity.curContext) {
            RongIM.getInstance().startPrivateChat(WetalkBaseActivity.curContext, jsonObj.optString("user_id"), jsonObj.optString("nickname"));
            intent.setClass(WetalkBaseActivity.curContext, VideoTelephoneActivity.class);
            WetalkBaseActivity.curContext.startActivity(intent);
        } else {
            BaseApplication.getInstance().startActivity(new Intent()
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(Uri.parse(
                            "rong://" + BaseApplication.getInstance().getPackageName()).buildUpon()
                            .appendPath("conversation")
                            .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())// conversation
                            .appendQueryParameter("targetId", jsonObj.optString("user_id"))//会话ID
                            .appendQueryParameter("title", jsonObj.optString("nickname")).build()));// 要跳转的到Activity Title
            intent.setClass(BaseApplication.getInstance(), VideoTelephoneActivity.class);
            // setFlags replaces any flags on the intent; NEW_TASK is required to start an activity
            // from the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);
        }
    }

    /**
     * Shows a local notification for an AtBaobaoPush command, only while StubHelper.isEnabled()
     * holds. The default string is kept only when the data fails to parse, because optString
     * returns an empty string for a missing content field. The raw data is stored as the push
     * data, and the command name as the sender name.
     */
    private static void showBaobaoPushNotification(String commandMessageData) {
        if (!StubHelper.isEnabled()) {
            return;
        }

        PushNotificationMessage message = new PushNotificationMessage();
        message.setConversationType(RongPushClient.ConversationType.NONE);

        String content = BaseApplication.getInstance().getString(R.string.notification_default_content);
        try {
            content = new JSONObject(commandMessageData).optString("content");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        message.setPushContent(content);
        message.setPushData(commandMessageData);
        message.setSenderName(AT_BAOBAO_PUSH);

        Context context = WetalkBaseActivity.curContext;
        if (context != null) {
            RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(context, message);
        } else if (BaseApplication.getInstance() != null) {
            context = BaseApplication.getInstance();
            RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(context, message);
        }
    }

    /**
     * Turns the screen on when it is off by acquiring and at once releasing a wake lock with
     * ACQUIRE_CAUSES_WAKEUP; a screen already on is left alone. The optional vibration lasts 200
     * ms.
     */
    private static void wakeScreenAndVibrate(Context mContext, boolean shouldVibrate) {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        if (!powerManager.isScreenOn()) {
            wakeLock.acquire();
            wakeLock.release();
        }

        if (shouldVibrate) {
            Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

            // hasVibrator exists only from API 11, so older devices vibrate without the check.
            if (Build.VERSION.SDK_INT >= 11) {
                if (vib.hasVibrator())
                    vib.vibrate(200);
            } else {
                vib.vibrate(200);
            }
        }
    }

    /**
     * First records the push in the private conversation with targetId as a rich content message.
     * Its extra is the JSON tagged with extratype audio_talk_delay, and the JSON is changed in
     * place. Then it opens the chat with virtual_id and launches ChatCallActivity with the parsed
     * virtual user, the delay flag and key_signaling 1002.
     */
    private static synchronized void startAudioTalkDelay(final JSONObject jsonObj, String targetId) {
        try {
            jsonObj.put("extratype", AT_AUDIO_TALK_DELAY);

            RichContentMessage extraMessage = RichContentMessage.obtain(
                    BaseApplication.getInstance().getString(R.string.ryc_msg_extra_title),
                    BaseApplication.getInstance().getString(R.string.ryc_msg_extra_url), null);
            extraMessage.setExtra(jsonObj.toString());

            // Both target and sender ids are targetId, so the inserted message is attributed to
            // the other party.
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, targetId, extraMessage, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String topActivityName = CommonUtils.getTopActivityName(BaseApplication.getInstance());

        // The intercept check comes after insertion, so the message is stored even when no screen
        // opens.
        if (BaseApplication.shouldInterceptActivity()) {
            Logger.debug("At_AudioTalkCall", "currentActivity=" + topActivityName);
            return;
        }

        if (WetalkBaseActivity.curContext != null) {
            RongIM.getInstance().startPrivateChat(WetalkBaseActivity.curContext, jsonObj.optString("virtual_id"), jsonObj.optString("virtual_nickname"));
            WetalkBaseActivity.curContext.startActivity(new Intent(WetalkBaseActivity.curContext, ChatCallActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("showCallUserInfo", ApiJsonParser.parseVirtualUser(jsonObj))
                    .putExtra("bool_audio_talk_delay", true)
                    .putExtra("key_signaling", 1002));
        } else if (BaseApplication.getInstance() != null) {
            BaseApplication.getInstance().startActivity(new Intent()
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(Uri.parse(
                            "rong://" + BaseApplication.getInstance().getPackageName()).buildUpon()
                            .appendPath("conversation")
                            .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())// conversation
                            .appendQueryParameter("targetId", jsonObj.optString("virtual_id"))//会话ID
                            .appendQueryParameter("title", jsonObj.optString("virtual_nickname")).build()));// 要跳转的到Activity Title
            BaseApplication.getInstance().startActivity(new Intent(BaseApplication.getInstance(), ChatCallActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("showCallUserInfo", ApiJsonParser.parseVirtualUser(jsonObj))
                    .putExtra("bool_audio_talk_delay", true)
                    .putExtra("key_signaling", 1002));
        }
    }

    /**
     * Inserts the recall text into the private conversation with the message's target, keeping the
     * original sent time. When ChatActivity is on top and the target equals
     * BaseApplication.defaultCachePath, it uses insertMessage. Otherwise the text is inserted as
     * an incoming message with received status 0 and a SentStatusCallback. In both cases
     * showRecallActivity then decides whether to open the recall page.
     */
    private static void insertRecallMessage(final Message message, JSONObject jsonObj) {
        String topActivityName = CommonUtils.getTopActivityName(BaseApplication.getInstance());
        if (TextUtils.equals(topActivityName, ChatActivity.class.getCanonicalName())
                && TextUtils.equals(message.getTargetId(), BaseApplication.defaultCachePath)) {
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), message.getTargetId(), TextMessage.obtain(jsonObj.optString("content")), message.getSentTime(), null);
        } else {
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), message.getTargetId(), new Message.ReceivedStatus(0), TextMessage.obtain(jsonObj.optString("content")),
                    message.getSentTime(), new SentStatusCallback());
        }

        showRecallActivity(jsonObj.optString("user_id"), jsonObj.optString("content"));
    }

    /**
     * 在锁屏或满足会话标记时打开撤回页面
     */
    public static void showRecallActivity(String userProfileId, final String msgContent) {
        boolean inKeyguardRestricted = CommonUtils.isKeyguardLocked(BaseApplication.getInstance());
        // Both parts must hold: the device is locked or sessionFlag is set, and the user id is
        // non-empty; otherwise nothing opens.
        if ((inKeyguardRestricted || BaseApplication.sessionFlag) && !TextUtils.isEmpty(userProfileId)) {
            //如果在后台，或者处于锁屏
            Context context;
            if ((context = WetalkBaseActivity.curContext) != null) {
                // An activity context starts RecallActivity in its own task, so NEW_TASK is added
                // only for the application context.
                context.startActivity(new Intent(context, RecallActivity.class)
                        .putExtra("user_id", userProfileId)
                        .putExtra("content", msgContent)
                        .putExtra("inKeyguardRestricted", inKeyguardRestricted));
            } else if (BaseApplication.getInstance() != null) {
                BaseApplication.getInstance().startActivity(
                        new Intent(BaseApplication.getInstance(), RecallActivity.class)
                                .putExtra("user_id", userProfileId)
                                .putExtra("content", msgContent)
                                .putExtra("inKeyguardRestricted", inKeyguardRestricted)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

        }
    }


    /**
     * 显示当前应用
     */
    public static void bringAppToFront(JSONObject jsonObject) {
        String topActivityName = CommonUtils.getTopActivityName(BaseApplication.getInstance());
        // Skips the launcher intent while activities are intercepted, logging only the top
        // activity name.
        if (BaseApplication.shouldInterceptActivity()) {
            Logger.debug("At_PushUserCashCoupon", "currentActivity=" + topActivityName);
            return;
        }
        if (BaseApplication.getInstance() != null)
            BaseApplication.getInstance().startActivity(new Intent().setAction(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
