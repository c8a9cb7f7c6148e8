/*
 * Binds the views of an EventInfoActivity layout to that activity's fields and attaches its click
 * handlers, following ButterKnife's Injector contract. inject resolves each id through the
 * supplied Finder against source, casts the view to the field's declared type and stores it on
 * target; four buttons also get click listeners that call back into the activity. reset later
 * nulls every field that inject assigned. inject has to run before the activity reads any of these
 * fields, because they stay at their defaults until then.
 */
package com.norvario.kintouch.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.ChecklistView;

/**
 * The type bound T extends EventInfoActivity lets inject and reset write the activity's fields and
 * call its handler methods directly.
 */
public class EventInfoActivity$$ViewInjector<T extends EventInfoActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for every lookup, so each listener is attached right after its own
    // view is found, before the next lookup replaces it.
    View view;
    // findRequiredView throws if the id is not found in source, and the quoted description names
    // the field in that error, so a layout without tv_time fails here during injection instead of
    // leaving a null field.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView checks the view against the field's type, so a layout that uses another widget
    // class under this id fails here with the field named, not later with a bare
    // ClassCastException.
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'textViewTime'");
    target.textViewTime = (TextView) finder.castView(view, R.id.tv_time, "field 'textViewTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_location, "field 'textViewLocation'");
    target.textViewLocation = (TextView) finder.castView(view, R.id.tv_location, "field 'textViewLocation'");
    view = (View) finder.findRequiredView(source, R.id.tv_price, "field 'textViewPrice'");
    target.textViewPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'textViewPrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_description, "field 'textViewDescription'");
    target.textViewDescription = (TextView) finder.castView(view, R.id.tv_description, "field 'textViewDescription'");
    view = (View) finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.pb, "field 'progressBar'");
    view = (View) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = (View) finder.findRequiredView(source, R.id.tv_event_action, "field 'textViewAction'");
    target.textViewAction = (TextView) finder.castView(view, R.id.tv_event_action, "field 'textViewAction'");
    view = (View) finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
    target.textViewInfoMessage = (TextView) finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
    view = (View) finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
    target.linearLayoutInfo = (LinearLayout) finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
    view = (View) finder.findRequiredView(source, R.id.checklist, "field 'checklistView'");
    target.checklistView = (ChecklistView) finder.castView(view, R.id.checklist, "field 'checklistView'");
    view = (View) finder.findRequiredView(source, R.id.layout_payment_info, "field 'linearLayoutPaymentInfo'");
    target.linearLayoutPaymentInfo = (LinearLayout) finder.castView(view, R.id.layout_payment_info, "field 'linearLayoutPaymentInfo'");
    // The description names both the field and the method because this one lookup feeds both
    // buttonDecline and the click binding below.
    view = (View) finder.findRequiredView(source, R.id.button_pay_decline, "field 'buttonDecline' and method 'noThanks'");
    target.buttonDecline = (Button) finder.castView(view, R.id.button_pay_decline, "field 'buttonDecline'");
    // The debouncing listener ignores a tap that comes right after a previous one, so a double tap
    // on decline calls noThanks only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // target is the final parameter captured by this anonymous class, so clicks always go to
          // the activity instance passed to this inject call.
          target.noThanks();
        }
      });
    // The order button follows the same pattern: one lookup, a cast into buttonOrder, then a
    // debounced listener that calls orderNow.
    view = (View) finder.findRequiredView(source, R.id.button_order_now, "field 'buttonOrder' and method 'orderNow'");
    target.buttonOrder = (Button) finder.castView(view, R.id.button_order_now, "field 'buttonOrder'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.orderNow();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_payment_day, "field 'textViewPaymentDay'");
    target.textViewPaymentDay = (TextView) finder.castView(view, R.id.tv_payment_day, "field 'textViewPaymentDay'");
    view = (View) finder.findRequiredView(source, R.id.tv_fee, "field 'textViewFee'");
    target.textViewFee = (TextView) finder.castView(view, R.id.tv_fee, "field 'textViewFee'");
    view = (View) finder.findRequiredView(source, R.id.iv_visa_mc, "field 'imageViewVisaMc'");
    target.imageViewVisaMc = (ImageView) finder.castView(view, R.id.iv_visa_mc, "field 'imageViewVisaMc'");
    view = (View) finder.findRequiredView(source, R.id.tv_order_status, "field 'textViewOrderStatus'");
    target.textViewOrderStatus = (TextView) finder.castView(view, R.id.tv_order_status, "field 'textViewOrderStatus'");
    view = (View) finder.findRequiredView(source, R.id.tv_payer_info, "field 'textViewPayerInfo'");
    target.textViewPayerInfo = (TextView) finder.castView(view, R.id.tv_payer_info, "field 'textViewPayerInfo'");
    view = (View) finder.findRequiredView(source, R.id.ll_secure, "field 'linearLayoutSecure'");
    target.linearLayoutSecure = (LinearLayout) finder.castView(view, R.id.ll_secure, "field 'linearLayoutSecure'");
    // The sign button follows the same lookup, cast and debounced-listener steps, calling sign.
    view = (View) finder.findRequiredView(source, R.id.button_sign, "field 'buttonSign' and method 'sign'");
    target.buttonSign = (Button) finder.castView(view, R.id.button_sign, "field 'buttonSign'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sign();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.layout_permission_info, "field 'linearLayoutPermissionInfo'");
    target.linearLayoutPermissionInfo = (LinearLayout) finder.castView(view, R.id.layout_permission_info, "field 'linearLayoutPermissionInfo'");
    view = (View) finder.findRequiredView(source, R.id.tv_permission_sign_user_info, "field 'textViewPermissionSignUserInfo'");
    target.textViewPermissionSignUserInfo = (TextView) finder.castView(view, R.id.tv_permission_sign_user_info, "field 'textViewPermissionSignUserInfo'");
    // The retry button is looked up only to attach its listener and is never stored in a field,
    // which is why reset has no entry for it.
    view = (View) finder.findRequiredView(source, R.id.button_retry, "method 'retry'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.retry();
        }
      });
  }

  /**
   * reset nulls the 23 fields that inject assigned, one for one, so the activity drops its
   * references to these views; it does not remove the click listeners attached in inject.
   */
  @Override
  public void reset(T target) {
    target.toolbar = null;
    target.textViewTime = null;
    target.textViewLocation = null;
    target.textViewPrice = null;
    target.textViewDescription = null;
    target.progressBar = null;
    target.scrollView = null;
    target.textViewAction = null;
    target.textViewInfoMessage = null;
    target.linearLayoutInfo = null;
    target.checklistView = null;
    target.linearLayoutPaymentInfo = null;
    target.buttonDecline = null;
    target.buttonOrder = null;
    target.textViewPaymentDay = null;
    target.textViewFee = null;
    target.imageViewVisaMc = null;
    target.textViewOrderStatus = null;
    target.textViewPayerInfo = null;
    target.linearLayoutSecure = null;
    target.buttonSign = null;
    target.linearLayoutPermissionInfo = null;
    target.textViewPermissionSignUserInfo = null;
  }
}
