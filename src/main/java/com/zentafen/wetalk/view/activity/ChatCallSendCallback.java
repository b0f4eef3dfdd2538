/*
 * Receives the result of sending a message through the RongIM client. Only a successful send has
 * an effect: it adds one row, pairing the "present sent" text with the image path, to the
 * activity's list and refreshes that list.
 */
package com.zentafen.wetalk.view.activity;

import com.zentafen.wetalk.R;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.HashMap;

class ChatCallSendCallback implements IRongCallback.ISendMessageCallback {
  final ChatCallActivity activity;
  
  final String imgPath;
  
  ChatCallSendCallback(ChatCallActivity activity, String imgPath) {
    this.activity = activity;
    this.imgPath = imgPath;
  }
  
  public void onAttached(Message message) {}
  
  public void onError(Message message, RongIMClient.ErrorCode errorCode) {}
  
  public void onSuccess(Message message) {
    // A new map is built on each success, so rows never share state; the row is keyed "txt" and
    // "img".
    HashMap<String, String> hashMap = new HashMap<String, String>();
    hashMap.put("txt", this.activity.getString(R.string.call_present_sent));
    hashMap.put("img", this.imgPath);
    this.activity.adapterData.add(hashMap);
    this.activity.presentAdapter.notifyDataSetChanged();
  }
}
