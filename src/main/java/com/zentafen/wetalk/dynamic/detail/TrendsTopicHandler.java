package com.zentafen.wetalk.dynamic.detail;

import com.zentafen.wetalk.R;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.bean.Dynamic;
import com.zentafen.wetalk.bean.DynamicComment;
import com.zentafen.wetalk.bean.User;
import com.zentafen.wetalk.dialog.ConfirmDialog;
import com.zentafen.wetalk.view.activity.TrendsDetailActivity;

import java.util.ArrayList;

import others.base.BaseFragment;
import core.net.http.HttpRequest;

class TrendsTopicHandler extends Handler {
    final TrendsTopicFragment fragment;

    TrendsTopicHandler(TrendsTopicFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 411:
                Context context = fragment.getActivity();
                Intent intent = new Intent(context, TrendsDetailActivity.class);
                int position = (Integer)msg.obj;
                Dynamic dynamic = (Dynamic)fragment.adapter.pageList.getList().get(position);
                ArrayList dynamics = new ArrayList();
                dynamics.add(dynamic);
                intent.putExtra("dynamic", dynamics);
                intent.putExtra("p", position);
                fragment.startActivity(intent);
                return;
            case 412:
                fragment.showToast(fragment.getString(R.string.report_not_self));
                return;
            case 510:
                fragment.commentInputLayout.setVisibility(View.VISIBLE);
                fragment.bottomBar.setVisibility(View.VISIBLE);
                fragment.commentInput.setFocusable(true);
                fragment.commentInput.requestFocus();
                fragment.commentInput.setHint(R.string.comment_input_hint);
                fragment.commentInput.setTag("-1");
                fragment.showInputPanel();
                fragment.selectedPosition = msg.arg1;
                fragment.selectedOffset = msg.arg2;
                fragment.currentDynamic = (Dynamic) fragment.adapter.pageList.getList().get(fragment.selectedPosition - 1);
                fragment.scrollToSelection();
                return;
            case 511:
                fragment.replyToComment = (DynamicComment)msg.obj;
                fragment.commentInputLayout.setVisibility(View.VISIBLE);
                fragment.bottomBar.setVisibility(View.VISIBLE);
                fragment.commentInput.setFocusable(true);
                fragment.commentInput.requestFocus();
                fragment.commentInput.setTag("1");
                fragment.commentInput.setHint(fragment.getString(R.string.comment_reply_prefix) + fragment.replyToComment.getName() + ":");
                fragment.commentInput.setTag(fragment.replyToComment.getUserId());
                fragment.showInputPanel();
                fragment.selectedPosition = msg.arg1;
                fragment.selectedOffset = msg.arg2;
                fragment.currentDynamic = (Dynamic) fragment.adapter.pageList.getList().get(fragment.selectedPosition - 1);
                fragment.selectedOffset = (int)((float) fragment.selectedOffset + fragment.getResources().getDimension(R.dimen.comment_reply_scroll_offset));
                fragment.scrollToSelection();
                return;
            case 512:
                fragment.pendingComment = (DynamicComment)msg.obj;
                fragment.commentPosition = msg.arg1;
                if(fragment.progressDialog == null) {
                    fragment.progressDialog = new ConfirmDialog(fragment.getActivity(), R.style.WetalkDialog);
                    fragment.progressDialog.setMessage(fragment.getString(R.string.comment_delete_confirm));
                    fragment.progressDialog.setActionListener(new DeleteCommentCallback(this));
                    fragment.progressDialog.show();
                    return;
                }

                if(!fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.setMessage(fragment.getString(R.string.comment_delete_confirm));
                    fragment.progressDialog.setActionListener(new RemoveCommentCallback(this));
                    fragment.progressDialog.show();
                    return;
                }

                return;
            case 513:
                fragment.showToast(BaseApplication.userDataConfig.isHideVipServiceEntrance()?fragment.getString(R.string.comment_feature_closed):fragment.getString(R.string.comment_vip_only));
                return;
            case 600:
                int index = (Integer)msg.obj;
                int i;
                if(fragment.adapter.pageList.get(index).getIsZan()) {
                    fragment.adapter.pageList.get(index).setIsZan(false);
                    ((Dynamic)fragment.adapter.pageList.getList().get(index)).setZanNo(((Dynamic)fragment.adapter.pageList.getList().get(index)).getZanNo() - 1);

                    for(i = 0; i < fragment.adapter.pageList.get(index).getZanlList().size(); ++i) {
                        if(((User)fragment.adapter.pageList.get(index).getZanlList().get(i)).getUserId().equals(BaseApplication.getUserId())) {
                            fragment.adapter.pageList.get(index).getZanlList().remove(i);
                        }
                    }
                } else {
                    fragment.adapter.pageList.get(index).setIsZan(true);
                    ((Dynamic)fragment.adapter.pageList.getList().get(index)).setZanNo(((Dynamic)fragment.adapter.pageList.getList().get(index)).getZanNo() + 1);
                    User user = new User();
                    user.setUserId(BaseApplication.getUserId());
                    user.setName(BaseApplication.currentUser.getName());
                    fragment.adapter.pageList.get(index).getZanlList().add(0, user);
                }

                fragment.adapter.notifyDataSetChanged();
                fragment.uiHandler.postDelayed(new ToggleLikeTask(this, index), 100L);
                return;
            case 601:
                fragment.currentDynamic = (Dynamic)msg.obj;
                fragment.showProgressDialog(null);
                HttpRequest request = RequestFactory.getDynamicDetail(fragment.currentDynamic.getDynamicId());
                BaseFragment requestFragment = fragment;
                requestFragment.getThis();
                request.send(requestFragment, 114);
                return;
            default:
                return;
        }
    }
}
