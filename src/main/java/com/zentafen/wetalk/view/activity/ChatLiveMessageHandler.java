/*
 * Handles messages posted to the chat screen. One code shows an error toast; another unpacks a
 * list into a call target and starts a one-to-one video screen through liveBaseManager. The
 * handler keeps the chat activity it acts on and uses the looper of the thread that creates it.
 */
package com.zentafen.wetalk.view.activity;

import android.os.Handler;
import android.os.Message;

import com.zentafen.wetalk.live.liveBaseManager;

import java.util.List;

import org.json.JSONObject;

class ChatLiveMessageHandler extends Handler {
    final ChatActivity activity;

    ChatLiveMessageHandler(ChatActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what){
            case 1000002:
                activity.showCenterToast("error");
                break;
            case 1000001:
                // The list is read by position: index 0 is passed on as a String, and indices 1 to
                // 4 fill nickname, user_id, rc_id and head_url. A missing index among 1 to 4 is
                // caught and printed, which leaves targetJson partly filled, and the jump still
                // runs. Index 0 is read outside the try, so an empty list throws there.
                List send_accept = (List) message.obj;
                JSONObject targetJson = new JSONObject();
                try {

                    targetJson.put("user_id", send_accept.get(2));
                    targetJson.put("nickname", send_accept.get(1));
                    targetJson.put("rc_id", send_accept.get(3));
                    targetJson.put("head_url", send_accept.get(4));

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                liveBaseManager.getInstance().jump2OneToOneVideoActivity(activity, (String) send_accept.get(0), targetJson);
                break;
            default:
                break;
        }
    }
}
