/*
 * Displays one stored card by its number and forwards two actions on it, a card tap and a
 * delete-icon tap, to a single listener along with the card last bound by setData. The listener is
 * set separately from construction, so taps made before setPaymentOptionClickListener are dropped.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ConvergeCardModel;

public class PaymentOptionViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;

    private PaymentOptionClickListener paymentOptionClickListener;
    /**
     * Null until setData runs, so a tap before then passes null to the listener.
     */
    private ConvergeCardModel convergeCardModel;

    public interface PaymentOptionClickListener {

        void onPaymentOptionClick(ConvergeCardModel convergeCardModel);

        void onPaymentOptionDelete(ConvergeCardModel convergeCardModel);
    }

    public PaymentOptionViewHolder(View itemView) {
        super(itemView);

        ButterKnife.inject(this, itemView);
    }

    public void setData(ConvergeCardModel convergeCardModel) {

        this.convergeCardModel = convergeCardModel;
        textViewTitle.setText(convergeCardModel.getNumber());
    }

    @OnClick(R.id.card_view)
    void onItemClick() {

        if (paymentOptionClickListener != null) {
            paymentOptionClickListener.onPaymentOptionClick(convergeCardModel);
        }
    }

    /**
     * Uses the same null-listener guard as onItemClick, so delete taps are likewise ignored when
     * no listener is set.
     */
    @OnClick(R.id.iv_delete)
    void delete() {

        if (paymentOptionClickListener != null) {
            paymentOptionClickListener.onPaymentOptionDelete(convergeCardModel);
        }
    }

    public void setPaymentOptionClickListener(PaymentOptionClickListener paymentOptionClickListener) {
        this.paymentOptionClickListener = paymentOptionClickListener;
    }
}
