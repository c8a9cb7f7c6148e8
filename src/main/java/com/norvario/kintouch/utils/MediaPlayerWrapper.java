package com.norvario.kintouch.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Tracks the MediaPlayer's state and passes a call on only in a state where the player allows it,
 * so callers need not know whether it is prepared yet. The wrapper is the player's prepared,
 * completion, info and error listener; subclasses override those and call super.
 */
public class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {

    private enum State {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED, ERROR, END
    }

    private final MediaPlayer player;
    private State state = State.IDLE;

    public MediaPlayerWrapper(MediaPlayer player) {
        this.player = player;
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);
        player.setOnErrorListener(this);
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void reset() {
        if (state != State.END) {
            player.reset();
            state = State.IDLE;
        }
    }

    public void setDataSource(String path) throws IOException {
        if (state == State.IDLE) {
            player.setDataSource(path);
            state = State.INITIALIZED;
        }
    }

    public void prepareAsync() {
        if (state == State.INITIALIZED) {
            player.prepareAsync();
            state = State.PREPARING;
        }
    }

    /**
     * Prepared, started, paused or finished: the player has a duration and can seek.
     */
    public boolean isPrepared() {
        return state == State.PREPARED || state == State.STARTED
                || state == State.PAUSED || state == State.PLAYBACK_COMPLETED;
    }

    public void start() {
        if (isPrepared()) {
            player.start();
            state = State.STARTED;
        }
    }

    public void pause() {
        if (state == State.STARTED || state == State.PAUSED) {
            player.pause();
            state = State.PAUSED;
        }
    }

    public void seekTo(int milliseconds) {
        if (isPrepared()) {
            player.seekTo(milliseconds);
        }
    }

    public boolean isPlaying() {
        return state == State.STARTED && player.isPlaying();
    }

    /**
     * 0 until the player is prepared.
     */
    public int getCurrentPosition() {
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isPrepared() ? player.getDuration() : 0;
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    public void release() {
        player.release();
        state = State.END;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        state = State.PREPARED;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        state = State.PLAYBACK_COMPLETED;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = State.ERROR;
        return false;
    }
}
