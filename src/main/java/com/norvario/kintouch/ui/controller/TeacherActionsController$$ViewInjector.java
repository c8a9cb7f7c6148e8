/*
 * Binds the action menu views into a TeacherActionsController and routes their clicks back to it.
 * inject looks up each view by id in source and stores it in the matching controller field. For
 * the eight action buttons it also attaches a click listener that calls the controller's handler;
 * the menu container gets a field only. reset clears the same nine fields, so inject must run
 * before the controller reads any of them.
 */
package com.norvario.kintouch.ui.controller;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

// Generated code from Butter Knife. Do not modify!
public class TeacherActionsController$$ViewInjector<T extends TeacherActionsController> implements ButterKnife.Injector<T> {
  /**
   * The single local view is reused for every id: it is stored in a field and, for buttons, given
   * a listener before moving on to the next lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so every id below must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.multiple_actions, "field 'floatingActionsMenu'");
    target.floatingActionsMenu = finder.castView(view, R.id.multiple_actions, "field 'floatingActionsMenu'");
    // The description names both the field and the click method, so a missing view reports which
    // binding needed it.
    view = finder.findRequiredView(source, R.id.action_add_homework, "field 'fabAddHomework' and method 'addHomework'");
    target.fabAddHomework = finder.castView(view, R.id.action_add_homework, "field 'fabAddHomework'");
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // runs the handler once and doesn't start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addHomework();
      }
    });
    view = finder.findRequiredView(source, R.id.action_add_post_from_gallery, "field 'fabAddPostFromGallery' and method 'addPostFromGallery'");
    target.fabAddPostFromGallery = finder.castView(view, R.id.action_add_post_from_gallery, "field 'fabAddPostFromGallery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addPostFromGallery();
      }
    });
    // Field fabAddPostWidthCamera and method addPostWithCamera are spelled differently; both
    // spellings must match the controller exactly.
    view = finder.findRequiredView(source, R.id.action_add_post_width_camera, "field 'fabAddPostWidthCamera' and method 'addPostWithCamera'");
    target.fabAddPostWidthCamera = finder.castView(view, R.id.action_add_post_width_camera, "field 'fabAddPostWidthCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addPostWithCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.action_add_video_post_with_camera, "field 'fabAddVideoPostWithCamera' and method 'addVideoPostWithCamera'");
    target.fabAddVideoPostWithCamera = finder.castView(view, R.id.action_add_video_post_with_camera, "field 'fabAddVideoPostWithCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addVideoPostWithCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.action_add_video_post_from_gallery, "field 'fabAddVideoPostFromGallery' and method 'addVideoPostFromGallery'");
    target.fabAddVideoPostFromGallery = finder.castView(view, R.id.action_add_video_post_from_gallery, "field 'fabAddVideoPostFromGallery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addVideoPostFromGallery();
      }
    });
    view = finder.findRequiredView(source, R.id.action_add_learning_story, "field 'fabAddLearningStory' and method 'addLearningStory'");
    target.fabAddLearningStory = finder.castView(view, R.id.action_add_learning_story, "field 'fabAddLearningStory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addLearningStory();
      }
    });
    view = finder.findRequiredView(source, R.id.action_add_report, "field 'fabAddReport' and method 'addReport'");
    target.fabAddReport = finder.castView(view, R.id.action_add_report, "field 'fabAddReport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addReport();
      }
    });
    view = finder.findRequiredView(source, R.id.action_add_praise, "field 'fabAddPraise' and method 'addPraise'");
    target.fabAddPraise = finder.castView(view, R.id.action_add_praise, "field 'fabAddPraise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addPraise();
      }
    });
  }

  /**
   * Nulls every bound field but leaves the click listeners on the views. Any controller method
   * that touches these fields after reset throws a NullPointerException.
   */
  @Override public void reset(T target) {
    target.floatingActionsMenu = null;
    target.fabAddHomework = null;
    target.fabAddPostFromGallery = null;
    target.fabAddPostWidthCamera = null;
    target.fabAddVideoPostWithCamera = null;
    target.fabAddVideoPostFromGallery = null;
    target.fabAddLearningStory = null;
    target.fabAddReport = null;
    target.fabAddPraise = null;
  }
}
