/*
 * Stand-in for the video player settings (com.dueeeke.videoplayer.player.PlayerConfig). Not the
 * library's code: only looping, the one setting the app makes.
 */
package com.dueeeke.videoplayer.player;

public class PlayerConfig {
    final boolean looping;

    private PlayerConfig(Builder builder) {
        looping = builder.looping;
    }

    public static class Builder {
        private boolean looping;

        public Builder setLooping() {
            looping = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
