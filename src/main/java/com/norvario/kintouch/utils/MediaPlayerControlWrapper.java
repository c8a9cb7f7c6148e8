package com.norvario.kintouch.utils;

import com.norvario.kintouch.ui.views.VideoControllerView;

/**
 * The controls a video controller drives, backed by a MediaPlayerWrapper. Subclasses say what
 * full screen means and whether the player still exists.
 */
public abstract class MediaPlayerControlWrapper implements VideoControllerView.MediaPlayerControl {

    private final MediaPlayerWrapper mediaPlayerWrapper;

    public MediaPlayerControlWrapper(MediaPlayerWrapper mediaPlayerWrapper) {
        this.mediaPlayerWrapper = mediaPlayerWrapper;
    }

    public abstract boolean isFullScreen();

    public abstract void toggleFullScreen();

    /**
     * False once the wrapped player has been released; no other method may be called then.
     */
    public abstract boolean isValid();

    @Override
    public void start() {
        mediaPlayerWrapper.start();
    }

    @Override
    public void pause() {
        mediaPlayerWrapper.pause();
    }

    @Override
    public int getDuration() {
        return mediaPlayerWrapper.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayerWrapper.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        mediaPlayerWrapper.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayerWrapper.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayerWrapper.getAudioSessionId();
    }
}
