/*
 * Receives every callback from the Agora signaling SDK, logs it, and passes it on, first to
 * RtmEventDispatcher and then to AgoraSignalManager, so both singletons see the same events in the
 * same order. Two callbacks do more than relay. An instant peer message is also parsed as JSON and
 * re-sent through HostEventDispatcher as a Rong Message. An incoming call invitation is either
 * refused as busy or routed to a call screen, depending on the application state and on an
 * "isPlugin" key in its extra JSON. SDK log lines are appended to a file in the owning
 * RtmService's private files directory, and the busy refusal is sent through the static
 * RtmService.signalClient.
 */
package com.zentafen.wetalk.utils.agoracall.service;

import android.content.Intent;

import com.boblive.baselive.event.HostEventDispatcher;
import com.boblive.host.utils.AgoraSignalManager;
import com.boblive.host.utils.HostCommUtils;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.live.liveBaseManager;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.rtm.RtmEventDispatcher;
import com.zentafen.wetalk.view.activity.ChatCallActivity;

import common.util.Logger;

import io.agora.NativeAgoraAPI;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RtmService.connectAndLogin registers an instance on the signaling client. Most overrides follow
 * one pattern: call the superclass, log, then notify the two dispatchers.
 */
class RtmCallback extends NativeAgoraAPI.CallBack {

    /**
     * The owning service serves as the Context for starting call screens and as the source of the
     * files directory and the log-append routine. It is set once and never replaced.
     */
    final RtmService service;

    RtmCallback(RtmService s) {
        service = s;
    }


    @Override
    public void onLoginSuccess(final int uid, int fd) {
        super.onLoginSuccess(uid, fd);
        Logger.log("RtmService", " 登录成功回调 onLoginSuccess uid=" + uid);
        // The uid and fd reach both listeners unchanged, and RtmEventDispatcher always hears
        // first, so its handlers run before AgoraSignalManager reacts to the same login.
        RtmEventDispatcher.getInstance().dispatchLoginSuccess(uid, fd);
        AgoraSignalManager.getInstance().onLoginSuccess(uid, fd);
    }

    @Override
    public void onLoginFailed(final int ecode) {
        super.onLoginFailed(ecode);
        Logger.log("RtmService", " 登录失败回调 onLoginFailed ecode=" + ecode);
        // Both listeners receive the raw SDK error code. Nothing here retries the login or maps
        // the code.
        RtmEventDispatcher.getInstance().dispatchLoginFailed(ecode);
        AgoraSignalManager.getInstance().onLoginFailed(ecode);
    }

    @Override
    public void onLogout(final int ecode) {
        super.onLogout(ecode);
        Logger.log("RtmService", " 退出登录回调 onLogout ecode=" + ecode);
        RtmEventDispatcher.getInstance().dispatchLogout(ecode);
        AgoraSignalManager.getInstance().onLogout(ecode);
    }

    @Override
    public void onChannelJoined(final String channelID) {
        super.onChannelJoined(channelID);
        Logger.log("RtmService", " 加入频道回调 onChannelJoined channelID=" + channelID);
        // The same channel ID string goes to both listeners. No channel state is kept in this
        // class.
        RtmEventDispatcher.getInstance().dispatchChannelJoined(channelID);
        AgoraSignalManager.getInstance().onChannelJoined(channelID);
    }

    @Override
    public void onChannelJoinFailed(final String channelID, int ecode) {
        super.onChannelJoinFailed(channelID, ecode);
        Logger.log("RtmService", " 加入频道失败回调 onChannelJoinFailed channelID=" + channelID);
        RtmEventDispatcher.getInstance().dispatchChannelJoinFailed(channelID, ecode);
        AgoraSignalManager.getInstance().onChannelJoinFailed(channelID, ecode);
    }

