package com.harbour.video.player;

/**
 * Stand-in for the video player library's global configuration, built once and given to
 * PlayerEnvironment.setup: it holds the factory every VideoView takes its player from.
 */
public class PublishQueue {

    private final PlayerFactory playerFactory;

    private PublishQueue(Builder builder) {
        this.playerFactory = builder.playerFactory;
    }

    public static Builder builder() {
        return new Builder();
    }

    PlayerFactory getPlayerFactory() {
        return playerFactory;
    }

    public static class Builder {

        private PlayerFactory playerFactory;

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            this.playerFactory = playerFactory;
            return this;
        }

        public PublishQueue build() {
            return new PublishQueue(this);
        }
    }
}
