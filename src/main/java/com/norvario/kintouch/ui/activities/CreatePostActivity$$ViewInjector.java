/*
 * Binds nine views from the CreatePostActivity layout to the activity's fields and wires click
 * handling for eight of them. inject first lets the superclass bind the fields declared in
 * CreatePostBaseActivity, then looks up each view by id, casts it into its field and, for every
 * view except the face overlay, attaches a debounced listener that calls the matching activity
 * method. reset undoes the field bindings in the same superclass-first order.
 */
package com.norvario.kintouch.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class CreatePostActivity$$ViewInjector<T extends CreatePostActivity> extends CreatePostBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Base-class fields are bound first, so the views declared in CreatePostBaseActivity are
    // already set before this subclass's own views.
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws when the id is missing from the inflated layout. The description
    // string only names the field and method in that error message.
    view = finder.findRequiredView(source, R.id.button_add_voice_comment, "field 'buttonAddVoiceComment' and method 'addVoiceComment'");
    target.buttonAddVoiceComment = finder.castView(view, R.id.button_add_voice_comment, "field 'buttonAddVoiceComment'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap runs the handler only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          // The voice and audio handlers take the clicked view. addPhoto, deleteAllMask,
          // manualMask, cropPhoto and rotatePhoto take no arguments, matching their signatures in
          // the activity.
          target.addVoiceComment(view);
        }
      });
    view = finder.findRequiredView(source, R.id.button_delete_voice_comment, "field 'buttonDeleteVoiceComment' and method 'deleteVoiceComment'");
    target.buttonDeleteVoiceComment = finder.castView(view, R.id.button_delete_voice_comment, "field 'buttonDeleteVoiceComment'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.deleteVoiceComment(view);
        }
      });
    view = finder.findRequiredView(source, R.id.button_audio, "field 'buttonAudio' and method 'playAudio'");
    target.buttonAudio = finder.castView(view, R.id.button_audio, "field 'buttonAudio'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.playAudio(view);
        }
      });
    view = finder.findRequiredView(source, R.id.button_add_photo, "field 'buttonAddPhoto' and method 'addPhoto'");
    target.buttonAddPhoto = finder.castView(view, R.id.button_add_photo, "field 'buttonAddPhoto'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.addPhoto();
        }
      });
    // The face overlay gets no click listener here; the activity receives its events through the
    // FaceViewListener interface instead.
    view = finder.findRequiredView(source, R.id.face_overlay, "field 'faceOverlayView'");
    target.faceOverlayView = finder.castView(view, R.id.face_overlay, "field 'faceOverlayView'");
    view = finder.findRequiredView(source, R.id.button_delete_all_mask, "field 'buttonDeleteAllMask' and method 'deleteAllMask'");
    target.buttonDeleteAllMask = finder.castView(view, R.id.button_delete_all_mask, "field 'buttonDeleteAllMask'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.deleteAllMask();
        }
      });
    view = finder.findRequiredView(source, R.id.button_manual_mask, "field 'buttonManualMask' and method 'manualMask'");
    target.buttonManualMask = finder.castView(view, R.id.button_manual_mask, "field 'buttonManualMask'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.manualMask();
        }
      });
    view = finder.findRequiredView(source, R.id.button_crop, "field 'buttonCrop' and method 'cropPhoto'");
    target.buttonCrop = finder.castView(view, R.id.button_crop, "field 'buttonCrop'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.cropPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_rotate, "field 'imageButtonRotate' and method 'rotatePhoto'");
    target.imageButtonRotate = finder.castView(view, R.id.ib_rotate, "field 'imageButtonRotate'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.rotatePhoto();
        }
      });
  }

  @Override public void reset(T target) {
    // Only the fields are nulled so the activity stops referencing the old view hierarchy; the
    // listeners stay attached to the views themselves.
    super.reset(target);

    target.buttonAddVoiceComment = null;
    target.buttonDeleteVoiceComment = null;
    target.buttonAudio = null;
    target.buttonAddPhoto = null;
    target.faceOverlayView = null;
    target.buttonDeleteAllMask = null;
    target.buttonManualMask = null;
    target.buttonCrop = null;
    target.imageButtonRotate = null;
  }
}
