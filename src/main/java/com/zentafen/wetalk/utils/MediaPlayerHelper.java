/*
 * Keeps one static MediaPlayer shared by all callers. After release the field is set to null, so
 * calling release again does nothing.
 */
package com.zentafen.wetalk.utils;

import android.media.MediaPlayer;

public class MediaPlayerHelper {

    private static MediaPlayer mediaPlayer;

    public static void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