    @Override
    public void onChannelLeaved(final String channelID, int ecode) {
        super.onChannelLeaved(channelID, ecode);
        Logger.log("RtmService", "离开频道 channelID=" + channelID);
        RtmEventDispatcher.getInstance().dispatchChannelLeaved(channelID, ecode);
        AgoraSignalManager.getInstance().onChannelLeaved(channelID, ecode);
    }

    @Override
    public void onChannelQueryUserNumResult(final String channelID, final int ecode, final int num) {
        super.onChannelQueryUserNumResult(channelID, ecode, num);
        Logger.log("RtmService", "查询的用户数量 channelID=" + channelID + ",num=" + num);
        // ecode and num are forwarded as received, and num is logged even when ecode reports a
        // failed query.
        RtmEventDispatcher.getInstance().dispatchChannelQueryUserNumResult(channelID, ecode, num);
        AgoraSignalManager.getInstance().onChannelQueryUserNumResult(channelID, ecode, num);
    }

    @Override
    public void onChannelUserJoined(final String account, final int uid) {
        super.onChannelUserJoined(account, uid);
        Logger.log("RtmService", "account" + account + "加入频道");
        RtmEventDispatcher.getInstance().dispatchChannelUserJoined(account, uid);
        AgoraSignalManager.getInstance().onChannelUserJoined(account, uid);
    }

    @Override
    public void onChannelUserLeaved(final String account, final int uid) {
        super.onChannelUserLeaved(account, uid);
        Logger.log("RtmService", "account" + account + "离开频道");
        RtmEventDispatcher.getInstance().dispatchChannelUserLeaved(account, uid);
        AgoraSignalManager.getInstance().onChannelUserLeaved(account, uid);
    }

    @Override
    public void onChannelUserList(final String[] accounts, final int[] uids) {
        super.onChannelUserList(accounts, uids);
        // Arrays.toString prints the array contents rather than an object reference, and it prints
        // "null" for a null array.
        Logger.log("RtmService", "频道用户 accounts = " + Arrays.toString(accounts));
        // Unlike the other callbacks, this one hands the lists to ignoreStringArrays instead of a
        // dispatch method, while AgoraSignalManager still receives them through onChannelUserList.
        RtmEventDispatcher.getInstance().ignoreStringArrays(accounts, uids);
        AgoraSignalManager.getInstance().onChannelUserList(accounts, uids);
    }
    /** 发送消息 ******/

    /**
     * 消息发送失败回调
     */
    @Override
    public void onMessageSendError(final java.lang.String messageID, final int ecode) {
        super.onMessageSendError(messageID, ecode);
        Logger.log("RtmService", "onMessageSendError : messageID=" + messageID);
        RtmEventDispatcher.getInstance().dispatchMessageSendError(messageID, ecode);
        AgoraSignalManager.getInstance().onMessageSendError(messageID, ecode);
    }

    /**
     * 消息发送成功回调
     */
    @Override
    public void onMessageSendSuccess(final java.lang.String messageID) {
        super.onMessageSendSuccess(messageID);
        Logger.log("RtmService", "onMessageSendSuccess : messageID=" + messageID);
        RtmEventDispatcher.getInstance().dispatchMessageSendSuccess(messageID);
        AgoraSignalManager.getInstance().onMessageSendSuccess(messageID);
    }

