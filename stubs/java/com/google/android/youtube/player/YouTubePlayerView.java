// Stand-in for the YouTube Android Player API's YouTubePlayerView (not the real library): an empty view whose player keeps what it is asked and plays nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final Player player = new Player();

    /**
     * Takes any context; the real view needs a YouTubeBaseActivity.
     */
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Always succeeds at once and ignores the key; the real view reports its outcome later and
        // can fail.
        listener.onInitializationSuccess(this, player, false);
    }

    public Player getPlayer() {
        return player;
    }

    public static final class Player implements YouTubePlayer {

        private int fullscreenControlFlags;
        private OnFullscreenListener onFullscreenListener;
        private boolean fullscreen;
        private String videoId;

        private Player() {
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
            fullscreenControlFlags |= flag;
        }

        public int getFullscreenControlFlags() {
            return fullscreenControlFlags;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            onFullscreenListener = listener;
        }

        public OnFullscreenListener getOnFullscreenListener() {
            return onFullscreenListener;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            if (onFullscreenListener != null) {
                onFullscreenListener.onFullscreen(fullscreen);
            }
        }

        public boolean isFullscreen() {
            return fullscreen;
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
