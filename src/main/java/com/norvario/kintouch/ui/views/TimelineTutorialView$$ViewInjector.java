/*
 * Binds TimelineTutorialView to its inflated layout. inject looks up two panels by id and stores
 * them in the target's fields, then attaches click listeners on two buttons that call the target's
 * handler methods. reset clears the two panel fields. The finder throws when an id is absent, and
 * its last argument names the field or method in that error.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class TimelineTutorialView$$ViewInjector<T extends TimelineTutorialView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timeline_tutorial_empty, "field 'timelineTutorialEmpty'");
    target.timelineTutorialEmpty = view;
    view = finder.findRequiredView(source, R.id.timeline_tutorial_1, "field 'timelineTutorialFirst'");
    target.timelineTutorialFirst = view;
    view = finder.findRequiredView(source, R.id.button_what, "method 'onWhatClick'");
    // The debouncing listener ignores repeat clicks that come in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onWhatClick();
        }
      });
    view = finder.findRequiredView(source, R.id.button_got_it, "method 'gotIt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotIt();
        }
      });
  }

  @Override public void reset(T target) {
    target.timelineTutorialEmpty = null;
    target.timelineTutorialFirst = null;
  }
}
