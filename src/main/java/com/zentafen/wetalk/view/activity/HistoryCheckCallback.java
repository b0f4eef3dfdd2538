/*
 * Receives a message-history query result. When the list is null or holds at most one message, it
 * posts a RemoveConversionTask to the activity's UI thread. Errors are ignored.
 */
package com.zentafen.wetalk.view.activity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

class HistoryCheckCallback extends RongIMClient.ResultCallback<List<Message>> {
	final HeadImageSendCallback owner;

	HistoryCheckCallback(HeadImageSendCallback callback) {
		owner = callback;
	}

	@Override
	public void onSuccess(List<Message> list) {
		if (list == null || list.size() <= 1) {
			owner.activity.runOnUiThread(new RemoveConversionTask(this));
		}
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorcode) {
	}
}
