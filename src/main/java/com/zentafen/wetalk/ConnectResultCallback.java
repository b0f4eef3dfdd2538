package com.zentafen.wetalk;

import android.os.Environment;

import com.zentafen.wetalk.utils.FileLogger;
import com.zentafen.wetalk.utils.LogFormatter;

import common.util.Logger;
import common.util.Preferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

/**
 * Every connect outcome appends a line to recode.log in the cupid folder on external storage, with
 * status 1 for success, 2 for a bad token and 3 for errors.
 */
final class ConnectResultCallback extends RongIMClient.ConnectCallback {
    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // A null error code writes an empty detail string instead of failing.
        String json = errorCode != null ? errorCode.getValue() + "" : "";
        String logStr = LogFormatter.format(BaseApplication.getInstance(), 1,
                System.currentTimeMillis(), json, 3);
        FileLogger.getInstance().write(logStr, true, Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/cupid/" + "recode.log");
        Logger.log("连接融云服务器", "连接出错");
    }

    @Override
    public void onTokenIncorrect() {
        String logStr = LogFormatter.format(BaseApplication.getInstance(), 1,
                System.currentTimeMillis(), "TokenIncorrect", 2);
        FileLogger.getInstance().write(logStr, true, Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/cupid/" + "recode.log");
        Logger.log("连接融云服务器", "Token不正确");
    }

    @Override
    public void onSuccess(String s) { // 连接成功。
        Logger.log("连接融云服务器", "连接成功");
        String logStr = LogFormatter.format(BaseApplication.getInstance(), 1,
                System.currentTimeMillis(), "", 1);
        FileLogger.getInstance().write(logStr, true, Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/cupid/" + "recode.log");
        // Listeners are set only after a successful connect, so nothing is received or counted
        // before that.
        RongIM.setOnReceiveMessageListener(new ReceivedMessageListener(this));
        RongIM.setConnectionStatusListener(new ConnectionStatusHandler(this));
        RongIM.getInstance().addUnReadMessageCountChangedObserver(new UnreadCountObserver(this), Conversation.ConversationType.PRIVATE);
        // One-shot flag: mode 1 and mode 2 each insert a local notice into the customer service
        // conversation, and mode 2 also pins it. The flag is removed for any value, so this runs
        // once.
        if (Preferences.contains("CUSTOMER_SERVICE_OPEN_TAG")) {
            int mode = Preferences.getInt("CUSTOMER_SERVICE_OPEN_TAG");
            if (mode == 1) {
                InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain(BaseApplication.instance2.getString(R.string.qin_cupid_id));
                RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_KEFU_SERVICE_ID", "YOUR_KEFU_SERVICE_ID", informationNotificationMessage, null);
            } else if (mode == 2) {
                InformationNotificationMessage informationNotificationMessage = InformationNotificationMessage.obtain(BaseApplication.instance2.getString(R.string.qin_cupid_bad_again));
                RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_KEFU_SERVICE_ID", "YOUR_KEFU_SERVICE_ID", informationNotificationMessage, null);
                RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_KEFU_SERVICE_ID", true, null);
            }
            Preferences.remove("CUSTOMER_SERVICE_OPEN_TAG");
        }
    }
}
