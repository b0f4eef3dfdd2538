/*
 * Bridges the host app and a live-streaming plugin. One lazily created instance registers itself
 * as the plugin's HostCallback in init and then answers the plugin's requests. Requests that must
 * open host screens are wrapped in Messages tagged with the MsgWhat codes and posted to a Handler
 * the host supplies through setHandler; while no handler is set they are dropped. Call signalling
 * goes to the RTM signal client, chat messages to RongIM, coin and VIP state to BaseApplication,
 * and profile edits are diffed before being sent. init must run first, because getContext and
 * getSpConfig read HostCommUtils state that init sets up.
 */
package com.zentafen.wetalk.live;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.boblive.host.utils.Config;
import com.boblive.host.utils.HostCallback;
import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.HotBean;
import com.boblive.host.utils.UpdateInfoModelImpl;
import com.boblive.host.utils.UserInfoData;
import com.boblive.host.utils.UserMode;
import com.boblive.host.utils.common.CheckUtils;
import com.boblive.host.utils.common.ILiveCloseListener;
import com.boblive.host.utils.common.OtherUtilities;
import com.boblive.host.utils.common.SharedPreferencesUtils;
import com.boblive.host.utils.mode.CommonParams;
import com.boblive.host.utils.mode.HttpType;
import com.boblive.plugin.core.PluginContext;
import com.boblive.plugin.base.util.ActivityCallbacks;
import com.boblive.plugin.body.ui.livehot.NetworkTask;
import com.boblive.plugin.body.ui.mine.UserSpaceActivity;
import com.boblive.plugin.body.ui.video1to1.VideoChatViewActivity;
import com.boblive.plugin.body.ui.welcome.WelcomeActivity;
import com.google.gson.JsonObject;
import com.zentafen.wetalk.ApiConfig;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.utils.rtm.RtmUtil;
import com.zentafen.wetalk.utils.agoracall.service.RtmService;
import com.zentafen.wetalk.view.activity.RechargeVoiceActivity;

import common.util.Preferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HostCallback so the plugin can call back into the host; the private constructor
 * leaves BaseManagerHolder's field as the only instance.
 */
public final class liveBaseManager implements HostCallback {
    private static final String TAG = "liveBaseManager";

    private liveBaseManager(){

    }

    //内部类
    private static class BaseManagerHolder{
        /**
         * The holder class is initialized on the first getInstance call, and the JVM runs class
         * initialization once, so the instance is created lazily without explicit locking.
         */
        private static liveBaseManager mInstance = new liveBaseManager();
    }

    //获取实例
    public static liveBaseManager getInstance(){
        return BaseManagerHolder.mInstance;
    }

    //初始化
    public void init(Application app){
        // SharedPreferencesUtils must be initialized before the next line reads the saved
        // "netconfig"/"srv_file" value; an empty string is passed on when nothing was saved.
        SharedPreferencesUtils.init(app);
        String srvFile = SharedPreferencesUtils.getString("netconfig", "srv_file", "");
        HostCommUtils.getInstance().init(app, "", "", srvFile);
        // Registering this object routes every plugin callback in this class through
        // HostCommUtils.
        HostCommUtils.getInstance().setHostCallback(this);
        // getHostVersionName returns null when the package lookup fails, and that null is stored
        // as is.
        getSpConfig().put("host_version", getHostVersionName(app));
        getSpConfig().put("boblive_version", 1);
        getSpConfig().put("boblive_KEY", "YOUR_BOBLIVE_KEY");
        getSpConfig().put("isSupportLovePrice", "0");
        // The last calling user id is cleared and "is_in_plugin" is set to false, so each init
        // starts from a not-in-plugin state.
        HostCommUtils.getInstance().setLastCallingUserId("");
        HostCommUtils.getInstance().setEnable();
        getSpConfig().put("is_in_plugin", false);
    }

    //得到context
    public Context getContext(){
        return HostCommUtils.getInstance().getContext();
    }


