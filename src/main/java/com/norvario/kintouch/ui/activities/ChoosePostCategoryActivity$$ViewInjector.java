/*
 * Fills the four view fields of ChoosePostCategoryActivity from its inflated layout and nulls them
 * again on reset. Inject has to run after the content view is set, because every lookup is
 * required.
 */
package com.norvario.kintouch.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.ElectContainer;
import com.norvario.kintouch.ui.views.ElectPathRow;

public class ChoosePostCategoryActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.ChoosePostCategoryActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView call fails with the quoted field name when the id is missing from
        // the layout. castView fails the same way when the view it found has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.row_layout, "field 'electPathRow'");
        target.electPathRow = (ElectPathRow) finder.castView(view, R.id.row_layout, "field 'electPathRow'");
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.elect_container, "field 'electContainer'");
        target.electContainer = (ElectContainer) finder.castView(view, R.id.elect_container, "field 'electContainer'");
    }

    @Override
    public void reset(T target) {
        // Clears every field that inject set, so the target holds no view references afterwards.
        target.toolbar = null;
        target.electPathRow = null;
        target.recyclerView = null;
        target.electContainer = null;
    }
}
