package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the legacy Agora signalling SDK client (AgoraAPIOnlySignal). The signalling
 * server is replaced by an in-process registry: clients that logged in are kept by account, so
 * invites, answers and instant messages between users of the same process are delivered to the
 * other client's NativeAgoraAPI.CallBack. The voice engine stand-in (io.agora.rtc.RtcEngine) counts
 * a channel's users from the accounts that joined it here. Every report is posted to the main
 * looper, as the SDK reports from its own thread. No network and no media.
 */
public class AgoraAPIOnlySignal {

    /** getStatus(): not logged in, logging in, logged in. */
    private static final int STATUS_LOGGED_OUT = 0;
    private static final int STATUS_LOGGING_IN = 1;
    private static final int STATUS_LOGGED_IN = 2;

    /** Error codes reported by this stand-in. */
    private static final int ECODE_INVALID_ACCOUNT = 1;
    private static final int ECODE_INVALID_TOKEN = 2;
    private static final int ECODE_NOT_LOGGED_IN = 3;
    private static final int ECODE_PEER_OFFLINE = 4;

    /** The "server" side: logged-in clients by account, and channel members. */
    private static final Map<String, AgoraAPIOnlySignal> ONLINE = new HashMap<>();
    private static final Map<String, Set<AgoraAPIOnlySignal>> CHANNELS = new HashMap<>();
    private static int nextUid = 10000;
    private static int nextFd = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;
    private NativeAgoraAPI.CallBack callBack;
    private int status = STATUS_LOGGED_OUT;
    private String account;
    private int uid;

    private AgoraAPIOnlySignal(String appId) {
        this.appId = appId;
    }

    /**
     * Each call makes a new client, so one process can hold several logged-in users.
     */
    public static AgoraAPIOnlySignal getInstance(Context context, String appId) {
        return new AgoraAPIOnlySignal(appId);
    }

    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        this.callBack = callBack;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Logs in with a token of the form "1:appId:expiredTime:signature". The token must name this
     * client's app id and must not have expired; the signature is not checked here.
     */
    public void login2(String appId, final String account, String token, int uid, String deviceId,
                       int retrySec, int retryCount) {
        // deviceId, retrySec and retryCount are ignored in this stub, so a failed login is
        // reported once and never retried, unlike the SDK, which retries the login by the given
        // interval and count.
        status = STATUS_LOGGING_IN;
        final int ecode;
        if (TextUtils.isEmpty(account)) {
            ecode = ECODE_INVALID_ACCOUNT;
        } else if (!isTokenValid(appId, token)) {
            ecode = ECODE_INVALID_TOKEN;
        } else {
            ecode = 0;
        }
        if (ecode != 0) {
            status = STATUS_LOGGED_OUT;
            post(cb -> cb.onLoginFailed(ecode));
            return;
        }
        final int fd;
        synchronized (ONLINE) {
            this.uid = uid != 0 ? uid : nextUid++;
            fd = nextFd++;
            this.account = account;
            ONLINE.put(account, this);
        }
        status = STATUS_LOGGED_IN;
        final int myUid = this.uid;
        post(cb -> cb.onLoginSuccess(myUid, fd));
    }

