// Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer2 before 2.12, not
// served by Maven Central; no renderer here). It decodes nothing: prepare() goes to BUFFERING and
// then, posted on the main looper, to READY; the position runs with the clock while it is READY
// and playWhenReady is set, and seekTo moves it. The duration stays unknown (TIME_UNSET), so the
// media never ends. Every state change reaches the listeners on the main looper, none after
// release().
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource source;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    private long positionMs;
    private long positionAt = SystemClock.elapsedRealtime();

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void prepare(final MediaSource mediaSource) {
        Log.i("ExoPlayer", "prepare " + mediaSource);
        source = mediaSource;
        seekTo(0);
        setState(STATE_BUFFERING);
        main.post(() -> {
            if (!released && source == mediaSource) setState(STATE_READY);
        });
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        seekTo(getCurrentPosition());
        this.playWhenReady = playWhenReady;
        report();
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        positionAt = SystemClock.elapsedRealtime();
    }

    @Override
    public long getCurrentPosition() {
        boolean running = playWhenReady && state == STATE_READY && !released;
        return positionMs + (running ? SystemClock.elapsedRealtime() - positionAt : 0);
    }

    @Override
    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return TIME_UNSET;
    }

    @Override
    public void release() {
        seekTo(getCurrentPosition());
        released = true;
        state = STATE_IDLE;
        listeners.clear();
    }

    private void setState(int state) {
        seekTo(getCurrentPosition());
        this.state = state;
        report();
    }

    private void report() {
        final boolean playWhenReady = this.playWhenReady;
        final int state = this.state;
        main.post(() -> {
            if (released) return;
            for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
        });
    }
}
