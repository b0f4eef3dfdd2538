/*
 * Turns UI messages into actions on the host CommentListFragment, chosen by msg.what: opening a
 * post's detail screen, opening the input bar for a new comment or a reply, toggling a like,
 * confirming a comment delete, showing toasts and reloading one post. The cases read and write
 * fields on the host (selectedPosition, replyOffset, currentDynamic, replyComment, deleteComment,
 * dynamicPosition and confirmDialog) that CommentDeleteConfirmListener, CommentDeleteRetryListener
 * and DynamicZanTask read back later through this handler's host field. List positions arrive in
 * arg1 or as an Integer in obj, and codes with no case are ignored.
 */
package com.zentafen.wetalk.dynamic.detail;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicComment;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.dialog.ConfirmDialog;
import com.zentafen.wetalk.view.activity.TrendsDetailActivity;

import core.net.http.HttpRequest;

import java.util.ArrayList;

import others.base.BaseFragment;

class DynamicHandler extends Handler {
    final CommentListFragment host;
    /**
     * Messages are handled on the thread of the given Looper.
     */
    DynamicHandler(CommentListFragment host, Looper looper) {
        super(looper);
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // obj holds the Integer list index; the detail screen gets a one-item list under
            // "dynamic" and that index under "p".
            case 411:
                Intent intent = new Intent(host.getActivity(), TrendsDetailActivity.class);
                int index = (Integer) msg.obj;
                Dynamic d = host.dynamicAdapter.pageList.getList().get(index);
                ArrayList<Dynamic> dynamics = new ArrayList<>();
                dynamics.add(d);
                intent.putExtra("dynamic", dynamics);
                intent.putExtra("p", index);
                host.startActivity(intent);
                break;
            // arg1 is one-based: the entry at arg1 - 1 becomes currentDynamic. arg2 is the scroll
            // offset, and the tag "-1" marks a new comment.
            case 510:
                host.inputBar.setVisibility(View.VISIBLE);
                host.inputPanel.setVisibility(View.VISIBLE);
                host.inputEditText.setFocusable(true);
                host.inputEditText.requestFocus();
                host.inputEditText.setHint(R.string.dynamic_comment_input_hint);
                host.inputEditText.setTag("-1");
                host.showKeyboard();
                host.selectedPosition = msg.arg1;
                host.replyOffset = msg.arg2;
                host.currentDynamic = host.dynamicAdapter.pageList.getList().get(host.selectedPosition - 1);
                // Runs after selectedPosition, replyOffset and currentDynamic are set from this
                // message.
                host.restoreScrollPosition();
                break;
            // obj is the comment being replied to; arg1 and arg2 mean the same as for 510.
            case 511:
                host.replyComment = (DynamicComment) msg.obj;
                host.inputBar.setVisibility(View.VISIBLE);
                host.inputPanel.setVisibility(View.VISIBLE);
                host.inputEditText.setFocusable(true);
                host.inputEditText.requestFocus();
                host.inputEditText.setTag("1"); //代表回复评论
                host.inputEditText.setHint(host.getString(R.string.reply) + host.replyComment.getName() + ":");
                // This replaces the "1" set just above, so the tag ends up as the replied-to
                // user's id rather than "-1".
                host.inputEditText.setTag(host.replyComment.getUserId());
                host.showKeyboard();
                host.selectedPosition = msg.arg1;
                host.replyOffset = msg.arg2;
                host.currentDynamic = host.dynamicAdapter.pageList.getList().get(host.selectedPosition - 1);
                // A reply adds the dp_30 dimension, in pixels, on top of the offset from arg2; a
                // new comment uses arg2 alone.
                host.replyOffset += host.getResources().getDimension(R.dimen.dp_30);
                host.restoreScrollPosition();
                break;
            // obj is the Integer position; the like flag, count and liker list are flipped locally
            // before DynamicZanTask sends the request.
            case 600:
                int position = (Integer) msg.obj;
                if (host.dynamicAdapter.pageList.getItem(position).getIsZan()) {
                    host.dynamicAdapter.pageList.getItem(position).setIsZan(false);
                    host.dynamicAdapter.pageList.getList().get(position).setZanNo(
                            host.dynamicAdapter.pageList.getList().get(position).getZanNo() - 1);
                    for (int i = 0; i < host.dynamicAdapter.pageList.getItem(position).getZanlList().size(); i++) {
                        // Compared with longValue() because both ids are boxed numbers, and == on
                        // the boxes would compare references.
                        if (host.dynamicAdapter.pageList.getItem(position).getZanlList().get(i).getUserId().longValue()
                                == BaseApplication.getUserId().longValue()){
                            host.dynamicAdapter.pageList.getItem(position).getZanlList().remove(i);
                        }
                    }
                } else {
                    host.dynamicAdapter.pageList.getItem(position).setIsZan(true);
                    host.dynamicAdapter.pageList.getList().get(position).setZanNo(
                            host.dynamicAdapter.pageList.getList().get(position).getZanNo() + 1);
                    User user = new User();
                    user.setUserId(BaseApplication.getUserId());
                    user.setName(BaseApplication.currentUser.getName());
                    // Inserted at index 0, so the current user shows first in the liker list.
                    host.dynamicAdapter.pageList.getItem(position).getZanlList().add(0, user);
                }

                host.dynamicAdapter.notifyDataSetChanged();
                // The task reads isZan after this toggle, 100 ms later, to choose the request.
                host.handler.postDelayed(new DynamicZanTask(this, position), 100);

                break;
            // obj is the comment and arg1 its post's position; both are stored before the dialog
            // check, so even when the dialog is already showing they are replaced, and its confirm
            // then acts on the newly stored comment.
            case 512:
                host.deleteComment = (DynamicComment) msg.obj;
                host.dynamicPosition = msg.arg1;
                if (host.confirmDialog == null) {
                    host.confirmDialog = new ConfirmDialog(host.getActivity(), R.style.MyDialog);
                    host.confirmDialog.setMessage( host.getString(R.string.face_confirm_delete_comment_tips));
                    // Only the first dialog gets the confirm listener; later openings swap in the
                    // retry listener below.
                    host.confirmDialog.setActionListener( new CommentDeleteConfirmListener(this));
                   host.confirmDialog.show();
                } else if (!host.confirmDialog.isShowing()) {
                    host.confirmDialog.setMessage(host.getString(R.string.face_confirm_delete_comment_tips));
                    host.confirmDialog.setActionListener( new CommentDeleteRetryListener(this));
                    host.confirmDialog.show();
                }
                break;
            case 513:
                if (BaseApplication.userDataConfig.isHideVipServiceEntrance()) {
                    host.showToast(host.getString(R.string.template_no_user));
                } else {
                    host.showToast(host.getString(R.string.message_admin));
                }
                break;
            case 412:
                host.showToast(host.getString(R.string.report_cannot_self));
                break;
            case 601:
                // currentDynamic is replaced before the detail request (code 114) is sent, and
                // the loading dialog stays up until the reply is handled.
                host.currentDynamic = (Dynamic) msg.obj;
                host.showProgressDialog(null);
                HttpRequest request = RequestFactory.getDynamicDetail(host.currentDynamic.getDynamicId());
                BaseFragment baseFragment = host;
                baseFragment.getThis();
                request.execute(baseFragment, 114);
                break;
        }
    }
}
