/*
 * Dispatches UI messages for TrendsDetailFragment by Message.what, in parallel with the chat-side
 * handler but using this fragment's own fields. Its cases open the comment or reply input, show
 * the comment-delete and sync dialogs, show a VIP toast, reload the dynamic, update the video
 * progress tip and prepare relation state for the author. Each case writes fragment fields
 * directly, and the listeners and runnables it creates hold this handler to reach the fragment
 * again. The two input-opening cases post a reveal task on fragment.handler with a 500 ms delay.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicComment;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.dialog.ConfirmDialog;
import com.zentafen.wetalk.dialog.ConfirmDialog2;
import com.zentafen.wetalk.utils.RelationMessageHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.concurrent.ConcurrentHashMap;

class DynamicDetailHandler extends Handler {
    final TrendsDetailFragment fragment;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, so
     * this must be built on the UI thread for its view updates.
     */
    DynamicDetailHandler(TrendsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            // New top-level comment: tag "-1" and keyboardHeight 0 mark that no reply target is
            // set.
            case 510:
                this.fragment.replyLayer.setVisibility(View.VISIBLE);
                this.fragment.commentInput.setFocusable(true);
                this.fragment.commentInput.requestFocus();
                this.fragment.commentInput.setHint(R.string.section_comment_post);
                this.fragment.commentInput.setTag("-1");
                this.fragment.onKeyboardOpened();
                this.fragment.keyboardHeight = 0;
                this.fragment.handler.postDelayed(new ControlsRevealRunnable(this), 500);
                break;
            // Reply to the comment in msg.obj. arg1 goes to keyboardHeight and arg2 to scrollY
            // before the scroll, and the user-id tag replaces the "1" tag set a line earlier.
            case 511:
                this.fragment.pendingComment = (DynamicComment)msg.obj;
                this.fragment.replyLayer.setVisibility(View.VISIBLE);
                this.fragment.commentInput.setFocusable(true);
                this.fragment.commentInput.requestFocus();
                this.fragment.commentInput.setTag("1");
                this.fragment.commentInput.setHint(this.fragment.getString(R.string.section_comment_reply) + this.fragment.pendingComment.getName() + ":");
                this.fragment.commentInput.setTag(this.fragment.pendingComment.getUserId());
                this.fragment.onKeyboardOpened();
                this.fragment.keyboardHeight = msg.arg1;
                this.fragment.scrollY = msg.arg2;
                this.fragment.scrollToBottomDelayed();
                this.fragment.handler.postDelayed(new ControlsRevealTask(this), 500);
                break;
            // lastComment is replaced even when the dialog is already showing, so a confirm then
            // deletes the comment from the latest 512.
            case 512:
                this.fragment.lastComment = (DynamicComment)msg.obj;
                // The first 512 creates the dialog with CommentDeleteCallback. Later 512s attach
                // DynamicCommentDeleteListener instead, and only when the dialog is not showing.
                if(this.fragment.dynamicDetail == null) {
                    this.fragment.dynamicDetail = new ConfirmDialog(this.fragment.getActivity(), R.style.MyDialogStyle);
                    this.fragment.dynamicDetail.setMessage(this.fragment.getString(R.string.shared_content_delete));
                    this.fragment.dynamicDetail.setActionListener(new CommentDeleteCallback(this));
                    this.fragment.dynamicDetail.show();
                } else if(!this.fragment.dynamicDetail.isShowing()) {
                    this.fragment.dynamicDetail.setMessage(this.fragment.getString(R.string.shared_content_delete));
                    this.fragment.dynamicDetail.setActionListener(new DynamicCommentDeleteListener(this));
                    this.fragment.dynamicDetail.show();
                }
                break;
            // Picks one of two VIP texts depending on whether the user config hides the VIP
            // service entrance.
            case 513:
                this.fragment.showToast(BaseApplication.userDataConfig.isHideVipServiceEntrance()?fragment.getString(R.string.vip_hide_tip):fragment.getString(R.string.vip_not_loaded));
                break;
            case 601:
                // Keeps the passed dynamic and shows the loading dialog before its request goes
                // out; the reply comes back tagged 114.
                this.fragment.dynamic = (Dynamic)msg.obj;
                this.fragment.showProgressDialog(null);
                RequestFactory.getDynamicDetail(this.fragment.dynamic.getDynamicId()).execute(this.fragment.getThis(), 114);
                break;
            // Unlike the chat handler, the title depends only on the dynamic type, with no tag_id
            // check: 0 picks sync1 and any other type picks sync2.
            case 602:
                ConfirmDialog2 dialog = new ConfirmDialog2(this.fragment.getActivity(), R.style.MyDialogStyle);
                if (this.fragment.dynamic.getDynamicType() == 0) {
                    dialog.setTitleText(this.fragment.getString(R.string.feed_dynamic_attached_sync1));
                } else {
                    dialog.setTitleText(this.fragment.getString(R.string.feed_dynamic_attached_sync2));
                }
                // ConfirmDialog2 binds confirmButton to its "_no" button, which only closes it, and
                // cancelButton to its "_yes" button, whose tap runs the confirm listener.
                dialog.confirmButton.setText(R.string.shared_content_cancel);
                dialog.cancelButton.setText(R.string.shared_content_sure);
                dialog.setConfirmListener(new DynamicDeleteConfirmListener(this, dialog));
                dialog.confirmButton.setOnClickListener(new DynamicDialogCancelListener(this, dialog));
                dialog.show();
                break;
            case 1:
                User user = this.fragment.dynamic.getUser();
                // Builds or updates the relation record for the dynamic's author; skipped when the
                // author or greet is null.
                if(user != null && this.fragment.greet != null) {
                    this.fragment.greet.getCurrentStep();
                    Integer nextStep = this.fragment.greet.getNextStep();
                    // Kept in fragment.requestParams rather than a local, so the fragment holds
                    // whichever map this lookup returned or the default built below.
                    this.fragment.requestParams = RelationMessageHelper.getRelationMap(""+user.getUserId().longValue());
                    // Fallbacks are online type "3", next step "2" and sex "2" when the values are
                    // null; contact_state starts at "0".
                    if(this.fragment.requestParams == null) {
                        this.fragment.requestParams = new ConcurrentHashMap<String, Object>();
                        this.fragment.requestParams.put("other_user_online", user.getOnlineType()!=null?(""+user.getOnlineType().intValue()):"3");
                        this.fragment.requestParams.put("contact_state", "0");
                        this.fragment.requestParams.put("next_step", nextStep==null?"2":""+nextStep.intValue());
                        this.fragment.requestParams.put("is_active", true);
                        this.fragment.requestParams.put("other_user_sex", user.getSex()!=null?(""+user.getSex().intValue()):"2");
                        RelationMessageHelper.saveRelationMap(""+user.getUserId().longValue(), this.fragment.requestParams);
                    } else {
                        RelationMessageHelper.saveRelationState(""+user.getUserId().longValue(), null, nextStep==null?"2":""+nextStep.intValue(), true, user.getOnlineType()!=null?(""+user.getOnlineType().intValue()):"3", user.getSex()!=null?(""+user.getSex().intValue()):"2", null, null, null);
                    }

                    //清空单独聊天列表消息
                    RelationMessageHelper.setRelationType("" + user.getUserId().longValue(), 1);
                    // Fetches at most two latest private messages; ConversationCleanupCallback
                    // receives the result together with the author.
                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, ""+user.getUserId().longValue(), 2, new ConversationCleanupCallback(this, user));
                }
                break;
            // Progress text comes from msg.obj; the tip hides only when it equals "100" exactly.
            case 124:
                this.fragment.headerView.videoTipText.setText(String.valueOf(msg.obj));
                if (String.valueOf(msg.obj).equals("100")) {
                    this.fragment.headerView.videoTipText.setVisibility(View.GONE);
                }
                break;
        }
    }
}
