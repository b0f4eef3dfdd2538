/*
 * Dispatches main-thread messages for the dynamic detail page by Message.what: it opens the
 * comment or reply input, shows the delete and sync dialogs, reloads the dynamic, updates the
 * video progress tip and prepares relation state before a chat. Every case reads and writes fields
 * of the owning DynamicDetailFragment directly. The dialog listeners it creates hold this handler
 * so they can reach that fragment again. Network work starts through RequestFactory calls whose
 * replies return to the owner under numeric tags such as 114 and 115.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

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

class ChatDetailHandler extends Handler {
    final DynamicDetailFragment owner;
    /**
     * Runs handleMessage on the looper passed in; the cases touch views, so that looper must be
     * the UI thread's.
     */
    ChatDetailHandler(DynamicDetailFragment owner, Looper mainLooper) {
        super(mainLooper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            // msg.obj carries the progress text, which is shown as given; the tip hides only when
            // the text is exactly "100", so "99" stays visible.
            case 124:
                this.owner.headerView.videoTipText.setText(String.valueOf(msg.obj));
                if (String.valueOf(msg.obj).equals("100")) {
                    this.owner.headerView.videoTipText.setVisibility(View.GONE);
                }
                break;
            // Opens the input for a new top-level comment; tag "-1" and replyIndex 0 mark that
            // nothing is being replied to.
            case 510:
                this.owner.inputLayout.setVisibility(View.VISIBLE);
                this.owner.commentInput.setFocusable(true);
                this.owner.commentInput.requestFocus();
                this.owner.commentInput.setHint(this.owner.getString(R.string.section_comment_post));
                this.owner.commentInput.setTag("-1");
                this.owner.showSoftInput();
                this.owner.replyIndex = 0;
                break;
            // Opens the input as a reply to the DynamicComment in msg.obj; arg1 and arg2 are
            // stored for the later send and scroll.
            case 511:
                this.owner.replyComment = (DynamicComment)msg.obj;
                this.owner.inputLayout.setVisibility(View.VISIBLE);
                this.owner.commentInput.setFocusable(true);
                this.owner.commentInput.requestFocus();
                this.owner.commentInput.setTag("1");
                this.owner.commentInput.setHint(this.owner.getString(R.string.section_comment_reply) + this.owner.replyComment.getName() + ":");
                // This overwrites the "1" tag set two lines above, so the input ends up tagged
                // with the replied user's id.
                this.owner.commentInput.setTag(this.owner.replyComment.getUserId());
                this.owner.showSoftInput();
                this.owner.replyIndex = msg.arg1;
                this.owner.lastPosition = msg.arg2;
                this.owner.scrollToComments();
                break;
            // The target is stored before the dialog check, so a 512 that arrives while the dialog
            // is already up still replaces the comment that a confirm will delete.
            case 512:
                this.owner.pendingComment = (DynamicComment)msg.obj;
                if(this.owner.moreMenu == null) {
                    // The menu is created once and reused, and each showing attaches a fresh
                    // listener.
                    this.owner.moreMenu = new ConfirmDialog(this.owner.activity, R.style.MyDialogStyle);
                }
                if(!this.owner.moreMenu.isShowing()) {
                    this.owner.moreMenu.setMessage(this.owner.getString(R.string.section_comment_delete));
                    this.owner.moreMenu.setActionListener(new ChatCommentDeleteListener(this));
                    this.owner.moreMenu.show();
                }
                break;
            // The title starts as the sync2 text. Only a non-empty tag_id lets type 0 or 1 switch
            // it to the picture or video tip; other types keep the default.
            case 602:
                ConfirmDialog2 dialog = new ConfirmDialog2(this.owner.activity, R.style.MyDialogStyle);
                    dialog.setTitleText(this.owner.getString(R.string.feed_dynamic_attached_sync2));
                    if (this.owner.dynamic.getTag_id() != null && this.owner.dynamic.getTag_id().length() > 0) {
                        if (this.owner.dynamic.getDynamicType() == 0) {
                            dialog.setTitleText(this.owner.getString(R.string.feed_dynamic_pic_tip));
                        } else if (this.owner.dynamic.getDynamicType() == 1) {
                            dialog.setTitleText(this.owner.getString(R.string.feed_dynamic_video_tip));
                        }
                    }

                // ConfirmDialog2 binds confirmButton to its "_no" button, which only closes it, and
                // cancelButton to its "_yes" button, whose tap runs the confirm listener.
                dialog.confirmButton.setText(R.string.shared_content_cancel);
                dialog.cancelButton.setText(R.string.shared_content_sure);
                dialog.setConfirmListener(new ChatDeleteConfirmListener(this, dialog));
                dialog.confirmButton.setOnClickListener(new ChatDialogCancelListener(this, dialog));
                dialog.show();
                break;
            // Replaces the owner's dynamic with msg.obj before requesting its detail, because the
            // request reads that dynamic's id; the reply is tagged 114.
            case 601:
                this.owner.dynamic = (Dynamic)msg.obj;
                this.owner.showProgressDialog(null);
                RequestFactory.getDynamicDetail(this.owner.dynamic.getDynamicId())
                        .execute(owner.getThis(), 114);
                break;
            // Prepares stored relation state for the dynamic's author before a chat, and does
            // nothing when the author or greet is null.
            case 1:
                User user = this.owner.dynamic.getUser();
                if(user != null && this.owner.greet != null) {
                    Integer nextStep = this.owner.greet.getNextStep();
                    ConcurrentHashMap<String, Object> requestParams = RelationMessageHelper.getRelationMap(""+user.getUserId());
                    // With no stored map, a new one is built with fallbacks of "3" for a null
                    // online type, "2" for a null next step and "2" for a null sex, then saved
                    // under the user id.
                    if (requestParams == null) {
                        requestParams = new ConcurrentHashMap<String, Object>();
                        requestParams.put("other_user_online", user.getOnlineType()!=null?(""+user.getOnlineType()):"3");
                        requestParams.put("contact_state", "0");
                        requestParams.put("next_step", nextStep==null?"2":""+nextStep);
                        requestParams.put("is_active", true);
                        requestParams.put("other_user_sex", user.getSex()!=null?(""+user.getSex()):"2");
                        RelationMessageHelper.saveRelationMap(""+user.getUserId(), requestParams);
                    } else {
                        RelationMessageHelper.saveRelationState(""+user.getUserId(), null, nextStep==null?"2":""+nextStep, true, user.getOnlineType()!=null?(""+user.getOnlineType()):"3", user.getSex()!=null?(""+user.getSex()):"2", null, null, null);
                    }

                    //清空单独聊天列表消息
                    RelationMessageHelper.setRelationType(""+user.getUserId(), 1);
                    // Asks for at most two latest private messages with this user; the callback
                    // removes the conversation when fewer than two come back.
                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, ""+user.getUserId(), 2, new RemoveConversationCallback(this, user));
                }
                break;
        }
    }
}
