package com.norvario.kintouch.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ViewingPdfActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.ViewingPdfActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ll_pages, "field 'linearLayoutPages'");
    target.linearLayoutPages = finder.castView(view, R.id.ll_pages, "field 'linearLayoutPages'");
    view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
    target.textViewInfoMessage = finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
    target.linearLayoutInfo = finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.button_sign, "field 'buttonSign' and method 'sign'");
    target.buttonSign = finder.castView(view, R.id.button_sign, "field 'buttonSign'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sign();
        }
      });
    view = finder.findRequiredView(source, R.id.button_retry, "method 'retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.retry();
        }
      });
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.linearLayoutPages = null;
    target.textViewInfoMessage = null;
    target.linearLayoutInfo = null;
    target.progressBar = null;
    target.buttonSign = null;
  }
}
