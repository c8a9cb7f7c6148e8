package com.norvario.kintouch.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class InviteFamilyMemberActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.InviteFamilyMemberActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'editTextEmail'");
    target.editTextEmail = finder.castView(view, R.id.et_email, "field 'editTextEmail'");
    view = finder.findRequiredView(source, R.id.button_send, "method 'sendInvite'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendInvite();
        }
      });
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.editTextEmail = null;
  }
}
