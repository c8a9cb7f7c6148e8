/*
 * Binds the four subtotal and total TextViews of InvoiceConfirmationPaymentInfoView by id when
 * inject runs, and sets all four back to null in reset. Each required lookup carries the field's
 * name, so a missing view or a view of the wrong type is reported against that field. The cast to
 * TextView happens only after the lookup succeeds.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class InvoiceConfirmationPaymentInfoView$$ViewInjector<T extends com.norvario.kintouch.ui.views.InvoiceConfirmationPaymentInfoView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_subtotal_amount, "field 'textViewSubtotalAmount'");
    target.textViewSubtotalAmount = (TextView) finder.castView(view, R.id.tv_subtotal_amount, "field 'textViewSubtotalAmount'");
    view = finder.findRequiredView(source, R.id.tv_subtotal_fee, "field 'textViewSubtotalFee'");
    target.textViewSubtotalFee = (TextView) finder.castView(view, R.id.tv_subtotal_fee, "field 'textViewSubtotalFee'");
    view = finder.findRequiredView(source, R.id.tv_subtotal_hst, "field 'textViewSubtotalHst'");
    target.textViewSubtotalHst = (TextView) finder.castView(view, R.id.tv_subtotal_hst, "field 'textViewSubtotalHst'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'textViewTotal'");
    target.textViewTotal = (TextView) finder.castView(view, R.id.tv_total, "field 'textViewTotal'");
  }

  /**
   * Once reset, setData on the target would hit null fields until inject runs again.
   */
  @Override public void reset(T target) {
    target.textViewSubtotalAmount = null;
    target.textViewSubtotalFee = null;
    target.textViewSubtotalHst = null;
    target.textViewTotal = null;
  }
}
