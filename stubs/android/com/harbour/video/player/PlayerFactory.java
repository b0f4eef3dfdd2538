package com.harbour.video.player;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Stand-in for the video player library's player factory: makes the players VideoView plays
 * with, here android.media.MediaPlayer.
 */
public class PlayerFactory {

    public static PlayerFactory create() {
        return new PlayerFactory();
    }

    public MediaPlayer createPlayer(Context context) {
        return new MediaPlayer();
    }
}
