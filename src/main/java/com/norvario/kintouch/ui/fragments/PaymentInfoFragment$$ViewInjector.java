/*
 * Binds the five views of the payment details screen into the matching fields of a
 * PaymentInfoFragment. Each view is found by id in the given source and cast to its field type:
 * four are TextViews and one is a PaymentOrderView. A missing view or a wrong type makes the
 * finder fail with a message naming the field. reset nulls all five fields, so the fragment stops
 * holding views after they are released.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.PaymentOrderView;

public class PaymentInfoFragment$$ViewInjector<T extends com.norvario.kintouch.ui.fragments.PaymentInfoFragment> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_event, "field 'textViewEvent'");
    target.textViewEvent = (TextView) finder.castView(view, R.id.tv_event, "field 'textViewEvent'");
    view = finder.findRequiredView(source, R.id.tv_payer_info, "field 'textViewPayerInfo'");
    target.textViewPayerInfo = (TextView) finder.castView(view, R.id.tv_payer_info, "field 'textViewPayerInfo'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'textViewAmount'");
    target.textViewAmount = (TextView) finder.castView(view, R.id.tv_amount, "field 'textViewAmount'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'textViewStatus'");
    target.textViewStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'textViewStatus'");
    view = finder.findRequiredView(source, R.id.payment_order_view, "field 'paymentOrderView'");
    target.paymentOrderView = (PaymentOrderView) finder.castView(view, R.id.payment_order_view, "field 'paymentOrderView'");
  }

  /**
   * Must null every field that inject assigns; a new binding needs a line both there and here.
   */
  @Override
  public void reset(T target) {
    target.textViewEvent = null;
    target.textViewPayerInfo = null;
    target.textViewAmount = null;
    target.textViewStatus = null;
    target.paymentOrderView = null;
  }
}
