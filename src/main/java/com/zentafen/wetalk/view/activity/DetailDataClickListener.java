/*
 * Routes every click on the appointment detail screen to work on the DetailDataActivitiy it holds,
 * picking the branch by view id. Comment sending reads the input's tag to choose between a reply
 * and a new comment. Logged-out users are sent to login instead. The bottom panel opens or closes
 * only for VIPs or the appointment's sponsor. A video tap starts a VideoDownloader2 whose
 * callback, DetailVideoLoadListener, finishes playback setup. The downloader stays in mediaState
 * so the back button can flag it cancelled before the activity finishes.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import android.os.Build;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.utils.VideoDownloader2;

class DetailDataClickListener implements View.OnClickListener
{
    /**
     * All state read and changed here lives on this activity; the listener keeps none of its own.
     */
    final DetailDataActivitiy activity;

    DetailDataClickListener(DetailDataActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed fall out of the switch and the click does nothing.
        switch(view.getId()) {
            case R.id.detail_view_reply_button:
                this.activity.cancelReply();
                break;
            case R.id.detail_comment_send:
                // When logged out, the input is hidden and login opens; the typed text stays in
                // the field.
                if(this.activity.isLoggedIn())
                {
                    // Tag "2" sends a reply and tag "1" a new comment; a null or other tag sends
                    // nothing and leaves the text in place. Both branches keep the same order:
                    // capture the text, clear the field, restore the hint, hide the input.
                    if("2".equals(this.activity.commentInput.getTag()))
                    {
                        // The text is trimmed and normalized into commentContent before
                        // setText("") below empties the field.
                        this.activity.commentContent = this.activity.normalizeText(this.activity.commentInput.getText().toString().trim());
                        this.activity.commentInput.setText("");
                        this.activity.commentInput.setHint(R.string.comment_input_hint);
                        this.activity.hideCommentInput();
                        // The activity's shared clickListener is set back on sendCommentLayout in
                        // every path that hides the input here.
                        this.activity.sendCommentLayout.setOnClickListener(this.activity.clickListener);
                        this.activity.replyComment();
                    }
                    else if("1".equals(this.activity.commentInput.getTag()))
                    {
                        this.activity.commentContent = this.activity.normalizeText(this.activity.commentInput.getText().toString().trim());
                        this.activity.commentInput.setText("");
                        this.activity.commentInput.setHint(R.string.comment_input_hint);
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
            case R.id.detail_comment_entry:
                // Only VIPs and the appointment's sponsor may toggle the bottom panel. Others get
                // a toast chosen by isHideVipServiceEntrance. A user who is not signed in is not
                // the sponsor.
                if(BaseApplication.isVip() || this.activity.appointment != null && this.activity.appointment.getSponsor() != null && BaseApplication.currentUser != null && this.activity.appointment.getSponsor().getUserId().longValue() == BaseApplication.currentUser.getUserId().longValue()) {
                    // Each tap flips the panel: an open one scrolls back, a closed one scrolls
                    // open.
                    if(this.activity.bottomScrollView.isOpen()) {
                        this.activity.bottomScrollView.scrollBack();
                    } else {
                        this.activity.bottomScrollView.scrollOpen();
                    }
                } else {
                    this.activity.showToast(BaseApplication.userDataConfig.isHideVipServiceEntrance()?this.activity.getString(R.string.comment_feature_closed):this.activity.getString(R.string.comment_vip_only));
                }
                break;
            case R.id.detail_action_layout:
                // Login comes first; once logged in, tag "1" on actionLayout opens the reply flow.
                if(!this.activity.isLoggedIn()) {
                    this.activity.jumpToLogin();
                } else if("1".equals(this.activity.actionLayout.getTag())) {
                    this.activity.onReplyClick();
                } else if("2".equals(this.activity.actionLayout.getTag()));
                break;
            case R.id.detail_owner_tag:
                // Logged-in users get no action here; only a logged-out tap leads to login.
                if(this.activity.isLoggedIn()) {
                    break;
                }

                this.activity.jumpToLogin();
                break;
            case R.id.detail_image_container:
            case R.id.detail_video_toggle_button:
                // Both ids toggle playback: pausing shows the share button and resuming hides it.
                // With no videoView the tap does nothing.
                if(this.activity.videoView != null) {
                    if(this.activity.videoView.isPlaying()) {
                        this.activity.videoView.pause();
                        this.activity.shareButton.setVisibility(View.VISIBLE);
                        break;
                    }

                    this.activity.shareButton.setVisibility(View.GONE);
                    this.activity.videoView.start();
                }
                break;
            case R.id.detail_reply_layout:
                // Same gate and toggle as the comment entry above.
                if(BaseApplication.isVip() || this.activity.appointment != null && this.activity.appointment.getSponsor() != null && BaseApplication.currentUser != null && this.activity.appointment.getSponsor().getUserId().longValue() == BaseApplication.currentUser.getUserId().longValue()) {
                    if(this.activity.bottomScrollView.isOpen()) {
                        this.activity.bottomScrollView.scrollBack();
                    } else {
                        this.activity.bottomScrollView.scrollOpen();
                    }
                } else {
                    this.activity.showToast(BaseApplication.userDataConfig.isHideVipServiceEntrance()?this.activity.getString(R.string.comment_feature_closed):this.activity.getString(R.string.comment_vip_only));
                }
                break;
            case R.id.detail_sponsor_avatar:
                // Needs a loaded appointment with a sponsor; the sponsor's id selects whose home
                // page opens.
                DetailDataActivitiy.callOpenUserHome(this.activity, this.activity.appointment.getSponsor().getUserId());
                break;
            case R.id.detail_rating_layout:
                User user = BaseApplication.currentUser;
                if(user != null && user.getUserId().longValue() != this.activity.appointment.getSponsor().getUserId().longValue()) {
                    ;
                }
                break;
            case R.id.detail_play_button:
                // Below API 14 a dialog is shown and onClick returns before any loading starts.
                if(Build.VERSION.SDK_INT < 14) {
                    this.activity.showMyAlertDialog();
                    return;
                }

                if(this.activity.appointment == null) {
                    this.activity.showToast(this.activity.getString(R.string.network_error_retry));
                } else {
                    // A null or empty video path shows a toast and returns with the play button
                    // still visible.
                    if(this.activity.appointment.getVideoPath() == null || "".equals(this.activity.appointment.getVideoPath())) {
                        this.activity.showToast(this.activity.getString(R.string.date_no_video));
                        return;
                    }

                    // The loading views stay up until DetailVideoLoadListener gets a path and
                    // hides them again.
                    this.activity.loadingBar.setVisibility(View.VISIBLE);
                    this.activity.videoTipText.setVisibility(View.VISIBLE);
                    this.activity.playButton.setVisibility(View.GONE);
                    // A fresh downloader is made on each tap and bound to the activity's mHandler.
                    // Keeping it in mediaState lets the back button reach it.
                    this.activity.mediaState = new VideoDownloader2(this.activity.mHandler);
                    this.activity.mediaState.getOrFetchPath(this.activity.appointment.getVideoPath(), new DetailVideoLoadListener(this));
                }
                break;
            case R.id.detail_send_gift_button:
                this.activity.recommendGift();
                break;
            case R.id.detail_cancel_reply_button:
                this.activity.cancelReply();
                break;
            case R.id.iv_title_back:
                // mediaState is null when no video was requested; otherwise its cancelled flag is
                // set before the activity finishes.
                if(this.activity.mediaState != null) {
                    this.activity.mediaState.cancelled = true;
                }

                this.activity.hideCommentInput();
                this.activity.finish();
                break;
            case R.id.iv_more:
                boolean ownAppointment;
                // Tells whether the menu is for the user's own appointment. Appointment and
                // sponsor must be non-null.
                if(BaseApplication.currentUser == null || BaseApplication.currentUser.getUserId().longValue() != this.activity.appointment.getSponsor().getUserId().longValue()) {
                    ownAppointment = false;
                } else {
                    ownAppointment = true;
                }

                // The popup gets the ownership flag and drops down under the header's more button.
                DetailDataActivitiy.callCreateOptionsPopup(this.activity, ownAppointment).showAsDropDown(this.activity.headerHolder.moreButton);
        }

    }
}
