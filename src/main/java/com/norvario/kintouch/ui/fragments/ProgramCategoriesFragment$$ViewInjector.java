/*
 * Binds the categories fragment's toolbar, search banner text and category container to views
 * found in the given source, and reset nulls them again. A required id missing from the source
 * makes ButterKnife fail with the field description passed here.
 */
package com.norvario.kintouch.ui.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ProgramCategoriesFragment$$ViewInjector<T extends ProgramCategoriesFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tv_current_search, "field 'textViewCurrentSearch'");
        target.textViewCurrentSearch = finder.castView(view, R.id.tv_current_search, "field 'textViewCurrentSearch'");
        // The category container is cast to whatever type the field declares, which is a plain
        // ViewGroup that buttons get added to.
        view = finder.findRequiredView(source, R.id.program_categories, "field 'programCategories'");
        target.programCategories = finder.castView(view, R.id.program_categories, "field 'programCategories'");
    }

    @Override public void reset(T target) {
        target.toolbar = null;
        target.textViewCurrentSearch = null;
        target.programCategories = null;
    }
}
