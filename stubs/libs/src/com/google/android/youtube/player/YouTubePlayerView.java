// Stand-in for the YouTube Android Player API's YouTubePlayerView (not served by Maven Central; no
// YouTube app here). A black frame; initialize() hands the listener, on the main looper, a player
// that streams nothing: it keeps the cued video id, reports onLoading and onLoaded(id) for
// cueVideo, and onVideoStarted for play(). After release() it throws IllegalStateException, as
// a released player does.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final Handler main = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        main.post(() -> listener.onInitializationSuccess(this, new Player(), false));
    }

    private class Player implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private String videoId;
        private boolean released;

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            check();
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            check();
            stateListener = listener;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            check();
        }

        @Override
        public void cueVideo(final String videoId) {
            check();
            this.videoId = videoId;
            Log.i("YouTubePlayer", "cued " + videoId);
            report(() -> stateListener.onLoading());
            report(() -> stateListener.onLoaded(videoId));
        }

        @Override
        public void play() {
            check();
            if (videoId != null) report(() -> stateListener.onVideoStarted());
        }

        @Override
        public void release() {
            released = true;
        }

        private void check() {
            if (released) throw new IllegalStateException("This YouTubePlayer has been released");
        }

        private void report(final Runnable call) {
            main.post(() -> {
                if (!released && stateListener != null) call.run();
            });
        }
    }
}
