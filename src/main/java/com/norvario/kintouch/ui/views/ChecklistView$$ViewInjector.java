/*
 * Binds ChecklistView's checklist container from its inflated layout when ButterKnife.inject runs,
 * and clears that reference on reset.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ChecklistView$$ViewInjector<T extends com.norvario.kintouch.ui.views.ChecklistView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description if the checklist_view id is
    // absent, so the inflated layout must contain it.
    view = finder.findRequiredView(source, R.id.checklist_view, "field 'linearLayoutCheckList'");
    target.linearLayoutCheckList = finder.castView(view, R.id.checklist_view, "field 'linearLayoutCheckList'");
  }

  @Override public void reset(T target) {
    target.linearLayoutCheckList = null;
  }
}
