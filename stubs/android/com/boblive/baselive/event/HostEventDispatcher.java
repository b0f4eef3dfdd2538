package com.boblive.baselive.event;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Message;

/**
 * Stand-in for the live module's message dispatcher (the module of the app's maker is not here):
 * the host hands it messages meant for the module (chat messages, and signalling messages wrapped
 * as one with "left" -110); it passes each to the module's registered listeners.
 */
public class HostEventDispatcher {

    public interface MessageListener {
        void onMessage(Message message, int left);
    }

    private static final HostEventDispatcher INSTANCE = new HostEventDispatcher();

    private final List<MessageListener> listeners = new ArrayList<>();

    public static HostEventDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void dispatchMessage(Message message, int left) {
        List<MessageListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
        }
        for (MessageListener listener : targets) {
            listener.onMessage(message, left);
        }
    }
}
