/*
 * Stand-in for RongCloud Push's PushType: which push channel delivered a notification. The in-process
 * IM replacement has one channel: the app's own broadcast to its PushMessageReceiver.
 */
package io.rong.push;

public enum PushType {
    /**
     * Only RONG is defined in this stub, unlike RongCloud Push, whose PushType also names vendor
     * channels such as HUAWEI and XIAOMI.
     */
    RONG
}
