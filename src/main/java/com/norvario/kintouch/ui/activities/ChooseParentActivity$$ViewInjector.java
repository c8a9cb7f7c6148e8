/*
 * Binds the seven views that ChooseParentActivity declares and wires two click handlers. The
 * select-all card is both stored in a field and given a listener that calls selectAllParents,
 * while the retry button only gets a listener that calls retry. Each listener is a
 * DebouncingOnClickListener, so rapid repeat taps are filtered before the target method runs.
 * reset clears only the seven fields; the listeners stay on their views.
 */
package com.norvario.kintouch.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ChooseParentActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.ChooseParentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
    target.textViewInfoMessage = finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
    target.linearLayoutInfo = finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
    // The pb ID must exist in whatever layout the activity sets, or findRequiredView fails.
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    // The description names both the field and the method, because the same view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.card_view_choose_all_parents, "field 'cardViewChooseAllParents' and method 'selectAllParents'");
    target.cardViewChooseAllParents = finder.castView(view, R.id.card_view_choose_all_parents, "field 'cardViewChooseAllParents'");
    // The listener captures the final target and calls back into the activity on each accepted
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.selectAllParents();
      }
    });
    // The retry button is looked up only to attach a listener; no field holds it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.button_retry, "method 'retry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.retry();
      }
    });
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.textViewTitle = null;
    target.recyclerView = null;
    target.textViewInfoMessage = null;
    target.linearLayoutInfo = null;
    target.progressBar = null;
    target.cardViewChooseAllParents = null;
  }
}