    /**
     * 实例消息接收
     */
    @Override
    public void onMessageInstantReceive(final java.lang.String account, int uid, final java.lang.String msg) {
        super.onMessageInstantReceive(account, uid, msg);
        Logger.log("RtmService", "onMessageInstantReceive : msg=" + msg+",account="+account);
        // Both listeners get the raw text before any parsing, so they receive it even when it is
        // not valid JSON and the block below fails.
        RtmEventDispatcher.getInstance().dispatchMessageInstantReceive(account, uid, msg);
        AgoraSignalManager.getInstance().onMessageInstantReceive(account, uid, msg);
        // The block needs a JSON object with a string "type". A missing key or non-JSON text
        // throws JSONException, which is printed and ignored, so only the host dispatch is
        // skipped.
        try {
            JSONObject json = new JSONObject(msg);
            String type = json.getString("type");
            // For example, {"type":"T","x":1} becomes a Message whose object name is "T" and whose
            // extra holds the whole JSON text, so host handlers can read fields beyond type.
            Message mssage = new Message();
            mssage.setObjectName(type);
            mssage.setExtra(msg);
            // The second argument is always passed as this fixed value for messages arriving
            // through this path.
            HostEventDispatcher.getInstance().dispatchMessage(mssage, -110);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 频道消息接收
     */
    @Override
    public void onMessageChannelReceive(final java.lang.String channelID, final java.lang.String account, int uid, final java.lang.String msg) {
        super.onMessageChannelReceive(channelID, account, uid, msg);
        Logger.log("RtmService", "onMessageChannelReceive channelID=" + channelID + ",account=" + account + ",msg=" + msg);
        RtmEventDispatcher.getInstance().dispatchMessageChannelReceive(channelID, account, uid, msg);
        // Channel messages are only relayed. Unlike instant messages, they are not turned into a
        // host Message.
        AgoraSignalManager.getInstance().onMessageChannelReceive(channelID, account, uid, msg);

    }

    /****app 消息接收**/
    @Override
    public void onMessageAppReceived(final java.lang.String msg) {
        super.onMessageAppReceived(msg);
        Logger.log("RtmService", "onMessageAppReceived : msg=" + msg);
        // App-wide messages are relayed as raw text with no parsing.
        RtmEventDispatcher.getInstance().dispatchMessageAppReceived(msg);
        AgoraSignalManager.getInstance().onMessageAppReceived(msg);
    }

    /********** 消息发送** 结束***/

    @Override
    public void onInviteReceived(final String channelID, final String account, final int uid, final String extra) {
        // AgoraSignalManager is never told about incoming invitations. All routing decisions are
        // made in this method.
        super.onInviteReceived(channelID, account, uid, extra);
        Logger.log("RtmService", "onInviteReceived : channelID=" + channelID + ",account=" + account + ",extra=" + extra);
        // The top activity name is used only in the busy log line below.
        String topActivityName = CommonUtils.getTopActivityName(BaseApplication.getInstance());
        try {
            // extra must parse as a JSON object. If it is null or malformed, the outer catch
            // swallows the exception, so the invitation is neither refused nor shown.
            JSONObject jsonObject = new JSONObject(extra);
            // While the application asks for activities to be intercepted, every invitation is
            // refused at once with {"isBusy":"1"} as the refusal extra.
            if(BaseApplication.shouldInterceptActivity()){
                Logger.log("At_AudioTalkCall","currentActivity=" +topActivityName);
                JSONObject msg = new JSONObject();
                msg.put("isBusy","1");
                // The refusal goes out through the static client that RtmService created, with 0
                // as the uid argument.
                RtmService.signalClient.channelInviteRefuse(channelID,account, 0,msg.toString());
                // Plugin invitations also report the refusal to HostCommUtils. optString yields an
                // empty string when "call_id" is absent.
                if(jsonObject.has("isPlugin")){
                    HostCommUtils.getInstance().callRefuse(account, jsonObject.optString("call_id"));
                }
                // Returning here keeps a refused invitation away from the call screen, the plugin
                // path and RtmEventDispatcher.
                return;
            }
            // has("isPlugin") is either true or false, so exactly one of the two branches runs.
            // Only the presence of the key matters, not its value.
            if(!jsonObject.has("isPlugin")){
                Intent it = new Intent(service,ChatCallActivity.class);
                // NEW_TASK is required because the activity is started from a Service context
                // rather than an activity. CLEAR_TOP clears whatever sits above an existing
                // ChatCallActivity in its task.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The invitation fields are passed through verbatim, with extra still as the
                // unparsed JSON text, together with key_signaling set to 1001.
                it.putExtra("key_signaling", 1001);
                it.putExtra("channelID", channelID);
                it.putExtra("account", account);
                it.putExtra("uid", uid);
                it.putExtra("extra", extra);
                Logger.log("add", "onInviteReceived  extra:" + extra);
                service.startActivity(it);
                // RtmEventDispatcher is notified only after the screen has been started, and only
                // for non-plugin invitations.
                RtmEventDispatcher.getInstance().dispatchInviteReceived(channelID, account, uid, extra);

            }else if(jsonObject.has("isPlugin")){

                // Plugin calls record the caller and call setDisable before the parsed JSON is
                // handed to liveBaseManager to open the one-to-one video screen. Neither
                // dispatcher is told about this invitation.
                HostCommUtils.getInstance().setLastCallingUserId(account);
                HostCommUtils.getInstance().setDisable();

                liveBaseManager.getInstance().
                        jump2OneToOneVideoActivity(service, channelID, jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInviteReceivedByPeer(final String channelID, final String account, final int uid) {
        super.onInviteReceivedByPeer(channelID, account, uid);
        Logger.log("RtmService", "远端已收到呼叫回调 onInviteReceivedByPeer : channelID=" + channelID + ",account=" + account);
        RtmEventDispatcher.getInstance().dispatchInviteReceivedByPeer(channelID, account, uid);
        AgoraSignalManager.getInstance().onInviteReceivedByPeer(channelID, account, uid);
    }
    @Override
    public void onInviteAcceptedByPeer(final String channelID, final String account, final int uid, final String extra) {
        super.onInviteAcceptedByPeer(channelID, account, uid, extra);
        Logger.log("RtmService", "远端已接受呼叫回调 onInviteAcceptedByPeer : channelID=" + channelID + ",account=" + account + ",extra=" + extra);
        RtmEventDispatcher.getInstance().dispatchInviteAcceptedByPeer(channelID, account, uid, extra);
        AgoraSignalManager.getInstance().onInviteAcceptedByPeer(channelID, account, uid, extra);
    }

    @Override
    public void onInviteRefusedByPeer(final String channelID, final String account, final int uid, final String extra) {
        super.onInviteRefusedByPeer(channelID, account, uid, extra);
        Logger.log("RtmService", "对方已拒绝呼叫回调 onInviteRefusedByPeer : channelID=" + channelID + ",account=" + account + ",extra=" + extra);
        RtmEventDispatcher.getInstance().dispatchInviteRefusedByPeer(channelID, account, uid, extra);
        AgoraSignalManager.getInstance().onInviteRefusedByPeer(channelID, account, uid, extra);
    }

    @Override
    public void onInviteEndByMyself(final String channelID, final String account, final int uid) {
        super.onInviteEndByMyself(channelID, account, uid);

        Logger.log("RtmService", "onInviteEndByMyself : channelID=" + channelID + ",account=" + account);

        // The two end callbacks differ in who ended the invite. Only the peer-ended one carries an
        // extra string, and both are relayed unchanged.
        RtmEventDispatcher.getInstance().dispatchInviteEndByMyself(channelID, account, uid);
        AgoraSignalManager.getInstance().onInviteEndByMyself(channelID, account, uid);
    }

    @Override
    public void onInviteEndByPeer(final String channelID, final String account, final int uid, final String extra) {
        super.onInviteEndByPeer(channelID, account, uid, extra);
        Logger.log("RtmService", "onInviteEndByPeer : channelID=" + channelID + ",account=" + account + ",extra=" + extra);
        RtmEventDispatcher.getInstance().dispatchInviteEndByPeer(channelID, account, uid, extra);
        AgoraSignalManager.getInstance().onInviteEndByPeer(channelID, account, uid, extra);
    }

    @Override
    public void onInviteFailed(final String channelID, final String account, final int uid, int ecode, final String extra) {
        super.onInviteFailed(channelID, account, uid, ecode, extra);
        Logger.log("RtmService", "onInviteFailed : channelID=" + channelID + ",account=" + account + ",extra=" + extra);
        RtmEventDispatcher.getInstance().dispatchInviteFailed(channelID, account, uid, ecode, extra);
        // The failure code and extra reach both listeners. Nothing here cleans up a call screen
        // that may already be open.
        AgoraSignalManager.getInstance().onInviteFailed(channelID, account, uid, ecode, extra);
    }

    /**
     * 频道内呼叫消息回调
     */
    @Override
    public void onInviteMsg(final String channelID, final String account, final int uid, final String msgType, final String msgData, final String extra) {
        super.onInviteMsg(channelID, account, uid, msgType, msgData, extra);
        Logger.log("RtmService", "onInviteMsg : channelID=" + channelID + ",account=" + account + ",extra=" + extra + ",msgData=" + msgData);
        // msgType and msgData are relayed as strings, with no parsing at this layer.
        RtmEventDispatcher.getInstance().dispatchInviteMsg(channelID, account, uid, msgType, msgData, extra);
        AgoraSignalManager.getInstance().onInviteMsg(channelID, account, uid, msgType, msgData, extra);
    }


    @Override
    public void onReconnected(int fd) {
        super.onReconnected(fd);
        Logger.log("RtmService", "onReconnected  重连成功回调");
        RtmEventDispatcher.getInstance().dispatchReconnected(fd);
        AgoraSignalManager.getInstance().onReconnected(fd);
    }

    @Override
    public void onReconnecting(int nretry) {
        super.onReconnecting(nretry);
        Logger.log("RtmService", "onReconnecting nretry=" + nretry);
        // nretry is the SDK's retry count, forwarded as is. This class schedules no reconnects of
        // its own.
        RtmEventDispatcher.getInstance().dispatchReconnecting(nretry);
        AgoraSignalManager.getInstance().onReconnecting(nretry);
    }

    @Override
    public void onQueryUserStatusResult(String name, String status) {
        super.onQueryUserStatusResult(name, status);
        Logger.log("RtmService", "返回查询的用户的状态 name=" + name + ",status=" + status);
        RtmEventDispatcher.getInstance().dispatchQueryUserStatusResult(name, status);
        AgoraSignalManager.getInstance().onQueryUserStatusResult(name, status);
    }

    @Override
    public void onLog(final String txt) {
        // The superclass is not called here. Each SDK log line is appended to agoraLog.txt under
        // the app-private files directory, with no size limit applied.
        String rootPath = service.getFilesDir()
                .getAbsolutePath();
        String logPath = rootPath + File.separator + "agoraLog.txt";
        File fp = new File(logPath);
        try {
            // 创建一个文件
            if (!fp.exists()) {
                // createNewFile only runs when the file is missing, so earlier log lines are kept
                // across calls.
                fp.createNewFile();
            }
            // 保存CallBack
            service.appendLogLine(txt, logPath);
        } catch (Exception e) {
            // Failures are printed and dropped, so a logging error never propagates back into the
            // SDK callback.
            e.printStackTrace();
        }
    }

    /**********            频道属性              **********/
    /*频道属性变更回调*/
    @Override
    public void onChannelAttrUpdated(final String channelID, final String name, final String value, final String type) {
        super.onChannelAttrUpdated(channelID, name, value, type);
        Logger.log("RtmService", "频道属性发生变化 channelID=" + channelID + ",name=" + name + ",value=" + value + ",type=" + type);
        // Like the user list, attribute updates go to ignoreFourStrings rather than a dispatch
        // method, and only AgoraSignalManager receives onChannelAttrUpdated.
        RtmEventDispatcher.getInstance().ignoreFourStrings(channelID, name, value, type);
        AgoraSignalManager.getInstance().onChannelAttrUpdated(channelID, name, value, type);
    }

}
