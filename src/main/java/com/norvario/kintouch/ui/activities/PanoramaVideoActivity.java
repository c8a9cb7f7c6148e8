/*
 * Plays a panoramic video, named by a path in the launching intent, inside a VR video widget, with
 * its own seek bar, time labels, play/pause button and an error panel with a retry button.
 * `onCreate` binds the views, attaches a seek-bar listener and a widget event listener, then
 * `handleIntent` sets up the toolbar and video options and starts the load. The widget's callbacks
 * drive the rest: `onLoadSuccess` sets the seek range, `onNewFrame` moves the progress, and taps
 * toggle the controls. `isPaused` and `loadVideoStatus` are shared by the lifecycle methods, the
 * callbacks and the button. Every load failure goes through `showToast(String)`, which enters the
 * error state that `onRefresh` clears.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.utils.InternetConnectionHelper;
import com.google.vr.sdk.widgets.video.VrVideoEventListener;
import com.google.vr.sdk.widgets.video.VrVideoView;

import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;

public class PanoramaVideoActivity extends BaseActivity {

    private static final String TAG = PanoramaVideoActivity.class.getSimpleName();
    /**
     * Bundle keys for the playback position and duration in milliseconds and the paused flag,
     * written in `onSaveInstanceState` and read back in `onRestoreInstanceState`.
     */
    private static final String STATE_PROGRESS_TIME = "progressTime";
    private static final String STATE_VIDEO_DURATION = "videoDuration";
    private static final String STATE_IS_PAUSED = "isPaused";

    /**
     * Only `LOAD_VIDEO_STATUS_SUCCESS` is tested: `onNewFrame` moves the seek bar only in that
     * state. `showToast` sets `ERROR` and `onLoadSuccess` sets `SUCCESS`.
     */
    public static final int LOAD_VIDEO_STATUS_UNKNOWN = 0;
    public static final int LOAD_VIDEO_STATUS_SUCCESS = 1;
    public static final int LOAD_VIDEO_STATUS_ERROR = 2;

    private static final String KEY_PATH = "path";
    private static final String KEY_TITLE = "title";
    private static final String KEY_THUMBNAIL = "thumbnail";

    private String fileUri;

    @InjectView(R.id.video_control) View mMediaController;
    @InjectView(R.id.exo_progress)
    SeekBar seekBar;
    @InjectView(R.id.exo_position)
    TextView textViewPosition;
    @InjectView(R.id.exo_duration)
    TextView textViewDuration;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.pb)
    ProgressBar mProgressBar;
    @InjectView(R.id.fl_network_error_dialog)
    View networkExceptionDialogLayout;
    @InjectView(R.id.ll_network_problem)
    View dialogError;
    @InjectView(R.id.ib_try_again)
    ImageButton refresh;
    @InjectView(R.id.tv_info)
    TextView textViewInfo;
    @InjectView(R.id.iv_thumbnail)
    ImageView imageViewThumbnail;

    /**
     * Shared output buffer for `stringForTime`, cleared before each call. Both are created only in
     * `onCreate` on API 19 and above.
     */
    private StringBuilder formatBuilder;
    private Formatter formatter;

    @InjectView(R.id.btn_play_pause) ImageButton mBtnPlay;

    @InjectView(R.id.video_view)
    VrVideoView videoWidgetView;

    private int loadVideoStatus = LOAD_VIDEO_STATUS_UNKNOWN;
    /**
     * One options object, reused across loads; `handleIntent` overwrites its format and type on
     * every load, including retries.
     */
    private VrVideoView.Options videoOptions = new VrVideoView.Options();

    /**
     * True after a user pause or after `onPause`; `mBtnPlay`'s selected state mirrors it, and
     * `togglePause` uses it to pick play or pause.
     */
    private boolean isPaused = false;

    /**
     * The title and thumbnail extras are added only when non-null, so `initToolbar`'s `hasExtra`
     * check keeps the default title when none was given.
     */
    public static void run(Context context,
                           String path,
                           @Nullable String title,
                           @Nullable String thumbnail) {
        Intent starter = new Intent(context, PanoramaVideoActivity.class);
        starter.putExtra(KEY_PATH, path);
        if (title != null) {
            starter.putExtra(KEY_TITLE, title);
        }
        if (thumbnail != null) {
            starter.putExtra(KEY_THUMBNAIL, thumbnail);
        }
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_360_video);
        ButterKnife.inject(this);

        // All setup, the video load included, happens only on API 19 and above; on older versions
        // only a toast is shown and no listeners are attached.
        if (Build.VERSION.SDK_INT >= 19) {
            formatBuilder = new StringBuilder();
            formatter = new Formatter(formatBuilder, Locale.getDefault());

            seekBar.setOnSeekBarChangeListener(new SeekBarListener());

            videoWidgetView.setEventListener(new ActivityEventListener());

            // Starting from `UNKNOWN` keeps `onNewFrame` from moving the seek bar until
            // `onLoadSuccess` has set its range.
            loadVideoStatus = LOAD_VIDEO_STATUS_UNKNOWN;

            handleIntent(getIntent());

            setColor();
        } else {
            Toast.makeText(this, "Android version incorrect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Also used by `onRefresh` to retry the load. The `inputFormat` and `inputType` extras fall
     * back to `FORMAT_DEFAULT` and `TYPE_MONO`; `run` never sets them.
     */
    private void handleIntent(Intent intent) {
        initToolbar(intent);
        fileUri = intent.getStringExtra(KEY_PATH);

        videoOptions.inputFormat = intent.getIntExtra("inputFormat", VrVideoView.Options.FORMAT_DEFAULT);
        videoOptions.inputType = intent.getIntExtra("inputType", VrVideoView.Options.TYPE_MONO);

        loadVideo(fileUri, videoOptions);
    }

    /**
     * The load finishes asynchronously through `ActivityEventListener`; only a synchronous
     * `IOException` is handled here, and it is turned into the error panel.
     */
    private void loadVideo(String fileUri, VrVideoView.Options videoOptions) {
        try {
            videoWidgetView.loadVideo(Uri.parse(fileUri), videoOptions);
        } catch (IOException e) {
            e.printStackTrace();
            showToast(R.string.error_opening_file);
        }
    }

    private void setColor() {
        // Change the progress bar's color
        Drawable drawable = mProgressBar.getIndeterminateDrawable().getConstantState().newDrawable().mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.primary_color), PorterDuff.Mode.SRC_ATOP);
        mProgressBar.setIndeterminateDrawable(drawable);

        // Color refresh image button
        refresh.setColorFilter(ContextCompat.getColor(this, R.color.primary_color), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The up arrow is enabled and a title is applied only when an action bar exists after
     * `setSupportActionBar`.
     */
    private void initToolbar(Intent intent) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            if (intent.hasExtra(KEY_TITLE)) {
                String title = intent.getStringExtra(KEY_TITLE);
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Position and duration are saved as longs in milliseconds, alongside the paused flag.
        outState.putLong(STATE_PROGRESS_TIME, videoWidgetView.getCurrentPosition());
        outState.putLong(STATE_VIDEO_DURATION, videoWidgetView.getDuration());
        outState.putBoolean(STATE_IS_PAUSED, isPaused);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The widget seeks to the saved position, and the seek bar gets its range back from the
        // saved duration. For example, a 125000 ms video saved at 30000 ms gives `max` 125000 and
        // `progress` 30000, both cast to int.
        long progressTime = savedInstanceState.getLong(STATE_PROGRESS_TIME);
        videoWidgetView.seekTo(progressTime);

        long videoDuration = savedInstanceState.getLong(STATE_VIDEO_DURATION);
        seekBar.setMax((int) videoDuration);
        seekBar.setProgress((int) progressTime);

        isPaused = savedInstanceState.getBoolean(STATE_IS_PAUSED);
        // The video is paused again only when it was paused before recreation.
        if (isPaused) videoWidgetView.pauseVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The widget stops rendering and the activity is marked paused, so the next play/pause tap
        // calls `playVideo`.
        videoWidgetView.pauseRendering();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoWidgetView.resumeRendering();
        // The API check matters because `updateStatusText` uses the formatter that `onCreate`
        // creates only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            updateStatusText();
        }
    }

    @Override
    protected void onDestroy() {
        // The widget is shut down before `super.onDestroy()` so it releases its resources while
        // the activity still exists.
        videoWidgetView.shutdown();
        super.onDestroy();
    }

    @OnClick(R.id.btn_play_pause)
    public void onPlayPauseButtonClick() {
        togglePause();
    }

    @OnClick(R.id.ib_try_again)
    void onRefresh() {
        // The retry happens only when a network is reported available; otherwise the tap does
        // nothing and the error panel stays up.
        if (InternetConnectionHelper.isNetworkAvailable()) {
            handleIntent(getIntent());
            // These two calls reverse what `showToast` did to the error panel and its container.
            dialogError.setVisibility(View.GONE);
            networkExceptionDialogLayout.setSelected(false);
        }
    }

    private class ActivityEventListener extends VrVideoEventListener {

        @Override
        public void onLoadSuccess() {
            Log.i(TAG, "Sucessfully loaded video " + videoWidgetView.getDuration());
            // The seek bar's max is set to the duration in milliseconds, so the progress set from
            // `getCurrentPosition` in `onNewFrame` uses the same units.
            loadVideoStatus = LOAD_VIDEO_STATUS_SUCCESS;
            mProgressBar.setVisibility(View.GONE);
            seekBar.setMax((int) videoWidgetView.getDuration());
            updateStatusText();
        }

        @Override
        public void onClick() {
            super.onClick();
            // A tap on the video surface shows or hides the control overlay.
            toggleControlsVisibility();
        }

        @Override
        public void onLoadError(String errorMessage) {
            // `showToast` also sets the `ERROR` status and shows the retry panel.
            showToast(errorMessage);
            Log.e(TAG, "Error loading video: " + errorMessage);
        }

        @Override
        public void onNewFrame() {
            // The time labels refresh on every frame; the seek bar moves only after a successful
            // load.
            updateStatusText();
            if (loadVideoStatus == LOAD_VIDEO_STATUS_SUCCESS) seekBar.setProgress((int) videoWidgetView.getCurrentPosition());
        }

        @Override
        public void onCompletion() {
            // At the end the video rewinds to 0; `isPaused` is left unchanged.
            videoWidgetView.seekTo(0);
        }
    }

    /**
     * The current visibility of `mMediaController` decides which way the controls toggle.
     */
    private void toggleControlsVisibility() {
        if (mMediaController.getVisibility() == View.VISIBLE) {
            hideControl();
        } else {
            showControls();
        }
    }

    private void hideControl() {
        mMediaController.setVisibility(View.GONE);
        hidePlayControl();
        // The null check guards `toolbar`, which is normally bound during injection.
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    private void showControls() {
        mMediaController.setVisibility(View.VISIBLE);
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
        // `showPlayControl` also puts the button's selected state back in line with `isPaused`.
        showPlayControl();
    }

    private void togglePause() {
        if (isPaused) {
            videoWidgetView.playVideo();
        } else {
            videoWidgetView.pauseVideo();
        }
        // The flag flips only after the widget call, and the status refresh then shows the new
        // state on the button.
        isPaused = !isPaused;
        updateStatusText();
    }

    private void updateStatusText() {
        textViewPosition.setText(stringForTime(videoWidgetView.getCurrentPosition()));
        long duration = videoWidgetView.getDuration();
        // A negative duration, for example before loading finishes, is clamped so the label shows
        // `00:00`.
        if (duration < 0) duration = 0;
        textViewDuration.setText(stringForTime(duration));
        mBtnPlay.setSelected(isPaused);
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user seek the video. Progress set by `onNewFrame` arrives with
            // `fromUser` false, so it does not seek back into the widget.
            if (fromUser) {
                videoWidgetView.seekTo(progress);
                updateStatusText();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { }
    }

    private void hidePlayControl() {
        mBtnPlay.setVisibility(View.GONE);
    }

    private void showPlayControl() {
        mBtnPlay.setVisibility(View.VISIBLE);
        mBtnPlay.setSelected(isPaused);
    }

    /**
     * Converts milliseconds to a time label, adding an hour field only when there is at least one
     * hour. For example, 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as `1:02:05`;
     * 65000 ms shows as `01:05`.
     */
    private String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // The formatter appends to `formatBuilder`, so the buffer is emptied first to keep the
        // previous text from being included.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    /**
     * Besides the toast, this sets the `ERROR` status, hides the spinner, copies the message into
     * `textViewInfo` and shows the retry panel; `onRefresh` undoes the last two steps.
     */
    private void showToast(String message) {
        loadVideoStatus = LOAD_VIDEO_STATUS_ERROR;
        mProgressBar.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        textViewInfo.setText(message);
        networkExceptionDialogLayout.setSelected(true);
        dialogError.setVisibility(View.VISIBLE);
    }
}
