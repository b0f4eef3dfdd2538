package com.harbour.video.player;

/**
 * Stand-in for the video player library's set-up entry: keeps the configuration the app sets at
 * start. Without one, players come from PlayerFactory.create().
 */
public class PlayerEnvironment {

    private static PublishQueue config;

    public static void setup(PublishQueue publishQueue) {
        config = publishQueue;
    }

    static PlayerFactory getPlayerFactory() {
        if (config != null && config.getPlayerFactory() != null) {
            return config.getPlayerFactory();
        }
        return PlayerFactory.create();
    }
}
