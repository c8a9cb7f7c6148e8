/*
 * Binds the three period buttons of ReportCardDateLayout for ButterKnife: inject finds each id in
 * the source and casts it to Button, failing if any is absent. reset nulls the three fields again.
 * Clicks are not bound here, because ReportCardDateLayout sets itself as the listener after
 * injection.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ReportCardDateLayout$$ViewInjector<T extends ReportCardDateLayout> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_week, "field 'buttonWeek'");
    target.buttonWeek = finder.castView(view, R.id.button_week, "field 'buttonWeek'");
    view = finder.findRequiredView(source, R.id.button_month, "field 'buttonMonth'");
    target.buttonMonth = finder.castView(view, R.id.button_month, "field 'buttonMonth'");
    view = finder.findRequiredView(source, R.id.button_all, "field 'buttonAllTime'");
    target.buttonAllTime = finder.castView(view, R.id.button_all, "field 'buttonAllTime'");
  }

  @Override public void reset(T target) {
    target.buttonWeek = null;
    target.buttonMonth = null;
    target.buttonAllTime = null;
  }
}
