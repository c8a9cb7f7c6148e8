/*
 * Binds the provider program screen's views to fields of a ProviderProgramFragment and wires two
 * click handlers. Each required view is found by id in source, cast, and stored on target. The
 * introduction view both fills a field and gets a listener that calls showAllText, while the apply
 * button only gets a listener that calls applyNow. reset nulls the eight view fields and leaves
 * the listeners on the views.
 */
package com.norvario.kintouch.ui.fragments;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ProviderProgramFragment$$ViewInjector<T extends com.norvario.kintouch.ui.fragments.ProviderProgramFragment> implements ButterKnife.Injector<T> {
    
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.main_collapsing, "field 'collapsingToolbarLayout'");
        target.collapsingToolbarLayout = finder.castView(view, R.id.main_collapsing, "field 'collapsingToolbarLayout'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.all_prices, "field 'allPrices'");
        target.allPrices = finder.castView(view, R.id.all_prices, "field 'allPrices'");
        view = finder.findRequiredView(source, R.id.tv_students, "field 'textViewStudents'");
        target.textViewStudents = finder.castView(view, R.id.tv_students, "field 'textViewStudents'");
        view = finder.findRequiredView(source, R.id.tv_reviews, "field 'textViewReviews'");
        target.textViewReviews = finder.castView(view, R.id.tv_reviews, "field 'textViewReviews'");
        view = finder.findRequiredView(source, R.id.tv_teachers, "field 'textViewTeachers'");
        target.textViewTeachers = finder.castView(view, R.id.tv_teachers, "field 'textViewTeachers'");
        // One lookup serves both the field and the click binding, so the description names both
        // for the error raised when the id is missing.
        view = finder.findRequiredView(source, R.id.tv_introduction, "field 'textViewIntroduction' and method 'showAllText'");
        target.textViewIntroduction = finder.castView(view, R.id.tv_introduction, "field 'textViewIntroduction'");
        // Debounced, so a quick double tap toggles the introduction only once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.showAllText();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_program_cover_image, "field 'imageViewProgramCoverImage'");
        target.imageViewProgramCoverImage = finder.castView(view, R.id.iv_program_cover_image, "field 'imageViewProgramCoverImage'");
        // The apply button is looked up only to attach a listener and is never stored, so reset
        // has no field to clear for it.
        view = finder.findRequiredView(source, R.id.button_apply_now, "method 'applyNow'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.applyNow();
                    }
                });
    }

    
    public void reset(T target) {
        target.collapsingToolbarLayout = null;
        target.toolbar = null;
        target.allPrices = null;
        target.textViewStudents = null;
        target.textViewReviews = null;
        target.textViewTeachers = null;
        target.textViewIntroduction = null;
        target.imageViewProgramCoverImage = null;
    }
}
