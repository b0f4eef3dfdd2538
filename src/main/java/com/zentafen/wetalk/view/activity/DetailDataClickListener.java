package com.zentafen.wetalk.view.activity;

import android.os.Build;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.utils.VideoDownloader2;

/**
 * One click handler for the detail screen, dispatching on view id.
 */
class DetailDataClickListener implements View.OnClickListener
{
    final DetailDataActivitiy activity;

    DetailDataClickListener(DetailDataActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case 2131231108:
                this.activity.cancelReply();
                break;
            case 2131231114:
                // The input's tag picks the send mode: "2" replies and "1" adds a comment. Any
                // other tag leaves the input as it is.
                if(this.activity.isLoggedIn())
                {
                    if("2".equals(this.activity.commentInput.getTag()))
                    {
                        // Text is read before the input is cleared; commentContent carries it into
                        // replyComment.
                        this.activity.commentContent = this.activity.normalizeText(this.activity.commentInput.getText().toString().trim());
                        this.activity.commentInput.setText("");
                        this.activity.commentInput.setHint(2131493165);
                        this.activity.hideCommentInput();
                        this.activity.sendCommentLayout.setOnClickListener(this.activity.clickListener);
                        this.activity.replyComment();
                    }
                    else if("1".equals(this.activity.commentInput.getTag()))
                    {
                        this.activity.commentContent = this.activity.normalizeText(this.activity.commentInput.getText().toString().trim());
                        this.activity.commentInput.setText("");
                        this.activity.commentInput.setHint(2131493165);
                        this.activity.hideCommentInput();
                        this.activity.sendCommentLayout.setOnClickListener(this.activity.clickListener);
                        this.activity.addComment(this.activity.commentContent);
                    }

                }
                else
                {
                    this.activity.hideCommentInput();
                    this.activity.sendCommentLayout.setOnClickListener(this.activity.clickListener);
                    this.activity.jumpToLogin();
                }
                break;
            case 2131231117:
                // Only VIPs and the appointment's sponsor may toggle the bottom panel. Others get
                // a toast chosen by isHideVipServiceEntrance. A user who is not signed in is not
                // the sponsor.
                if(BaseApplication.isVip() || this.activity.appointment != null && this.activity.appointment.getSponsor() != null && BaseApplication.currentUser != null && this.activity.appointment.getSponsor().getUserId().longValue() == BaseApplication.currentUser.getUserId().longValue()) {
                    if(this.activity.bottomScrollView.isOpen()) {
                        this.activity.bottomScrollView.scrollBack();
                    } else {
                        this.activity.bottomScrollView.scrollOpen();
                    }
                } else {
                    this.activity.showToast(BaseApplication.userDataConfig.isHideVipServiceEntrance()?this.activity.getString(2131493161):this.activity.getString(2131493162));
                }
                break;
            case 2131231118:
                if(!this.activity.isLoggedIn()) {
                    this.activity.jumpToLogin();
                } else if("1".equals(this.activity.actionLayout.getTag())) {
                    this.activity.onReplyClick();
                } else if("2".equals(this.activity.actionLayout.getTag()));
                break;
            case 2131231138:
                if(this.activity.isLoggedIn()) {
                    break;
                }

                this.activity.jumpToLogin();
                break;
            case 2131231191:
            case 2131231190:
                // Both ids share one toggle: pausing shows shareButton and resuming hides it.
                if(this.activity.videoView != null) {
                    if(this.activity.videoView.isPlaying()) {
                        this.activity.videoView.pause();
                        this.activity.shareButton.setVisibility(0);
                        break;
                    }

                    this.activity.shareButton.setVisibility(8);
                    this.activity.videoView.start();
                }
                break;
            case 2131231140:
                // Same access rule as the panel toggle above.
                if(BaseApplication.isVip() || this.activity.appointment != null && this.activity.appointment.getSponsor() != null && BaseApplication.currentUser != null && this.activity.appointment.getSponsor().getUserId().longValue() == BaseApplication.currentUser.getUserId().longValue()) {
                    if(this.activity.bottomScrollView.isOpen()) {
                        this.activity.bottomScrollView.scrollBack();
                    } else {
                        this.activity.bottomScrollView.scrollOpen();
                    }
                } else {
                    this.activity.showToast(BaseApplication.userDataConfig.isHideVipServiceEntrance()?this.activity.getString(2131493161):this.activity.getString(2131493162));
                }
                break;
            case 2131231156:
                // Needs appointment and its sponsor to be set.
                DetailDataActivitiy.callOpenUserHome(this.activity, this.activity.appointment.getSponsor().getUserId());
                break;
            case 2131231175:
                User user = BaseApplication.currentUser;
                if(user != null && user.getUserId().longValue() != this.activity.appointment.getSponsor().getUserId().longValue()) {
                    ;
                }
                break;
            case 2131231189:
                // Below API 14 only a dialog is shown and the method returns.
                if(Build.VERSION.SDK_INT < 14) {
                    this.activity.showMyAlertDialog();
                    return;
                }

                // A null appointment or an empty video path ends in a toast.
                if(this.activity.appointment == null) {
                    this.activity.showToast(this.activity.getString(2131493398));
                } else {
                    if(this.activity.appointment.getVideoPath() == null || "".equals(this.activity.appointment.getVideoPath())) {
                        this.activity.showToast(this.activity.getString(2131493106));
                        return;
                    }

                    // Progress shows before the fetch, and DetailVideoLoadListener hides it.
                    this.activity.loadingBar.setVisibility(0);
                    this.activity.videoTipText.setVisibility(0);
                    this.activity.playButton.setVisibility(View.GONE);
                    // Kept in mediaState so the close button can flag it cancelled.
                    this.activity.mediaState = new VideoDownloader2(this.activity.mHandler);
                    this.activity.mediaState.getOrFetchPath(this.activity.appointment.getVideoPath(), new DetailVideoLoadListener(this));
                }
                break;
            case 2131231632:
                this.activity.recommendGift();
                break;
            case 2131231634:
                this.activity.cancelReply();
                break;
            case 2131232612:
                // Any running download is flagged before the screen finishes.
                if(this.activity.mediaState != null) {
                    this.activity.mediaState.cancelled = true;
                }

                this.activity.hideCommentInput();
                this.activity.finish();
                break;
            case 2131232613:
                boolean ownAppointment;
                // Tells whether the menu is for the user's own appointment. Appointment and
                // sponsor must be non-null.
                if(BaseApplication.currentUser == null || BaseApplication.currentUser.getUserId().longValue() != this.activity.appointment.getSponsor().getUserId().longValue()) {
                    ownAppointment = false;
                } else {
                    ownAppointment = true;
                }

                DetailDataActivitiy.callCreateOptionsPopup(this.activity, ownAppointment).showAsDropDown(this.activity.headerHolder.moreButton);
        }

    }
}
