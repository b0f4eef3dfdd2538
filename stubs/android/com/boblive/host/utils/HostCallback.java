package com.boblive.host.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.boblive.host.utils.common.ILiveCloseListener;

import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Stand-in for the live module's host interface (the module of the app's maker is not here): what
 * the module asks of the app that hosts it. The app implements it and hands it to
 * HostCommUtils.setHostCallback.
 */
public interface HostCallback {

    ILiveCloseListener getLiveCloseListener();

    String getString(int resId);

    void onEvent(int id, String... labels);

    void startLiveActivity(HotBean hotBean);

    void startSearchActivity();

    void openConversationWindow(Bundle data);

    void livein();

    void liveOut();

    void checkSignalingAlive(int action);

    void sendSignature(int signatureType, Map<String, Object> data);

    void sendErrorMsg();

    void connectRongIM(Context context);

    void addEventHandler(Handler handler);

    void sendUserModel(UserMode userMode);

    void removeEventHandler(Handler handler);

    boolean isVip();

    double getUserCoins();

    boolean isRechargeSuccess();

    void joinChatRoom(String liveRoomId, int msgNum, RongIMClient.OperationCallback callback);

    void quitChatRoom(RongIMClient.OperationCallback callback);

    void openVideoPayActivity(Activity context, Bundle data);

    void openPresentDialog(Activity context, Bundle data);

    void openUserInfoActivity(Bundle bundle);

    void openVipActivity(Activity activity);

    void setUserCoins(double coins);

    void sendMessage(MessageContent messageContent);

    void insertRongMessage(String extraCall, TextMessage message, String targetId, String senderId);

    int getUnreadMsgCount();

    void doPay(String type, int productPrice, Handler handler, Activity activity);

    void openRechargeActivity(Activity context, int position);

    void sendPluginLoginResult(int success, long endTime);

    int getPayCode(int productPrice);

    String getAPKChannel();

    void registerMessageType(Class<? extends MessageContent> messageContentClass);

    String getToken();

    void LogOut();
}
