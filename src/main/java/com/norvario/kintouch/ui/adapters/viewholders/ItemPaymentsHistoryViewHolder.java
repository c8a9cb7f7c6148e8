/*
 * Shows one past payment. setData writes the event name, a payer line built from the creator's
 * name and the creation date, and the formatted amount. It keeps the model so that a card tap,
 * wired by the injector, opens the payment details screen for that payment.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventPaymentModel;
import com.norvario.kintouch.ui.activities.PaymentInfoActivity;
import com.norvario.kintouch.utils.Utils;

public class ItemPaymentsHistoryViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title) TextView textViewTitle;
    @InjectView(R.id.tv_payer_info) TextView textViewPayerInfo;
    @InjectView(R.id.tv_amount) TextView textViewAmount;
    private EventPaymentModel eventPaymentModel;

    public ItemPaymentsHistoryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setData(EventPaymentModel eventPaymentModel) {
        this.eventPaymentModel = eventPaymentModel;

        textViewTitle.setText(eventPaymentModel.getEvent().getName());
        // The payer_info resource receives two arguments in a fixed order, creator name first and
        // date second, so its placeholders must follow that order.
        textViewPayerInfo.setText(itemView.getResources().getString(R.string.payer_info,
                eventPaymentModel.getCreator().getName(),
                Utils.getMonthDayYear(eventPaymentModel.getCreatedAt())));
        textViewAmount.setText(Utils.getFormattedPrice(itemView.getContext(),
                eventPaymentModel.getAmount()));
    }

    @OnClick(R.id.card_view)
    void onItemClick() {
        // Uses the model from the latest setData call, so a reused holder opens the payment its
        // row currently shows.
        PaymentInfoActivity.run(itemView.getContext(), eventPaymentModel);
    }
}
