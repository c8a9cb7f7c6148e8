// Stand-in for Google VR SDK: com.google.vr.sdk.widgets.video.VrVideoView.
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Plays a video by the clock without drawing it. Loading reads the video's duration and reports
 * onLoadSuccess; playback then starts, reports a frame every FRAME_MILLIS while rendering and
 * ends with onCompletion. A tap is reported to the listener's onClick. Times are in
 * milliseconds; the duration is -1 until a video is loaded.
 */
public class VrVideoView extends FrameLayout {
    private static final long FRAME_MILLIS = 100;

    public static class Options {
        public static final int FORMAT_DEFAULT = 1;
        public static final int TYPE_MONO = 1;

        public int inputFormat = FORMAT_DEFAULT;
        public int inputType = TYPE_MONO;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VrVideoEventListener eventListener;
    private long duration = -1;
    // The position at playStartedAt; while playing, the clock adds to it.
    private long position;
    private long playStartedAt;
    private boolean playing;
    private boolean rendering = true;
    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            if (eventListener != null) {
                eventListener.onNewFrame();
            }
            if (playing && getCurrentPosition() >= duration) {
                position = duration;
                playing = false;
                if (eventListener != null) {
                    eventListener.onCompletion();
                }
            }
            scheduleFrame();
        }
    };

    public VrVideoView(Context context) {
        this(context, null);
    }

    public VrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onClick();
                }
            }
        });
    }

    public void setEventListener(VrVideoEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Throws IOException when the video cannot be opened. A video whose length is not recorded
     * counts as empty. onLoadSuccess comes after the current message.
     */
    public void loadVideo(Uri uri, Options options) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = durationText != null ? Long.parseLong(durationText) : 0;
        } catch (RuntimeException e) {
            throw new IOException("Cannot open video " + uri, e);
        } finally {
            retriever.release();
        }
        position = 0;
        playing = true;
        playStartedAt = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onLoadSuccess();
                }
            }
        });
        scheduleFrame();
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (playing) {
            return Math.min(duration, position + SystemClock.elapsedRealtime() - playStartedAt);
        }
        return position;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
        playStartedAt = SystemClock.elapsedRealtime();
    }

    public void playVideo() {
        if (!playing && duration >= 0) {
            playing = true;
            playStartedAt = SystemClock.elapsedRealtime();
            scheduleFrame();
        }
    }

    public void pauseVideo() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
        scheduleFrame();
    }

    /**
     * Stops the frame reports; the video's clock runs on.
     */
    public void pauseRendering() {
        rendering = false;
        scheduleFrame();
    }

    public void resumeRendering() {
        rendering = true;
        scheduleFrame();
    }

    public void shutdown() {
        pauseVideo();
        handler.removeCallbacksAndMessages(null);
    }

    private void scheduleFrame() {
        handler.removeCallbacks(frameRunnable);
        if (playing && rendering) {
            handler.postDelayed(frameRunnable, FRAME_MILLIS);
        }
    }
}
