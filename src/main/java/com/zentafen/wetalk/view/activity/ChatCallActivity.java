/*
 * Runs the full-screen voice-call screen for both an incoming invite and an outgoing call: it
 * rings, vibrates, shows the other party, and carries the call through RTM signaling (invite,
 * accept, end, user-status query) and an RtcEngine audio channel. onCreate checks login and
 * network, starts the looping ringtone and a one-second timer, registers itself as the
 * RtmEventDispatcher listener, then reads the intent's signaling type to choose incoming (1001) or
 * outgoing (1002) setup. Clicks, timer ticks and signaling callbacks become message codes for the
 * shared handler or helper runnables posted to the UI thread, and all of them read and write the
 * package-visible flags declared at the bottom. HTTP replies come back through successHC keyed by
 * request tag, which chains account queries, permission checks and invites. Coin balance,
 * remaining talk time and present prices are all derived from the current user's fcoin and the pay
 * config.
 */
package com.zentafen.wetalk.view.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.ApiJsonParser;
import com.zentafen.wetalk.api.NetworkChecker;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.Agora;
import com.zentafen.wetalk.bean.Present;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.custom.AudioTalkPayDialog;
import com.zentafen.wetalk.custom.popup.PresentPopup;
import com.zentafen.wetalk.utils.ActivityNavigator;
import com.zentafen.wetalk.utils.CommonUtils;
import com.zentafen.wetalk.utils.MessageExtraJson;
import com.zentafen.wetalk.utils.NotificationHelper;
import com.zentafen.wetalk.utils.StatusBarUtils;
import com.zentafen.wetalk.utils.agoracall.service.RtmService;
import com.zentafen.wetalk.utils.rtm.RtmEventDispatcher;
import com.zentafen.wetalk.utils.rtm.RtmUtil;
import com.zentafen.wetalk.utils.signing.TokenSigner;

import core.net.http.ApiResponse;
import common.util.Logger;
import common.util.Preferences;
import core.widget.ThrottledClickListener;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

/**
 * 播放来电铃声,并响应用户的接听/挂断操作 需要获取录音和存储权限
 */
