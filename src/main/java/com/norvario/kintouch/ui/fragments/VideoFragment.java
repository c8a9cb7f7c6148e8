/*
 * Plays one video, named by a path in the fragment arguments, on a SurfaceView with an overlay
 * controller, a play/pause button, a progress spinner, an optional thumbnail and a network-error
 * panel. The lifecycle drives the player: onCreate reads arguments and requests audio focus,
 * onViewCreated registers the surface callback and either starts preparing or shows only the play
 * button, onResume and onPause start or pause it, and onDestroy releases it and abandons focus.
 * Preparation runs resetPlayer, then preparePlayer or initPlayer, then playWhenReady and
 * prepareAsync. The wrapper's onPrepared then seeks to the saved position and starts.
 * mPlayerPosition, isPlaying and isRetryingPrepare outlive any single MediaPlayer, so a rebuilt
 * player picks up from the saved position.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.MediaViewerActivity;
import com.norvario.kintouch.ui.activities.VideoActivity;
import com.norvario.kintouch.ui.views.VideoControllerView;
import com.norvario.kintouch.utils.AdaptTabletUtils;
import com.norvario.kintouch.utils.InternetConnectionHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.MediaPlayerControlWrapper;
import com.norvario.kintouch.utils.MediaPlayerWrapper;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class VideoFragment extends Fragment implements SurfaceHolder.Callback, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener,
        MediaViewerActivity.MediaViewPagerListener {
    private static final String KEY_PATH = "path";
    public static final long PLAYER_POSITION_FORMAT = 1000L;
    /**
     * Milliseconds, as taken by ViewPropertyAnimator.setDuration, for both toolbar slides.
     */
    private static final long ANIMATION_DURATION = 180L;
    private static final String KEY_RUN_FIRST_OPEN = "run_first_open";
    private static final String KEY_THUMBNAIL = "thumbnail";
    private String path;
    @InjectView(R.id.video_control) VideoControllerView mMediaController;
    @InjectView(R.id.player_surface_view) SurfaceView mVideoSurface;
    @InjectView(R.id.btn_play_pause) ImageButton mBtnPlay;
    @InjectView(R.id.pb) ProgressBar mProgressBar;
    @InjectView(R.id.fl_network_error_dialog) View networkExceptionDialogLayout;
    @InjectView(R.id.ll_network_problem) View dialogError;
    @InjectView(R.id.ib_try_again) ImageButton refresh;
    @InjectView(R.id.iv_thumbnail) ImageView imageViewThumbnail;

    private Toolbar toolbar;
    /**
     * Position in ms that survives release. It is only overwritten with a non-zero current
     * position, so a player that reports 0 after a reset does not erase it. onPrepared seeks to
     * it.
     */
    private int mPlayerPosition;
    /**
     * Set when resetPlayer re-prepares an existing player in place, and cleared in onPrepared.
     * While it is set, another resetPlayer releases and rebuilds instead.
     */
    private boolean isResetPlayer;
    /**
     * The wanted play state rather than the player's actual one. It starts true so a first-open
     * fragment plays once prepared, and it drives resumePlayer, rendering start and the play
     * button's selected state.
     */
    private boolean isPlaying = true;
    private boolean isSeekable = true;
    /**
     * True before the first onPrepared and again after every releasePlayer. Read by callers
     * through isReleasePlayer().
     */
    private boolean isReleasePlayer = true;
    private SurfaceHolder mVidHolder;
    /**
     * False means no player is built on view creation; the user must tap play first.
     */
    private boolean runFirstOpen = true;
    private MediaPlayerWrapper mediaPlayerStateWrapper;
    private MediaPlayerControlWrapper mMediaControl;
    /**
     * Makes showNetworkException act once per failure. Cleared only in onPrepared.
     */
    private boolean showErrorDialog = false;
    /**
     * Marks that onError has already re-prepared once, so the next error gives up.
     */
    private boolean isRetryingPrepare = false;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    @Nullable private String thumbnail;

    /**
     * Omits KEY_RUN_FIRST_OPEN, so runFirstOpen keeps its default true and playback starts when
     * the view is created. A null thumbnail is not stored, which leaves the thumbnail view hidden.
     */
    public static VideoFragment newInstance(String path, @Nullable String thumbnail) {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        if (thumbnail != null) {
            bundle.putString(KEY_THUMBNAIL, thumbnail);
        }
        VideoFragment mediaViewerFragment = new VideoFragment();
        mediaViewerFragment.setArguments(bundle);
        return mediaViewerFragment;
    }

    /**
     * Same as the two-argument factory, but lets the caller choose whether preparation starts on
     * view creation.
     */
    public static VideoFragment newInstance(String path, boolean runFirstOpen, @Nullable String thumbnail) {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        bundle.putBoolean(KEY_RUN_FIRST_OPEN, runFirstOpen);
        if (thumbnail != null) {
            bundle.putString(KEY_THUMBNAIL, thumbnail);
        }
        VideoFragment mediaViewerFragment = new VideoFragment();
        mediaViewerFragment.setArguments(bundle);
        return mediaViewerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments and the path key are both required. A fragment built with the bare constructor
        // fails here rather than later in playback.
        if (bundle == null) {
            throw new IllegalArgumentException("You should  use newInstance() method ");
        }
        if (!bundle.containsKey(KEY_PATH)) {
            throw new IllegalArgumentException("You should send data to fragment");
        }
        path = bundle.getString(KEY_PATH);

        if (bundle.containsKey(KEY_RUN_FIRST_OPEN)) {
            runFirstOpen = bundle.getBoolean(KEY_RUN_FIRST_OPEN);
        }
        if (bundle.containsKey(KEY_THUMBNAIL)) {
            thumbnail = bundle.getString(KEY_THUMBNAIL);
        }

        setHasOptionsMenu(true);
        // Focus is requested when the fragment is created, not when playback starts.
        initAudioManager();
    }

    private void initAudioManager() {
        if (null != getActivity()) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // Maps focus changes onto the player: full volume on gain, half volume on a duckable
            // transient loss, and a pause through onPauseClick on a full or transient loss.
            // isPlaying is left unchanged, so a later resumePlayer starts playback again.
            audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    String text = "";
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            text = "AUDIOFOCUS_GAIN";
                            if (mediaPlayerStateWrapper != null) {
                                mediaPlayerStateWrapper.getPlayer().setVolume(1.0f, 1.0f);
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            text = "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
                            if (mediaPlayerStateWrapper != null) {
                                mediaPlayerStateWrapper.getPlayer().setVolume(0.5f, 0.5f);
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            text = "AUDIOFOCUS_LOSS";
                            // The play-state query can throw IllegalStateException for a player in
                            // the wrong state. The handler then returns early and skips the log
                            // line.
                            try {
                                if (mMediaControl != null && mMediaControl.isValid() && mMediaControl.isPlaying()) {
                                    onPauseClick();
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                return;
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            text = "AUDIOFOCUS_LOSS_TRANSIENT";
                            try {
                                if (mMediaControl != null && mMediaControl.isValid() && mMediaControl.isPlaying()) {
                                    onPauseClick();
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                return;
                            }
                            break;
                    }
                    LogHelper.d(LogHelper.getTag(this.getClass()), "onAudioFocusChange: " + text);
                }
            };

            // The request result is not checked, so playback proceeds whether or not focus is
            // granted.
            audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.inject(this, view);
        // newDrawable().mutate() gives this bar its own drawable state, so the tint does not
        // spread to other views sharing the same constant state.
        Drawable progressBarDrawable = mProgressBar.getIndeterminateDrawable().getConstantState().newDrawable()
                .mutate();
        progressBarDrawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.primary_color), PorterDuff.Mode.SRC_ATOP);
        mProgressBar.setIndeterminateDrawable(progressBarDrawable);
        TextView textView = (TextView) view.findViewById(R.id.tv_info);
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary_color));
        refresh.setColorFilter(ContextCompat.getColor(getActivity(), R.color.primary_color), PorterDuff.Mode.SRC_ATOP);
        // A tap anywhere on the root shows or hides the controls.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControlsVisibility();
            }
        });
        Activity activity = getActivity();
        // Only a VideoActivity supplies a toolbar. Under any other host, toolbar stays null and
        // the show and hide paths skip the toolbar animation.
        if (activity != null && activity instanceof VideoActivity) {
            VideoActivity videoActivity = (VideoActivity) activity;
            setToolbar(videoActivity.getToolbar());
        }
        return view;
    }

    public void setToolbar(Toolbar toolbar) {
        // The background is set on every call. The static helpers below then slide this toolbar in
        // and out.
        this.toolbar = toolbar;
        toolbar.setBackgroundResource(R.drawable.bg_fr_video_action_bar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVidHolder = mVideoSurface.getHolder();
        mMediaController.setAnchorView((ViewGroup) view);
        mMediaController.setHideControlListener(
                new VideoControllerView.IHideControlListener() {
                    @Override
                    public void onHideControl() {
                        LogHelper.d(LogHelper.getTag(VideoFragment.class), "onHideControl() in video fragment");
                        hideControl();
                    }
                });
        // With the callback registered, surfaceCreated can attach an existing player to a new
        // surface, and surfaceDestroyed can detach it.
        mVidHolder.addCallback(this);
        if (!TextUtils.isEmpty(thumbnail)) {
            imageViewThumbnail.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(thumbnail).into(imageViewThumbnail);
        } else {
            imageViewThumbnail.setVisibility(View.GONE);
        }
        // true goes straight to building and preparing a player. false hides the spinner, marks
        // the video paused and shows only the play button, with selected set because isPlaying is
        // false.
        if (runFirstOpen) {
            resetPlayer();
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
            isPlaying = false;
            mMediaController.setVisibility(View.GONE);
            showPlayControl();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the first resume, when nothing has played yet; in that case resumePlayer
        // leaves the player alone.
        resumePlayer();
    }

    /**
     * With a player, it reapplies isPlaying. Without one, it rebuilds only when a non-zero
     * position was saved, meaning a player existed and was released. A fragment that never played
     * stays idle.
     */
    public void resumePlayer() {
        if (mediaPlayerStateWrapper != null) {
            if (isPlaying) {
                mediaPlayerStateWrapper.start();
            } else {
                mediaPlayerStateWrapper.pause();
            }
        } else {
            if (mPlayerPosition != 0) {
                initPlayer();
                playWhenReady();
            }
        }
        if (mediaPlayerStateWrapper != null) {
            // hideControl runs on the main thread 1000 ms later, and only if a player exists at
            // the time this is posted.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideControl();
                }
            }, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    public void pausePlayer() {
        // Before the player is prepared, this only hides the controls and does not touch the
        // player. Once prepared, the position is saved first so a later rebuild can seek back to
        // it.
        hideControl();
        if (mediaPlayerIsPrepared()) {
            if (mediaPlayerStateWrapper.getCurrentPosition() != 0) {
                mPlayerPosition = mediaPlayerStateWrapper.getCurrentPosition();
            }
            mediaPlayerStateWrapper.pause();
        }
    }

    @Override
    public void hidePage() {
        // Clearing isPlaying before pausing means a later resumePlayer, or the rendering-start
        // info event, keeps the video paused instead of restarting it.
        isPlaying = false;
        pausePlayer();
    }

    /**
     * Coming back into view does nothing; playback restarts only through the play button or
     * resumePlayer.
     */
    @Override
    public void showPage() {

    }

    private boolean mediaPlayerIsPrepared() {
        return mediaPlayerStateWrapper != null && mediaPlayerStateWrapper.isPrepared();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released before focus is given up.
        releasePlayer();
        audioManager.abandonAudioFocus(audioFocusChangeListener);
    }

    /**
     * The position is saved before the wrapper is nulled. After that the control's isValid()
     * returns false, so the next play tap goes through resetPlayer and builds a new player.
     */
    private void releasePlayer() {
        hideControl();
        if (mediaPlayerStateWrapper != null) {
            isReleasePlayer = true;
            if (mediaPlayerStateWrapper.getCurrentPosition() != 0) {
                mPlayerPosition = mediaPlayerStateWrapper.getCurrentPosition();
            }
            mediaPlayerStateWrapper.release();
            mediaPlayerStateWrapper = null;
        }
    }

    //surface Callbacks

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogHelper.d(LogHelper.getTag(VideoFragment.class), "surfaceCreated");
        // Only an existing player is attached here. A player created later gets the surface in
        // playWhenReady. setDisplay is called even when the validity check above fails.
        if (mediaPlayerStateWrapper != null) {
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                mediaPlayerStateWrapper.getPlayer().setSurface(holder.getSurface());
                LogHelper.d(LogHelper.getTag(VideoFragment.class), "surfaceCreated  setSurface");
            }
            LogHelper.d(LogHelper.getTag(VideoFragment.class), "surfaceCreated  setDisplay");
            mediaPlayerStateWrapper.getPlayer().setDisplay(holder);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogHelper.d(LogHelper.getTag(VideoFragment.class), "surfaceChanged");
        // Kept so playWhenReady attaches the latest holder.
        mVidHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player from the surface that is going away; the player itself is kept.
        if (mediaPlayerStateWrapper != null) {
            mediaPlayerStateWrapper.getPlayer().setDisplay(null);
        }
    }

    /*
     * Controls region
     */
    private void toggleControlsVisibility() {
        // There are three cases. Controller showing hides everything. An existing player brings up
        // the full controls. No player shows only the play button, so the next tap can build one.
        if (mMediaController.isShowing()) {
            hideControl();
        } else if (mediaPlayerStateWrapper != null) {
            showControls();
        } else {
            showPlayControl();
        }
    }


    public void hideControl() {
        mMediaController.hide();
        // Without a player, the play button stays visible as the only way to start playback.
        if (mediaPlayerStateWrapper != null) {
            hidePlayControl();
        }
        if (toolbar != null) {
            toolbarAnimateHide(getActivity(), toolbar);
        }

    }

    /**
     * isPlaying is updated only after the action has succeeded. The exception path returns early and
     * leaves it unchanged.
     */
    @OnClick(R.id.btn_play_pause)
    public void onPlayPauseButtonClick() {
        if (mMediaControl != null && mMediaControl.isValid()) {
            try {
                if (mMediaControl.isPlaying()) {
                    onPauseClick();
                    isPlaying = false;
                } else {
                    onPlayClick();
                    // Worked cases: once prepared, this is always true. While still preparing, it
                    // flips, so true becomes false and false becomes true.
                    isPlaying = mediaPlayerIsPrepared() || !isPlaying;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return;
            }
        } else {
            // No valid control means no player, so this tap builds one and starts preparing.
            resetPlayer();
            isPlaying = true;
        }
        // Refreshes the button's selected state from the isPlaying value just set.
        showPlayControl();
    }

    private void onPlayClick() {
        // An unprepared player is not started here; onPrepared starts it once ready if the
        // fragment is resumed.
        if (mediaPlayerIsPrepared()) {
            mMediaControl.start();
        }
        showControls();
    }

    private void onPauseClick() {
        if (mediaPlayerIsPrepared()) {
            mMediaControl.pause();
        }
        showControls();
    }

    @OnClick(R.id.ib_try_again)
    void onRefresh() {
        // While offline nothing changes and the error panel stays visible. Otherwise a player is
        // rebuilt, because onError has already nulled the old one, and the panel is hidden.
        if (InternetConnectionHelper.isNetworkAvailable()) {
            resetPlayer();
            dialogError.setVisibility(View.GONE);
            networkExceptionDialogLayout.setSelected(false);
        }
    }

    private void hidePlayControl() {
        // Only the button is hidden; the overlay controller is handled by hideControl.
        mBtnPlay.setVisibility(View.GONE);
    }

    public void showControls() {
        // On API 16 and above while resumed, the controller appears only once prepared and
        // seekable. Below API 16, or when the fragment is not resumed, the else branch below shows
        // it regardless.
        if ((mediaPlayerIsPrepared() && isSeekable && isResumed())) {
            mMediaController.setVisibility(View.VISIBLE);
            mMediaController.show();
        }
        if (Build.VERSION.SDK_INT >= 16 && isResumed()) {
            if (mediaPlayerIsPrepared() && isSeekable) {
                mMediaController.setVisibility(View.VISIBLE);
                mMediaController.show();
            }

        } else {
            mMediaController.setVisibility(View.VISIBLE);
            mMediaController.show();
        }
        // Also brings the system bars back through toolbarAnimateShow.
        if (toolbar != null) {
            toolbarAnimateShow(getActivity(), toolbar);
        }
        // The play button is only refreshed while the fragment is visible.
        if (isVisible()) {
            showPlayControl();
        }
    }

    private void showPlayControl() {
        mBtnPlay.setVisibility(View.VISIBLE);
        // selected is true when paused and false when playing.
        mBtnPlay.setSelected(!isPlaying);
    }

    /*
     * preparation
     */

    private void resetPlayer() {
        // Nothing happens while the fragment is not added. An existing player with no reset
        // pending is re-prepared in place. With no player, or with a reset already pending, the
        // old player is released and a fresh one is built. Example: two calls before the first
        // prepare completes re-prepare once, then rebuild.
        if (isAdded()) {
            if (mediaPlayerStateWrapper != null && !isResetPlayer) {
                isResetPlayer = true;
                playWhenReady();
            } else {
                releasePlayer();
                preparePlayer();
            }
        }
    }

    private void preparePlayer() {
        // A null path leaves the fragment without a player.
        if (path != null) {
            if (mediaPlayerStateWrapper == null) {
                initPlayer();
            }
            playWhenReady();
        }
    }

    /**
     * The anonymous wrapper routes completion, info and error events back into the fragment. The
     * reset and setDataSource here are repeated by playWhenReady, which both callers run right
     * after this.
     */
    private void initPlayer() {
        if (mediaPlayerStateWrapper == null) {
            mediaPlayerStateWrapper = new MediaPlayerWrapper(new MediaPlayer()) {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    super.onCompletion(mp);
                    VideoFragment.this.onCompletion(mp);
                }

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return VideoFragment.this.onInfo(mp, what, extra);
                }

                @Override
                public void onPrepared(MediaPlayer mp) {
                    super.onPrepared(mp);
                    // Example: after a release at 42000 ms, the rebuilt player seeks to 42000
                    // before starting. A fresh fragment seeks to 0.
                    isReleasePlayer = false;
                    if (isSeekable) {
                        mediaPlayerStateWrapper.seekTo(mPlayerPosition);
                    }
                    // When prepared while not resumed, starting is left to resumePlayer, which
                    // reapplies isPlaying.
                    if (isResumed()) {
                        mediaPlayerStateWrapper.start();
                    }
                    // Success clears the retry, reset and error flags, so the next error gets one
                    // retry again.
                    showErrorDialog = false;
                    isRetryingPrepare = false;
                    isResetPlayer = false;
                    // The spinner stays up until a buffering-end or rendering-start info event
                    // hides it. On API 16 and below it is hidden at once.
                    mProgressBar.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT <= 16) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return VideoFragment.this.onError(mp, what, extra);
                }
            };
        }
        // Needs attached views, because the controller is wired here.
        if (isAdded()) {
            mediaPlayerStateWrapper.reset();
            try {
                mediaPlayerStateWrapper.setDataSource(path);
            } catch (IOException e) {
                LogHelper.e(LogHelper.getTag(VideoFragment.class), e.getMessage());
            }
            // Set on each new MediaPlayer, since every rebuild creates another one.
            mediaPlayerStateWrapper.getPlayer().setOnVideoSizeChangedListener(this);
            // A fresh control wraps the current wrapper, and the controller is pointed at it.
            mMediaControl = getMediaPlayerControl();
            mMediaController.setMediaPlayer(mMediaControl);
            mMediaController.setEnabled(true);
        }
    }

    /**
     * Resets to idle and sets the data source again, because MediaPlayer needs the initialized
     * state before prepareAsync. This also makes the method usable after onError has reset the
     * player.
     */
    private void playWhenReady() {
        LogHelper.d(VideoFragment.class.getSimpleName(), "playWhenReady mPlayerPosition " + mPlayerPosition);
        if (mediaPlayerStateWrapper != null) {
            LogHelper.d(VideoFragment.class.getSimpleName(), "playWhenReady isSeekable " + isSeekable);
            mProgressBar.setVisibility(View.VISIBLE);
            mediaPlayerStateWrapper.reset();
            try {
                mediaPlayerStateWrapper.setDataSource(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An invalid surface is skipped here; surfaceCreated attaches the player once a
            // surface exists.
            if (mVidHolder.getSurface() != null && mVidHolder.getSurface().isValid()) {
                mediaPlayerStateWrapper.getPlayer().setSurface(mVidHolder.getSurface());
                LogHelper.d(VideoFragment.class.getSimpleName(), "setSurface ");
                mediaPlayerStateWrapper.getPlayer().setDisplay(mVidHolder);
            }
            // Returns at once. Playback continues in onPrepared or, on failure, in onError.
            mediaPlayerStateWrapper.prepareAsync();
        }
    }

    /**
     * Full screen is modelled as requested landscape orientation. isValid reads the fragment's
     * current wrapper field rather than the one passed in, so it turns false after releasePlayer.
     */
    private MediaPlayerControlWrapper getMediaPlayerControl() {
        return new MediaPlayerControlWrapper(mediaPlayerStateWrapper) {
            @Override
            public boolean isFullScreen() {
                return isLandscape();
            }

            @Override
            public void toggleFullScreen() {
                if (isLandscape()) {
                    setOrientationPortrait();
                } else {
                    setOrientationLandscape();
                }
            }

            @Override
            public boolean isValid() {
                return VideoFragment.this.mediaPlayerStateWrapper != null;
            }
        };
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        String text = "";
        switch (what) {
            // These codes change nothing on screen and are only logged.
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                LogHelper.d(LogHelper.getTag(VideoFragment.class), "mediaPlayer state MEDIA_INFO_BUFFERING_START");
                mProgressBar.setVisibility(View.VISIBLE);
                LogHelper.d(LogHelper.getTag(VideoFragment.class), " player state STATE_BUFFERING ");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                LogHelper.d(LogHelper.getTag(VideoFragment.class), "mediaPlayer state MEDIA_INFO_BUFFERING_END");
                LogHelper.d(LogHelper.getTag(VideoFragment.class), " player state STATE_READY ");
                LogHelper.d(LogHelper.getTag(VideoFragment.class), " player state STATE_PREPARING ");
                mProgressBar.setVisibility(View.INVISIBLE);
                imageViewThumbnail.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                LogHelper.d(LogHelper.getTag(VideoFragment.class), "mediaPlayer state MEDIA_INFO_VIDEO_RENDERING_START");
                // Reapplies isPlaying at the first frame. Example: hidePage while preparing sets
                // isPlaying false, and pausePlayer skips the unprepared player. onPrepared still
                // starts it if resumed, and this pause stops it.
                isSeekable = true;
                if (isPlaying) {
                    mediaPlayerStateWrapper.start();
                } else {
                    mediaPlayerStateWrapper.pause();
                }
                mProgressBar.setVisibility(View.INVISIBLE);
                imageViewThumbnail.setVisibility(View.GONE);
                hideControl();
                break;
            // Codes not listed above are treated as playback being under way: the spinner and
            // thumbnail are hidden.
            default:
                text = text + "unknown";
                mProgressBar.setVisibility(View.INVISIBLE);
                imageViewThumbnail.setVisibility(View.GONE);
                break;
        }
        LogHelper.d(VideoFragment.class.getSimpleName(), "mPlayer state " + text);
        // false reports the info as not handled; nothing in this method depends on it.
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        LogHelper.d(LogHelper.getTag(VideoFragment.class), " onError   " + what + " " + extra);
        // MEDIA_ERROR_SERVER_DIED and MEDIA_ERROR_UNKNOWN re-prepare the same player once from the
        // saved position. Any other code, or a failed re-prepare, releases the player and shows
        // the network dialog.
        if (isRetryingPrepare || (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED && what != MediaPlayer.MEDIA_ERROR_UNKNOWN)) {
            // Save the current position only if it is non-zero, so an earlier saved position is
            // kept.
            if (mediaPlayer.getCurrentPosition() != 0) {
                mPlayerPosition = mediaPlayer.getCurrentPosition();
            }
            LogHelper.d(LogHelper.getTag(VideoFragment.class), " onError   mPlayerPosition + " + mPlayerPosition);
            releasePlayer();
            showNetworkException();
            isRetryingPrepare = false;
        } else {
            if (mediaPlayer.getCurrentPosition() != 0) {
                mPlayerPosition = mediaPlayer.getCurrentPosition();
            }
            LogHelper.d(LogHelper.getTag(VideoFragment.class), " onError   mPlayerPosition + " + mPlayerPosition);
            // Example: a server-died error at 15000 ms saves that position, re-prepares the same
            // player and sets the flag. onPrepared seeks to 15000 and clears the flag. A second
            // error before then takes the release branch.
            mediaPlayer.reset();
            isRetryingPrepare = true;
            playWhenReady();
        }
        // true tells MediaPlayer the error was handled, so OnCompletionListener is not called for
        // it.
        return true;
    }

    private void showNetworkException() {
        // The panel and spinner are only touched the first time until onPrepared clears the flag.
        // The releasePlayer call does nothing after onError has already released.
        if (!showErrorDialog) {
            showErrorDialog = true;
            mProgressBar.setVisibility(View.INVISIBLE);
            networkExceptionDialogLayout.setSelected(true);
            dialogError.setVisibility(View.VISIBLE);
            releasePlayer();
        }
    }

    /*
     * Resize the video surface to keep the video proportions
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // Runs for each size report, including the first one after preparation.
        changeVideoSurfaceSize(mediaPlayer);
    }

    /**
     * Fits the video inside the screen while keeping its aspect ratio. Example: a 1920x1080 video
     * (ratio 1.778) on a 1080x1920 portrait screen (ratio 0.5625) is wider, so it gets width 1080
     * and height (int)(1080 / 1.778) = 607. A 0x0 size gives a NaN ratio; the comparison is false
     * and the width becomes 0.
     */
    public void changeVideoSurfaceSize(MediaPlayer mediaPlayer) {
        Activity activity = getActivity();
        if (activity != null && mediaPlayer != null) {
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            float videoProportion = (float) videoWidth / (float) videoHeight;
            Point screenPoint = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(screenPoint);
            int screenWidth = screenPoint.x;
            int screenHeight = screenPoint.y;
            float screenProportion = (float) screenWidth / (float) screenHeight;
            ViewGroup.LayoutParams lp = mVideoSurface.getLayoutParams();
            if (videoProportion > screenProportion) {
                lp.width = screenWidth;
                lp.height = (int) ((float) screenWidth / videoProportion);
            } else {
                lp.width = (int) (videoProportion * (float) screenHeight);
                lp.height = screenHeight;
            }
            mVideoSurface.setLayoutParams(lp);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the fit for the new screen size when the configuration change reaches the
        // fragment.
        if (mediaPlayerStateWrapper != null) {
            changeVideoSurfaceSize(mediaPlayerStateWrapper.getPlayer());
        }
    }


    public boolean isLandscape() {
        Activity activity = getActivity();
        // Checks the requested orientation, not the current one. Landscape reached by sensor
        // rotation with another requested value reports false.
        return activity != null && getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

    }

    private void setOrientationPortrait() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void setOrientationLandscape() {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /*
     * Animations
     */

    public static void toolbarAnimateHide(Activity activity, final View view) {
        // Slides the toolbar up by its bottom coordinate, enough to move a toolbar at the top
        // fully off screen. Below API 16 it is hidden at once instead. A VideoActivity host also
        // hides the system UI.
        if (Build.VERSION.SDK_INT >= 16) {
            view.animate()
                    .translationY(-view.getBottom())
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .setDuration(ANIMATION_DURATION).start();
        } else {
            view.setVisibility(View.GONE);
        }
        if (activity != null && activity instanceof VideoActivity) {
            VideoActivity videoActivity = (VideoActivity) activity;
            videoActivity.hideSystemUI();
        }
    }

    /**
     * Tablets get the full system UI back, other devices only the status bar. translationY(0)
     * returns the toolbar to its laid-out position.
     */
    public static void toolbarAnimateShow(Activity activity, View view) {
        if (activity != null && activity instanceof VideoActivity) {
            VideoActivity videoActivity = (VideoActivity) activity;
            if (AdaptTabletUtils.isTablet()) {
                videoActivity.showSystemUi();
            } else {
                videoActivity.showStatusBar();
            }
        }
        if (Build.VERSION.SDK_INT >= 16) {
            view.animate()
                    .translationY(0)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .setDuration(ANIMATION_DURATION).start();
        } else {
            view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        LogHelper.d(LogHelper.getTag(VideoFragment.class), " player state STATE_ENDED ");
        // Rewinds so the next play starts from the beginning.
        mediaPlayerStateWrapper.seekTo(0);
        // isPlaying was true while the video played, so it becomes false and the play button shows
        // the paused state.
        isPlaying = !isPlaying;
        showPlayControl();
    }

    /**
     * True before the first prepare and after any release.
     */
    public boolean isReleasePlayer() {
        return isReleasePlayer;
    }
}
