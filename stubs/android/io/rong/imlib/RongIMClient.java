/*
 * Stand-in for RongCloud IMLib's RongIMClient: an in-process IM replacement. No IM server is
 * contacted: this class is the client and its local message store together.
 *
 * - connect(token): succeeds for any non-empty token and reports the user id the token stands for.
 *   Token rule (the local API server issues tokens at login/register this way): the token is
 *   "<userId>" or "<userId>:<anything>"; the user id is the text before the first ':'. An empty token
 *   or empty user id gives onTokenIncorrect().
 * - The store is in memory, one per user id, and is emptied by init() (a new process).
 * - sendMessage stores the message as SENT (FAILED when not connected). insert* methods store local
 *   messages; of those only insertIncomingMessage with an unread status counts as unread.
 * - The IM server's carrying between members: a private message sent while connected is also stored
 *   (per its type's MessageTag flag) in the target member's store (created when missing), as
 *   received and unread in their conversation with the sender. It waits there, and is handed to the
 *   OnReceiveMessageListener on the main thread after the connect callback when the app connects as
 *   that member, before the messages delivered before connect. A carried message whose body's extra
 *   holds usestamp_chat is paid with a stamp: the app's backend (the manifest's meta-data
 *   API_BASE_URL) is told on a thread of its own (POST /im/usestamp, sender_id).
 * - Incoming messages (chat messages and server commands) reach this client only through
 *   deliverMessage(...), the plain public entry point a test or the local server calls; it stores the
 *   message (per its type's MessageTag flag) and hands it to the OnReceiveMessageListener on the
 *   calling thread. Messages delivered before connect wait, and arrive on the main thread after the
 *   connect callback.
 * - Unread count of a conversation = its received, counted messages not marked read.
 * - Conversation order: pinned first, then by latest message sent time, newest first.
 * - Result callbacks are posted to the main thread.
 */
