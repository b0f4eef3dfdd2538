/*
 * Relays signaling events from one shared dispatcher to a single registered RtmListener. Callers
 * get the shared instance with getInstance and register with setListener, and each dispatch method
 * passes its arguments to the matching callback on the caller's thread. While no listener is set,
 * every dispatch call does nothing, and a later setListener replaces the earlier listener rather
 * than adding to it. The two ignore methods take arguments and do nothing.
 */
package com.zentafen.wetalk.utils.rtm;

public class RtmEventDispatcher {
    /**
     * Stays null until getInstance first runs and then holds the one shared instance.
     */
    public static RtmEventDispatcher INSTANCE;
    /**
     * Only one listener is held at a time; null means events are dropped.
     */
    private RtmListener listener;

    /**
     * Private, so instances come only from getInstance.
     */
    private RtmEventDispatcher() {

    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two racing first callers from each building one.
     */
    public static RtmEventDispatcher getInstance() {
        if (INSTANCE == null) {
            synchronized (RtmEventDispatcher.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RtmEventDispatcher();
                }
            }
        }
        return INSTANCE;
    }

    public void dispatchLogout(int error) {
        if (listener != null) {
            listener.onLogout(error);
        }
    }

    public void dispatchReconnected(int state) {
        if (listener != null) {
            listener.onReconnected(state);
        }
    }

    public void dispatchReconnecting(int nReting) {
        if (listener != null) {
            listener.onReconnecting(nReting);
        }
    }

    /**
     * Passes the message id and code through unchanged, in the same order as the callback.
     */
    public void dispatchMessageSendError(String messageID, int ecode) {
        if (listener != null) {
            listener.onMessageSendError(messageID, ecode);
        }
    }

    public void dispatchChannelLeaved(String channelID, int iError) {
        if (listener != null) {
            listener.onChannelLeaved(channelID, iError);
        }
    }

    /**
     * Join and leave events keep the listener's account-then-uid order.
     */
    public void dispatchChannelUserJoined(String account, int uid) {
        if (listener != null) {
            listener.onChannelUserJoined(account, uid);
        }
    }

    public void dispatchChannelUserLeaved(String account, int uid) {
        if (listener != null) {
            listener.onChannelUserLeaved(account, uid);
        }
    }

    public void dispatchMessageChannelReceive(String channelID, String account, int uid, String msg) {
        if (listener != null) {
            listener.onMessageChannelReceive(channelID, account, uid, msg);
        }
    }

    public void dispatchInviteReceivedByPeer(String channelName, String account, int uid) {
        if (listener != null) {
            listener.onInviteReceivedByPeer(channelName, account, uid);
        }
    }

    public void dispatchInviteReceived(String channelName, String account, int uid,String extra) {
        if (listener != null) {
            listener.onInviteReceived(channelName, account, uid,extra);
        }
    }

    public void dispatchInviteRefusedByPeer(String channelName, String account, int uid,String extra) {
        if (listener != null) {
            listener.onInviteRefusedByPeer(channelName, account, uid,extra);
        }
    }

    public void dispatchInviteEndByPeer(String channelName, String account, int uid,String extra) {
        if (listener != null) {
            listener.onInviteEndByPeer(channelName, account, uid,extra);
        }
    }

    /**
     * The uid argument arrives in the listener's peerId parameter.
     */
    public void dispatchLoginSuccess(int errorCode, int uid) {
        if (listener != null) {
            listener.onLoginSuccess(errorCode, uid);
        }
    }

    public void dispatchMessageSendSuccess(String messageID) {
        if (listener != null) {
            listener.onMessageSendSuccess(messageID);
        }
    }

    public void dispatchLoginFailed(int ecode) {
        if (listener != null) {
            listener.onLoginFailed(ecode);
        }
    }

    public void dispatchMessageAppReceived(String msg) {
        if (listener != null) {
            listener.onMessageAppReceived(msg);
        }
    }

    /**
     * The userName argument arrives in the listener's channelName parameter.
     */
    public void dispatchChannelJoined(String userName) {
        if (listener != null) {
            listener.onChannelJoined(userName);
        }
    }

    /**
     * The account argument arrives in the listener's channelName parameter.
     */
    public void dispatchChannelJoinFailed(String account, int ecode) {
        if (listener != null) {
            listener.onChannelJoinFailed(account, ecode);
        }
    }

