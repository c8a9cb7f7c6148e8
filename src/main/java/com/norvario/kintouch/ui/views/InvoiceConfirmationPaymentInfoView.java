/*
 * A table summarising an invoice: it inflates a fixed layout holding subtotal and total cells,
 * then setData adds one row per invoice detail and fills the summary cells. Every amount goes
 * through the same conversion: the number becomes a float, then a string, then
 * Utils.getFormattedPrice formats it with this view's context. Each constructor runs
 * initialization to bind the view fields, so setData can use them directly.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.utils.Utils;

public class InvoiceConfirmationPaymentInfoView extends TableLayout {

    @InjectView(R.id.tv_subtotal_amount)
    TextView textViewSubtotalAmount;
    @InjectView(R.id.tv_subtotal_fee)
    TextView textViewSubtotalFee;
    @InjectView(R.id.tv_subtotal_hst)
    TextView textViewSubtotalHst;
    @InjectView(R.id.tv_total)
    TextView textViewTotal;

    public InvoiceConfirmationPaymentInfoView(Context context) {
        super(context);
        initialization();
    }

    public InvoiceConfirmationPaymentInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialization();
    }

    private void initialization() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.invoice_confirmation_payment_info, this, true);
        // Must follow the inflate, because the fields it binds are looked up inside the inflated
        // layout.
        ButterKnife.inject(this);
    }

    public void setData(final ApplicationModel.Invoice invoice) {

        // Detail rows are inserted from child position 2 onward, after the first two children of
        // the inflated table. With three details they take positions 2, 3 and 4, and every later
        // child moves down by three.
        int index = 2;

        for (ApplicationModel.Invoice.Detail detail : invoice.getDetails().getData()) {
            // Inflated with no parent so the row can be added at a chosen index below.
            View item = View.inflate(getContext(), R.layout.item_invoice_confirmation_payment_info, null);
            TextView textViewName = (TextView) item.findViewById(R.id.tv_name);
            TextView textViewAmount = (TextView) item.findViewById(R.id.tv_amount);
            TextView textViewFee = (TextView) item.findViewById(R.id.tv_fee);
            TextView textViewHst = (TextView) item.findViewById(R.id.tv_hst);

            textViewName.setText(detail.getName());
            textViewAmount.setText(Utils.getFormattedPrice(getContext(), Float.toString(detail.getAmount().floatValue())));
            textViewFee.setText(Utils.getFormattedPrice(getContext(), Float.toString(detail.getFee().floatValue())));
            textViewHst.setText(Utils.getFormattedPrice(getContext(), Float.toString(detail.getTax().floatValue())));

            // Rows are only added here, never removed, so each call adds another full set.
            addView(item, index);
            index++;
        }

        textViewSubtotalAmount.setText(Utils.getFormattedPrice(getContext(), Float.toString(invoice.getAmount().floatValue())));
        textViewSubtotalFee.setText(Utils.getFormattedPrice(getContext(), Float.toString(invoice.getFee().floatValue())));
        textViewSubtotalHst.setText(Utils.getFormattedPrice(getContext(), Float.toString(invoice.getTax().floatValue())));
        textViewTotal.setText(Utils.getFormattedPrice(getContext(), Float.toString(invoice.getTotal().floatValue())));
    }
}
