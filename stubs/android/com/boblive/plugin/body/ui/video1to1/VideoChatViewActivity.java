package com.boblive.plugin.body.ui.video1to1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.boblive.baselive.message.VideoCallEndMessage;
import com.boblive.host.utils.AgoraSignalManager;
import com.boblive.host.utils.HostCallback;
import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.R;
import com.boblive.host.utils.common.imageloader.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import io.agora.NativeAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the live module's 1-to-1 video screen (the module of the app's maker is not here): a
 * plain screen with the other user's avatar and nickname, a gift button and a hang-up button. The
 * call runs in the room's channel of the RTC engine (no media). The gift button asks the host to
 * open its gift page for the other user. Hanging up refuses an incoming call (type 1 from the
 * plugin, 2 from the server) or ends the user's own call (type 0) through the host's signalling;
 * the screen also closes when the other side ends or refuses the call in its room. Leaving the
 * channel puts a VideoCallEndMessage with the call's length into the chat with the other user,
 * and the module is enabled again.
 */
public class VideoChatViewActivity extends Activity {

    private String userId;
    private String rcId;
    private String roomId;
    private String callId;
    private int type;
    private RtcEngine engine;

    private final NativeAgoraAPI.CallBack signalListener = new NativeAgoraAPI.CallBack() {
        @Override
        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
            closeIfThisRoom(channelID);
        }

        @Override
        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
            closeIfThisRoom(channelID);
        }
    };

    private final IRtcEngineEventHandler rtcListener = new IRtcEngineEventHandler() {
        @Override
        public void onLeaveChannel(RtcStats stats) {
            VideoCallEndMessage message = new VideoCallEndMessage();
            message.setContent(getString(R.string.live_call_ended,
                    String.format(java.util.Locale.US, "%02d:%02d", stats.totalDuration / 60, stats.totalDuration % 60)));
            RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, rcId, rcId, message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_video_chat);
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        roomId = intent.getStringExtra("roomId");
        callId = intent.getStringExtra("callId");
        type = intent.getIntExtra("type", 0);
        rcId = intent.getStringExtra("rcId");
        ((TextView) findViewById(R.id.live_video_nickname)).setText(intent.getStringExtra("nickname"));
        ImageLoader.getInstance().displayImage((SimpleDraweeView) findViewById(R.id.live_video_avatar),
                intent.getStringExtra("imgUrl"));
        findViewById(R.id.live_video_hangup).setOnClickListener(v -> hangUp());
        findViewById(R.id.live_video_gift).setOnClickListener(v -> openGifts());
        AgoraSignalManager.getInstance().setListener(signalListener);
        try {
            engine = RtcEngine.create(this, "YOUR_AGORA_APP_ID", rtcListener);
            engine.joinChannel(null, roomId, "", 0);
        } catch (Exception e) {
            finish();
        }
    }

    private void openGifts() {
        HostCallback host = HostCommUtils.getInstance().getHostCallback();
        if (host != null) {
            Bundle data = new Bundle();
            data.putString("targetId", rcId);
            data.putString("url", getIntent().getStringExtra("imgUrl"));
            data.putString("nickname", getIntent().getStringExtra("nickname"));
            data.putString("callId", callId);
            host.openPresentDialog(this, data);
        }
    }

    /** Leaving the channel reports the call's length to rtcListener; the engine is let go. */
    private void endCall() {
        if (engine != null) {
            engine.leaveChannel();
            RtcEngine.destroy();
            engine = null;
        }
        HostCommUtils.getInstance().setEnable();
        finish();
    }

    private void hangUp() {
        HostCallback host = HostCommUtils.getInstance().getHostCallback();
        if (host != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("callId", callId == null ? "" : callId);
            data.put("channel", roomId == null ? "" : roomId);
            data.put("userId", userId == null ? "" : userId);
            host.sendSignature(type == 0 ? 3 : 2, data);
        }
        endCall();
    }

    private void closeIfThisRoom(String channelID) {
        if (TextUtils.equals(channelID, roomId)) {
            runOnUiThread(this::endCall);
        }
    }

    @Override
    protected void onDestroy() {
        endCall();
        AgoraSignalManager.getInstance().removeListener(signalListener);
        super.onDestroy();
    }
}
