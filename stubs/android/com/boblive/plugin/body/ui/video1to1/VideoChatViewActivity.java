package com.boblive.plugin.body.ui.video1to1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.boblive.host.utils.AgoraSignalManager;
import com.boblive.host.utils.HostCallback;
import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.R;
import com.boblive.host.utils.common.imageloader.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

import io.agora.NativeAgoraAPI;

/**
 * Stand-in for the live module's 1-to-1 video screen (the module of the app's maker is not here): a
 * plain screen with the other user's avatar and nickname and a hang-up button; no video. Hanging
 * up refuses an incoming call (type 1 from the plugin, 2 from the server) or ends the user's own
 * call (type 0) through the host's signalling; the screen also closes when the other side ends or
 * refuses the call in its room. When it closes the module is enabled again.
 */
public class VideoChatViewActivity extends Activity {

    private String userId;
    private String roomId;
    private String callId;
    private int type;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_video_chat);
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        roomId = intent.getStringExtra("roomId");
        callId = intent.getStringExtra("callId");
        type = intent.getIntExtra("type", 0);
        ((TextView) findViewById(R.id.live_video_nickname)).setText(intent.getStringExtra("nickname"));
        ImageLoader.getInstance().displayImage((SimpleDraweeView) findViewById(R.id.live_video_avatar),
                intent.getStringExtra("imgUrl"));
        findViewById(R.id.live_video_hangup).setOnClickListener(v -> hangUp());
        AgoraSignalManager.getInstance().setListener(signalListener);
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
        finish();
    }

    private void closeIfThisRoom(String channelID) {
        if (TextUtils.equals(channelID, roomId)) {
            runOnUiThread(this::finish);
        }
    }

    @Override
    protected void onDestroy() {
        AgoraSignalManager.getInstance().removeListener(signalListener);
        HostCommUtils.getInstance().setEnable();
        super.onDestroy();
    }
}
