/*
 * Binds each view field of ItemApplicationStatusViewHolder from a view hierarchy by resource id
 * through ButterKnife's Finder, and clears those fields again. inject resolves the ids one at a
 * time, and reset nulls the same nine fields so the holder stops referencing the views.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemApplicationStatusViewHolder$$ViewInjector<T extends com.norvario.kintouch.ui.adapters.viewholders.ItemApplicationStatusViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, which throws when the id is absent and names the quoted
   * field in its message. castView then converts the found view to the field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_point, "field 'imageViewPoint'");
    target.imageViewPoint = finder.castView(view, R.id.iv_point, "field 'imageViewPoint'");
    // The line field is declared as a plain View, so the found view is assigned without a castView
    // step.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'textViewStatus'");
    target.textViewStatus = finder.castView(view, R.id.tv_status, "field 'textViewStatus'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'textViewDescription'");
    target.textViewDescription = finder.castView(view, R.id.tv_description, "field 'textViewDescription'");
    view = finder.findRequiredView(source, R.id.slot_container, "field 'slotContainer'");
    target.slotContainer = finder.castView(view, R.id.slot_container, "field 'slotContainer'");
    view = finder.findRequiredView(source, R.id.button, "field 'button'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'textViewTime'");
    target.textViewTime = finder.castView(view, R.id.tv_time, "field 'textViewTime'");
    view = finder.findRequiredView(source, R.id.tv_created_at, "field 'textViewCreatedAt'");
    target.textViewCreatedAt = finder.castView(view, R.id.tv_created_at, "field 'textViewCreatedAt'");
  }

  /**
   * Clears all nine fields set by inject, so a holder that is unbound no longer keeps its row's
   * views alive.
   */
  @Override public void reset(T target) {
    target.imageViewPoint = null;
    target.line = null;
    target.textViewStatus = null;
    target.textViewDescription = null;
    target.slotContainer = null;
    target.button = null;
    target.textViewDate = null;
    target.textViewTime = null;
    target.textViewCreatedAt = null;
  }
}
