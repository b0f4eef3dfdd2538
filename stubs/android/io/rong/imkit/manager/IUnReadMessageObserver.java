/*
 * Stand-in for RongCloud IMKit's IUnReadMessageObserver: told the total unread count of the observed
 * conversation types by the in-process IM replacement, once when added and after every change.
 */
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