public class ChatCallActivity extends WetalkBaseActivity implements View.OnClickListener,
        RtmEventDispatcher.RtmListener, PresentPopup.PresentListener {

    static final String TAG = "ChatCallActivity";
    /**
     * Both permissions are requested together whenever either one is missing, because
     * checkPermission always passes this whole array to requestPermissions.
     */
    static final String[] PERMISSIONS = {
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarStyle(this, true, R.color.pinkAccent);
        // Later steps read currentUser (remaining time, coin maths, invite payload), so without a
        // user the screen hands off to startActivityIfLoggedIn and closes before any view, sound
        // or timer is created.
        if (BaseApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(getThis(), ChatCallActivity.class);
            finish();
            return;
        }

        // Without a network the screen closes before the ringtone or timer start, so nothing has
        // to be released.
        if (!NetworkChecker.isNetworkAvailable(this)) {
            showToast(getString(R.string.network_disabled));
            finish();
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chat_call);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The vibrator is fetched only here; startVibration uses it later from handleIntent, and
        // stopVibrator cancels it and clears the reference.
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // The ringtone loops until stopRingtone runs, which resetCall does on failure and in
        // onDestroy.
        playAsset("video_call.mp3", true, null, null);
        startTimer(false);
        initView();
        // The listener is registered before handleIntent because the outgoing path sends
        // queryUserStatus there, and its result comes back through onQueryUserStatusResult on this
        // listener.
        RtmEventDispatcher.getInstance().setListener(this);
        handleIntent(getIntent());

        //剩余的时间
        if (RtmUtil.checkTalkConfig()) {
            // The cast truncates before the multiply, so partial pay units are dropped: 250 coins
            // at 100 per unit gives (int) 2.5 = 2, times 60 = 120 seconds.
            remainingSeconds = (int) (BaseApplication.currentUser.getFcoin() / BaseApplication.userDataConfig.getAudio_talk_pay_fcoin()) * 60;
        }

        // The startup flag stays set for the lifetime of this screen and is cleared at the very
        // end of onDestroy.
        BaseApplication.getInstance().setStartupFlag(true);
    }

    final void initRtcEngine() {
        // An existing engine is reused, so repeated calls never create a second engine or handler.
        if (rtcEngine != null)
            return;
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), "YOUR_AGORA_APP_ID", rtcEventHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 0: communication profile
        rtcEngine.setChannelProfile(0);
        // Audio is routed to the earpiece by default rather than the loudspeaker.
        rtcEngine.setDefaultAudioRoutetoSpeakerphone(false);
    }

    final boolean tryStartCall() {
        // Acts as a one-shot guard: it returns false exactly once, on the first call, and true
        // afterwards. Callers run their one-time actions (toast, failure report, endInvite) only
        // on that false, so if onCallFailed runs twice the user sees a single toast.
        if (this. callStarted)
            return true;
        callStarted = true;
        return false;
    }

    final void leaveAgoraChannel() {
        // Does nothing when no engine has been created yet.
        if (rtcEngine != null)
            rtcEngine.leaveChannel();
    }

    private void releaseLocks() {
        // Both references are nulled after release so a later acquireLocks in onResume takes fresh
        // locks instead of skipping them.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }

    final void requestWakeUp() {
        // Asks the server for the peer's Agora account; the reply arrives in successHC under tag
        // 332, which checks permissions and then sends the invite. Without agoraInfo no request is
        // made.
        if (this. agoraInfo != null)
            RequestFactory.queryAgoraAccount(this. agoraInfo.getAgora_person_account())
                    .execute(getThis(), 332, "requestWakeUp");
    }

    private void showInvitingState() {
        // Shows the waiting panel with decline and mute enabled and hides the accept/hang-up
        // panel, used while a call is ringing on this device.
        callingLayout.setVisibility(View.INVISIBLE);
        waitLayout.setVisibility(View.VISIBLE);
        statusText.setText("正在邀请你进行语音聊天...");
        statusText.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        declineText.setEnabled(true);
        muteText.setEnabled(true);
    }

    final void showIdleState() {
        callingLayout.setVisibility(View.VISIBLE);
        waitLayout.setVisibility(View.INVISIBLE);
        acceptLayout.setEnabled(true);
        hangupLayout.setEnabled(true);
        callButton.setEnabled(true);
        acceptLayout.setVisibility(View.VISIBLE);
        hangupLayout.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.VISIBLE);
        
        // The present button appears only when the user is VIP and presents are switched on;
        // otherwise it is hidden but keeps its layout space.
        presentButton.setVisibility(BaseApplication.isVip() && BaseApplication.isPresentOpen()
                ? View.VISIBLE : View.INVISIBLE);
        // The icon needs bounds for setCompoundDrawables to draw it; initView sets them once for
        // both drawables.
        callButton.setCompoundDrawables(null, idleIcon, null, null);
    }

    /**
     * 礼物列表 显示礼物列表
     */
    final void showPresentList() {
        // The popup is built lazily: the first call requests the present config (tag 501), and
        // when that reply holds presents successHC builds the popup and calls this method again,
        // which then takes the else branch and shows it.
        if (presentPopup == null) {
            requestPresentConfig(1, 501);
        } else {
            updatePresentPrice();
            // Showing a popup window on an activity that is finishing would fail to attach, so it
            // is skipped in that case.
            if (!isFinishing())
                presentPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    private void showDialingState() {
        callingLayout.setVisibility(View.VISIBLE);
        waitLayout.setVisibility(View.INVISIBLE);
        // While dialing, accept, hang-up and the call button are disabled and hidden so no tap can
        // act on a call that is not yet connected.
        acceptLayout.setEnabled(false);
        hangupLayout.setEnabled(false);
        callButton.setEnabled(false);
        acceptLayout.setVisibility(View.INVISIBLE);
        hangupLayout.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.INVISIBLE);
        callButton.setCompoundDrawables(null, connectingIcon, null, null);
    }

    private void startVibration() {
        // hasVibrator exists from API 11; older devices vibrate without the check. The pattern
        // waits 1000 ms, vibrates 750 ms, waits 1500 ms, vibrates 750 ms, and repeat index 0 loops
        // it until cancel is called.
        if (Build.VERSION.SDK_INT >= 11) {
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(new long[]{1000, 750, 1500, 750}, 0);
            }
        } else
            vibrator.vibrate(new long[]{1000, 750, 1500, 750}, 0);
    }

    final void endCallAndFinish() {
        // finish releases the locks and dismisses the popup; the timer and vibration are then
        // stopped here, while the ringtone is left to resetCall in onDestroy.
        finish();
        stopTimer();
        stopVibrator();
    }

    private void stopRingtone() {
        // Stopping and releasing frees the native player; playAsset calls this first, so at most
        // one player exists at a time.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    final void resetCall() {
        // Silences the ringtone, timer and vibration together; used on call failure and again in
        // onDestroy, and each step is a no-op once its object is gone.
        stopRingtone();
        stopTimer();
        stopVibrator();
    }

    final void stopTimer() {
        // The task is cancelled before the timer, and elapsedSeconds is reset so a later
        // startTimer counts from zero.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        elapsedSeconds = 0;
    }

    final void stopVibrator() {
        // The reference is cleared after cancelling, so a second stopVibrator call does nothing.
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    final void updatePresentPrice() {
        // Requires presentPopup to exist; showPresentList calls this only in its non-null branch.
        // The price text is the coin balance left after the talk time so far is charged.
        String price = CommonUtils.formatDecimal(getRemainingFcoin());
        presentPopup.setPriceText(price);
    }

    final void onCallFailed(String warning) {
        // callEnded is set and ringing, timer and vibration are stopped before any branch. Without
        // a connection the failure is toasted and reported once, then message 666 is posted after
        // one second; with a connection the toast is shown once, and the channel is left unless
        // the caller has already hung up, in which case message 666 is posted instead.
        callEnded = true;
        resetCall();
        if (!isConnected) {
            if (!tryStartCall()) {
                showToast(warning);
                reportCallState(2, 4,
                        System.currentTimeMillis(), 0, delayFlag);
            }
            handler.sendEmptyMessageDelayed(666, 1000);
        } else {
            if (!tryStartCall()) {
                showToast(warning);
            }
            if (!isCallerHangup) {
                leaveAgoraChannel();
            } else {
                // the caller has already hung up
                handler.sendEmptyMessageDelayed(666, 1000);
            }
        }
    }

    private void acquireLocks() {
        // The wake lock turns the screen on (ACQUIRE_CAUSES_WAKEUP) at dim level. The keyguard is
        // disabled only when the device is locked. Both are guarded by null checks so each
        // onResume takes each lock at most once.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.SCREEN_DIM_WAKE_LOCK, ChatCallActivity.class.getCanonicalName());
            wakeLock.acquire();
        }
        if (keyguardLock == null) {
            KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (km.inKeyguardRestrictedInputMode()) {
                keyguardLock = km.newKeyguardLock(ChatCallActivity.class.getCanonicalName());
                keyguardLock.disableKeyguard();
            }
        }
    }

    private void initView() {
        rootLayout = findViewById(R.id.root);
        avatar = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        statusText = findViewById(R.id.tv_label);
        hintText = findViewById(R.id.tv_hint);

        hangupText = findViewById(R.id.tv_endcall);

        iconView = findViewById(R.id.img_call);

        acceptLayout = findViewById(R.id.layout_accept);
        callButton = findViewById(R.id.tv_answer);
        speakerIcon = findViewById(R.id.img_speaker);

        hangupLayout = findViewById(R.id.layout_endcall_p1);
        callingLayout = findViewById(R.id.layout_accept_p1);
        TextView titleText = findViewById(R.id.call_title_text);
        declineText = findViewById(R.id.tv_decline);
        this.muteText = findViewById(R.id.tv_mute);
        waitLayout = findViewById(R.id.layout_waiting);

        presentButton = findViewById(R.id.img_present);
        ListView presentListView = findViewById(R.id.list_present);

        // Each listener throttles repeated taps; the call button waits 2000 ms between taps and
        // the end-call text 500 ms, so a double tap does not post two handler messages.
        acceptLayout.setOnClickListener(new ThrottledClickListener(this, 1000));
        callButton.setOnClickListener(new ThrottledClickListener(this, 2000));
        hangupLayout.setOnClickListener(new ThrottledClickListener(this, 1000));
        declineText.setOnClickListener(new ThrottledClickListener(this, 1000));
        this.muteText.setOnClickListener(new ThrottledClickListener(this, 1000));
        hangupText.setOnClickListener(new ThrottledClickListener(this, 500));
        presentButton.setOnClickListener(new ThrottledClickListener(this, 1000));
        // presentAdapter was already built and given its view binder when the object was created,
        // so it can be attached here before any data arrives.
        presentListView.setAdapter(presentAdapter);

        // setCompoundDrawables draws nothing for a drawable without bounds, so both icons get
        // their minimum size here once and are then swapped by showIdleState and showDialingState.
        idleIcon = getResources().getDrawable(R.drawable.icon_speaker);
        connectingIcon = getResources().getDrawable(R.drawable.selector_speaker);
        idleIcon.setBounds(0, 0, idleIcon.getMinimumWidth(), idleIcon.getMinimumHeight());
        connectingIcon.setBounds(0, 0, connectingIcon.getMinimumWidth(), connectingIcon.getMinimumHeight());
    }

    @Override
    public void finish() {
        // Releasing before super.finish re-enables the keyguard even when finish is called from a
        // callback, and dismissing the popup keeps its window from outliving the activity.
        releaseLocks();
        if (presentPopup != null) {
            presentPopup.dismiss();
        }
        super.finish();
    }

    final void endInvite() {
        // The ids to end depend on direction: an outgoing call (1002) uses the channel and peer
        // account from agoraInfo, an incoming one (1001) uses the ids read from the intent; any
        // other type does nothing.
        if (signalingType == 1002 && this. agoraInfo != null)
            RtmService.signalClient.channelInviteEnd(
                    this. agoraInfo.getAgora_channel(),
                    this. agoraInfo.getAgora_person_account(), 0);
        else if (signalingType == 1001)
            RtmService.signalClient.channelInviteEnd(this.channelId, this.peerAccount, 0);
    }

    final double getRemainingFcoin() {
        // Every started pay unit is charged in full: 90 talk seconds with a 60-second unit and 10
        // coins per unit gives ceil(1.5) = 2 units, so 100 coins leave 80. The 1.0F factor forces
        // float division before ceil.
        return BaseApplication.currentUser.getFcoin() - Math.ceil((1.0F * talkSeconds) /
                BaseApplication.userDataConfig.getAudio_talk_pay_timeunit()) * BaseApplication.userDataConfig.getAudio_talk_pay_fcoin();
    }

    final void joinAgoraChannel(String channel) {
        // An empty channel name is ignored without ending the invite.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        // The token is built from the current time in seconds, a random salt and the user id,
        // which falls back to 0 when no id is stored.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        int rnd = new Random().nextInt();
        long uid = 0;
        if (BaseApplication.getUserId() != null) {
            uid = BaseApplication.getUserId();
        }
        String token = "";
        try {
            token = TokenSigner.createToken("YOUR_AGORA_APP_ID", "YOUR_AGORA_APP_CERTIFICATE",
                    channel, timeStamp, rnd, uid, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If token creation threw or no engine exists, the invite is ended instead of joining, so
        // the peer is not left waiting.
        if (TextUtils.isEmpty(token) || rtcEngine == null) {
            endInvite();
            return;
        }
        // The long uid is cast to int for joinChannel; the same value was signed into the token.
        rtcEngine.joinChannel(token, channel, "", (int) uid);
    }

    private void showCallerInfo(User caller) {
        // ensureHttpUrl runs on the head URL before it is parsed into the Uri that the image view
        // loads.
        avatar.setImageURI(Uri.parse(CommonUtils.ensureHttpUrl(caller.getHeadUrl())));
        nameText.setText(caller.getName());
    }

    void showCoinDialog(int type) {
        // The listener receives both the dialog and its type so it can react and close the dialog
        // it belongs to.
        AudioTalkPayDialog payDialog = new AudioTalkPayDialog(getThis(), type);
        payDialog.setListener(new ChatCallDialogListener(this, payDialog, type));
        payDialog.show();
    }

    private void requestPresentConfig(int presentType, int requestCode) {
        // The progress dialog is dismissed in successHC under tag 501 when the config reply
        // arrives.
        showMyProgressDialog("present_config");
        RequestFactory.getDateTypeList(presentType)
                .execute(getThis(), requestCode, "present_config");
    }

    /**
     * 上报通话状态
     */
    void reportCallState(int chatType, int action, long time, int duration, int delayed) {
        // The reply arrives in successHC under tag 110, where the returned Agora state decides
        // whether the invite is ended or the wallet refreshed. Pairs used here are (1,2) on an
        // incoming invite, (2,1) when dialing starts and (2,4) on failure; only (2,4) logs the
        // duration.
        if (chatType == 2 && action == 4)
            Logger.d("add", "当前通话时长： " + duration);
        RequestFactory.reportAgoraState(
                chatType, action, time, duration, delayed)
                .execute(getThis(), 110, "requestAgoraState");
    }

    public String formatDuration(long time) {
        // Seconds are split into days, hours, minutes and seconds. 3725 gives d=0, h=1, m=62-60=2,
        // s=5, so "01:02:05"; 125 gives "02:05"; 90061 gives d=1, h=25-24=1, m=1501-1440-60=1,
        // s=1, so "1 day 01:01:01".
        float value = time;
        long d = Math.round(value) / 86400;
        long h = Math.round(value) / 3600 - 24 * d;
        long m = Math.round(value) / 60 - 24 * 60 * d - 60 * h;
        long s = Math.round(value) % 60;
        String result = "";
        if (d == 1)
            result += String.format("%d day ", d);
        else if (d > 1)
            result += String.format("%d days ", d);
        if (h < 1)
            result += String.format("%02d:%02d", m, s);
        else
            result += String.format("%02d:%02d:%02d", h, m, s);
        return result;
    }

    private void handleIntent(Intent intent) {
        // The signaling type stays stored because onRequestPermissionsResult and endInvite branch
        // on it later; -1 matches no case and leaves the screen in its layout defaults.
        signalingType = intent.getIntExtra("key_signaling", -1);
        Logger.d("add", "-----------------------start-----------------------");
        switch (signalingType) {
            case 1001: {
                //收到邀请
                channelId = intent.getStringExtra("channelID");
                peerAccount = intent.getStringExtra("account");
                try {
                    JSONObject json = new JSONObject(intent.getStringExtra("extra"));
                    // sendInvite puts the caller under the "user_" keys: they are read as the other party.
                    for (String key : new String[]{"id", "nickname", "sex", "age", "head_img", "loc_city"})
                        json.put("virtual_" + key, json.opt("user_" + key));
                    this.callee = ApiJsonParser.parseVirtualUser(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An incoming invite vibrates at once and reports (1,2), even when the caller's
                // call type is not 1 and no UI is shown.
                startVibration();
                reportCallState(1, 2,
                        System.currentTimeMillis(), 0, delayFlag);

                // The inviting panel and caller info are shown only for call type 1.
                if (this. callee.getVip_call_type() == 1) {
                    MyMobclickAgent.onEventAudioTalkCallBack();
                    showInvitingState();
                    showCallerInfo(this. callee);
                }
                break;
            }
            case 1002: {
                this. callee = (User) intent.getSerializableExtra("showCallUserInfo");
                isDelayedCall = intent.getBooleanExtra("bool_audio_talk_delay", false);
                // delayFlag mirrors isDelayedCall as 0 or 1 and is passed with every
                // reportCallState.
                delayFlag = isDelayedCall ? 1 : 0;
                // A missing user or a call type other than 1 leaves the screen untouched.
                if (this. callee == null || this. callee.getVip_call_type() != 1)
                    break;
                showCallerInfo(this. callee);
                // A delayed call rings and shows the inviting panel; otherwise dialing starts
                // immediately with the Agora info carried by the intent, and the peer's status
                // result reaches onQueryUserStatusResult.
                if (isDelayedCall) {
                    MyMobclickAgent.onEventAudioTalkAutoCall();
                    startVibration();
                    showInvitingState();
                } else {
                    MyMobclickAgent.onEventAudioTalkActiveCall();
                    showDialingState();
                    matchSucceeded = true;
                    this. agoraInfo = (Agora) intent.getSerializableExtra("showCallAgoraInfo");
                    channelId = this. agoraInfo.getAgora_channel();
                    peerAccount = this. agoraInfo.getAgora_person_account();
                    reportCallState(2, 1,
                            System.currentTimeMillis(), 0, delayFlag);
                    RtmService.signalClient.queryUserStatus(
                            this. agoraInfo.getAgora_person_account());
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 检测权限然后申请对应的权限的。。。
     *
     * @param permission 对应的权限
     * @param requestCode 请求码
     * @return 返回是否有该权限
     */
    public boolean checkPermission(String permission, int requestCode) {
        Logger.d("add", "checkSelfPermission " + permission + " " + requestCode);

        boolean result = true;

        // A false result means the request has been raised and the caller must wait for
        // onRequestPermissionsResult with the same requestCode. In the tag 332 branch the two
        // checks are joined by &&, so when the first permission is missing the second is not
        // checked.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, requestCode);
            result = false;
        }

        return result;
    }

    private void playAsset(String assetPath, boolean loop, MediaPlayer.OnCompletionListener completeCallback, MediaPlayer.OnErrorListener errorCallback) {
        // Any earlier player is released first. openFd works on uncompressed assets; on an
        // IOException the failure is logged and the new player stays unstarted.
        stopRingtone();
        mediaPlayer = new MediaPlayer();

        try {
            AssetFileDescriptor afd = getAssets().openFd(assetPath);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(loop);
            mediaPlayer.setOnCompletionListener(completeCallback);
            mediaPlayer.setOnErrorListener(errorCallback);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void startTimer(boolean useSystemTime) {
        // The first tick runs immediately (delay 0) and then every 1000 ms; startTime marks the
        // moment the count began.
        startTime = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new ChatCallTimerTask(this, useSystemTime);
        timer.schedule(timerTask, 0, 1000);
    }

    void requestCallTalk(int timeOut, int timeUnit) {
        // With RTM logged in, the talk request goes out and its reply arrives under tag 331;
        // otherwise an RTM command is sent with the configured account and no talk request is
        // made.
        if (RtmUtil.isRtmLoggedIn())
            RequestFactory.startTalk(callee.getUserId(), timeOut, timeUnit)
                    .execute(getThis(), 331, "requestCallTalk");
        else {
            RtmUtil.sendRtmCommand(getThis(), BaseApplication.userDataConfig.getAgora_account());
        }
    }

    private void inviteUser(String channelId, String peerAccount, String extra) {
        RtmService.signalClient.channelInviteUser2(channelId, peerAccount, extra);
    }

    void sendInvite(User user, Agora agora) {
        // The payload carries the sender's own profile first and the target's second, then
        // vipFlag; the receiving side copies the "user_" keys into "virtual_" ones in
        // handleIntent. The saved city is used for both profiles.
        String extraString = MessageExtraJson.buildVideoCallJson(user.getVip_call_type(),
                BaseApplication.currentUser.getUserId(),
                BaseApplication.currentUser.getName(),
                BaseApplication.currentUser.getSex(),
                BaseApplication.currentUser.getAge(),
                BaseApplication.currentUser.getHeadUrl(),
                BaseApplication.getSavedCity(),
                user.getUserId(),
                user.getName(), user.getSex(), user.getAge(), user.getHeadUrl(),
                BaseApplication.getSavedCity(), vipFlag);
        inviteUser(agora.getAgora_channel(), agora.getAgora_person_account(), extraString);
    }

    void insertExtraMessage(String extra, TextMessage message, String targetId, String senderId) {
        String extraJson = null;
        try {
            // The extra is wrapped under "extratalk". If building the JSON fails, the message
            // extra is set to null and the message is still inserted.
            extraJson = new JSONObject().put("extratalk", extra).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setExtra(extraJson);
        // insertMessage stores the message in the local private conversation without sending it to
        // the peer.
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE,
                targetId, senderId, message, null);
    }

    private void showPresentPopup(List<Present> presents) {
        // A new popup is built on each config reply with presents, and this activity becomes its
        // listener so the send button reaches onConfirm.
        PresentPopup.Builder popupBuilder = new PresentPopup.Builder(this);
        popupBuilder.setContentLayout(R.layout.popup_present);
        popupBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupBuilder.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupBuilder.setAnimationStyle(R.style.present_popup_style);
        presentPopup = popupBuilder.build();
        presentPopup.setPresents(presents);
        presentPopup.setListener(this);
    }

    void sendPresent(long userId, String giftImg, int giftId) {
        // The reply arrives in successHC under tag 502, which then sends the gift message and
        // updates the balance.
        showMyProgressDialog("present_send");
        RequestFactory.sendPresent(userId, giftImg, giftId)
                .execute(getThis(), 502, "present_send");
    }

    private void sendPresentMessage(int presentId, String name, String img, int type, int fcoin) {
        // The text body stays empty; the gift details travel in the extra JSON so the conversation
        // can render the present, and the send result goes to ChatCallSendCallback with the gift
        // image.
        TextMessage textMessage = TextMessage.obtain("");
        Message message = Message.obtain(String.valueOf(callee.getUserId()),
                Conversation.ConversationType.PRIVATE, textMessage);
        try {
            textMessage.setExtra(new JSONObject()
                    .put("extratype", "chat_gift")
                    .put("presentId", presentId)
                    .put("presentName", name)
                    .put("presentSrc", img)
                    .put("presentType", type)
                    .put("presentPrice", fcoin)
                    .toString());
            message.setContent(textMessage);
            RongIM.getInstance().sendMessage(message, null, null,
                    new ChatCallSendCallback(this, img));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInviteReceived(
            String channelId, String account, int uid, String extra) {
        Logger.d("add", "收到呼叫邀请回调");
    }

    @Override
    public void onInviteReceivedByPeer(String channelId, String account, int uid) {
        Logger.d("add", "远端已收到呼叫回调");
    }

    @Override
    public void onInviteAcceptedByPeer(String channelId, String account, int uid, String extra) {
        Logger.d("add", "远端已接受呼叫回调");
        // Signaling callbacks hand their work to runnables posted with runOnUiThread, so the view
        // and state changes in them run on the main thread.
        runOnUiThread(new ChatCallAcceptRunnable(this, channelId));
    }

    @Override
    public void onInviteRefusedByPeer(String channelId, String account, int uid, String extra) {
        Logger.d("add", "对方已拒绝呼叫回调");
        runOnUiThread(new ChatCallTimeoutRunnable2(this, channelId));
    }

    @Override
    public void onInviteFailed(String channelId, String account, int uid, int errorCode, String extra) {
        Logger.d("add", "呼叫失败回调");
        runOnUiThread(new ChatCallReportTask(this, channelId));
    }

    @Override
    public void onInviteEndByPeer(String channelId, String account, int uid, String extra) {
        Logger.d("add", "对方已结束呼叫回调");
        runOnUiThread(new ChatCallNoticeTask(this, channelId));
    }

    @Override
    public void onInviteEndByMyself(String channelId, String account, int uid) {
        Logger.d("add", "本地已结束呼叫回调");
        runOnUiThread(new ChatCallWarningTask(this, channelId));
    }

    @Override
    public void onInviteMsg(String channelID, String account, int status, String message, String sourceType, String extra) {

    }

    @Override
    public void onQueryUserStatusResult(String account, String status) {
        Logger.d("add", "status=" + status);
        // The status result is handled by ChatCallStateTask on the main thread.
        runOnUiThread(new ChatCallStateTask(this, status));
    }

    @Override
    public void onBackPressed() {
        // Keep-screen-on is cleared before finishing; the back key itself is consumed in
        // onKeyDown.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = true;
        // Permission is treated as granted only when every result is granted; the loop stops at
        // the first denial.
        for (int r : grantResults) {
            granted = (r == PackageManager.PERMISSION_GRANTED);
            if (!granted)
                break;
        }
        if (granted) {
            // For an incoming call, granting joins the media channel and accepts the invite; for
            // an outgoing call, a direct call joins the channel and any other sends the invite.
            if (signalingType == 1001) {
                joinAgoraChannel(this.channelId);
                RtmService.signalClient.channelInviteAccept(this. channelId, this. peerAccount, 0, "");
            } else if (signalingType == 1002) {
                if (!isDirectCall) {
                    if (this. callee != null && agoraInfo != null)
                        sendInvite(this. callee, agoraInfo);
                }else {
                    joinAgoraChannel(channelId);
                }

            }
        } else {
            // On denial, incoming and direct calls are ended with a hint; other outgoing calls are
            // left as they are.
            if (signalingType == 1001 ||
                    (signalingType == 1002 && isDirectCall)) {
                endInvite();
                showToast(getString(R.string.no_permission_hint));
            }
        }
    }

    @Override
    public void onReconnecting(int nretry) {
        Logger.d("add", "连接丢失回调");

        // Losing the signaling connection refreshes the screen through ChatCallRefreshRunnable on
        // the main thread.
        runOnUiThread(new ChatCallRefreshRunnable(this));
    }

    @Override
    public void onLoginFailed(int errorCode) {
        Logger.d("add", "登录失败回调");
        runOnUiThread(new ChatCallRunnable(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consuming the back key here means the default key handling never reaches
            // onBackPressed from the hardware back key, so the screen is left through its buttons
            // or callbacks.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Each view id is mapped to a message code handled by CallActivityHandler on the main
        // looper; the add-coin text opens the recharge screen with an extra telling it where to
        // return after buying.
        switch (view.getId()) {
            case R.id.tv_answer:
                handler.sendEmptyMessage(102);
                break;
            case R.id.layout_accept:
                handler.sendEmptyMessage(101);
                break;
            case R.id.tv_decline:
                handler.sendEmptyMessage(105);
                break;
            case R.id.tv_endcall:
                handler.sendEmptyMessage(106);
                break;
            case R.id.layout_endcall_p1:
                handler.sendEmptyMessage(103);
                break;
            case R.id.tv_mute:
                handler.sendEmptyMessage(104);
                break;
            case R.id.img_present:
                handler.sendEmptyMessage(107);
                break;
            case R.id.present_send_button:
                handler.sendEmptyMessage(108);
                break;
            case R.id.tv_add_coin:
                jump(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        Logger.d("add","-------------------------end-------------------------");
        // The static engine is destroyed and the reference cleared, the dispatcher listener
        // removed so no later callback reaches this activity, and the notification posted in
        // onPause cancelled.
        RtcEngine.destroy();
        rtcEngine = null;
        RtmEventDispatcher.getInstance().setListener(null);
        resetCall();
        NotificationHelper.cancelNotification(this, NotificationHelper.notificationId);
        super.onDestroy();
        // The startup flag is cleared after super.onDestroy, ending the span set at the end of
        // onCreate.
        BaseApplication.getInstance().setStartupFlag(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the call screen is in the background a notification is shown under the shared id;
        // onDestroy cancels it.
        NotificationHelper.showNotification(this, null, getString(R.string.notification_call_activity),
                NotificationHelper.notificationId, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locks are taken again on every resume, since finish releases them and the null checks
        // prevent stacking.
        acquireLocks();
        // After a coin purchase the remaining talk time is recomputed from the new balance and the
        // timeout window restarted at 60; clearing the preference makes this happen once per
        // purchase.
        if (Preferences.getBoolean("TalkBuyCoinSuccess",false) && RtmUtil.checkTalkConfig()){ //购买金币成功
            remainingSeconds = (int) (BaseApplication.currentUser.getFcoin() / BaseApplication.userDataConfig.getAudio_talk_pay_fcoin()) * 60;
            timeoutSeconds = 60;

            Preferences.putBoolean("TalkBuyCoinSuccess",false);
        }
    }

    @Override
    public void successHC(ApiResponse response, int tag) {
        JSONObject json = response.getJson();

        switch (tag) {
            case 331:
                // Tag 331 is the talk-request reply. With agora_operation 1 the server supplies
                // accounts; if the user's own account equals the person account no call is placed
                // and the screen closes after one second, otherwise dialing starts and the peer's
                // status is queried.
                if (json.optInt("ret") == 0) {
                    if (json.optInt("agora_operation") == 1) {
                        agoraInfo = ApiJsonParser.parseAgoraAccount(response.getJson());
                        if (TextUtils.equals(agoraInfo.getAgora_user_account(), agoraInfo.getAgora_person_account())) {
                            showToast(getString(R.string.call_not_connected));
                            handler.sendEmptyMessageDelayed(666, 1000);
                            return;
                        }
                        MyMobclickAgent.onEventAudioTalkMatchSuccessed();
                        showDialingState();
                        matchSucceeded = true;
                        channelId = agoraInfo.getAgora_channel();
                        peerAccount = agoraInfo.getAgora_person_account();
                        reportCallState(2, 1,
                                System.currentTimeMillis(), 0, delayFlag);
                        RtmService.signalClient.queryUserStatus(agoraInfo.getAgora_person_account());
                    } else {
                        MyMobclickAgent.onEventAudioTalkMatchFailed();
                        matchSucceeded = false;
                        showToast(getString(R.string.call_not_connected));
                        handler.sendEmptyMessageDelayed(666, 1000);
                    }
                    // The balance is updated whenever fcoin is present, whether or not a match was
                    // found.
                    if (!json.isNull("fcoin")) {
                        BaseApplication.updateCoinAndFcoin(null, json.optDouble("fcoin"));
                    }
                } else {
                    showToast(getString(R.string.call_start_failed));
                    reportCallState(2, 4,
                            System.currentTimeMillis(), 0, delayFlag);
                    handler.sendEmptyMessageDelayed(666, 1000);
                }
                break;
            case 120:
                // Tag 120 is the wallet refresh requested by the tag 110 branch; it updates coin
                // and stamp and recomputes the remaining talk time.
                if (json.optInt("ret") == 0) {
                    BaseApplication.updateCoinFcoinStamp(null, json.optDouble("fcoin"), json.optDouble("stamp"));

                    if (RtmUtil.checkTalkConfig()) {
                        remainingSeconds = (int) (BaseApplication.currentUser.getFcoin() / BaseApplication.userDataConfig.getAudio_talk_pay_fcoin()) * 60;
                    }
                }

                break;
            case 501:
                dismissDialog();
                if (json.optInt("ret") == 0) {
                    // is_enable sets vipFlag, which is sent with later invites; presents are shown
                    // only when the list is non-empty.
                    if (json.optBoolean("is_enable")) {
                        vipFlag = 1;
                        List<Present> presents = ApiJsonParser.parsePresentList(json);

                        if (presents != null && presents.size() > 0) {
                            showPresentPopup(presents);
                            showPresentList();
                        }
                    } else {
                        vipFlag = 0;
                        presentButton.setVisibility(View.INVISIBLE);
                    }
                } else
                    showToast(response.getJson().optString("msg"));
                break;
            case 502: {
                dismissDialog();
                // On success the chat message uses the present chosen in onConfirm; on failure the
                // selection is dropped so a stale present cannot be sent.
                if (json.optInt("ret") == 0) {
                    if (selectedPresent != null)
                        sendPresentMessage(selectedPresent.getId(), selectedPresent.getName(), selectedPresent.getImgUrl(), selectedPresent.getType(), selectedPresent.getfCoin());
                    BaseApplication.updateCoinAndFcoin(null, json.optDouble("user_fcoin"));
                    if (RtmUtil.checkTalkConfig()) {
                        remainingSeconds = (int) (BaseApplication.currentUser.getFcoin() / BaseApplication.userDataConfig.getAudio_talk_pay_fcoin()) * 60;
                    }
                } else {
                    showToast(response.getJson().optString("msg"));
                    selectedPresent = null;
                }
                break;
            }

            case 332:
                // Tag 332 is the requestWakeUp reply. If either permission is missing, the invite
                // is sent from onRequestPermissionsResult once permissions are granted.
                if (json.optInt("ret") == 0)
                    if (checkPermission(PERMISSIONS[0], 7) &&
                            checkPermission(PERMISSIONS[1], 7)) {
                        if (this. callee != null && this. agoraInfo != null)
                            sendInvite(this. callee, this. agoraInfo);
                    }
                break;
            case 110: {
                // Tag 110 is the call-state report reply. States 3, 4 and 5 end the invite,
                // through tryStartCall so this happens at most once; states 1 and 5 refresh the
                // wallet under tag 120.
                if (json.optInt("ret") == 0) {
                    this. agoraInfo = ApiJsonParser.parseAgoraState(response.getJson());
                    int state = this. agoraInfo.getAgora_state();
                    if ((state == 3) || (state == 4)
                            || (state == 5)) {
                        if (!tryStartCall()) {
                            endInvite();
                        }
                    }

                    if (state == 1 || state == 5) {
                        RequestFactory.getWalletInfo().execute(getThis(), 120, "refresh_balance");
                    }
                } else {
                    endInvite();
                }
                break;
            }
        }
    }

    @Override
    public void nullResultHC(int tag) {
        switch (tag) {
            // An empty reply to the state report ends the invite the same way as a failed one.
            case 110:
                endInvite();
                break;
        }
    }

    @Override
    public void onChannelJoined(String channelID) {
        Logger.d("add", "加入频道回调");
    }

    @Override
    public void onChannelQueryUserNumResult(String channelID, int error, int num) {
        Logger.d("add", "num=" + num);
    }

    @Override
    public void onChannelLeaved(String channelID, int error) {
        Logger.d("add", "离开频道回调");
        // Leaving the channel runs ChatCallTimeoutTask on the main thread.
        runOnUiThread(new ChatCallTimeoutTask(this));
    }

    @Override
    public void onChannelJoinFailed(String channelID, int error) {
        Logger.d("add", "加入频道失败回调");
    }

    @Override
    public void onChannelUserLeaved(String account, int uid) {
        Logger.d("add", "其他用户离开频道回调");
    }

    @Override
    public void onChannelUserJoined(String account, int uid) {
        Logger.d("add", "其他用户加入频道回调");
    }

    @Override
    public void onLoginSuccess(int uid, int fd) {

    }

    @Override
    public void onLogout(int error) {
        Logger.d("add", "退出登录回调");
        // A signaling logout runs ChatCallRetryRunnable on the main thread.
        runOnUiThread(new ChatCallRetryRunnable(this));
    }

    @Override
    public void onMessageSendSuccess(String messageID) {

    }

    @Override
    public void onMessageSendError(String messageID, int ecode) {

    }

    @Override
    public void onReconnected(int fd) {

    }

    @Override
    public void onMessageInstantReceive(String account, int uid, String message) {

    }

    @Override
    public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {

    }

    @Override
    public void onMessageAppReceived(String msg) {

    }

    @Override
    public void onConfirm() {
        // A present must be chosen; the popup closes before the callee check so it does not stay
        // open if sending is skipped.
        selectedPresent = presentPopup.getSelectedPresent();
        if (selectedPresent == null) {
            showToast(getString(R.string.present_warning2));
            return;
        }

        //关掉 dialog
        presentPopup.dismiss();
        if (callee == null || TextUtils.isEmpty(callee.getUserId() + "")) {
            return;
        }

        // Before any talk time is counted the present is sent without a local balance check; after
        // that the balance left, e.g. 80, must cover the price, e.g. 50, or a shortage toast is
        // shown.
        if (talkSeconds == 0 || getRemainingFcoin() >= selectedPresent.getfCoin()) {
            sendPresent(callee.getUserId(), null, selectedPresent.getId());
        } else {
            showToast(getString(R.string.no_enough_coin));
        }
    }

    /**
     * Created in the instance initializer on the main looper; click codes, the delayed 666 close
     * and similar messages all go through it.
     */
    Handler handler;
    Drawable idleIcon;
    Drawable connectingIcon;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;

    private Timer timer;
    private TimerTask timerTask;

    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;

    private RelativeLayout rootLayout;
    private SimpleDraweeView avatar;
    private TextView nameText;
    TextView statusText;
    TextView hintText;

    private RelativeLayout hangupLayout;
    private RelativeLayout callingLayout;
    TextView muteText;
    TextView declineText;

    ImageView iconView;
    TextView hangupText;
    private RelativeLayout acceptLayout;
    TextView callButton;
    ImageView speakerIcon;
    private RelativeLayout waitLayout;

    RtcEngine rtcEngine;
    /**
     * Built when the object is created, so it already exists when initRtcEngine passes it to
     * RtcEngine.create.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new CallEventHandler(this);

    private ImageView presentButton;

    String channelId;
    String peerAccount;

    User callee;//收到或触发呼叫对象信息
    Agora agoraInfo;//房间信息
    /**
     * The adapter's rows are maps whose "txt" and "img" keys bind to the item's text and image
     * views; the adapter is built with the application context.
     */
    List<Map<String, String>> adapterData = new LinkedList<>();
    SimpleAdapter presentAdapter = new SimpleAdapter
            (BaseApplication.getInstance(), adapterData,
                    R.layout.item_gridview_present,
                    new String[]{"txt", "img"},
                    new int[]{R.id.textView5, R.id.present_item_image});

    /**
     * 1001 selects the incoming path and 1002 the outgoing path in handleIntent,
     * onRequestPermissionsResult and endInvite.
     */
    int signalingType;
    boolean inviteSent;
    boolean inviteAccepted;
    boolean isConnected;
    /**
     * Set only through tryStartCall, which makes its callers' one-time actions run once.
     */
    boolean callStarted;
    boolean callEnded;
    boolean isRinging;
    boolean isCallerHangup;
    boolean isCalleeHangup;
    boolean isDirectCall;
    boolean isDelayedCall;
    int elapsedSeconds;
    int timeoutSeconds;
    /**
     * Talk time charged by getRemainingFcoin; while it is 0 onConfirm skips the balance check.
     */
    int talkSeconds;

    int delayFlag;

    PresentPopup presentPopup;

    boolean matchSucceeded;//匹配成功
    Present selectedPresent;
    long startTime;
    int remainingSeconds;

    int maxRetry;

    /**
     * Starts from isPresentOpen and is overwritten by the present config reply; sent as the last
     * field of every invite.
     */
    private int vipFlag;

    {
        // The instance initializer runs before onCreate, so the adapter's view binder and the
        // main-looper handler exist before any click, timer tick or callback can use them.
        presentAdapter.setViewBinder(new ChatCallViewBinder(this));
        inviteSent = false;
        inviteAccepted = false;
        isConnected = false;
        callStarted = false;
        callEnded = false;
        isRinging = false;
        isCallerHangup = false;
        isCalleeHangup = false;
        isDirectCall = false;

        isDelayedCall = false;
        elapsedSeconds = 0;
        timeoutSeconds = 60;
        talkSeconds = 0;
        delayFlag = 0;

        matchSucceeded = false;
        maxRetry = 10;
        vipFlag = BaseApplication.isPresentOpen() ? 1 : 0;
        handler = new CallActivityHandler(this, Looper.getMainLooper());
    }
}
