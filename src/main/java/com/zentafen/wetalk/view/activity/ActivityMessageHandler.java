/*
 * Dispatches messages posted to the nearby screen's handler: message.what picks one branch, and
 * each branch acts on fields of the shared OldNearbyActivityWetalk. Most branches read a User from
 * message.obj, and for some a list position from arg1. They store these in activity.otherUser and
 * listPosition, then open a private chat, a profile page, a date detail page or a paid voice-call
 * dialog. Several branches send signed-out users to login first. State also passes between screens
 * through Preferences: branch 35 saves the clicked list position, and branch 28 later reads it
 * back to update that row and then clears it.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.dialog.LoadingDialog;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.RelationMessageHelper;
import com.zentafen.wetalk.utils.rtm.RtmUtil;

import common.util.Logger;
import common.util.Preferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Vector;

import others.analytics.MyMobclickAgent;

/**
 * Holds the activity it was built with; every branch reads or writes that activity's fields and
 * views, so the looper given must belong to the thread that owns those views.
 */
class ActivityMessageHandler extends Handler {
    final OldNearbyActivityWetalk activity;

    /**
     * The looper chosen here decides which thread runs handleMessage; it is passed straight to
     * Handler instead of being taken from the calling thread.
     */
    ActivityMessageHandler(OldNearbyActivityWetalk wetalk, Looper looper) {
        super(looper);
        this.activity = wetalk;
    }

