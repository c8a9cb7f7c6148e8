package com.norvario.kintouch.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

// Generated code from Butter Knife. Do not modify!
public class ClaimActivity$$ViewInjector<T extends com.norvario.kintouch.ui.activities.ClaimActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.et_first_name, "field 'editTextFirstName'");
    target.editTextFirstName = (EditText) finder.castView(view, R.id.et_first_name, "field 'editTextFirstName'");
    view = (View) finder.findRequiredView(source, R.id.et_last_name, "field 'editTextLastName'");
    target.editTextLastName = (EditText) finder.castView(view, R.id.et_last_name, "field 'editTextLastName'");
    view = (View) finder.findRequiredView(source, R.id.et_email, "field 'editTextEmail'");
    target.editTextEmail = (EditText) finder.castView(view, R.id.et_email, "field 'editTextEmail'");
    view = (View) finder.findRequiredView(source, R.id.et_phone, "field 'editTextPhone'");
    target.editTextPhone = (EditText) finder.castView(view, R.id.et_phone, "field 'editTextPhone'");
    view = (View) finder.findRequiredView(source, R.id.button_send, "method 'claim'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.claim();
        }
      });
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.editTextFirstName = null;
    target.editTextLastName = null;
    target.editTextEmail = null;
    target.editTextPhone = null;
  }
}
