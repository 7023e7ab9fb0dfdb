/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView. The real view plays through the
 * YouTube app; this one hands out a player when that app is installed and keeps what the player is
 * told, but plays nothing.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private Player player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        try {
            getContext().getPackageManager().getPackageInfo("com.google.android.youtube", 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
            return;
        }
        player = new Player();
        // Succeeds at once with wasRestored always false, whereas the real view starts its player
        // asynchronously.
        listener.onInitializationSuccess(this, player, false);
    }

    private static class Player implements YouTubePlayer {
        private PlayerStyle style;
        private PlayerStateChangeListener listener;
        private String videoId;
        private int startMillis;

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadVideo(String videoId, int startMillis) {
            // Only records the call, whereas the real player loads and plays the video.
            this.videoId = videoId;
            this.startMillis = startMillis;
        }
    }
}
