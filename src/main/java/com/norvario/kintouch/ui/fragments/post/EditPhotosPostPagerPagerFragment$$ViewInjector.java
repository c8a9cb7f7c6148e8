/*
 * Binds the fragment's ten view fields to views found by ID in its inflated layout, and wires
 * seven of those views to fragment click methods. The fragment's onCreateView runs inject through
 * ButterKnife.inject(this, rootView), so every field is set before onViewCreated uses them; reset
 * clears the same ten fields again.
 */
package com.norvario.kintouch.ui.fragments.post;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.FaceOverlayView;

public class EditPhotosPostPagerPagerFragment$$ViewInjector<T extends EditPhotosPostPagerPagerFragment>
    implements ButterKnife.Injector<T> {
  /**
   * The source is the fragment's root view, and the finder does each lookup in it. Each view is
   * fetched with findRequiredView and then cast into its field. The quoted text names the field
   * and method and is used only to describe a view that the lookup fails to find, so a layout that
   * lacks any of these IDs fails here, not later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.face_overlay, "field 'faceOverlayView'");
    target.faceOverlayView = finder.castView(view, R.id.face_overlay, "field 'faceOverlayView'");
    view = finder.findRequiredView(source, R.id.page_controller, "field 'pageController'");
    target.pageController = finder.castView(view, R.id.page_controller, "field 'pageController'");
    // For views that also have a handler, the view is cast into its field first. The listener is
    // then set on the same view object, so the field and the click target are always one view.
    view = finder.findRequiredView(source, R.id.ib_prev, "field 'imageButtonPrev' and method 'prevPhoto'");
    target.imageButtonPrev = finder.castView(view, R.id.ib_prev, "field 'imageButtonPrev'");
    // DebouncingOnClickListener ignores a second click that follows the first too quickly, so a
    // double tap calls prevPhoto only once. The same pattern repeats for next, add, delete-all,
    // manual, crop and rotate. The View argument is not used; each handler calls the fragment
    // method directly on target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.prevPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_next, "field 'imageButtonNext' and method 'nextPhoto'");
    target.imageButtonNext = finder.castView(view, R.id.ib_next, "field 'imageButtonNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.nextPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_page_number, "field 'textViewPageNumber'");
    target.textViewPageNumber = finder.castView(view, R.id.tv_page_number, "field 'textViewPageNumber'");
    view = finder.findRequiredView(source, R.id.button_add_photo, "field 'buttonAddPhoto' and method 'addPhoto'");
    target.buttonAddPhoto = finder.castView(view, R.id.button_add_photo, "field 'buttonAddPhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.button_delete_all_mask, "field 'buttonDeleteAllMask' and method 'deleteAllMask'");
    target.buttonDeleteAllMask = finder.castView(view, R.id.button_delete_all_mask, "field 'buttonDeleteAllMask'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.deleteAllMask();
        }
      });
    view = finder.findRequiredView(source, R.id.button_manual_mask, "field 'buttonManualMask' and method 'manualMask'");
    target.buttonManualMask = finder.castView(view, R.id.button_manual_mask, "field 'buttonManualMask'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.manualMask();
        }
      });
    view = finder.findRequiredView(source, R.id.button_crop, "field 'buttonCrop' and method 'cropPhoto'");
    target.buttonCrop = finder.castView(view, R.id.button_crop, "field 'buttonCrop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cropPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.ib_rotate, "field 'imageButtonRotate' and method 'rotatePhoto'");
    target.imageButtonRotate = finder.castView(view, R.id.ib_rotate, "field 'imageButtonRotate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rotatePhoto();
        }
      });
  }

  /**
   * Nulls all ten fields that inject set. Views leave the fragment's references, but no click
   * listener is removed from the views themselves.
   */
  @Override public void reset(T target) {
    target.faceOverlayView = null;
    target.pageController = null;
    target.imageButtonPrev = null;
    target.imageButtonNext = null;
    target.textViewPageNumber = null;
    target.buttonAddPhoto = null;
    target.buttonDeleteAllMask = null;
    target.buttonManualMask = null;
    target.buttonCrop = null;
    target.imageButtonRotate = null;
  }
}