    private boolean isTokenValid(String appId, String token) {
        if (!TextUtils.equals(appId, this.appId) || token == null) {
            return false;
        }
        String[] parts = token.split(":");
        if (parts.length != 4 || !"1".equals(parts[0]) || !TextUtils.equals(parts[1], appId)) {
            return false;
        }
        try {
            return Long.parseLong(parts[2]) >= System.currentTimeMillis() / 1000;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void logout() {
        if (status != STATUS_LOGGED_IN) {
            return;
        }
        List<String> joined = new ArrayList<>();
        synchronized (ONLINE) {
            if (ONLINE.get(account) == this) {
                ONLINE.remove(account);
            }
            for (Map.Entry<String, Set<AgoraAPIOnlySignal>> e : CHANNELS.entrySet()) {
                if (e.getValue().contains(this)) {
                    joined.add(e.getKey());
                }
            }
        }
        for (String channel : joined) {
            channelLeave(channel);
        }
        status = STATUS_LOGGED_OUT;
        post(cb -> cb.onLogout(0));
    }

    public void channelJoin(final String channelID) {
        if (status != STATUS_LOGGED_IN) {
            post(cb -> cb.onChannelJoinFailed(channelID, ECODE_NOT_LOGGED_IN));
            return;
        }
        List<AgoraAPIOnlySignal> others;
        synchronized (ONLINE) {
            Set<AgoraAPIOnlySignal> members = CHANNELS.get(channelID);
            if (members == null) {
                members = new HashSet<>();
                CHANNELS.put(channelID, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
        }
        // In this stub the joiner gets no onChannelUserList, so members already in the channel are
        // never named to it; only those who join later reach it through onChannelUserJoined. The
        // SDK sends that list after a join.
        post(cb -> cb.onChannelJoined(channelID));
        final String me = account;
        final int myUid = uid;
        for (AgoraAPIOnlySignal other : others) {
            other.post(cb -> cb.onChannelUserJoined(me, myUid));
        }
    }

    public void channelLeave(final String channelID) {
        List<AgoraAPIOnlySignal> others;
        synchronized (ONLINE) {
            Set<AgoraAPIOnlySignal> members = CHANNELS.get(channelID);
            if (members == null || !members.remove(this)) {
                return;
            }
            if (members.isEmpty()) {
                CHANNELS.remove(channelID);
            }
            others = new ArrayList<>(members);
        }
        post(cb -> cb.onChannelLeaved(channelID, 0));
        final String me = account;
        final int myUid = uid;
        for (AgoraAPIOnlySignal other : others) {
            other.post(cb -> cb.onChannelUserLeaved(me, myUid));
        }
    }

    public void channelInviteUser2(final String channelID, final String account, final String extra) {
        if (status != STATUS_LOGGED_IN) {
            post(cb -> cb.onInviteFailed(channelID, account, 0, ECODE_NOT_LOGGED_IN, extra));
            return;
        }
        final AgoraAPIOnlySignal peer = online(account);
        if (peer == null) {
            post(cb -> cb.onInviteFailed(channelID, account, 0, ECODE_PEER_OFFLINE, extra));
            return;
        }
        final String me = this.account;
        final int myUid = uid;
        peer.post(cb -> cb.onInviteReceived(channelID, me, myUid, extra));
        post(cb -> cb.onInviteReceivedByPeer(channelID, account, peer.uid));
    }

    public void channelInviteAccept(final String channelID, String account, int uid, final String extra) {
        AgoraAPIOnlySignal peer = online(account);
        if (peer != null && status == STATUS_LOGGED_IN) {
            final String me = this.account;
            final int myUid = this.uid;
            peer.post(cb -> cb.onInviteAcceptedByPeer(channelID, me, myUid, extra));
        }
    }

    public void channelInviteRefuse(final String channelID, String account, int uid, final String extra) {
        AgoraAPIOnlySignal peer = online(account);
        if (peer != null && status == STATUS_LOGGED_IN) {
            final String me = this.account;
            final int myUid = this.uid;
            peer.post(cb -> cb.onInviteRefusedByPeer(channelID, me, myUid, extra));
        }
    }

    public void channelInviteEnd(final String channelID, final String account, final int uid) {
        if (status != STATUS_LOGGED_IN) {
            return;
        }
        post(cb -> cb.onInviteEndByMyself(channelID, account, uid));
        AgoraAPIOnlySignal peer = online(account);
        if (peer != null) {
            final String me = this.account;
            final int myUid = this.uid;
            peer.post(cb -> cb.onInviteEndByPeer(channelID, me, myUid, ""));
        }
    }

    public void messageInstantSend(String account, int uid, final String msg, final String msgID) {
        AgoraAPIOnlySignal peer = status == STATUS_LOGGED_IN ? online(account) : null;
        if (peer == null) {
            post(cb -> cb.onMessageSendError(msgID, ECODE_PEER_OFFLINE));
            return;
        }
        final String me = this.account;
        final int myUid = this.uid;
        peer.post(cb -> cb.onMessageInstantReceive(me, myUid, msg));
        post(cb -> cb.onMessageSendSuccess(msgID));
    }

    /** Reports "1" when the account is logged in somewhere in this process, else "0". */
    public void queryUserStatus(final String account) {
        final String result = online(account) != null ? "1" : "0";
        post(cb -> cb.onQueryUserStatusResult(account, result));
    }

    /** The accounts of the clients now joined to the channel (the server's record). */
    public static Set<String> channelAccounts(String channelID) {
        Set<String> accounts = new HashSet<>();
        synchronized (ONLINE) {
            Set<AgoraAPIOnlySignal> members = CHANNELS.get(channelID);
            if (members != null) {
                for (AgoraAPIOnlySignal member : members) {
                    accounts.add(member.account);
                }
            }
        }
        return accounts;
    }

    private static AgoraAPIOnlySignal online(String account) {
        synchronized (ONLINE) {
            return account == null ? null : ONLINE.get(account);
        }
    }

    private interface Report {
        void to(NativeAgoraAPI.CallBack cb);
    }

    /** The callback is read when the report runs, so one set after the call still receives it. */
    private void post(final Report report) {
        handler.post(() -> {
            if (callBack != null) {
                report.to(callBack);
            }
        });
    }
}
