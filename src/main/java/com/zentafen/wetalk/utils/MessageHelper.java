/*
 * Routes incoming chat messages whose extra JSON carries an "extratype" to typing-indicator and
 * recall handling, and logs every message to a record file. dispatchExtraMessage parses the extra
 * and picks a handler. handleInputting and handleRecall act at once when the chat screen for that
 * sender is on top, or else park the message through RelationMessageHelper.saveMessageState.
 * Timers then fire RecallTimerTask or RecallTimerTask2 after a delay in seconds, and
 * restorePendingMessages replays parked state when that user's chat is shown.
 */
package com.zentafen.wetalk.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.zentafen.wetalk.ApiConfig;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.bean.UserDataConfig;
import com.zentafen.wetalk.api.ChatRefresher;
import com.zentafen.wetalk.view.activity.ChatActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.notification.MessageNotificationManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Arrays;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHelper {
    /**
     * Only passes through to handleInputting, so the recall delay travels as its interval argument
     * and handleRecall is not called here.
     */
    private static void handleInputAndRecall(Message message, int relation, int delay, int interval) {
        handleInputting(message, relation, delay, interval);
    }

    private static void handleInputting(Message message, int relation, int delay, int interval) {
        // The carrier message is removed from the local store first, so it is gone whichever
        // branch runs below.
        RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
        // Immediate display needs both the chat screen on top and a sender equal to
        // BaseApplication.defaultCachePath; otherwise the message is saved as pending
        // "inputting_message" state with the interval.
        if (TextUtils.equals(CommonUtils.getTopActivityName(BaseApplication.getInstance()), ChatActivity.class.getCanonicalName()) && TextUtils.equals(message.getSenderUserId(), BaseApplication.defaultCachePath)) {
            // Voice content picks the recording text, and any other content the writing text.
            String content = message.getContent() instanceof VoiceMessage ? BaseApplication.getInstance().getString(R.string.heis_recording) : BaseApplication.getInstance().getString(R.string.heis_writing);
            ChatRefresher.getInstance().setStatusText(content);
        } else {
            RelationMessageHelper.saveMessageState(message.getSenderUserId(), message, "inputting_message", interval);
        }
        // Runs in both branches; for an "inputting_message" with no input_time the delay is 5
        // seconds and the interval is -1.
        scheduleInputting(message.getSenderUserId(), message.getContent(), relation, delay, interval);
    }

    static void handleRecall(Message message, int relation, int delay, int interval) {
        // Every call in this class passes -1, so this block always runs here: it resets the
        // sender's wait-reply state and then surfaces the message.
        if (delay <= 0) {
            RelationMessageHelper.resetWaitReply(message.getSenderUserId());
            UserDataConfig userDataConfig = BaseApplication.userDataConfig;
            // The recall activity needs a non-null config with the new recall plan enabled and
            // text content; voice, images or a missing config fall back to the notification
            // manager.
            if (userDataConfig != null && userDataConfig.isNewplanRecallStrategy() && (message.getContent() instanceof TextMessage)) {
                PushMessageHandler.showRecallActivity(message.getTargetId(), ((TextMessage) message.getContent()).getContent());
            } else {
                MessageNotificationManager.getInstance().notifyIfNeed(RongContext.getInstance(), message, relation);
            }
        }
        // Uses the same screen and sender test as handleInputting: an open chat gets a timer now,
        // otherwise the recall is saved with its interval for restorePendingMessages.
        if (TextUtils.equals(CommonUtils.getTopActivityName(BaseApplication.getInstance()), ChatActivity.class.getCanonicalName()) && TextUtils.equals(message.getSenderUserId(), BaseApplication.defaultCachePath)) {
            scheduleRecall(message, interval);
        } else {
            RelationMessageHelper.saveMessageState(message.getSenderUserId(), message, "recall_message", interval);
        }
    }

    /**
     * The delay is in seconds, so a delay of 3 gives a 3000 ms timer. Each call makes its own
     * Timer and hands it to the task.
     */
    private static void scheduleRecall(Message message, int delay) {
        Timer timer = new Timer();
        timer.schedule(new RecallTimerTask(message, timer), (delay * 1000));
    }

    /**
     * Returns true only when the extra names a kind handled here. False marks the message as
     * ordinary, including when the extra is empty, lacks "extratype" or is not valid JSON.
     */
    public static boolean dispatchExtraMessage(Message message, int relation) {
        String extra = RelationMessageHelper.extractExtra(message);
        try {
            // Append the received message to the local record log
            JSONObject json = new JSONObject();
            // Text content is logged with its body, and other types only with extra and object
            // name. Any failure while logging is printed and ignored, so dispatch still runs.
            if (message.getContent() instanceof TextMessage) {
                json.put("content", ((TextMessage) message.getContent()).getContent());
            }
            json.put("extra", extra);
            json.put("type", message.getObjectName());
            String fileLogLine = LogFormatter.format(BaseApplication.getInstance(), 2, message.getSentTime(), json.toString(), 1);
            FileLogger.getInstance().writeLog(fileLogLine, true, Environment.getExternalStorageDirectory().getAbsolutePath() + "/cupid/recode.log");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(extra)) {
            return false;
        }
        try {
            JSONObject extraJson = new JSONObject(extra);
            if (extraJson.isNull("extratype")) {
                return false;
            }
            String extraType = extraJson.optString("extratype");
            if (TextUtils.equals(extraType, "recall_message")) {
                // Recall passes -1 as the delay so handleRecall notifies at once; recall_delay
                // defaults to 3 seconds when absent.
                handleRecall(message, relation, -1, extraJson.optInt("recall_delay", 3));
                return true;
            } else if (TextUtils.equals(extraType, "inputting_message")) {
                handleInputting(message, relation, extraJson.optInt("input_time", 5), -1);
                return true;
            } else if (TextUtils.equals(extraType, "input_recall_message")) {
                // Both values are read here: input_time (default 5) sets when the typing timer
                // fires, and recall_delay (default 3) travels along as its interval.
                handleInputAndRecall(message, relation, extraJson.optInt("input_time", 5), extraJson.optInt("recall_delay", 3));
                return true;
            } else if (!TextUtils.equals(extraType, "vip7day")) {
                return false;
            } else {
                // A vip7day message is deleted and reported as handled only when content audit is
                // on and the current channel is listed in ApiConfig.apiVersions; otherwise it
                // stays ordinary.
                if (BaseApplication.userDataConfig != null && BaseApplication.userDataConfig.isContentAudit() && Arrays.asList(ApiConfig.apiVersions).contains(ApiConfig.umengChannel)) {
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                    return true;
                }
                return false;
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
            return false;
        }
    }

    static void updateReceivedStatus(Message message) {
        // Stores the message's current received status through the IM client, and the outcome goes
        // to ReadStatusCallback.
        RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), message.getReceivedStatus(), new ReadStatusCallback());
    }

    /**
     * The delay in seconds becomes the timer delay, so with input_time 5 the task runs after 5000
     * ms. The task gets the content, sender, relation, interval, delay and its own timer.
     */
    private static void scheduleInputting(String userId, MessageContent content, int relation, int delay, int interval) {
        Timer timer = new Timer();
        timer.schedule(new RecallTimerTask2(content, userId, relation, interval, delay, timer), (delay * 1000));
    }

    /**
     * A missing relation map is treated as empty, so both checks below find nothing.
     */
    public static void restorePendingMessages(String userId) {
        ConcurrentHashMap<String, Object> relationData = RelationMessageHelper.getRelationMap(userId);
        if (relationData == null) {
            relationData = new ConcurrentHashMap<>();
        }

        Message savedRecallMsg = (Message) relationData.get("recallMessage");
        if (savedRecallMsg != null) {
            Integer interval = (Integer) relationData.get("recallDelay");
            // A missing or negative stored delay falls back to 3 seconds, so a saved interval of
            // -1 still schedules a recall after 3000 ms.
            int recallDelay = (interval == null || interval < 0) ? 3 : interval;
            scheduleRecall(savedRecallMsg, recallDelay);
            // Once the timer is started, saveMessageState is handed a null message and -1 for the
            // same kind.
            RelationMessageHelper.saveMessageState(userId, null, "recall_message", -1);
        }

        Message savedInputMsg = (Message) relationData.get("inputtingMessage");
        if (savedInputMsg != null) {
            // Only the status text is restored for a saved typing message; no typing timer is
            // scheduled here.
            String currentMsg = savedInputMsg.getContent() instanceof VoiceMessage ? BaseApplication.getInstance().getString(R.string.heis_recording) : BaseApplication.getInstance().getString(R.string.heis_writing);
            ChatRefresher.getInstance().setStatusText(currentMsg);
            RelationMessageHelper.saveMessageState(userId, null, "inputting_message", -1);
        }
    }
}
