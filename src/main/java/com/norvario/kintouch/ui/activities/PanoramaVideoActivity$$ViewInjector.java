/*
 * Binds the panorama video screen's views to the activity's fields by resource id and attaches
 * click handlers for the retry button and the play/pause button. `inject` looks up each view in
 * `source` through the Finder and casts it to the field's declared type before assigning it.
 * `reset` later clears the same fields.
 */
package com.norvario.kintouch.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;
import com.google.vr.sdk.widgets.video.VrVideoView;

public class PanoramaVideoActivity$$ViewInjector<T extends PanoramaVideoActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup passes a description of the field, and of the method where there is one, so a
   * missing id can be reported by name. `findRequiredView` fails instead of returning null when
   * the id is absent from `source`.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `mMediaController`, `networkExceptionDialogLayout` and `dialogError` are declared as plain
    // Views, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.video_control, "field 'mMediaController'");
    target.mMediaController = view;
    view = finder.findRequiredView(source, R.id.exo_progress, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.exo_progress, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.exo_position, "field 'textViewPosition'");
    target.textViewPosition = finder.castView(view, R.id.exo_position, "field 'textViewPosition'");
    view = finder.findRequiredView(source, R.id.exo_duration, "field 'textViewDuration'");
    target.textViewDuration = finder.castView(view, R.id.exo_duration, "field 'textViewDuration'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.pb, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.pb, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.fl_network_error_dialog, "field 'networkExceptionDialogLayout'");
    target.networkExceptionDialogLayout = view;
    view = finder.findRequiredView(source, R.id.ll_network_problem, "field 'dialogError'");
    target.dialogError = view;
    // One lookup serves both the `refresh` field and the `onRefresh` handler, so its description
    // names both.
    view = finder.findRequiredView(source, R.id.ib_try_again, "field 'refresh' and method 'onRefresh'");
    target.refresh = finder.castView(view, R.id.ib_try_again, "field 'refresh'");
    // The debouncing listener calls the captured `target` rather than the view, so taps end up in
    // the activity's `onRefresh` retry logic.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRefresh();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_info, "field 'textViewInfo'");
    target.textViewInfo = finder.castView(view, R.id.tv_info, "field 'textViewInfo'");
    view = finder.findRequiredView(source, R.id.iv_thumbnail, "field 'imageViewThumbnail'");
    target.imageViewThumbnail = finder.castView(view, R.id.iv_thumbnail, "field 'imageViewThumbnail'");
    view = finder.findRequiredView(source, R.id.btn_play_pause, "field 'mBtnPlay' and method 'onPlayPauseButtonClick'");
    target.mBtnPlay = finder.castView(view, R.id.btn_play_pause, "field 'mBtnPlay'");
    // Taps on the play/pause button route to `onPlayPauseButtonClick`, which flips the activity's
    // paused state.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPlayPauseButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoWidgetView'");
    target.videoWidgetView = finder.castView(view, R.id.video_view, "field 'videoWidgetView'");
  }

  /**
   * Nulls each of the 13 fields assigned in `inject`; the click listeners set there stay attached
   * to their views.
   */
  @Override public void reset(T target) {
    target.mMediaController = null;
    target.seekBar = null;
    target.textViewPosition = null;
    target.textViewDuration = null;
    target.toolbar = null;
    target.mProgressBar = null;
    target.networkExceptionDialogLayout = null;
    target.dialogError = null;
    target.refresh = null;
    target.textViewInfo = null;
    target.imageViewThumbnail = null;
    target.mBtnPlay = null;
    target.videoWidgetView = null;
  }
}
