/*
 * Binds InviteEventInfoActivity's views and click handlers from the layout held by source. inject
 * looks up each id through the ButterKnife Finder, casts the view and assigns it to the target's
 * field of the same name. It then attaches listeners that forward clicks to openChat, retry,
 * acceptInviteEvent and declineInviteEvent. reset clears the fields again. The target's fields and
 * handlers must keep these names and package access, so renaming one in the activity needs a
 * matching change here.
 */
package com.norvario.kintouch.ui.activities;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.ChecklistView;

/**
 * T is bounded by the activity so that the anonymous listeners can call its package-private
 * handlers on the final target captured in inject.
 */
public class InviteEventInfoActivity$$ViewInjector<T extends InviteEventInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws an exception naming the quoted field or method when an id is absent
   * from the layout, and castView throws when the view has another type. A layout change therefore
   * fails here at inject time instead of leaving a field null for later code.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'textViewTime'");
    target.textViewTime = (TextView) finder.castView(view, R.id.tv_time, "field 'textViewTime'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'textViewLocation'");
    target.textViewLocation = (TextView) finder.castView(view, R.id.tv_location, "field 'textViewLocation'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'textViewDescription'");
    target.textViewDescription = (TextView) finder.castView(view, R.id.tv_description, "field 'textViewDescription'");
    view = finder.findRequiredView(source, R.id.tv_invited, "field 'textViewInvited'");
    target.textViewInvited = (TextView) finder.castView(view, R.id.tv_invited, "field 'textViewInvited'");
    view = finder.findRequiredView(source, R.id.ll_accept_decline, "field 'linearLayoutAcceptDecline'");
    target.linearLayoutAcceptDecline = (LinearLayout) finder.castView(view, R.id.ll_accept_decline, "field 'linearLayoutAcceptDecline'");
    view = finder.findRequiredView(source, R.id.invited_info, "field 'linearLayoutInvitedInfo'");
    target.linearLayoutInvitedInfo = (LinearLayout) finder.castView(view, R.id.invited_info, "field 'linearLayoutInvitedInfo'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.pb, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_event_action, "field 'textViewAction'");
    target.textViewAction = (TextView) finder.castView(view, R.id.tv_event_action, "field 'textViewAction'");
    view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
    target.textViewInfoMessage = (TextView) finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
    target.linearLayoutInfo = (LinearLayout) finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
    view = finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
    target.textViewProviderName = (TextView) finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
    view = finder.findRequiredView(source, R.id.tv_host_name, "field 'textViewHostName'");
    target.textViewHostName = (TextView) finder.castView(view, R.id.tv_host_name, "field 'textViewHostName'");
    view = finder.findRequiredView(source, R.id.tv_child_name, "field 'textViewChildName'");
    target.textViewChildName = (TextView) finder.castView(view, R.id.tv_child_name, "field 'textViewChildName'");
    // The fab id serves both a field and the openChat handler, so one lookup stores the view and
    // registers the listener; the description names both for the failure message.
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'openChat'");
    target.fab = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'fab'");
    // DebouncingOnClickListener forwards only the first of rapidly repeated clicks, so a double
    // tap does not start the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.openChat();
      }
    });
    view = finder.findRequiredView(source, R.id.checklist, "field 'checklistView'");
    target.checklistView = (ChecklistView) finder.castView(view, R.id.checklist, "field 'checklistView'");
    // The retry, yes and no buttons have no field in the target; they are looked up only to attach
    // listeners, and those listeners keep a reference to target for as long as the views hold
    // them.
    view = finder.findRequiredView(source, R.id.button_retry, "method 'retry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.retry();
      }
    });
    view = finder.findRequiredView(source, R.id.button_yes, "method 'acceptInviteEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.acceptInviteEvent();
      }
    });
    view = finder.findRequiredView(source, R.id.button_no, "method 'declineInviteEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.declineInviteEvent();
      }
    });
  }

  /**
   * Every field assigned in inject is nulled here, but the four click listeners stay attached to
   * their views, so this releases only the target's view references.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.textViewTime = null;
    target.textViewLocation = null;
    target.textViewDescription = null;
    target.textViewInvited = null;
    target.linearLayoutAcceptDecline = null;
    target.linearLayoutInvitedInfo = null;
    target.progressBar = null;
    target.scrollView = null;
    target.textViewAction = null;
    target.textViewInfoMessage = null;
    target.linearLayoutInfo = null;
    target.textViewProviderName = null;
    target.textViewHostName = null;
    target.textViewChildName = null;
    target.fab = null;
    target.checklistView = null;
  }
}
