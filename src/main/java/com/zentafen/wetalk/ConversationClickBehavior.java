package com.zentafen.wetalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.live.liveBaseManager;
import com.zentafen.wetalk.utils.RelationMessageHelper;
import com.zentafen.wetalk.view.activity.MineHomeInfoActivity;
import com.zentafen.wetalk.view.activity.MovingDetailsActivityWeTalk;

import common.util.Preferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * Returning true tells the IM kit a tap was handled; false keeps its default behavior.
 */
final class ConversationClickBehavior implements RongIM.ConversationBehaviorListener {
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        String pushContent = null;
        MessageContent mMessageContent = message.getContent();  //将该内容转换成为RY内置的消息类型
        Boolean isAPP = false;
        // Only text and rich-content messages can trigger custom handling through their extra;
        // image and voice taps always fall back to the default.
        if (mMessageContent instanceof TextMessage) { //文本消息
            TextMessage mTextMessage = ((TextMessage) mMessageContent);
            pushContent = mTextMessage.getExtra();
        } else if (mMessageContent instanceof ImageMessage) { //图像消息
            ImageMessage mImageMessage = ((ImageMessage) mMessageContent);
            mImageMessage.getExtra();
            return false;
        } else if (mMessageContent instanceof VoiceMessage) {  //音频消息
            VoiceMessage mVoiceMessage = (VoiceMessage) mMessageContent;
            mVoiceMessage.getExtra();
            return false;
        } else if (mMessageContent instanceof RichContentMessage) {
            RichContentMessage mRichContentMessage = (RichContentMessage) mMessageContent;  //图文消息
            pushContent = mRichContentMessage.getExtra();
        }
        // A missing or empty extra leaves the tap to the default handler.
        if (pushContent != null && pushContent.length() > 0) {
            return RelationMessageHelper.dispatchPushMessage(context, pushContent, message);
        }
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // The first character of a live user's id is dropped before opening the live profile, and
        // the context must be a WetalkBaseActivity for the cast to succeed.
        if (liveBaseManager.getInstance().isLiveUser(userInfo.getUserId())) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", userInfo.getUserId().substring(1));
            bundle.putInt("type", 2);
            bundle.putBoolean("isFromLive", false);
            liveBaseManager.getInstance().openUserInfoActivityEx((WetalkBaseActivity) context, bundle);
        } else {
            // Non-numeric ids and ids up to 10000 open no profile and fall back to the default
            // handler.
            try {
                long id = Long.parseLong(userInfo.getUserId());
                if (id <= 10000) return false;
            } catch (Exception e) {
                return false;
            }
            Intent intent = new Intent();
            // The user's own portrait opens their own page; any other id is also stored under
            // othersHome_userId before that user's page opens.
            if (Long.parseLong(userInfo.getUserId()) == BaseApplication.currentUser.getUserId()) {
                intent.setClass(context, MineHomeInfoActivity.class);
                intent.setFlags(16777216);
                context.startActivity(intent);
            } else {
                Preferences.put("othersHome_userId", Long.parseLong(userInfo.getUserId()));
                intent.putExtra("user_id", Long.parseLong(userInfo.getUserId()));
                intent.setClass(context, MovingDetailsActivityWeTalk.class);
                intent.setFlags(16777216);
                context.startActivity(intent);
            }
        }
        // Every path that reaches here reports the tap as handled.
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }
}
