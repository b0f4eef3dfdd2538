package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import io.agora.AgoraAPIOnlySignal;

import java.util.Set;

/**
 * Stand-in for the Agora RTC 2.x engine: one engine per process (create/destroy). Joining a
 * channel reports onJoinChannelSuccess, statistics every two seconds while in the channel, and
 * onLeaveChannel with the time spent there. The users counted in the statistics are this engine's
 * own user and the members who joined the channel through the signalling stand-in (AgoraAPIOnlySignal),
 * such as the answering phone; no media server exists and audio settings are only kept. Reports are
 * posted to the main looper.
 */
public class RtcEngine {

    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_REFUSED = -5;
    private static final long STATS_INTERVAL_MS = 2000;

    private static RtcEngine instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler eventHandler;
    private int channelProfile;
    private boolean speakerphone;
    private boolean localAudioMuted;
    private String channel;
    private int uid;
    private long joinedAt;
    private final Runnable statsTask = new Runnable() {
        @Override
        public void run() {
            if (channel != null && instance == RtcEngine.this) {
                eventHandler.onRtcStats(stats());
                handler.postDelayed(this, STATS_INTERVAL_MS);
            }
        }
    };

    private RtcEngine(IRtcEngineEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId is empty");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    /** Drops the engine; a channel still joined is left without a report. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.handler.removeCallbacks(instance.statsTask);
            instance.channel = null;
            instance = null;
        }
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        speakerphone = defaultToSpeaker;
        return 0;
    }

    /**
     * In this stub, audio settings are only stored; the SDK changes the audio route and the mute
     * state.
     */
    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    /**
     * The token and optionalInfo are ignored in this stub; the SDK sends the token to its server
     * to be checked.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        if (TextUtils.isEmpty(channelName)) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_REFUSED;
        }
        channel = channelName;
        // In this stub a uid of 0 stays 0 and is reported as 0, unlike the SDK, which assigns a
        // uid and reports it in onJoinChannelSuccess.
        uid = optionalUid;
        joinedAt = SystemClock.elapsedRealtime();
        handler.post(() -> {
            if (TextUtils.equals(channel, channelName)) {
                eventHandler.onJoinChannelSuccess(channelName, optionalUid,
                        (int) (SystemClock.elapsedRealtime() - joinedAt));
            }
        });
        handler.postDelayed(statsTask, STATS_INTERVAL_MS);
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = stats();
        channel = null;
        handler.removeCallbacks(statsTask);
        handler.post(() -> eventHandler.onLeaveChannel(stats));
        return 0;
    }

    private IRtcEngineEventHandler.RtcStats stats() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        if (channel != null) {
            Set<String> members = AgoraAPIOnlySignal.channelAccounts(channel);
            members.add(String.valueOf(uid));
            stats.users = members.size();
        }
        return stats;
    }
}
