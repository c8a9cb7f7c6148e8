/*
 * Binds the views of MainTeacherActivity's layout to its fields and attaches three click handlers.
 * It uses ButterKnife's Finder to look up each id in the given source and cast the result to the
 * field's type. inject must run after the layout is set, because every lookup is required and
 * fails when an id is missing. reset clears the same twelve fields again.
 */
package com.norvario.kintouch.ui.activities;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.SlidingTabLayout;

/**
 * Typed to T so the same binder also serves subclasses of MainTeacherActivity.
 */
public class MainTeacherActivity$$ViewInjector<T extends MainTeacherActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One View variable is reused for every lookup, so each listener must be attached before
        // the next findRequiredView call overwrites it.
        View view;
        // The description string is used only in the error raised when the id is missing or the
        // view has the wrong type.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.navigation_view, "field 'navigationView'");
        target.navigationView = (NavigationView) finder.castView(view, R.id.navigation_view, "field 'navigationView'");
        view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
        target.linearLayoutInfo = (LinearLayout) finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
        view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
        target.textViewInfoMessage = (TextView) finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
        // The description names both the field and the retry method, so a missing button reports
        // everything that depends on it.
        view = finder.findRequiredView(source, R.id.button_retry, "field 'buttonRetry' and method 'retry'");
        target.buttonRetry = (Button) finder.castView(view, R.id.button_retry, "field 'buttonRetry'");
        // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so one
        // double tap does not start two section loads.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        // target is the final parameter captured by the listener, so the click
                        // reaches the activity that was bound.
                        target.retry();
                    }
                });
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabLayout'");
        target.slidingTabLayout = (SlidingTabLayout) finder.castView(view, R.id.sliding_tabs, "field 'slidingTabLayout'");
        view = finder.findRequiredView(source, R.id.fab, "field 'floatingActionButton' and method 'fabClick'");
        target.floatingActionButton = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'floatingActionButton'");
        // The fab click is forwarded to fabClick, which acts only when the timeline tab is
        // showing.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.fabClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.fab_voice_control, "field 'floatingActionButtonVoice' and method 'fabVoiceControlClick'");
        target.floatingActionButtonVoice = (FloatingActionButton) finder.castView(view, R.id.fab_voice_control, "field 'floatingActionButtonVoice'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.fabVoiceControlClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_enter_message, "field 'linearLayoutEnterMessage'");
        target.linearLayoutEnterMessage = (LinearLayout) finder.castView(view, R.id.ll_enter_message, "field 'linearLayoutEnterMessage'");
        // mainContent is a plain View, so the found view is stored without castView.
        view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
        target.mainContent = view;
    }

    @Override
    public void reset(T target) {
        // Nulls each field set by inject so the activity no longer holds the views. A field added
        // to inject must also be cleared here. The listeners stay attached to their views.
        target.toolbar = null;
        target.drawerLayout = null;
        target.navigationView = null;
        target.linearLayoutInfo = null;
        target.textViewInfoMessage = null;
        target.buttonRetry = null;
        target.viewPager = null;
        target.slidingTabLayout = null;
        target.floatingActionButton = null;
        target.floatingActionButtonVoice = null;
        target.linearLayoutEnterMessage = null;
        target.mainContent = null;
    }
}
