/*
 * Binds the views of the payment confirmation layout to the fields of a
 * PaymentConfirmationFragment and connects the confirm button to its confirmAndPay method. The
 * fragment triggers inject by calling ButterKnife.inject with its root view. inject looks up each
 * id as a required view and casts it to the field's declared type. reset sets the same twelve
 * fields back to null so the fragment stops referencing a torn-down view hierarchy.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.PaymentOrderView;

public class PaymentConfirmationFragment$$ViewInjector<T extends PaymentConfirmationFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup passes a description string that the finder puts in its error if the id is missing
   * or has the wrong type. A layout without any of these ids therefore fails here instead of with
   * a later NullPointerException.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.payment_order_view, "field 'paymentOrderView'");
    target.paymentOrderView = finder.castView(view, R.id.payment_order_view, "field 'paymentOrderView'");
    view = finder.findRequiredView(source, R.id.tv_event, "field 'textViewEvent'");
    target.textViewEvent = finder.castView(view, R.id.tv_event, "field 'textViewEvent'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
    target.textViewProviderName = finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
    view = finder.findRequiredView(source, R.id.tv_section_name, "field 'textViewSectionName'");
    target.textViewSectionName = finder.castView(view, R.id.tv_section_name, "field 'textViewSectionName'");
    view = finder.findRequiredView(source, R.id.tv_whos_invited, "field 'textViewWhosInvited'");
    target.textViewWhosInvited = finder.castView(view, R.id.tv_whos_invited, "field 'textViewWhosInvited'");
    view = finder.findRequiredView(source, R.id.tv_cost_result, "field 'textViewCostResult'");
    target.textViewCostResult = finder.castView(view, R.id.tv_cost_result, "field 'textViewCostResult'");
    view = finder.findRequiredView(source, R.id.tv_cost_description, "field 'textViewCostDescription'");
    target.textViewCostDescription = finder.castView(view, R.id.tv_cost_description, "field 'textViewCostDescription'");
    view = finder.findRequiredView(source, R.id.tv_fee_result, "field 'textViewFeeResult'");
    target.textViewFeeResult = finder.castView(view, R.id.tv_fee_result, "field 'textViewFeeResult'");
    view = finder.findRequiredView(source, R.id.tv_fee_description, "field 'textViewFeeDescription'");
    target.textViewFeeDescription = finder.castView(view, R.id.tv_fee_description, "field 'textViewFeeDescription'");
    view = finder.findRequiredView(source, R.id.tv_paying_by, "field 'textViewPayingBy'");
    target.textViewPayingBy = finder.castView(view, R.id.tv_paying_by, "field 'textViewPayingBy'");
    view = finder.findRequiredView(source, R.id.tv_total_cost, "field 'textViewTotalCost'");
    target.textViewTotalCost = finder.castView(view, R.id.tv_total_cost, "field 'textViewTotalCost'");
    // The debouncing listener forwards a click to confirmAndPay and ignores further clicks until
    // the main thread has processed the first one. This limits double submission of the payment
    // from rapid taps.
    view = finder.findRequiredView(source, R.id.button_confirm, "method 'confirmAndPay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.confirmAndPay();
        }
      });
  }

  /**
   * Nulls exactly the fields that inject assigned. The click listener is held by the button, not
   * by a field, so there is nothing to clear for it.
   */
  @Override public void reset(T target) {
    target.paymentOrderView = null;
    target.textViewEvent = null;
    target.textViewDate = null;
    target.textViewProviderName = null;
    target.textViewSectionName = null;
    target.textViewWhosInvited = null;
    target.textViewCostResult = null;
    target.textViewCostDescription = null;
    target.textViewFeeResult = null;
    target.textViewFeeDescription = null;
    target.textViewPayingBy = null;
    target.textViewTotalCost = null;
  }
}
