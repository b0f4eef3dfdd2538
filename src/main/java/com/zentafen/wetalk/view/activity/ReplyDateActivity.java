/*
 * Sends the current user's reply to one date and reports it back to the screen that opened this
 * one. onCreate reads the date id, sponsor id and theme from Preferences, so they must be stored
 * before this screen starts. The send button posts the trimmed message under request code 444 and
 * tag "addReply". successHC handles only that code: on ret 0 it updates the daily reply count,
 * records the relation to the sponsor, sends the sponsor a message and returns the updated
 * ReplyData; on any other ret it shows the server's msg.
 */
package com.zentafen.wetalk.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.R;
import com.zentafen.wetalk.api.RequestFactory;
import com.zentafen.wetalk.base.WetalkBaseActivity;
import com.zentafen.wetalk.bean.ReplyData;
import com.zentafen.wetalk.bean.ReplyMessage;
import com.zentafen.wetalk.utils.MessageExtraJson;
import com.zentafen.wetalk.utils.RelationMessageHelper;

import core.net.http.ApiResponse;
import common.util.Preferences;

import org.json.JSONObject;

import others.analytics.MyMobclickAgent;

/**
 * Replies to ("accepts") the date DetailDataActivitiy stored under "ReplyDate_dateId", with an
 * optional message. On success the sponsor gets the reply message, and the detail gets RESULT_OK
 * with the date's ReplyData (passed in under "replyData") carrying the new reply.
 */
public class ReplyDateActivity extends WetalkBaseActivity {
	private EditText messageInput;
	private long dateId;
	private String sponsorId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_date);
		dateId = Preferences.getLong("ReplyDate_dateId");
		sponsorId = "" + Preferences.getLong("sponsor_user_id");
		((TextView) findViewById(R.id.reply_date_theme)).setText(Preferences.getString("ReplyDate_theme"));
		messageInput = (EditText) findViewById(R.id.reply_date_message);
		findViewById(R.id.reply_date_send).setOnClickListener(v -> {
			// The dialog uses the same tag as the request, so both are tied to "addReply".
			showMyProgressDialog("addReply");
			// 444 is the request code successHC checks; any other code is passed only to the
			// superclass.
			RequestFactory.sendDateMessage(dateId, messageInput.getText().toString().trim(), null, null, 0L, 0)
					.execute(getThis(), 444, "addReply");
		});
	}

	@Override
	public void successHC(ApiResponse response, int id) {
		super.successHC(response, id);
		JSONObject jo = response.getJsonObject();
		if (id == 444) {
			dismissDialog();
			if (jo.optInt("ret") == 0) {
				// As on PublishDateActivity: only a non-VIP reply counts against today's limit.
				if (!BaseApplication.isVipUser()) {
					BaseApplication.userDataConfig.setReplyNumToday(BaseApplication.userDataConfig.getReplyNumToday() + 1);
				}
				RelationMessageHelper.saveRelationState(sponsorId, null, true, false, "" + dateId);
				// The message content links the sponsor to this date and to the new reply id,
				// parsed from the server's reply_id.
				String content = MessageExtraJson.buildReplyJson("addreply", dateId, Long.parseLong(jo.optString("reply_id")), BaseApplication.currentUser.getUserId(), getString(R.string.date_action_view_replies));
				RelationMessageHelper.sendTextMessage(getString(R.string.date_reply_message_title), sponsorId, content, null, 0);
				RelationMessageHelper.setRelationType(sponsorId, 1);
				RelationMessageHelper.markRelationSeen(sponsorId);
				MyMobclickAgent.onEventDateDetailReply();
				showToast(getString(R.string.text_reply_success));
				ReplyMessage replyMessage = new ReplyMessage();
				replyMessage.setReplyId(jo.optString("reply_id"));
				// The caller must put a ReplyData under "replyData". Only its reply message is
				// replaced, with just the reply id set, before it goes back under the same key.
				ReplyData replyData = (ReplyData) getIntent().getSerializableExtra("replyData");
				replyData.setReplyMessage(replyMessage);
				setResult(RESULT_OK, new Intent().putExtra("replyData", replyData));
				finish();
			} else {
				showToast(jo.optString("msg"));
			}
		}
	}
}
