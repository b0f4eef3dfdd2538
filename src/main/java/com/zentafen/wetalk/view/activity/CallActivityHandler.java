/*
 * Routes call-screen actions and timer ticks for ChatCallActivity, reading and changing the
 * activity's package-level fields directly. Codes 101 to 108 handle mute, hang-up, speaker,
 * decline, answer, coin block, the present list and sending a present. Code 444 updates the redial
 * state while waiting and gives up after 30 seconds, and 555 advances the talk clock and the
 * low-balance countdown. Many paths post 666 with a one-second delay, which lets the toast show
 * before the activity ends the call and finishes.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.api.NetworkChecker;
import com.zentafen.wetalk.utils.rtm.RtmUtil;
import com.zentafen.wetalk.utils.agoracall.service.RtmService;

import common.util.Preferences;
import common.util.Logger;

import others.analytics.MyMobclickAgent;

/**
 * 处理通话界面消息的Handler
 */
class CallActivityHandler extends Handler {
    final ChatCallActivity activity;

    /**
     * The looper chooses the thread that handleMessage runs on, and every branch touches views, so
     * it has to be the main looper.
     */
    CallActivityHandler(ChatCallActivity target, Looper looper) {
        super(looper);
        this.activity = target;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101: {
                // The flag is flipped only inside the null check. With no rtcEngine, inviteSent
                // keeps its value and the icon below keeps showing the old state; true means the
                // local microphone is muted.
                if (activity.rtcEngine != null) activity.rtcEngine.muteLocalAudioStream(
                        (activity.inviteSent = (!activity.inviteSent)));
                if (activity.inviteSent) {
                    activity.iconView.setImageResource(R.drawable.ic_call_mic_muted);
                } else activity.iconView.setImageResource(R.drawable.ic_call_mic_on);

                break;
            }
            case 102: {
                // An unconnected outgoing call with signaling info is cancelled through the
                // invite-end signal, and that path does not queue 666 here. Without agoraInfo, the
                // screen closes after one second and the call button is disabled so the user
                // cannot tap it again.
                if (!activity.isConnected) {
                    if (activity.agoraInfo != null) {
                        RtmService.signalClient.channelInviteEnd(
                                activity.agoraInfo.getAgora_channel(),
                                activity.agoraInfo.getAgora_person_account(),
                                0
                        );
                    } else {
                        activity.showToast(activity.getString(R.string.call_not_answered));
                        activity.handler.sendEmptyMessageDelayed(666, 1000);
                        activity.callButton.setEnabled(false);
                    }
                } else {
                    activity.endInvite();
                }
                // This check runs after either hang-up path, so with no network a second 666 can
                // be queued next to the one above.
                if (!NetworkChecker.isNetworkAvailable(activity.getThis())) {
                    activity.showToast(activity.getString(R.string.network_unavailable_check));
                    activity.handler.sendEmptyMessageDelayed(666, 1000);
                }
                break;
            }
            case 103: {
                if (activity.rtcEngine != null)
                    activity.rtcEngine.setEnableSpeakerphone((activity.inviteAccepted = (!activity.inviteAccepted)));
                if (activity.inviteAccepted) activity.speakerIcon.setImageResource(R.drawable.ic_call_speaker_on);
                else activity.speakerIcon.setImageResource(R.drawable.ic_call_speaker_off);
                break;
            }
            case 104: {
                // The network warning does not stop the decline; the refusal below is still sent.
                if (!NetworkChecker.isNetworkAvailable(activity.getThis())) {
                    activity.showToast(activity.getString(R.string.network_unavailable_check));
                    activity.handler.sendEmptyMessageDelayed(666, 1000);
                }
                // A delayed (auto) call is cancelled as an outgoing invite; any other call refuses
                // the incoming invite from peerAccount.
                if (activity.isDelayedCall) {
                    MyMobclickAgent.onEventAudioTalkAutoCallRefuse();
                    if (activity.agoraInfo != null) {
                        RtmService.signalClient.channelInviteEnd(
                                activity.agoraInfo.getAgora_channel(),
                                activity.agoraInfo.getAgora_person_account(),
                                0
                        );
                    } else {
                        activity.showToast(activity.getString(R.string.call_declined));
                        activity.handler.sendEmptyMessageDelayed(666, 1000);
                    }
                } else {
                    RtmService.signalClient.channelInviteRefuse(
                            activity.channelId,
                            activity.peerAccount,
                            0,
                            ""
                    );
                    activity.reportCallState(2, 3,
                            System.currentTimeMillis(), 0, activity.delayFlag);
                    if (!activity.tryStartCall()) {
                        activity.showToast(activity.getString(R.string.call_declined));
                    }
                    activity.handler.sendEmptyMessageDelayed(666, 1000);
                }
                // Disabling the decline control stops a second tap from sending the refusal again.
                activity.declineText.setEnabled(false);
                break;
            }
            case 105: {
                if (!NetworkChecker.isNetworkAvailable(activity.getThis())) {
                    activity.showToast(activity.getString(R.string.network_unavailable_check));
                    activity.handler.sendEmptyMessageDelayed(666, 1000);
                }
                boolean audioCal = RtmUtil.isTalkEnabled();
                if (audioCal) {
                    // The answer goes ahead only when the balance covers the per-call price; for
                    // example, a balance of 50 against a price of 60 goes to the coin-block
                    // branch.
                    if (BaseApplication.currentUser.getFcoin()
                            >= BaseApplication.userDataConfig.getAudio_talk_pay_fcoin()) {
                        // A delayed call restarts the timer in the answered state and asks the
                        // server for the talk. A call that has already ended is refused instead of
                        // joined.
                        if (activity.isDelayedCall) {
                            MyMobclickAgent.onEventAudioTalkAutoCallAnswer();
                            activity.stopTimer();
                            activity.stopVibrator();
                            activity.startTimer(false);
                            activity.requestCallTalk(activity.callee.getVip_call_type(), activity.delayFlag);
                        } else if (activity.callEnded) {
                            Logger.log("add", "拒绝通话");
                            activity.isRinging = true;
                            RtmService.signalClient.channelInviteRefuse(
                                    activity.channelId,
                                    activity.peerAccount,
                                    0,
                                    ""
                            );
                            activity.reportCallState(2, 3,
                                    System.currentTimeMillis(), 0, activity.delayFlag);
                            if (!activity.tryStartCall())
                                activity.showToast(activity.getString(R.string.call_declined));
                            activity.handler.sendEmptyMessageDelayed(666, 1000);
                        } else {
                            Logger.log("add", "加入通话");
                            activity.resetCall();
                            activity.initRtcEngine();
                            // The channel is joined and the invite accepted only when both
                            // permissions are already granted. Otherwise checkPermission is called
                            // with request code 7 and nothing more happens in this branch.
                            if (activity.checkPermission(ChatCallActivity.PERMISSIONS[0], 7)
                                    && activity.checkPermission(ChatCallActivity.PERMISSIONS[1], 7)) {
                                activity.joinAgoraChannel(activity.channelId);
                                RtmService.signalClient.channelInviteAccept(
                                        activity.channelId,
                                        activity.peerAccount,
                                        0,
                                        ""
                                );
                            }
                        }
                        activity.declineText.setEnabled(false);
                    } else {
                        // Decline stays enabled so the user can still refuse while buying coins.
                        activity.declineText.setEnabled(true);
                        MyMobclickAgent.onEventAudioTalkEnterCoinBlock();
                        // A non-VIP user with a loaded config is sent to the VIP page when the
                        // setting is 2, or when it is 1 and "everAudioCall" is set. Otherwise they
                        // go to quick pay when the buy-coin window flag is 1, and to the coin
                        // dialog when it is not. VIP users, or users with no config, always get
                        // the coin dialog.
                        if (!BaseApplication.isVip() && BaseApplication.userDataConfig != null) {
                            if ((BaseApplication.userDataConfig.getBeforevip_intercept_vip_setting() == 1
                                    && Preferences.getBoolean("everAudioCall")) ||
                                    BaseApplication.userDataConfig.getBeforevip_intercept_vip_setting() == 2) {
                                activity.showToast(activity.getString(R.string.call_need_vip));
                                activity.jump(VipCenterActivity.class);
                            } else {
                                if (BaseApplication.userDataConfig.getBeforevip_buyfcoin_window() == 1) {
                                    activity.jump(QuickPayFcoinActivity.class, "int_jump_class_after_buy_coin_success", 1);
                                } else {
                                    activity.showCoinDialog(2);
                                }
                            }
                        } else {
                            activity.showCoinDialog(2);
                        }
                    }
                } else {
                    activity.showToast(activity.getString(R.string.call_talk_closed));
                    // With talk disabled, the invite is refused only if a signaling client exists,
                    // but the report and the finish happen either way.
                    if (RtmService.signalClient != null) {
                        RtmService.signalClient.channelInviteRefuse(
                                activity.channelId,
                                activity.peerAccount,
                                0,
                                ""
                        );
                    }
                    activity.reportCallState(2, 3,
                            System.currentTimeMillis(), 0, activity.delayFlag);
                    activity.handler.sendEmptyMessageDelayed(666, 1000);
                    activity.declineText.setEnabled(false);
                }
                break;
            }
            case 106: {
                // Uses the same VIP and coin routing as the insufficient-balance path of 105,
                // without any talk or balance check first.
                MyMobclickAgent.onEventAudioTalkEnterCoinBlock();
                if (!BaseApplication.isVip() && BaseApplication.userDataConfig != null) {
                    if ((BaseApplication.userDataConfig.getBeforevip_intercept_vip_setting() == 1
                            && Preferences.getBoolean("everAudioCall")) ||
                            BaseApplication.userDataConfig.getBeforevip_intercept_vip_setting() == 2) {
                        activity.showToast(activity.getString(R.string.call_need_vip));
                        activity.jump(VipCenterActivity.class);
                    } else {
                        if (BaseApplication.userDataConfig.getBeforevip_buyfcoin_window() == 1) {
                            activity.jump(QuickPayFcoinActivity.class, "int_jump_class_after_buy_coin_success", 1);

                        } else {
                            activity.showCoinDialog(2);
                        }
                    }
                } else {
                    activity.showCoinDialog(2);
                }
                break;
            }
            case 107: {
                activity.showPresentList();
                break;
            }
            case 108: {
                // The popup is closed before the balance check, so a refused present also
                // dismisses the list.
                activity.presentPopup.close();
                try {
                    /*
                     * 未通话前允许赠送礼物
                     * 通话中检查可剩余聊天时长，时长不足则提示
                     * */
                    if (activity.callee != null) {
                        // talkSeconds 0 means no talk has started yet, so any present is allowed.
                        // During a call the remaining coins must cover the present's price.
                        if (activity.talkSeconds == 0
                                || activity.getRemainingFcoin() >= activity.selectedPresent.getfCoin()) {
                            activity.sendPresent(activity.callee.getUserId(),
                                    activity.peerAccount, activity.selectedPresent.getId());
                        } else {
                            activity.showToast(activity.getString(R.string.call_present_balance_low));
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as no present being selected, clears the selection so the
                    // next attempt starts from a clean state.
                    activity.selectedPresent = null;
                    Logger.log(ChatCallActivity.TAG, e.toString());
                }
                break;
            }
            // 呼叫等待中：刷新重拨按钮，超过30秒未接通则结束
            case 444: {
                long nDate = System.currentTimeMillis();
                long elapsed = (nDate - activity.startTime) / 1000;
                if (activity.matchSucceeded && activity.maxRetry > 0) {
                    activity.callButton.setEnabled(false);
                    // maxRetry is read and then decremented, so successive ticks show 3, 2, 1; at
                    // 0 the else branch re-enables redial.
                    activity.statusText.setText(String.format(activity.getString(R.string.call_redial_countdown), activity.maxRetry--));
                    activity.callButton.setCompoundDrawables(null, activity.connectingIcon, null, null);
                } else {
                    activity.callButton.setEnabled(true);
                    activity.statusText.setText(R.string.call_redial);
                    activity.callButton.setCompoundDrawables(null, activity.idleIcon, null, null);
                }
                if (elapsed >= 30) {
                    // Signaling type 1002 with agoraInfo cancels the outgoing invite without
                    // queuing a finish here. Type 1001 with a callee refuses the invite, reports
                    // it and finishes. Any other case finishes as unanswered.
                    if (activity.signalingType == 1002 && activity.agoraInfo != null) {
                        RtmService.signalClient.channelInviteEnd(
                                activity.agoraInfo.getAgora_channel(),
                                activity.agoraInfo.getAgora_person_account(),
                                0
                        );
                    } else if (activity.signalingType == 1001 && activity.callee != null) {
                        RtmService.signalClient.channelInviteRefuse(
                                activity.channelId,
                                activity.peerAccount,
                                0,
                                ""
                        );
                        activity.reportCallState(2, 3,
                                System.currentTimeMillis(), 0, activity.delayFlag);
                        activity.showToast(activity.getString(R.string.call_declined));
                        activity.handler.sendEmptyMessageDelayed(666, 1000);
                    } else {
                        activity.showToast(activity.getString(R.string.call_not_answered));
                        activity.handler.sendEmptyMessageDelayed(666, 1000);
                    }
                }
                break;
            }
            // 通话过程中的计时器
            case 555: {
                // The display uses the value before the increment, and talkSeconds gets the value
                // after it: the first tick shows 0 and sets talkSeconds to 1.
                activity.hintText.setText(new StringBuilder().append(activity.formatDuration(activity.elapsedSeconds++)).append(""));
                activity.talkSeconds = activity.elapsedSeconds;
                // The flag is set once the talk reaches 1 second for type 1002, or 3 seconds for
                // type 1001.
                if ((activity.signalingType == 1002 && activity.talkSeconds == 1)
                        || (activity.signalingType == 1001 && activity.talkSeconds == 3)) {
                    activity.isCalleeHangup = true;
                }
                // Remaining time is rounded down to whole pay units. With remainingSeconds 125,
                // elapsedSeconds 10 and a unit of 60, 115 becomes 60 and the warning stays hidden.
                // With 70 and 15, 55 becomes 0 and the warning shows.
                if (((activity.remainingSeconds - activity.elapsedSeconds)
                        / BaseApplication.userDataConfig.getAudio_talk_pay_timeunit()
                        * BaseApplication.userDataConfig.getAudio_talk_pay_timeunit()) > 1) {
                    activity.hangupText.setVisibility(View.GONE);
                    if (activity.presentPopup != null
                            && activity.presentPopup.isOpen()) {
                        activity.updatePresentPrice();
                    }
                } else {
                    activity.hangupText.setVisibility(View.VISIBLE);
                    // Each tick shows timeoutSeconds and then decrements it. When it reaches 0 the
                    // call is ended, so the warning counts down once per tick.
                    if (activity.timeoutSeconds > 0) {
                        // API 24 and above use the Html.fromHtml overload with flags; older
                        // versions fall back to the single-argument form.
                        if (Build.VERSION.SDK_INT >= 24) {
                            activity.hangupText.setText(Html.fromHtml(String.format(activity.getString(R.string.call_balance_ending), activity.timeoutSeconds--), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            activity.hangupText.setText(Html.fromHtml(String.format(activity.getString(R.string.call_balance_ending), activity.timeoutSeconds--)));
                        }
                    } else {
                        activity.endInvite();
                    }
                }
                break;
            }
            case 666: {
                activity.endCallAndFinish();
                break;
            }
        }
    }
}
