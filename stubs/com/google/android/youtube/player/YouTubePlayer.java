/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer, with only the members the app calls,
 * under the names it calls them.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    /** Loads the video and plays it from startMillis. */
    void loadVideo(String videoId, int startMillis);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    enum PlayerStyle {
        DEFAULT
    }

    /**
     * Empty, unlike the real enum, which lists error reasons.
     */
    enum ErrorReason {
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onAdStarted();

        void onVideoEnded();

        void onVideoStarted();

        void onLoaded(String videoId);

        void onError(ErrorReason reason);
    }
}