    @Override
    public void handleMessage(Message message) {
        // Branches form a chain of != and == tests; a code that matches none of them falls through
        // and does nothing.
        int i = message.what;
        // Message 789 is handled in the last branch. It goes to login when signed out, and it
        // calls replyDate only when appointmentMessage is set.
        if (i != 789) {
            // Branch 28 expects a String in message.obj: "agree" sets the remembered row's contact
            // status to 2 and "sayhello" sets its hello status to 1. Any other value changes
            // neither field but still redraws the list.
            if (i == 28) {
                Logger.debug("xxx", "28");
                String str = (String) message.obj;
                // Position saved by branch 35 as a decimal string; empty or absent means there is
                // no row to update.
                String position = Preferences.getString("fresh_feel_click_list_position");
                Logger.debug("xxx", "");
                // Each link of the fragment, adapter and page-list chain is checked because any of
                // them may be null before the nearby page is built; if one is null the update is
                // skipped, but the saved position is still cleared below.
                if (!(TextUtils.isEmpty(position) || this.activity.nearbyFragment == null || this.activity.nearbyFragment.adapter == null || this.activity.nearbyFragment.adapter.getPageList() == null)) {
                    // Throws NumberFormatException if the stored text is not a plain integer.
                    int parseInt = Integer.parseInt(position);
                    Vector<User> users = this.activity.nearbyFragment.adapter.getPageList().getList();
                    // Guards against the list having shrunk since the position was stored, e.g.
                    // position 5 with 3 users skips the update.
                    if (users != null && users.size() > parseInt) {
                        User user = users.get(parseInt);
                        if (TextUtils.equals(str, "agree")) {
                            user.setContact_status(2);
                        } else if (TextUtils.equals(str, "sayhello")) {
                            user.setHello_status(1);
                        }
                        // The same object is written back, the list is set again on the page list,
                        // and notifyDataSetChanged then redraws the rows.
                        users.set(parseInt, user);
                        this.activity.nearbyFragment.adapter.getPageList().setList(users);
                        this.activity.nearbyFragment.adapter.notifyDataSetChanged();
                    }
                }
                // Cleared on every pass through this branch, so a later 28 cannot apply a stale
                // position again.
                Preferences.save("fresh_feel_click_list_position", (String) null);
            } else if (i == 30) {
                // Branch 30 stops any fling before jumping to the top so the list does not keep
                // moving after setSelectionFromTop; the stop and jump only happen when the list is
                // not already at the top.
                if (this.activity.nearbyFragment != null && this.activity.nearbyFragment.listView != null) {
                    if (this.activity.nearbyFragment.listView.getFirstVisiblePosition() > 0) {
                        CommonUtils.stopListFling(this.activity.nearbyFragment.listView);
                        this.activity.nearbyFragment.listView.setSelectionFromTop(0, 0);
                    }
                    // The refresh starts even when the list was already at the top.
                    this.activity.nearbyFragment.listView.startRefresh();
                }
            } else if (i != 32) {
                if (i == 33) {
                    if (!this.activity.isUserLoggedIn()) {
                        this.activity.goToLogin();
                        return;
                    }
                    // Branch 33 opens a chat with the User from message.obj only while the chat
                    // client reports CONNECTED; otherwise it shows the connecting toast and opens
                    // nothing.
                    this.activity.otherUser = (User) message.obj;
                    if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        RongIM instance = RongIM.getInstance();
                        Context thisContext = this.activity.getThis();
                        // The chat target id is the user's id as a decimal string; getUserId()
                        // must not be null here.
                        instance.startPrivateChat(thisContext, "" + this.activity.otherUser.getUserId().longValue(), this.activity.otherUser.getName());
                        return;
                    }
                    OldNearbyActivityWetalk nearbyActivity3 = this.activity;
                    nearbyActivity3.showToast(nearbyActivity3.getString(R.string.text_connecting_chat_server));
                } else if (i == 34) {
                    if (!this.activity.isUserLoggedIn()) {
                        this.activity.goToLogin();
                        return;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // Clicks within 1500 ms of the last accepted one are ignored: with time1 at
                    // 10000, a click at 11200 gives 1200 and is dropped, while one at 11600 is
                    // accepted and becomes the new time1.
                    if (currentTimeMillis - this.activity.time1 > 1500) {
                        this.activity.time1 = currentTimeMillis;
                        this.activity.otherUser = (User) message.obj;
                        this.activity.listPosition = message.arg1;
                        // Looks up cached relation data by the user's id string; contact_state
                        // defaults to "0" when the map or the value is missing.
                        this.activity.sessionCache = RelationMessageHelper.getRelationMap("" + this.activity.otherUser.getUserId().longValue());
                        String str2 = "0";
                        if (!(this.activity.sessionCache == null || TextUtils.isEmpty((String) this.activity.sessionCache.get("contact_state")))) {
                            str2 = (String) this.activity.sessionCache.get("contact_state");
                        }
                        // A say-hello request is sent only when both the cached contact state and
                        // the user's hello status are 0; otherwise the chat opens directly if the
                        // client is connected, or the connecting toast is shown.
                        if (TextUtils.equals(str2, "0") && TextUtils.equals("" + this.activity.otherUser.getHello_status(), "0")) {
                            OldNearbyActivityWetalk nearbyActivity4 = this.activity;
                            nearbyActivity4.requestSayHello(nearbyActivity4.otherUser);
                        } else if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                            RongIM instance2 = RongIM.getInstance();
                            Context thisContext2 = this.activity.getThis();
                            instance2.startPrivateChat(thisContext2, "" + this.activity.otherUser.getUserId().longValue(), this.activity.otherUser.getName());
                        } else {
                            OldNearbyActivityWetalk nearbyActivity5 = this.activity;
                            nearbyActivity5.showToast(nearbyActivity5.getString(R.string.text_connecting_chat_server));
                        }
                    }
                } else if (i == 35) {
                    if (!this.activity.isUserLoggedIn()) {
                        this.activity.goToLogin();
                        return;
                    }
                    // Branch 35 resets the say-hello and agree-date flags and saves arg1 as the
                    // clicked position, so a later message 28 can update that row.
                    this.activity.otherUser = (User) message.obj;
                    int i2 = message.arg1;
                    Preferences.put("fresh_feel_is_say_hello_op", false);
                    Preferences.put("fresh_feel_click_agree_date_op", false);
                    Preferences.put("fresh_feel_click_list_position", "" + i2);
                    Intent intent = new Intent(this.activity, HeadImageDetailActivity.class);
                    // The User travels as an intent extra, so User must be Serializable or
                    // Parcelable for this overload to apply.
                    intent.putExtra("showUser", this.activity.otherUser);
                    this.activity.startActivity(intent);
                } else if (i != 41) {
                    if (i == 50) {
                        this.activity.initFragments();
                        this.activity.initPager();
                        this.activity.onRefresh();
                    } else if (i == 456) {
                        // Branch 456 opens the date detail page for appointmentMessage, passing
                        // the date id, sponsor id and page tag through Preferences, not intent
                        // extras; nothing happens when no appointment is set.
                        if (this.activity.appointmentMessage != null) {
                            Intent intent2 = new Intent();
                            intent2.setFlags(67108864);
                            intent2.setClass(this.activity, DetailDataActivitiy.class);
                            Preferences.put("appointmentID", this.activity.appointmentMessage.getDateID().longValue());
                            Preferences.put("issueID", this.activity.appointmentMessage.getSponsor().getUserId().longValue());
                            Preferences.put("pageTag", "MeetList");
                            this.activity.startActivity(intent2);
                        }
                    }
                } else if (!this.activity.isTooFrequent(1000)) {
                    // Branch 41 runs only when isTooFrequent(1000) returns false; a rejected call
                    // skips the whole branch, login check included.
                    if (!this.activity.isUserLoggedIn()) {
                        this.activity.goToLogin();
                        return;
                    }
                    this.activity.otherUser = (User) message.obj;
                    this.activity.listPosition = message.arg1;
                    // With talk enabled, the dialog mode depends on the balance: 30 coins against
                    // a price of 20 gives mode 1, while 10 coins logs the coin-block event and
                    // gives mode 2. With talk disabled, a toast is shown instead.
                    if (RtmUtil.isTalkEnabled()) {
                        if (BaseApplication.currentUser.getFcoin() >= BaseApplication.userDataConfig.getAudio_talk_pay_fcoin()) {
                            this.activity.showConfirmDialog(1, 1);
                        } else {
                            MyMobclickAgent.onEventAudioTalkEnterCoinBlock();
                            this.activity.showConfirmDialog(2, 1);
                        }
                        return;
                    }
                    OldNearbyActivityWetalk nearbyActivity6 = this.activity;
                    nearbyActivity6.showToast(nearbyActivity6.getString(R.string.text_maybe_you_are_badass));
                }
            } else {
                // Branch 32 loads the date detail for the User in message.obj. The date id is
                // stored in Preferences and read straight back as the request argument, and the
                // request is issued with code 222 and tag detail.
                this.activity.otherUser = (User) message.obj;
                OldNearbyActivityWetalk nearbyActivity7 = this.activity;
                // The new LoadingDialog replaces activity.dialog and is shown only after the
                // request has been started, together with the progress dialog.
                nearbyActivity7.dialog = new LoadingDialog(nearbyActivity7, R.style.WetalkDialog, nearbyActivity7.handler);
                // getDate_id() must not be null for this user.
                Preferences.put("appointmentID", (long) this.activity.otherUser.getDate_id().longValue());
                RequestFactory.getDateDetail(Preferences.getLong("appointmentID"), BaseApplication.getLatitude(), BaseApplication.getLongitude(), 5, true).execute(this.activity.getThis(), 222, "detail");
                this.activity.dialog.show();
                this.activity.showMyProgressDialog("detail");
            }
        } else if (!this.activity.isUserLoggedIn()) {
            this.activity.goToLogin();
        } else if (this.activity.appointmentMessage != null) {
            this.activity.replyDate();
        }
    }
}
