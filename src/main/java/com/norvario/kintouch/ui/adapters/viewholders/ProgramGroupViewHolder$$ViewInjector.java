/*
 * Binds the ProgramGroupViewHolder's views by resource id and wires its click handler. inject
 * looks up three required views and casts each into the matching holder field. It then attaches a
 * debouncing click listener to the parent view that calls onItemClick. reset nulls the three view
 * fields but leaves the click listener on the view.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ProgramGroupViewHolder$$ViewInjector<T extends ProgramGroupViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting the field description, if the id is absent from the item
    // layout, so every id bound here must exist in that layout.
    view = finder.findRequiredView(source, R.id.tv_group, "field 'textViewGroup'");
    target.textViewGroup = finder.castView(view, R.id.tv_group, "field 'textViewGroup'");
    view = finder.findRequiredView(source, R.id.tv_categories, "field 'textViewCategories'");
    target.textViewCategories = finder.castView(view, R.id.tv_categories, "field 'textViewCategories'");
    view = finder.findRequiredView(source, R.id.iv, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.parent, "method 'onItemClick'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not fire
    // onItemClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.textViewGroup = null;
    target.textViewCategories = null;
    target.imageView = null;
  }
}
