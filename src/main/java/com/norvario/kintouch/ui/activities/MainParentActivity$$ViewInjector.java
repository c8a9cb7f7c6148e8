/*
 * Binds MainParentActivity's layout views to its fields and wires two click handlers. inject looks
 * up each required view by id in source through the Finder, casts it into the matching target
 * field, and attaches click listeners to the retry button and the floating action button that call
 * target.retry() and target.fabClick(). reset sets every bound field back to null. The target's
 * content view must already be set when inject runs, because every lookup is required.
 */
package com.norvario.kintouch.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class MainParentActivity$$ViewInjector<T extends MainParentActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the description string
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.navigation_view, "field 'navigationView'");
        target.navigationView = finder.castView(view, R.id.navigation_view, "field 'navigationView'");
        view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
        target.linearLayoutInfo = finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
        view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
        target.textViewInfoMessage = finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
        view = finder.findRequiredView(source, R.id.button_retry, "field 'buttonRetry' and method 'retry'");
        target.buttonRetry = finder.castView(view, R.id.button_retry, "field 'buttonRetry'");
        // The listener goes on the view just found for button_retry, before view is reused for the
        // next lookup; the debouncing wrapper keeps rapid repeat taps from calling retry() back to
        // back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.retry();
            }
        });
        view = finder.findRequiredView(source, R.id.lv_main_menu, "field 'listViewMainMenu'");
        target.listViewMainMenu = finder.castView(view, R.id.lv_main_menu, "field 'listViewMainMenu'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.fab, "field 'floatingActionButton' and method 'fabClick'");
        target.floatingActionButton = finder.castView(view, R.id.fab, "field 'floatingActionButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.fabClick();
            }
        });
        view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabLayout'");
        target.slidingTabLayout = finder.castView(view, R.id.sliding_tabs, "field 'slidingTabLayout'");
    }

    /**
     * Only the field references are cleared; the click listeners set in inject stay attached to
     * the views.
     */
    @Override public void reset(T target) {
        target.toolbar = null;
        target.drawerLayout = null;
        target.navigationView = null;
        target.linearLayoutInfo = null;
        target.textViewInfoMessage = null;
        target.buttonRetry = null;
        target.listViewMainMenu = null;
        target.viewPager = null;
        target.floatingActionButton = null;
        target.slidingTabLayout = null;
    }
}
