/*
 * Runnable that first downloads a video for the given key through VideoDownloader, then opens the
 * video call screen with the target, the JSON payload and the returned path.
 */
package com.zentafen.wetalk.utils;

import org.json.JSONObject;

final class DeferredCall implements Runnable {
    final VideoDownloader resolver;
    final String key;
    final String target;
    final JSONObject obj;

    DeferredCall(VideoDownloader videoDownloader, String uid, String targetValue, JSONObject json) {
        resolver = videoDownloader;
        key = uid;
        target = targetValue;
        obj = json;
    }

    @Override
    public void run() {
        // The activity start waits on this call, since both steps run in sequence on whatever
        // thread runs this task.
        String resolverVideoPath = resolver.downloadVideo(key);
        PushMessageHandler.startVideoTelephoneActivity(target, obj, resolverVideoPath);
    }
}
