/*
 * Lists past event payments in a RecyclerView, one payment-history row per entry. Rows get no
 * click listener, and binding hands each holder the payment at its position. The adapter reads the
 * list it was given, so later additions show only after the adapter is notified.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventPaymentModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemPaymentsHistoryViewHolder;

import java.util.ArrayList;

public class PaymentsHistoryAdapter extends RecyclerView.Adapter<ItemPaymentsHistoryViewHolder> {

    private ArrayList<EventPaymentModel> eventPaymentModels;

    public PaymentsHistoryAdapter(ArrayList<EventPaymentModel> eventPaymentModels) {
        this.eventPaymentModels = eventPaymentModels;
    }

    @Override
    public ItemPaymentsHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps its layout parameters
        // while RecyclerView adds it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_history, parent, false);
        return new ItemPaymentsHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemPaymentsHistoryViewHolder holder, int position) {
        holder.setData(eventPaymentModels.get(position));
    }

    @Override
    public int getItemCount() {
        return eventPaymentModels.size();
    }
}
