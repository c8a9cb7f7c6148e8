/*
 * Shows the saved ConvergeCardModel list as PaymentOptionViewHolder rows and a
 * NewPaymentOptionViewHolder as the footer, built on HeaderFooterRecycleViewAdapter, which turns
 * adapter positions into list indexes. The footer is enabled in the constructor, so with n cards
 * the list has n + 1 rows and an empty card list still shows the add row. Both row kinds inflate
 * the same item_payment_option layout but get different holders through their view types, and each
 * holder receives its click listener when it is created.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ConvergeCardModel;
import com.norvario.kintouch.ui.adapters.viewholders.NewPaymentOptionViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.PaymentOptionViewHolder;

import java.util.ArrayList;

/**
 * The saved cards, one row each, followed by an "add new card" row as the footer.
 */
public class PaymentOptionsAdapter extends HeaderFooterRecycleViewAdapter {

    private ArrayList<ConvergeCardModel> convergeCardModels;
    private PaymentOptionViewHolder.PaymentOptionClickListener paymentOptionClickListener;
    private NewPaymentOptionViewHolder.NewPaymentOptionClickListener newPaymentOptionClickListener;

    public PaymentOptionsAdapter(ArrayList<ConvergeCardModel> convergeCardModels) {
        this.convergeCardModels = convergeCardModels;
        // Only the footer flag is set; the header stays off, so position 0 is the first card, or
        // the add row when there are no cards.
        enableFooter(true);
    }

    /**
     * Applies to rows created after this call, so it is set before the list is shown.
     */
    public void setPaymentOptionClickListener(PaymentOptionViewHolder.PaymentOptionClickListener paymentOptionClickListener) {
        this.paymentOptionClickListener = paymentOptionClickListener;
    }

    public void setNewPaymentOptionClickListener(NewPaymentOptionViewHolder.NewPaymentOptionClickListener newPaymentOptionClickListener) {
        this.newPaymentOptionClickListener = newPaymentOptionClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Only reached if a caller enables the header, which this class does not do.
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_option, parent, false);
        NewPaymentOptionViewHolder holder = new NewPaymentOptionViewHolder(view);
        holder.setNewPaymentOptionClickListener(newPaymentOptionClickListener);
        return holder;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_option, parent, false);
        PaymentOptionViewHolder holder = new PaymentOptionViewHolder(view);
        holder.setPaymentOptionClickListener(paymentOptionClickListener);
        return holder;
    }

    /**
     * position is already the card index, because with no header the base class subtracts nothing.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ((PaymentOptionViewHolder) holder).setData(convergeCardModels.get(position));
    }

    @Override
    public int getBasicItemCount() {
        return convergeCardModels.size();
    }

    /**
     * One card type, which the base class reports to the RecyclerView as 2.
     */
    @Override
    public int getBasicItemType(int position) {
        return 0;
    }
}
