/*
 * Binds the four views of the payment events screen into the matching fields of a
 * PaymentEventsFragment. Each view is looked up by id in the given source and cast to the field's
 * type. A view that is absent or of the wrong type makes the finder fail, and the text names the
 * field. reset nulls the same four fields, so the fragment stops holding views it no longer uses.
 */
package com.norvario.kintouch.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class PaymentEventsFragment$$ViewInjector<T extends com.norvario.kintouch.ui.fragments.PaymentEventsFragment> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.pb, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'textViewMessage'");
    target.textViewMessage = (TextView) finder.castView(view, R.id.tv_message, "field 'textViewMessage'");
  }

  /**
   * Clears exactly the fields that inject set; any field added to inject needs a matching line
   * here.
   */
  @Override
  public void reset(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.textViewMessage = null;
  }
}
