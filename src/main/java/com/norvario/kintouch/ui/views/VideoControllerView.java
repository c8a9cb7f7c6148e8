package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Playback bar for a video: elapsed time, a seek bar, the duration and a full-screen toggle. It
 * appears on show() and hides itself after a few seconds without use, telling the
 * IHideControlListener so the host can hide its own controls too. Play and pause stay with the
 * host's own button.
 */
public class VideoControllerView extends FrameLayout {

    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int SEEK_BAR_MAX = 1000;

    /**
     * The player the bar drives. isValid is false once the player has been released; no other
     * method is called then.
     */
    public interface MediaPlayerControl extends MediaController.MediaPlayerControl {
        boolean isFullScreen();

        void toggleFullScreen();

        boolean isValid();
    }

    public interface IHideControlListener {
        void onHideControl();
    }

    private MediaPlayerControl player;
    private ViewGroup anchor;
    private IHideControlListener hideControlListener;
    private boolean showing;
    private boolean dragging;

    private LinearLayout controls;
    private TextView textViewCurrentTime;
    private TextView textViewEndTime;
    private SeekBar seekBar;
    private ImageButton buttonFullScreen;

    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable showProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            if (showing && !dragging) {
                postDelayed(showProgress, 1000);
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        init(context);
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        controls.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        controls.setPadding(padding, 0, padding, 0);

        textViewCurrentTime = new TextView(context);
        textViewCurrentTime.setTextColor(Color.WHITE);
        controls.addView(textViewCurrentTime);

        seekBar = new SeekBar(context);
        seekBar.setMax(SEEK_BAR_MAX);
        seekBar.setOnSeekBarChangeListener(seekListener);
        controls.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        textViewEndTime = new TextView(context);
        textViewEndTime.setTextColor(Color.WHITE);
        controls.addView(textViewEndTime);

        buttonFullScreen = new ImageButton(context);
        buttonFullScreen.setImageResource(android.R.drawable.ic_menu_zoom);
        buttonFullScreen.setBackgroundColor(Color.TRANSPARENT);
        buttonFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && player.isValid()) {
                    player.toggleFullScreen();
                }
                show();
            }
        });
        controls.addView(buttonFullScreen);

        // Hidden until show() is called.
        controls.setVisibility(GONE);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        setProgress();
    }

    /**
     * The view the bar belongs to. When the bar is not already in a layout, show() adds it there.
     */
    public void setAnchorView(ViewGroup anchor) {
        this.anchor = anchor;
    }

    public void setHideControlListener(IHideControlListener hideControlListener) {
        this.hideControlListener = hideControlListener;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Shows the bar and restarts the timer after which it hides again.
     */
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    private void show(int timeout) {
        if (getParent() == null && anchor != null) {
            anchor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (!showing) {
            showing = true;
            controls.setVisibility(VISIBLE);
            post(showProgress);
        }
        removeCallbacks(fadeOut);
        postDelayed(fadeOut, timeout);
    }

    /**
     * Tells the listener only when the bar was showing, so a listener that calls hide() again
     * does not loop.
     */
    public void hide() {
        removeCallbacks(fadeOut);
        removeCallbacks(showProgress);
        if (showing) {
            showing = false;
            controls.setVisibility(GONE);
            if (hideControlListener != null) {
                hideControlListener.onHideControl();
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        buttonFullScreen.setEnabled(enabled);
    }

    private void setProgress() {
        if (player == null || !player.isValid() || dragging) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (duration > 0) {
            seekBar.setProgress((int) ((long) SEEK_BAR_MAX * position / duration));
        }
        textViewCurrentTime.setText(stringForTime(position));
        textViewEndTime.setText(stringForTime(duration));
    }

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Stays up while the thumb is held.
            show(Integer.MAX_VALUE);
            dragging = true;
            removeCallbacks(showProgress);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser && player != null && player.isValid()) {
                int position = (int) ((long) player.getDuration() * progress / SEEK_BAR_MAX);
                player.seekTo(position);
                textViewCurrentTime.setText(stringForTime(position));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            dragging = false;
            setProgress();
            show();
            post(showProgress);
        }
    };

    /**
     * For example 65000 ms gives "1:05" and 3725000 ms gives "1:02:05".
     */
    private static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
