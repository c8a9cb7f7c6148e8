/*
 * Adapter for a calendar strip with a progress footer used for loading more. It tracks one checked
 * CalendarModel, shared by all rows. Each ItemCalendarViewHolder gets this adapter and the checked
 * model at creation, so holders can query or change the checked item through it. The footer shows
 * either progress or a retry state, depending on the network-problem flag, and its reload listener
 * is given to the holder.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.CalendarModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemCalendarViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;

import java.util.List;

public class CalendarAdapter extends HeaderFooterRecycleViewAdapter {

    private List<CalendarModel>                   calendarModels;
    private ItemCalendarViewHolder.ItemCalendarViewHolderClicksListener itemCalendarViewHolderClicksListener;
    private ProgressViewHolder.ViewHolderClicksListener       onReloadOfLoadMoreListener;

    /**
     * Starts null; isChecked calls equals on it, so setCheckedItem must be called with a non-null
     * model first.
     */
    private CalendarModel checkedCalendarModel;
    /**
     * Read only when the footer is bound; setting it does not refresh the footer by itself.
     */
    private boolean isNetworkProblem;

    public CalendarAdapter(List<CalendarModel> calendarModels, ItemCalendarViewHolder.ItemCalendarViewHolderClicksListener itemCalendarViewHolderClicksListener, ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener) {
        this.calendarModels = calendarModels;
        this.itemCalendarViewHolderClicksListener = itemCalendarViewHolderClicksListener;
        this.onReloadOfLoadMoreListener = onReloadOfLoadMoreListener;
    }

    @Override
    public int getBasicItemCount() {
        return calendarModels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int viewType) {
        View                      view             = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_horizontal_list_progress, viewGroup, false);
        ProgressViewHolder viewHolder = new ProgressViewHolder(view, onReloadOfLoadMoreListener);
        return viewHolder;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {
        ((ProgressViewHolder) viewHolder).setData(isNetworkProblem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int viewType) {
        View                        view             = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_calendar_view, viewGroup, false);
        // The checked model is handed over as it stands at creation time; later changes reach
        // holders only through the adapter reference.
        ItemCalendarViewHolder viewHolder = new ItemCalendarViewHolder(view, viewGroup, itemCalendarViewHolderClicksListener, this, checkedCalendarModel);

        return viewHolder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        ((ItemCalendarViewHolder) viewHolder).setData(calendarModels.get(position));
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    /**
     * Callers must notify the adapter afterwards so that onBindFooterView picks up the new value.
     */
    public void isNetworkProblem(boolean isNetworkProblem) {
        this.isNetworkProblem = isNetworkProblem;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the rows can show the new checked item.
     */
    public void setCheckedItem(CalendarModel calendarModel) {
        checkedCalendarModel = calendarModel;
        notifyDataSetChanged();
    }

    /**
     * Compares by the model's equals, so an equal copy of the checked model also counts as
     * checked.
     */
    public boolean isChecked(CalendarModel calendarModel) {
        return checkedCalendarModel.equals(calendarModel);
    }
}
