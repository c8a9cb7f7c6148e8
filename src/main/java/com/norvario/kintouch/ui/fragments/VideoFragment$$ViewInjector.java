/*
 * Binds the views of a VideoFragment layout to the fragment's fields and wires two click handlers,
 * through ButterKnife's Injector interface. inject looks up each view by id with findRequiredView,
 * casts it to the field's type with castView, and stores it on the target. The play/pause and
 * try-again buttons also get debounced click listeners that call back into the target. reset sets
 * the same eight fields back to null.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class VideoFragment$$ViewInjector<T extends VideoFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is only used in ButterKnife's error message. A required lookup fails
    // instead of leaving the field null when the id is absent from source.
    view = (View) finder.findRequiredView(source, R.id.video_control, "field 'mMediaController'");
    target.mMediaController = (com.norvario.kintouch.ui.views.VideoControllerView) finder.castView(view, R.id.video_control, "field 'mMediaController'");
    view = (View) finder.findRequiredView(source, R.id.player_surface_view, "field 'mVideoSurface'");
    target.mVideoSurface = (android.view.SurfaceView) finder.castView(view, R.id.player_surface_view, "field 'mVideoSurface'");
    view = (View) finder.findRequiredView(source, R.id.btn_play_pause, "field 'mBtnPlay' and method 'onPlayPauseButtonClick'");
    target.mBtnPlay = (android.widget.ImageButton) finder.castView(view, R.id.btn_play_pause, "field 'mBtnPlay'");
    // The listener goes on the view found just above, before view is reassigned. The anonymous
    // class reads target, which is why the parameter is final.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPlayPauseButtonClick();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.pb, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) finder.castView(view, R.id.pb, "field 'mProgressBar'");
    view = (View) finder.findRequiredView(source, R.id.fl_network_error_dialog, "field 'networkExceptionDialogLayout'");
    // This field and dialogError are declared as plain View, so they are stored without castView.
    target.networkExceptionDialogLayout = view;
    view = (View) finder.findRequiredView(source, R.id.ll_network_problem, "field 'dialogError'");
    target.dialogError = view;
    view = (View) finder.findRequiredView(source, R.id.ib_try_again, "field 'refresh' and method 'onRefresh'");
    target.refresh = (android.widget.ImageButton) finder.castView(view, R.id.ib_try_again, "field 'refresh'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRefresh();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.iv_thumbnail, "field 'imageViewThumbnail'");
    target.imageViewThumbnail = (android.widget.ImageView) finder.castView(view, R.id.iv_thumbnail, "field 'imageViewThumbnail'");
  }

  /**
   * Clears exactly the fields inject assigned. The click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.mMediaController = null;
    target.mVideoSurface = null;
    target.mBtnPlay = null;
    target.mProgressBar = null;
    target.networkExceptionDialogLayout = null;
    target.dialogError = null;
    target.refresh = null;
    target.imageViewThumbnail = null;
  }
}
