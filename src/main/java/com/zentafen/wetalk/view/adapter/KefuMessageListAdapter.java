/*
 * Adapts the chat kit's message list by filtering and rewriting messages before they show. add()
 * drops messages whose extra JSON marks them as typing or input-recall signals. bindView()
 * replaces the text of one fixed sender's messages with a VIP-level wording for non-VIP users,
 * then lets the base class bind.
 */
package com.zentafen.wetalk.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.utils.RelationMessageHelper;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class KefuMessageListAdapter extends MessageListAdapter {
    private Context mContext;

    public KefuMessageListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Filtered messages never enter the list, so they are never bound or displayed.
     */
    @Override
    public void add(UIMessage uiMessage) {
        if (isInputStatusMessage(RelationMessageHelper.extractExtra(uiMessage.getMessage()))) {
            return;
        }
        super.add(uiMessage);
    }

    /**
     * The new text is written into the message object itself, so it stays changed after this bind;
     * a message is replaced whole once it contains the match_people string.
     */
    @Override
    protected void bindView(View v, int position, UIMessage data) {
        if (TextUtils.equals(data.getSenderUserId(), "KEFU149881665023342") && !BaseApplication.isVip()) {
            MessageContent messageContent = data.getContent();
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                String content = textMessage.getContent();
                if (!TextUtils.isEmpty(content) && content.contains(this.mContext.getString(R.string.match_people))) {
                    textMessage.setContent(this.mContext.getString(R.string.match_people_vip_level));
                }
            }
        }
        super.bindView(v, position, data);
    }

    /**
     * True only when the extra is JSON with a non-null extratype equal to one of the two input
     * types; empty extra, a missing key, a JSON null or malformed JSON give false.
     */
    private boolean isInputStatusMessage(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(extra);
            if (!jsonObject.isNull("extratype")) {
                String extraType = jsonObject.optString("extratype");
                return TextUtils.equals(extraType, "inputting_message") || TextUtils.equals(extraType, "input_recall_message");
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
