/*
 * Binds the six views that ChooseClassActivity declares with @InjectView by looking each one up by
 * resource ID in the given source and casting it to the field's type. reset clears the same six
 * fields so the target no longer holds those views.
 */
package com.norvario.kintouch.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ChooseClassActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.ChooseClassActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup comes before its cast; the quoted description names the field in the error
    // ButterKnife raises when the ID is absent from the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewMessage'");
    target.textViewMessage = finder.castView(view, R.id.tv_info_message, "field 'textViewMessage'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
    target.linearLayoutInfo = finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
    view = finder.findRequiredView(source, R.id.button_retry, "field 'buttonRetry'");
    target.buttonRetry = finder.castView(view, R.id.button_retry, "field 'buttonRetry'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  /**
   * Only fields are cleared, since this binder sets no listeners.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.textViewTitle = null;
    target.textViewMessage = null;
    target.linearLayoutInfo = null;
    target.buttonRetry = null;
    target.recyclerView = null;
  }
}
