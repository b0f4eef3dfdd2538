package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

class ConversationUnreadHandler extends Handler {

   final OldNewsActivityWetalk activity;

   ConversationUnreadHandler(OldNewsActivityWetalk overrideThis, Looper loop) {
       super(loop);
       this.activity = overrideThis;
   }

   @Override
   public void handleMessage(Message msg) {
       int i;
       Conversation con;
       int what = msg.what;
       // For what 100 with a connected client, obj must be a List of Conversation; when not
       // connected the message is dropped.
       if (what == 100) {
           if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
               List<Conversation> list = (List<Conversation>) msg.obj;
               // Created once and reused for every clear call.
               if (this.activity.unreadCallback == null) {
                   this.activity.unreadCallback = this.activity.new UnreadCallback();
               }
               this.activity.lastPosition = list.size();
               i = 0;
               while (i < this.activity.lastPosition) {
                   con = (Conversation) list.get(i);
                   // Unread state is cleared only for private and system conversations; other
                   // types are skipped.
                   if (Conversation.ConversationType.PRIVATE == con.getConversationType()) {
                       RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, con.getTargetId(), this.activity.unreadCallback);
                   } else if (Conversation.ConversationType.SYSTEM == con.getConversationType()) {
                       RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, con.getTargetId(), this.activity.unreadCallback);
                   }
                   i++;
               }
               // Runs after the loop, and only when the client was connected.
               this.activity.openAppSettings();
           }
       } else if (what == 120) {
           Integer unreadCount = (Integer) msg.obj;
           if (unreadCount != null) {
               unreadCount.intValue();
           }
       }
   }
}