    /**
     * The uid argument arrives in the listener's eCode parameter, and the account arrives as
     * peerId.
     */
    public void dispatchMessageInstantReceive(String account, int uid, String msg) {
        if (listener != null) {
            listener.onMessageInstantReceive(account, uid, msg);
        }
    }

    public void dispatchChannelQueryUserNumResult(String channel, int error, int number) {
        if (listener != null) {
            listener.onChannelQueryUserNumResult(channel, error, number);
        }
    }

    /**
     * The status string arrives in the listener's state parameter.
     */
    public void dispatchQueryUserStatusResult(String account, String status) {
        if (listener != null) {
            listener.onQueryUserStatusResult(account, status);
        }
    }

    public void dispatchInviteEndByMyself(String channelName, String account, int uid) {
        if (listener != null) {
            listener.onInviteEndByMyself(channelName, account, uid);
        }
    }

    /**
     * keyTime is passed through as the last argument with no change.
     */
    public void dispatchInviteAcceptedByPeer(String channelName, String account, int uid,String keyTime) {
        if (listener != null) {
            listener.onInviteAcceptedByPeer(channelName, account, uid,keyTime);
        }
    }

    /**
     * Arguments keep their order, with the code placed before the extra string.
     */
    public void dispatchInviteFailed(String channelName, String account, int uid, int ecode, String extra) {
        if (listener != null) {
            listener.onInviteFailed(channelName, account, uid, ecode, extra);
        }
    }

    /**
     * All six arguments are passed in the same order as the callback declares them.
     */
    public void dispatchInviteMsg(String channelName, String account, int uid, String msgType, String msgData, String extra) {
        if (listener != null) {
            listener.onInviteMsg(channelName, account, uid, msgType, msgData, extra);
        }
    }

    /**
     * Takes four strings and returns at once; no callback runs and no state changes.
     */
    public void ignoreFourStrings(String first, String second, String three, String four) {

    }

    /**
     * Takes the arrays and returns at once; neither array is read.
     */
    public void ignoreStringArrays(String[] peers, int[] code) {

    }

    /**
     * Returns this so registration can be chained, as in getInstance().setListener(l); passing
     * null turns off all forwarding.
     */
    public RtmEventDispatcher setListener(RtmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Every callback runs synchronously inside its dispatch method, on whatever thread called that
     * method, so a slow callback delays the caller.
     */
    public interface RtmListener {

        /**
         * Called by dispatchLoginSuccess; the dispatcher's uid argument arrives here as peerId.
         */
        void onLoginSuccess(int errorCode,int peerId);

        void onLoginFailed(int ecode);

        void onLogout(int ecode);

        void onQueryUserStatusResult(String peerId, String state);

        /**
         * MessageReceive
         */
        void onMessageInstantReceive(String peerId,int eCode,String message);

        /**
         * Called by dispatchMessageSendSuccess with the id unchanged.
         */
        void onMessageSendSuccess(String messageId);

        void onMessageSendError(String messageID,int eCode);

        void onMessageAppReceived(String msg);

        /**
         * ChannelEvent
         */

        void onChannelJoined(String channelName);

        void onChannelJoinFailed(String channelName,int ecode);

        void onChannelLeaved(String channelName,int ecode);

        void onChannelUserJoined(String account,int uid);

        void onChannelUserLeaved(String account,int uid);

        void onMessageChannelReceive(String channelName,String account,int uid,String msg);

        void onChannelQueryUserNumResult(String channelName,int errorCode,int num);

        /**
         * Connection
         */

        void onReconnecting(int nRetry);

        void onReconnected(int state);

        /**
         * Invite
         */

        void onInviteEndByMyself(String channelName,String account,int uid);

        /**
         * Called by dispatchInviteEndByPeer; unlike onInviteEndByMyself it also takes an extra
         * string.
         */
        void onInviteEndByPeer(String channelName,String account,int uid,String extra);

        void onInviteReceivedByPeer(String channelName,String account,int uid);

        void onInviteReceived(String channelName,String account,int uid,String extra);

        /**
         * Called by dispatchInviteMsg with the type and data strings passed as given.
         */
        void onInviteMsg(String channelName,String account,int uid,String msgType,String msgData,String extra);

        void onInviteRefusedByPeer(String channelName,String account,int uid,String extra);

        void onInviteFailed(String channelName,String account,int uid,int ecode,String extra);

        void onInviteAcceptedByPeer(String channelName,String account,int uid,String keyTime);
    }
}
