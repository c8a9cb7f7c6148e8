/*
 * Binds the provider-program item layout to ItemProviderProgramViewHolder. inject looks up each
 * required view by id and casts it into the holder's field of the same name. It also wires the
 * card's click to the holder's onItemClick. reset sets those same fields back to null. inject must
 * run before the holder touches any of its views, and the holder's constructor does this through
 * ButterKnife.inject.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemProviderProgramViewHolder$$ViewInjector<T extends ItemProviderProgramViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The card is both stored and given a click handler, so one lookup serves both. The
    // description string only names the field and method in the error raised when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView' and method 'onItemClick'");
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // been handled, so a fast double tap calls onItemClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onItemClick();
        }
      });
    // Every lookup below is required as well, so a layout lacking any of these ids fails here,
    // with the named field in the message.
    view = finder.findRequiredView(source, R.id.tv_program_name, "field 'textViewProgramName'");
    target.textViewProgramName = finder.castView(view, R.id.tv_program_name, "field 'textViewProgramName'");
    view = finder.findRequiredView(source, R.id.prices_container, "field 'pricesContainer'");
    target.pricesContainer = finder.castView(view, R.id.prices_container, "field 'pricesContainer'");
    view = finder.findRequiredView(source, R.id.tv_years_old, "field 'textViewYearsOld'");
    target.textViewYearsOld = finder.castView(view, R.id.tv_years_old, "field 'textViewYearsOld'");
    view = finder.findRequiredView(source, R.id.tv_years_old_title, "field 'textViewYearsOldTitle'");
    target.textViewYearsOldTitle = finder.castView(view, R.id.tv_years_old_title, "field 'textViewYearsOldTitle'");
    view = finder.findRequiredView(source, R.id.available_container, "field 'availableContainer'");
    target.availableContainer = finder.castView(view, R.id.available_container, "field 'availableContainer'");
    view = finder.findRequiredView(source, R.id.tv_available, "field 'textViewAvailable'");
    target.textViewAvailable = finder.castView(view, R.id.tv_available, "field 'textViewAvailable'");
    view = finder.findRequiredView(source, R.id.iv_program_cover_image, "field 'imageViewProgramCoverImage'");
    target.imageViewProgramCoverImage = finder.castView(view, R.id.iv_program_cover_image, "field 'imageViewProgramCoverImage'");
  }

  /**
   * Clears every field that inject assigned, so the holder keeps no references to views after
   * reset; the card's click listener stays on the view itself.
   */
  @Override public void reset(T target) {
    target.cardView = null;
    target.textViewProgramName = null;
    target.pricesContainer = null;
    target.textViewYearsOld = null;
    target.textViewYearsOldTitle = null;
    target.availableContainer = null;
    target.textViewAvailable = null;
    target.imageViewProgramCoverImage = null;
  }
}
