/*
 * Binds the provider-name and section-name text views onto ItemChooseClassViewHolder. Taps on
 * card_view reach the holder's onItemClick through a debouncing listener. reset clears the two
 * text view fields, but the listener set on card_view is not removed.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemChooseClassViewHolder$$ViewInjector<T extends ItemChooseClassViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
    target.textViewProviderName = finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
    view = finder.findRequiredView(source, R.id.tv_section_name, "field 'textViewSectionName'");
    target.textViewSectionName = finder.castView(view, R.id.tv_section_name, "field 'textViewSectionName'");
    // card_view gets no field; it is found only to attach the click listener, which is why reset
    // does not touch it.
    view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.textViewProviderName = null;
    target.textViewSectionName = null;
  }
}
