/*
 * Shows payment events in a RecyclerView with a header row above them and a progress footer below,
 * using HeaderFooterRecycleViewAdapter's split into header, footer and basic items. Event rows get
 * an ItemPaymentEventViewHolder with the item click listener, and the footer gets a
 * ProgressViewHolder with the reload listener. The footer's content depends on the network-problem
 * flag set through isNetworkProblem. Basic item positions index straight into the events list.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemPaymentEventViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemPaymentEventsHeaderViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;

import java.util.List;

public class PaymentEventsAdapter extends HeaderFooterRecycleViewAdapter {

    private List<EventModel> events;
    private boolean isNetworkProblem;
    private ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener;
    private ItemPaymentEventViewHolder.ItemPaymentEventViewHolderClicksListener itemEventViewHolderClicksListener;

    public PaymentEventsAdapter(List<EventModel> events, ItemPaymentEventViewHolder.ItemPaymentEventViewHolderClicksListener itemEventViewHolderClicksListener, ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener) {
        this.events = events;
        this.itemEventViewHolderClicksListener = itemEventViewHolderClicksListener;
        this.onReloadOfLoadMoreListener = onReloadOfLoadMoreListener;
        // Turns the header on for this adapter from the moment it is built.
        enableHeader(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_event_header, parent, false);
        return new ItemPaymentEventsHeaderViewHolder(view);
    }

    /**
     * Nothing is bound, so the header row keeps its inflated content.
     */
    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_progress, parent, false);
        return new ProgressViewHolder(view, onReloadOfLoadMoreListener);
    }

    /**
     * The cast holds because footer holders come from onCreateFooterViewHolder; the holder
     * receives the current network-problem flag.
     */
    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        ((ProgressViewHolder) holder).setData(isNetworkProblem);
    }

    /**
     * Only stores the flag. The footer shows it the next time it is bound, so the caller must
     * trigger a rebind for it to appear.
     */
    public void isNetworkProblem(boolean isNetworkProblem) {
        this.isNetworkProblem = isNetworkProblem;
    }

    /**
     * viewType is not used here, so every event type gets the same row layout and holder class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View viewEvent = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_event, parent, false);
        return new ItemPaymentEventViewHolder(viewEvent, itemEventViewHolderClicksListener);
    }

    /**
     * The cast matches the holders made by onCreateBasicItemViewHolder, and position indexes
     * events directly.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ((ItemPaymentEventViewHolder) holder).setData(events.get(position));
    }

    @Override
    public int getBasicItemCount() {
        return events.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // The event type's ordinal becomes the basic view type; for example, the first constant of
        // that enum gives 0.
        return events.get(position).getType().ordinal();
    }
}
