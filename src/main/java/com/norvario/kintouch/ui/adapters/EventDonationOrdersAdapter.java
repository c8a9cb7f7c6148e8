/*
 * Lists donation orders, one EventDonationStudentViewHolder row per EventDonationOrderModel, under
 * a static header inflated from item_donate_header. Only the header is switched on in the
 * constructor. The footer holder, when bound, shows the sum of all order amounts formatted as a
 * price, or an incorrect-data message if any amount fails to parse. getOrder does the summing; it
 * is static and uses no adapter state. Every row holder shares the listener passed to the
 * constructor.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventDonationOrderModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTextFooterViewHolder;
import com.norvario.kintouch.ui.views.EventDonationStudentViewHolder;
import com.norvario.kintouch.utils.Utils;

import java.util.ArrayList;

public class EventDonationOrdersAdapter extends HeaderFooterRecycleViewAdapter {

    private ArrayList<EventDonationOrderModel> eventDonationOrderModels;
    private EventDonationStudentViewHolder.EventDonationViewHolderListener eventDonationViewHolderListener;

    public EventDonationOrdersAdapter(ArrayList<EventDonationOrderModel> eventDonationOrderModels,
                                      EventDonationStudentViewHolder.EventDonationViewHolderListener eventDonationViewHolderListener) {

        this.eventDonationOrderModels = eventDonationOrderModels;
        this.eventDonationViewHolderListener = eventDonationViewHolderListener;
        // Only the header is turned on here; the footer is not enabled by this class.
        enableHeader(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_donate_header, parent, false);
        return new DonateHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_list_footer, parent, false);
        return new ItemTextFooterViewHolder(view);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        // With no orders, nothing is set on the footer holder.
        if (!eventDonationOrderModels.isEmpty()) {
            float totalOrder = getOrder(eventDonationOrderModels);
            // -1 is what getOrder returns when an amount cannot be parsed.
            if (totalOrder == -1) {
                ((ItemTextFooterViewHolder) holder).setData(holder.itemView.getResources().
                        getString(R.string.incorrect_data));
            } else {
                ((ItemTextFooterViewHolder) holder).setData(holder.itemView.getResources().
                        getString(R.string.total_order,
                                Utils.getFormattedPrice(holder.itemView.getContext(),
                                        Float.toString(totalOrder))));
            }
        }
    }

    /**
     * Parses each order's amount string as a float and adds it to a running total, returning -1 as
     * soon as one amount fails to parse. For example, "2.5" and "3" give 5.5, "2.5" and "x" give
     * -1, and an empty list gives 0.
     */
    public static float getOrder(ArrayList<EventDonationOrderModel> eventDonationOrderModels) {
        float totalOrder = 0.0f;
        for (EventDonationOrderModel eventDonationOrderModel : eventDonationOrderModels) {
            try {
                float order = Float.parseFloat(eventDonationOrderModel.getAmount());
                totalOrder += order;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return totalOrder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_event_donate_student, parent, false);
        EventDonationStudentViewHolder vh = new EventDonationStudentViewHolder(view);
        // The listener is set when the holder is created, so recycled holders keep it.
        vh.setEventDonationViewHolderListener(eventDonationViewHolderListener);
        return vh;
    }

    /**
     * The position indexes eventDonationOrderModels directly, in the same order getBasicItemCount
     * counts.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ((EventDonationStudentViewHolder) holder).setData(eventDonationOrderModels.get(position));
    }

    @Override
    public int getBasicItemCount() {
        return eventDonationOrderModels.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // All order rows share view type 0.
        return 0;
    }

    /**
     * Static header row of the orders list
     */
    private class DonateHeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The header's content comes from its layout, so this holder only wraps the view and
         * onBindHeaderView binds nothing.
         */
        public DonateHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