    /**
     * When bResponseClick is true, shows a cancellable, indeterminate progress dialog, reusing the
     * existing one if it is still referenced. Cancelling it nulls the field, so the next call
     * builds a new dialog. The toast appears only for click-triggered calls while
     * installPluginState is non-zero or installThread is set.
     */
    public void checkLivePlugin(Context context,boolean bResponseClick){
        showProgressDialog = bResponseClick;
        if (showProgressDialog){
            if (progressDialog==null){
                progressDialog = ProgressDialog.show(context, "正在安装直播插件...", "请等待...", true, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        progressDialog = null;
                    }
                });
            }else if (!progressDialog.isShowing()){
                progressDialog.show();
            }
        }
        if (pluginHandler == null) {
            pluginHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            };
        }

        if ((installPluginState != 0)||installThread != null){
            if (showProgressDialog){
                OtherUtilities.showToastText(context, "正在下载安装直播插件...");
            }
        }
    }
    /**
     * getLiveCloseListener returns this stored activity cast to ILiveCloseListener; while none is
     * stored it returns null.
     */
    public void setLastActivity(Activity lastActivity){
        mLastActivity = lastActivity;
    }

    public void setPluginAutoLoginCallback(PluginAutoLoginCallback obtain){
        this.pluginAutoLoginCallback = obtain;
    }

    @Override
    public ILiveCloseListener getLiveCloseListener() {
        //此处强转不安全
        return (ILiveCloseListener) mLastActivity;
    }

    @Override
    public String getString(int resId) {
        // Returns null until init has given HostCommUtils a context.
        if (getContext()!=null) {
            return getContext().getResources().getString(resId);
        }
        return null;
    }

    @Override
    public void onEvent(int id, String... labels) {
    }

    /**
     * The open requests below are not handled here. They are posted as Messages so the host
     * Handler decides what to launch, and they do nothing before setHandler.
     */
    @Override
    public void startLiveActivity(HotBean hotBean) {
        if (handler != null){
            Message msg = new Message();
            msg.what = MsgWhatOpenLive;
            Bundle data = new Bundle();
            // HotBean is flattened to a JSON string under the key "hotBean", so the receiving
            // handler has to parse it back.
            String jsonString = HotBean.getJsonString(hotBean);
            data.putString("hotBean", jsonString);
            msg.setData(data);
            handler.sendMessage(msg);

        }
    }

    @Override
    public void startSearchActivity() {
        if (handler != null){
            Message msg = new Message();
            msg.what = MsgWhatOpenSearch;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void openConversationWindow(Bundle data) {
        if (handler != null){
            Message msg = new Message();
            msg.what = MsgWhatOpenConversation;
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void livein() {
        BaseApplication.getInstance().setLiveState(true);
    }

    @Override
    public void liveOut() {
        BaseApplication.getInstance().setLiveState(false);
    }

    /**
     * An id counts as a live user only when it is non-empty and starts with lowercase "a": "a123"
     * gives true, "A123" or "123" gives false, and an empty id is rejected before the prefix test.
     */
    public boolean isLiveUser(String callId) {
        return !CheckUtils.stringIsEmpty(callId) && callId.startsWith("a");
    }

    public Config getSpConfig() {
        return HostCommUtils.getInstance().getSpConfig();
    }

    /**
     * Reads versionName of the installed package; when the lookup throws NameNotFoundException,
     * the trace is printed and null is returned.
     */
    public String getHostVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionName = null;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void checkSignalingAlive(int action) {
        // Only when talk is enabled: action 0 starts the RTM service for the current account,
        // action 1 sends it a command, and any other action does nothing.
        if (RtmUtil.isTalkEnabled()) {
            if(action == 0){
                RtmUtil.startRtmService(getContext(), BaseApplication.userDataConfig.getAgora_account());
            }else if (action == 1){
                RtmUtil.sendRtmCommand(getContext(), BaseApplication.userDataConfig.getAgora_account());
            }
        }
    }

    @Override
    public void sendSignature(int signatureType, Map<String, Object> data) {
        // The RTM service is started before each signal when talk is enabled; the signal below is
        // sent either way.
        if (RtmUtil.isTalkEnabled()) {
            RtmUtil.startRtmService(getContext(), BaseApplication.userDataConfig.getAgora_account());
        }

        // callId, channel and userId are read and converted with toString for every type, so the
        // map must hold all three even for types that never use callId.
        String callId = data.get("callId").toString();
        String channelId = data.get("channel").toString();
        String user_id = data.get("userId").toString();
        // Type codes: 0 invite, 1 accept, 2 refuse, 3 end, 4 instant message to userId, 5
        // spectator connection request sent to destId; any other value sends nothing.
        switch (signatureType){
            case 0:
                JsonObject datajson = new JsonObject();
                User user = BaseApplication.currentUser;
                datajson.addProperty("user_id", user.getUserId().toString());
                datajson.addProperty("nickname", user.getName());
                datajson.addProperty("head_url", user.getHeadUrl());
                datajson.addProperty("call_id",callId);
                datajson.addProperty("strategyId", data.get("strategyId").toString());
                datajson.addProperty("needWait", "1");
                // city must be present in the map, because toString runs before the empty check;
                // an empty city is stored as "".
                String city = data.get("city").toString();
                datajson.addProperty("city", CheckUtils.stringIsEmpty(city)?"":city);
                RtmService.signalClient.channelInviteUser2(channelId, user_id, datajson.toString() );
                break;
            case 1:
                RtmService.signalClient.channelInviteAccept(channelId,user_id,0,"");
                break;
            case 2:
                String isBusy = "";
                // A refusal carries {"isBusy":"1"} as extra only when the map's isBusy equals "1";
                // otherwise the extra is an empty string.
                if (data.get("isBusy") != null && TextUtils.equals(data.get("isBusy").toString(), "1")){
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("isBusy","1");
                        isBusy = obj.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                RtmService.signalClient.channelInviteRefuse(channelId,user_id,0,isBusy);
                break;
            case 3:
                ActivityCallbacks.log("ralph","come here to send end signal");
                RtmService.signalClient.channelInviteEnd(channelId,user_id,0 );
                break;
            case 4:
                ActivityCallbacks.log("ralph","come here to send message");
                RtmService.signalClient.messageInstantSend(user_id,0,data.get("message").toString(),"");
                break;
            case 5:
                ActivityCallbacks.log("ljp","spectator apply connection");
                JsonObject channelMsg = new JsonObject();
                // Values are cast directly to String, so for type 5 the key, recordId, userId,
                // avatar, nickname and destId entries must be Strings.
                channelMsg.addProperty("type", (String) data.get("key"));
                channelMsg.addProperty("recordId", (String) data.get("recordId"));
                channelMsg.addProperty("userId", (String) data.get("userId"));
                channelMsg.addProperty("avatar", (String) data.get("avatar"));
                channelMsg.addProperty("nickname", (String) data.get("nickname"));
                RtmService.signalClient.messageInstantSend((String) data.get("destId"), 0, channelMsg.toString(), "");
                break;
        }


    }

    @Override
    public void sendErrorMsg() {
        // The user mode is cleared at once, but MsgWhatError is posted only once, after 2000 ms.
        // The flag blocks repeats until connectRongIM resets it, so three errors in a row yield
        // one error message.
        HostCommUtils.getInstance().setmUserMode(null);
        if (handler != null && !isSendSessionErrorMsg){
            isSendSessionErrorMsg = true;
            handler.sendEmptyMessageDelayed(MsgWhatError, 2000);
        }
    }

    @Override
    public void connectRongIM(Context context) {
        ActivityCallbacks.log( TAG, "自动登录成功");
        // Resetting the flag lets the next session error post MsgWhatError again.
        isSendSessionErrorMsg = false;
        if (pluginAutoLoginCallback != null){
            pluginAutoLoginCallback.autoLoginOk();
        }
    }

    @Override
    public void addEventHandler(Handler handler) {

    }

    @Override
    public void sendUserModel(UserMode userMode) {
        HostCommUtils.getInstance().setmUserMode(userMode);
    }

    @Override
    public void removeEventHandler(Handler handler) {

    }

    @Override
    public boolean isVip() {
       return BaseApplication.isVip();
    }

    @Override
    public double getUserCoins() {
        return BaseApplication.currentUser.getFcoin();
    }

    @Override
    public boolean isRechargeSuccess() {
        // One-shot flag: returns true once after a purchase has set "TalkBuyCoinSuccess" and
        // clears it, so the following call returns false.
        if (Preferences.getBoolean("TalkBuyCoinSuccess", false)) {
            Preferences.putBoolean("TalkBuyCoinSuccess", false);
            return true;
        }
        return false;
    }

    @Override
    public void joinChatRoom(String liveRoomId, int msgNum,final RongIMClient.OperationCallback callback) {
    }

    @Override
    public void quitChatRoom(final RongIMClient.OperationCallback callback) {
    }

    @Override
    public void openVideoPayActivity(Activity context, Bundle data) {
        // Builds the same intent as openRechargeActivity; pending recharge info is cleared before
        // the recharge screen starts, and the bundle is not used.
        Intent intent =new Intent(context, RechargeVoiceActivity.class);
        intent.putExtra("int_jump_class_after_buy_coin_success", 3);
        BaseApplication.pendingRechargeInfo = null;
        context.startActivity(intent);
    }

    @Override
    public void openPresentDialog(Activity context, Bundle data) {
        // Missing bundle keys arrive as null and are passed on to the gift screen unchanged.
        String targetId = data.getString("targetId");
        String icon = data.getString("url");
        String nickname = data.getString("nickname");
        String callId = data.getString("callId");
        VideoGiftActivity.JumpToMe(context, targetId, icon, nickname, callId);

    }

    @Override
    public void openUserInfoActivity(Bundle bundle) {
        if (handler != null){
            Message msg = new Message();
            msg.what = MsgWhatOpenUserInfo;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void openVipActivity(Activity mediaPlayerActivity) {

    }

    @Override
    public void setUserCoins(double coins) {
        // The sign of coins chooses the argument slot: 12.0 goes in as the second argument, while
        // -5.0 goes in as 5.0 in the third argument with the second left null.
        if (coins >= 0) {
            BaseApplication.updateCoinFcoinStamp(null, coins, null);
        } else {
            BaseApplication.updateCoinFcoinStamp(null, null, Math.abs(coins));
        }
    }

    @Override
    public void sendMessage(final MessageContent messageContent) {
        try {
            // Only TextMessage content is handled. The cast and the parse of its extra, which must
            // contain "targetId", sit inside the try, so any failure is only printed. The message
            // goes to that target as a private conversation, and the send callbacks ignore the
            // outcome.
            TextMessage message = (TextMessage) messageContent;
            JSONObject jsonObject = new JSONObject(message.getExtra());
            String targetId = jsonObject.getString("targetId");
            io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, message);
            myMessage.setContent(message);
            RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {

                @Override
                public void onAttached(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insertRongMessage(String extraCall, TextMessage message, String targetId, String senderId) {
        String extra = null;
        try {
            // extra becomes {"extracall": extraCall}; if building the JSON fails, extra stays null
            // and is still set on the message.
            extra = new JSONObject().put("extracall", extraCall).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setExtra(extra);
        // The message is inserted into the private conversation with targetId, with senderId as
        // its sender.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, senderId, message);
    }

    @Override
    public int getUnreadMsgCount() {
        return 0;
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    @Override
    public void doPay(String type, int productPrice, Handler handler, Activity activity) {

    }

    @Override
    public void openRechargeActivity(Activity context, int position) {
        Intent intent =new Intent(context, RechargeVoiceActivity.class);
        intent.putExtra("int_jump_class_after_buy_coin_success", 3);
        BaseApplication.pendingRechargeInfo = null;
        context.startActivity(intent);

    }

    @Override
    public void sendPluginLoginResult(int success, long endTime) {


        // Code 19 broadcasts "pluginLoginSuccess" with endTime and code 20 broadcasts
        // "pluginLoginFail"; any other code sends nothing.
        if (19 == success){
            // The group-call hook runs only when the "sp_group_call" config value is 1 and always
            // runs before the success broadcast.
            if (1 == getInstance().getSpConfig().getInt("sp_group_call", 0)){
                startGroupCallDialog(endTime);
            }

            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("pluginLoginSuccess");
            intent.putExtra("endTime", endTime);
            getContext().sendBroadcast(intent);

        }else if(20 == success){
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("pluginLoginFail");
            getContext().sendBroadcast(intent);

        }

    }

    /**
     * Logs the end time it receives.
     */
    public void startGroupCallDialog(long endTime){

        ActivityCallbacks.log("mingsheng"," ....liveBaseManager.......MSG_WHAT_PLUGIN_LOAD_SUCCESS..............."+endTime);
    }


    @Override
    public int getPayCode(int productPrice) {
        return 0;
    }

    @Override
    public String getAPKChannel() {
        return ApiConfig.umengChannel;
    }

    @Override
    public void registerMessageType(Class<? extends MessageContent> messageContentClass) {

    }

    /**
     * Compares each field of the edited profile with the current one and puts only changed fields
     * into the request. For example, if only height changes from 170 to 175, the request carries
     * just height "175". When nothing differs, nothing is saved or sent.
     */
    public void updateUserInfo(final UserInfoData currentUserInfo, UserInfoData userInfo) throws JSONException {
        boolean needUpdate = false;
        CommonParams params = new NetworkTask();
        params.setUrl("spectator/updateSpectatorInfo.do");
        params.setApiType(HttpType.UPDATE_USER_INFO);

        if (!userInfo.getNickName().equals(currentUserInfo.getNickName())) {
            needUpdate = true;
            params.put("nickName", userInfo.getNickName());
        }

        if (userInfo.getBirth() != currentUserInfo.getBirth()) {
            needUpdate = true;
            // Numeric fields are sent as strings by concatenating them with "".
            params.put("birthday", userInfo.getBirth() + "");
        }

        if (!userInfo.getSign().equals(currentUserInfo.getSign())) {
            needUpdate = true;
            params.put("signature", userInfo.getSign());
        }

        if (userInfo.getRelationship()!=currentUserInfo.getRelationship()){
            needUpdate = true;
            params.put("emotional_state", userInfo.getRelationship()+"");
        }

        if (userInfo.getPersonality() != currentUserInfo.getPersonality()) {
            needUpdate = true;
            params.put("temperament", userInfo.getPersonality());
        }

        if (userInfo.getHeight() != currentUserInfo.getHeight()) {
            needUpdate = true;
            params.put("height", userInfo.getHeight() + "");
        }

        if (userInfo.getWeight() != currentUserInfo.getWeight()) {
            needUpdate = true;
            params.put("weight", userInfo.getWeight() + "");
        }

        if (!userInfo.getHobby().equals(currentUserInfo.getHobby())) {
            needUpdate = true;
            params.put("hobby", userInfo.getHobby());
        }


        if (!userInfo.getPlace().equals(currentUserInfo.getPlace())) {
            needUpdate = true;
            params.put("places", userInfo.getPlace());
        }

        if (!userInfo.getJob().equals(currentUserInfo.getJob())) {
            needUpdate = true;
            params.put("job", userInfo.getJob());
        }

        // The avatar counts as changed only when its npic URL differs.
        if (!userInfo.getAvatar().getNpicUrl().equals(currentUserInfo.getAvatar().getNpicUrl())) {
            needUpdate = true;
            params.put("avatar", userInfo.getAvatar().getNpicUrl());
        }

        if (needUpdate){
            // The full edited profile JSON is saved to plugin preferences before the request is
            // made, so the local copy is replaced whatever the request's outcome.
            PluginContext.getInstance().getPreferences().putString("user_info_json", userInfo.getJsonObjectFromData().toString());
            UpdateInfoModelImpl userModel = new UpdateInfoModelImpl();
            userModel.updateUserInfo(params);
        }
    }

    @Override
    public String getToken() {
        return null;
    }

    /**
     * Message.what codes that the host Handler must switch on to act on the posted requests.
     */
    public static final int MsgWhatOpenLive = 101;
    public static final int MsgWhatOpenConversation = 102;
    public static final int MsgWhatOpenSearch = 103;
    public static final int MsgWhatError = 104;
    public static final int MsgWhatOpenUserInfo = 105;

    /**
     * Null until setHandler is called; while it is null, the open and error requests are dropped.
     */
    private Handler handler;
    /**
     * Guards sendErrorMsg so only one error message is queued per failed session.
     */
    private boolean isSendSessionErrorMsg = false;
    private PluginAutoLoginCallback pluginAutoLoginCallback;

    private Activity mLastActivity;

    public interface PluginAutoLoginCallback{
        void autoLoginOk();
    }

    public interface WarningCloseListener{
        void warningClick(int code);
    }

    /**
     * Held until clearWarningClickListener sets it back to null.
     */
    public WarningCloseListener mWarningClickListener = null;

    public void setWarningClickListener(WarningCloseListener clickListener){
        this.mWarningClickListener = clickListener;
    }

    public void clearWarningClickListener(){
        this.mWarningClickListener = null;
    }

    /**
     * Launches the plugin welcome screen with the current user's id, token and device imei;
     * AutoFinish and isLogin are put as true.
     */
    public void openBobliveWelcome(Activity context, boolean autoFinish, boolean isLogin){
        User user = BaseApplication.currentUser;
        Intent intent =new Intent(context,WelcomeActivity.class);
        intent.putExtra("userid", user.getUserId() + "");//userId
        intent.putExtra("token", user.getToken());//token
        intent.putExtra("AutoFinish", true);//是否自动关闭
        intent.putExtra("imei", BaseApplication.phoneInfo.imei);
        intent.putExtra("isLogin", true);
        ActivityCallbacks.log( "info","come here to jump");
        context.startActivity(intent);
    }

    @Override
    public void LogOut() {

    }

    public void openUserInfoActivityEx(Context context, Bundle data){
        Intent intent =new Intent(context, UserSpaceActivity.class);
        // Writes the current city into the caller's bundle, changing it, before the bundle is
        // passed as the "data" extra.
        data.putString("city", BaseApplication.getCity());
        intent.putExtra("data",data);
        context.startActivity(intent);
    }

    /**
     * Does nothing for non-VIP users. For VIP users the RongIM current user is built from the
     * UserMode stored by sendUserModel, which sendErrorMsg clears, so this call needs a prior
     * sendUserModel.
     */
    public void jump2OneToOneVideoActivity(Context context, String roomId, JSONObject callInfo){
        if (isVip()){
            UserMode userMode = HostCommUtils.getInstance().getmUserMode();
            RongIM.getInstance().setCurrentUserInfo(new UserInfo(userMode.getRcId(), userMode.getNickname(), Uri.parse(userMode.getAvatar())));
            Intent intent = new Intent(context, VideoChatViewActivity.class);
            // NEW_TASK allows a launch from a non-activity context, and CLEAR_TOP reuses an
            // existing call screen by finishing the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("userId", callInfo.optString("user_id"));
            intent.putExtra("nickname", callInfo.optString("nickname"));
            intent.putExtra("imgUrl", callInfo.optString("head_url"));
            intent.putExtra("rcId", callInfo.optString("rc_id"));
            intent.putExtra("roomId", roomId);
            intent.putExtra("callId", callInfo.optString("call_id"));
            intent.putExtra("city", BaseApplication.getCity());
            //0 默认，1 来自插件，2 来自服务端
            int type = 0;
            // isPlugin wins over isServer when both are present. A callInfo with only isServer
            // gives type 2 and also passes policyId; with neither key, type stays 0.
            if (callInfo.has("isPlugin")){
                type = 1;
            }else if (callInfo.has("isServer")){
                intent.putExtra("policyId", callInfo.optString("policyId"));
                type = 2;
            }
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    /**
     * Set from bResponseClick on each checkLivePlugin call; it decides whether the dialog and the
     * toast appear.
     */
    private boolean showProgressDialog;
    Thread  installThread = null;
    private Handler pluginHandler;
    private ProgressDialog progressDialog;
    /**
     * A non-zero value makes checkLivePlugin show the downloading toast on click-triggered calls.
     */
    private  int installPluginState = 0; //是否在安装中
}