package io.rong.imlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {

    /**
     * This stub has only four error codes, with small values of its own; RongCloud's ErrorCode has
     * many more members and uses its own numbers, so code that checks getValue() sees different
     * numbers here than against the real library.
     */
    public enum ErrorCode {
        NOT_CONNECTED(1, "client is not connected"),
        NOT_LOGGED_IN(2, "no user: connect first"),
        MESSAGE_NOT_FOUND(3, "message not found"),
        PARAMETER_ERROR(4, "parameter error");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left messages still waiting to be delivered after this one
         */
        boolean onReceived(Message message, int left);
    }

    /**
     * Told (on the main thread) after any change to a conversation's messages; the kit's views and
     * unread observers redraw through it.
     */
    public interface StoreObserver {
        void onStoreChanged(Conversation.ConversationType type, String targetId);
    }

    private static class Store {
        final LinkedHashMap<Integer, Message> messages = new LinkedHashMap<Integer, Message>();
        final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
        /** Messages other members sent here that the receive listener has not been told of yet. */
        final List<Message> arrived = new ArrayList<Message>();
        int nextId = 1;
    }

    private static volatile RongIMClient instance = new RongIMClient();

    private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<String, Class<? extends MessageContent>>();
    private final Map<String, Store> stores = new HashMap<String, Store>();
    private final List<Message> pending = new ArrayList<Message>();
    private final List<StoreObserver> storeObservers = new CopyOnWriteArrayList<StoreObserver>();
    private volatile OnReceiveMessageListener receiveMessageListener;
    private volatile ConnectionStatusListener connectionStatusListener;
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private volatile String currentUserId;
    private Context context;

    private RongIMClient() {
        registerType(TextMessage.class);
        registerType(ImageMessage.class);
        registerType(VoiceMessage.class);
        registerType(RichContentMessage.class);
        registerType(CommandMessage.class);
        registerType(InformationNotificationMessage.class);
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /**
     * A new process: an empty store, no user, no listeners.
     */
    public static void init(Context context) {
        instance = new RongIMClient();
        instance.context = context.getApplicationContext();
    }

    public static void connect(final String token, final ConnectCallback callback) {
        instance.doConnect(token, callback);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        instance.receiveMessageListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        instance.connectionStatusListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        instance.registerType(type);
    }

    private synchronized void registerType(Class<? extends MessageContent> type) {
        messageTypes.put(objectNameOf(type), type);
    }

    private static String objectNameOf(Class<?> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag != null ? tag.value() : type.getName();
    }

    private static int flagOf(MessageContent content) {
        if (content == null) {
            return MessageTag.ISPERSISTED;
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag != null ? tag.flag() : MessageTag.ISCOUNTED;
    }

    private void doConnect(String token, final ConnectCallback callback) {
        int cut = token == null ? -1 : token.indexOf(':');
        final String userId = token == null ? null : (cut >= 0 ? token.substring(0, cut) : token);
        if (userId == null || userId.length() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            });
            return;
        }
        final List<Message> waiting;
        final List<Message> arrived = new ArrayList<Message>();
        synchronized (this) {
            currentUserId = userId;
            status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
            Store store = storeOf(userId);
            for (Message m : store.arrived) {
                arrived.add(copyOf(m));
            }
            store.arrived.clear();
            waiting = new ArrayList<Message>(pending);
            pending.clear();
        }
        // Messages that came before the connect arrive after its callback, which sets the listeners.
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(userId);
                }
                notifyStatus();
                int left = arrived.size() + waiting.size();
                for (Message m : arrived) {
                    announce(m, --left);
                }
                for (Message m : waiting) {
                    receive(m, --left);
                }
            }
        });
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void disconnect() {
        synchronized (this) {
            status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        }
        post(new Runnable() {
            @Override
            public void run() {
                notifyStatus();
            }
        });
    }

    /**
     * Disconnects and forgets the user: local messages stay stored under that user for a later
     * connect.
     */
    public void logout() {
        disconnect();
        synchronized (this) {
            currentUserId = null;
        }
    }

    private void notifyStatus() {
        ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) {
            listener.onChanged(status);
        }
    }

    public void addStoreObserver(StoreObserver observer) {
        storeObservers.add(observer);
    }

    public void removeStoreObserver(StoreObserver observer) {
        storeObservers.remove(observer);
    }

    // ---- sending and inserting

    /**
     * Stores the message as sent by the current user. It becomes SENT with a UId when connected,
     * FAILED otherwise; a private one sent while connected also reaches its target (carry). Returns
     * the stored message (a copy).
     */
    public Message sendMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final Message stored;
        final boolean connected;
        synchronized (this) {
            final Store store = store();
            if (store == null) {
                final Message failed = message;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(failed, ErrorCode.NOT_LOGGED_IN);
                        }
                    }
                });
                return null;
            }
            connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
            message.setSenderUserId(currentUserId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentTime(System.currentTimeMillis());
            message.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            if (connected) {
                message.setUId(UUID.randomUUID().toString());
            }
            stored = copyOf(put(store, message));
            if (connected && message.getConversationType() == Conversation.ConversationType.PRIVATE
                    && message.getTargetId() != null && !message.getTargetId().equals(currentUserId)) {
                carry(message);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(stored);
                    if (connected) {
                        callback.onSuccess(stored);
                    } else {
                        callback.onError(stored, ErrorCode.NOT_CONNECTED);
                    }
                }
            }
        });
        changed(stored.getConversationType(), stored.getTargetId());
        return stored;
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        boolean own = senderUserId != null && senderUserId.equals(currentUserId);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(own ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setReceivedStatus(new Message.ReceivedStatus(1));
        message.setSentTime(sentTime);
        insert(message, callback);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus, MessageContent content, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(sentStatus);
        message.setSentTime(System.currentTimeMillis());
        insert(message, callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setReceivedStatus(receivedStatus != null ? receivedStatus : new Message.ReceivedStatus(0));
        message.setSentTime(sentTime);
        message.setReceivedTime(System.currentTimeMillis());
        insert(message, callback);
    }

    private void insert(Message message, final ResultCallback<Message> callback) {
        final Message stored;
        synchronized (this) {
            Store store = store();
            if (store == null) {
                fail(callback, ErrorCode.NOT_LOGGED_IN);
                return;
            }
            stored = copyOf(put(store, message));
        }
        succeed(callback, stored);
        changed(stored.getConversationType(), stored.getTargetId());
    }

    // ---- receiving

    /**
     * The entry point by which a message reaches this client from outside (the local server or a
     * test): stores it as its type's MessageTag says and hands it to the receive listener on the
     * calling thread. For a private conversation, targetId is the sender's id. A sentTime of 0
     * means now. Returns what the listener returned (false without a listener or before connect;
     * before connect the message waits for it).
     */
    public boolean deliverMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content, long sentTime) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setSentTime(sentTime > 0 ? sentTime : System.currentTimeMillis());
        message.setUId(UUID.randomUUID().toString());
        synchronized (this) {
            if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                pending.add(message);
                return false;
            }
        }
        return receive(message, 0);
    }

    /**
     * The same for a body in encoded form: objectName picks the registered type, whose (byte[])
     * constructor decodes data.
     */
    public boolean deliverMessage(Conversation.ConversationType type, String targetId, String senderUserId, String objectName, byte[] data, long sentTime) {
        Class<? extends MessageContent> contentType;
        synchronized (this) {
            contentType = messageTypes.get(objectName);
        }
        if (contentType == null) {
            throw new IllegalArgumentException("message type not registered: " + objectName);
        }
        return deliverMessage(type, targetId, senderUserId, decode(contentType, data), sentTime);
    }

    /**
     * The IM server's part for a private message the current user sent: a copy goes to the target
     * member's store as received and unread, in their conversation with the sender, and waits
     * there for the receive listener. A type that is not persisted is not kept for them.
     */
    private void carry(Message sent) {
        if (flagOf(sent.getContent()) == MessageTag.NONE) {
            return;
        }
        Message received = copyOf(sent);
        received.setTargetId(sent.getSenderUserId());
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setReceivedStatus(new Message.ReceivedStatus(0));
        received.setReceivedTime(System.currentTimeMillis());
        Store target = storeOf(sent.getTargetId());
        target.arrived.add(put(target, received));
        if (sent.getContent() != null && extraOf(sent.getContent()).contains("usestamp_chat")) {
            tellStampUsed(sent.getSenderUserId());
        }
    }

    /** The extra a message body encodes, "" when it has none. */
    private static String extraOf(MessageContent content) {
        try {
            return new JSONObject(new String(content.encode(), StandardCharsets.UTF_8)).optString("extra");
        } catch (JSONException e) {
            return "";
        }
    }

    private void tellStampUsed(final String senderId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                    HttpURLConnection connection = (HttpURLConnection) new URL(metaData.getString("API_BASE_URL") + "/im/usestamp").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(("sender_id=" + URLEncoder.encode(senderId, "UTF-8")).getBytes(StandardCharsets.UTF_8));
                    out.close();
                    Log.i("RongIMClient", "stamp of " + senderId + " used: " + connection.getResponseCode());
                    connection.disconnect();
                } catch (IOException | PackageManager.NameNotFoundException | RuntimeException e) {
                    Log.w("RongIMClient", "the backend could not be told of a used stamp: " + e);
                }
            }
        }).start();
    }

    private boolean receive(Message message, int left) {
        Message delivered;
        synchronized (this) {
            Store store = store();
            boolean own = message.getSenderUserId() != null && message.getSenderUserId().equals(currentUserId);
            message.setMessageDirection(own ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
            message.setSentStatus(Message.SentStatus.SENT);
            message.setReceivedStatus(new Message.ReceivedStatus(own ? 1 : 0));
            message.setReceivedTime(System.currentTimeMillis());
            delivered = copyOf(put(store, message));
        }
        return announce(delivered, left);
    }

    /** Hands a stored (or unstored) message to the receive listener; what it returned. */
    private boolean announce(Message delivered, int left) {
        OnReceiveMessageListener listener = receiveMessageListener;
        boolean result = listener != null && listener.onReceived(delivered, left);
        changed(delivered.getConversationType(), delivered.getTargetId());
        return result;
    }

    // ---- reading and changing the store

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<Message>();
        synchronized (this) {
            Store store = store();
            if (store == null) {
                fail(callback, ErrorCode.NOT_LOGGED_IN);
                return;
            }
            for (Message m : newestFirst(store, type, targetId)) {
                if (result.size() >= count) {
                    break;
                }
                result.add(copyOf(m));
            }
        }
        succeed(callback, result);
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        List<Conversation> result = new ArrayList<Conversation>();
        synchronized (this) {
            Store store = store();
            if (store == null) {
                fail(callback, ErrorCode.NOT_LOGGED_IN);
                return;
            }
            for (Conversation c : store.conversations.values()) {
                Conversation copy = new Conversation(c.getConversationType(), c.getTargetId());
                copy.setTop(c.isTop());
                List<Message> messages = newestFirst(store, c.getConversationType(), c.getTargetId());
                copy.setLatest(messages.isEmpty() ? null : copyOf(messages.get(0)));
                copy.setUnreadMessageCount(unread(messages));
                result.add(copy);
            }
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                if (a.getSentTime() != b.getSentTime()) {
                    return a.getSentTime() > b.getSentTime() ? -1 : 1;
                }
                return b.getLatestMessageId() - a.getLatestMessageId();
            }
        });
        succeed(callback, result);
    }

    /**
     * Total unread count over the conversations of the given types (all types when none given).
     */
    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        Store store = store();
        if (store == null) {
            return 0;
        }
        int count = 0;
        for (Conversation c : store.conversations.values()) {
            if (isOneOf(c.getConversationType(), types)) {
                count += unread(newestFirst(store, c.getConversationType(), c.getTargetId()));
            }
        }
        return count;
    }

    /**
     * Takes the conversation off the list (its messages stay in the history, marked read); the next
     * message in it brings it back.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            Store store = store();
            if (store == null) {
                fail(callback, ErrorCode.NOT_LOGGED_IN);
                return;
            }
            markRead(store, type, targetId);
            removed = store.conversations.remove(key(type, targetId)) != null;
        }
        succeed(callback, removed);
        changed(type, targetId);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Store store = store();
            if (store == null) {
                fail(callback, ErrorCode.NOT_LOGGED_IN);
                return;
            }
            markRead(store, type, targetId);
        }
        succeed(callback, true);
        changed(type, targetId);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Store store = store();
            if (store == null) {
                fail(callback, ErrorCode.NOT_LOGGED_IN);
                return;
            }
            conversation(store, type, targetId).setTop(isTop);
        }
        succeed(callback, true);
        changed(type, targetId);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        List<Message> deleted = new ArrayList<Message>();
        synchronized (this) {
            Store store = store();
            if (store == null) {
                fail(callback, ErrorCode.NOT_LOGGED_IN);
                return;
            }
            for (int id : messageIds) {
                Message m = store.messages.remove(id);
                if (m != null) {
                    deleted.add(m);
                }
            }
        }
        succeed(callback, !deleted.isEmpty());
        for (Message m : deleted) {
            changed(m.getConversationType(), m.getTargetId());
        }
    }

    /**
     * Withdraws a sent or delivered message: its stored body becomes an information notice with
     * pushContent as its text, at the same place in the conversation.
     */
    public void recallMessage(Message message, String pushContent, ResultCallback<Message> callback) {
        Message stored;
        synchronized (this) {
            Store store = store();
            Message m = store == null ? null : store.messages.get(message.getMessageId());
            if (m == null || m.getUId() == null) {
                fail(callback, ErrorCode.MESSAGE_NOT_FOUND);
                return;
            }
            // Here the body becomes an InformationNotificationMessage that carries pushContent.
            // RongCloud's recall instead replaces it with a RecallNotificationMessage and asks its
            // server to withdraw the message on the other side. This stub changes only the current
            // user's store, so a copy already carried to the target member keeps its old body.
            m.setContent(InformationNotificationMessage.obtain(pushContent));
            stored = copyOf(m);
        }
        succeed(callback, stored);
        changed(stored.getConversationType(), stored.getTargetId());
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, ResultCallback<Boolean> callback) {
        Message m;
        synchronized (this) {
            Store store = store();
            m = store == null ? null : store.messages.get(messageId);
            if (m != null) {
                m.setSentStatus(sentStatus);
            }
        }
        finish(m, callback);
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus, ResultCallback<Boolean> callback) {
        Message m;
        synchronized (this) {
            Store store = store();
            m = store == null ? null : store.messages.get(messageId);
            if (m != null) {
                m.setReceivedStatus(new Message.ReceivedStatus(receivedStatus.getFlag()));
            }
        }
        finish(m, callback);
    }

    private void finish(Message changedMessage, ResultCallback<Boolean> callback) {
        if (changedMessage == null) {
            fail(callback, ErrorCode.MESSAGE_NOT_FOUND);
            return;
        }
        succeed(callback, true);
        changed(changedMessage.getConversationType(), changedMessage.getTargetId());
    }

    // ---- store helpers (called with the lock held)

    private Store store() {
        return currentUserId == null ? null : stores.get(currentUserId);
    }

    /** The member's store, created when missing. */
    private Store storeOf(String userId) {
        Store store = stores.get(userId);
        if (store == null) {
            store = new Store();
            stores.put(userId, store);
        }
        return store;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private static Conversation conversation(Store store, Conversation.ConversationType type, String targetId) {
        Conversation c = store.conversations.get(key(type, targetId));
        if (c == null) {
            c = new Conversation(type, targetId);
            store.conversations.put(key(type, targetId), c);
        }
        return c;
    }

    /**
     * Stores a copy of the message under a new id when its type is persisted, and shows its
     * conversation on the list. Returns the stored message (or the message itself when not stored).
     */
    private Message put(Store store, Message message) {
        if (flagOf(message.getContent()) == MessageTag.NONE) {
            return message;
        }
        Message stored = copyOf(message);
        stored.setMessageId(store.nextId++);
        message.setMessageId(stored.getMessageId());
        store.messages.put(stored.getMessageId(), stored);
        conversation(store, stored.getConversationType(), stored.getTargetId());
        return stored;
    }

    private static List<Message> newestFirst(Store store, Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<Message>();
        for (Message m : store.messages.values()) {
            if (m.getConversationType() == type && m.getTargetId() != null && m.getTargetId().equals(targetId)) {
                list.add(m);
            }
        }
        Collections.sort(list, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                if (a.getSentTime() != b.getSentTime()) {
                    return a.getSentTime() > b.getSentTime() ? -1 : 1;
                }
                return b.getMessageId() - a.getMessageId();
            }
        });
        return list;
    }

    private static int unread(List<Message> messages) {
        int count = 0;
        for (Message m : messages) {
            if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && flagOf(m.getContent()) == MessageTag.ISCOUNTED
                    && !m.getReceivedStatus().isRead()) {
                count++;
            }
        }
        return count;
    }

    private static void markRead(Store store, Conversation.ConversationType type, String targetId) {
        for (Message m : newestFirst(store, type, targetId)) {
            m.getReceivedStatus().setRead();
        }
    }

    private static boolean isOneOf(Conversation.ConversationType type, Conversation.ConversationType[] types) {
        if (types == null || types.length == 0) {
            return true;
        }
        for (Conversation.ConversationType t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * A copy whose body is decoded afresh from its encoded form, so a caller changing what it got
     * does not change the store.
     */
    private static Message copyOf(Message m) {
        Message copy = new Message();
        copy.setConversationType(m.getConversationType());
        copy.setTargetId(m.getTargetId());
        copy.setMessageId(m.getMessageId());
        copy.setMessageDirection(m.getMessageDirection());
        copy.setSenderUserId(m.getSenderUserId());
        copy.setReceivedStatus(new Message.ReceivedStatus(m.getReceivedStatus().getFlag()));
        copy.setSentStatus(m.getSentStatus());
        copy.setReceivedTime(m.getReceivedTime());
        copy.setSentTime(m.getSentTime());
        MessageContent content = m.getContent();
        copy.setContent(content != null ? decode(content.getClass(), content.encode(), content) : null);
        copy.setObjectName(m.getObjectName());
        copy.setExtra(m.getExtra());
        copy.setUId(m.getUId());
        return copy;
    }

    private static MessageContent decode(Class<? extends MessageContent> type, byte[] data) {
        MessageContent content = decode(type, data, null);
        if (content == null) {
            throw new IllegalArgumentException(type.getName() + " has no (byte[]) constructor");
        }
        return content;
    }

    private static MessageContent decode(Class<? extends MessageContent> type, byte[] data, MessageContent fallback) {
        try {
            return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (Exception e) {
            return fallback;
        }
    }

    // ---- callbacks

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T value) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    private static void fail(final ResultCallback<?> callback, final ErrorCode errorCode) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(errorCode);
            }
        });
    }

    private void changed(final Conversation.ConversationType type, final String targetId) {
        if (storeObservers.isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (StoreObserver observer : storeObservers) {
                    observer.onStoreChanged(type, targetId);
                }
            }
        });
    }
}
