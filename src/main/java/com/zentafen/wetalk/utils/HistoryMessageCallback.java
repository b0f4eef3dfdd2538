/*
 * Inspects a fetched list of history messages and only writes log markers. It reads the extra JSON
 * of the first message and, when there is a second one, checks that message's extra too. Markers
 * are written only when the first message was sent by someone other than
 * BaseApplication.currentUser. Errors are ignored, and an empty or null list only logs.
 */
package com.zentafen.wetalk.utils;

import android.text.TextUtils;

import com.zentafen.wetalk.BaseApplication;

import common.util.Logger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

import org.json.JSONObject;

final class HistoryMessageCallback extends RongIMClient.ResultCallback<List<Message>> {
    @Override
    public void onSuccess(List<Message> messages) {
        Logger.log("xxx", "onSuccess");
        if (null != messages && messages.size() > 0) {
            String extra = RelationMessageHelper.extractExtra(messages.get(0));
            if (messages.size() > 1) {
                // Needs currentUser to be non-null. The sender ID string is compared with the
                // user's numeric ID as decimal text, for example 42L becomes "42".
                if (TextUtils.isEmpty(RelationMessageHelper.extractExtra(messages.get(1))) && !TextUtils.equals(messages.get(0).getSenderUserId(), BaseApplication.currentUser.getUserId().longValue() + "")) {
                    Logger.log("xxx", "总手动回复统计");
                }
            }
            if (RelationMessageHelper.parseJson(extra) != null) {
                JSONObject jsonObject = RelationMessageHelper.parseJson(extra);
                // isNull is true both when "replycontent" is missing and when it is JSON null. The
                // "sayhello" and "hello_gift" checks are independent, so each is tested on its
                // own.
                if (jsonObject != null && TextUtils.equals(jsonObject.optString("extratype"), "sayhello") && jsonObject.isNull("replycontent")) {
                    if (!TextUtils.equals(messages.get(0).getSenderUserId(), BaseApplication.currentUser.getUserId().longValue() + "")) {
                        Logger.log("xxx", "回复二次QA");
                    }
                }
                if (jsonObject != null && TextUtils.equals(jsonObject.optString("extratype"), "hello_gift")) {
                    if (!TextUtils.equals(messages.get(0).getSenderUserId(), BaseApplication.currentUser.getUserId().longValue() + "")) {
                        Logger.log("xxx", "回复送礼消息");
                    }
                }
            }
        } else {
            Logger.log("xxx", "null  onsucess");
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }
}
