/*
 * Adapter that lays out an application's status history as a header, one row per event, and a
 * footer, all fed from a single ApplicationModel. It builds on HeaderFooterRecycleViewAdapter,
 * which asks for header, footer and basic-item holders separately; this class only turns the model
 * into those three kinds of view. The header gets the whole model and the congratulation flag,
 * each event row gets its own event plus the model and its index, and the footer gets the model
 * again. Set the click listener before rows are created, because it is handed to each holder only
 * when that holder is built.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.ui.adapters.viewholders.FooterApplicationStatusViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.HeaderApplicationStatusViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemApplicationStatusViewHolder;

public class ApplicationStatusesAdapter extends HeaderFooterRecycleViewAdapter {

    private ApplicationModel                             applicationModel;
    private boolean                                      congratulationVisible;
    private ItemApplicationStatusViewHolder.ApplicationStatusClickListener applicationStatusClickListener;

    public ApplicationStatusesAdapter(final ApplicationModel applicationModel, final boolean congratulationVisible) {
        this.applicationModel = applicationModel;
        this.congratulationVisible = congratulationVisible;
        // Only the header is switched on here; the footer factory methods are supplied but no
        // footer is enabled in this class.
        enableHeader(true);
    }

    /**
     * The listener is read in onCreateBasicItemViewHolder, so rows created before this call keep
     * the old listener, which may be null.
     */
    public void setApplicationStatusClickListener(ItemApplicationStatusViewHolder.ApplicationStatusClickListener applicationStatusClickListener) {
        this.applicationStatusClickListener = applicationStatusClickListener;
    }

    /**
     * Returns 0 when the model has no events object; when events exist, getData() must not be
     * null.
     */
    @Override
    public int getBasicItemCount() {
        return applicationModel.getEvents() == null ? 0 : applicationModel.getEvents().getData().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        View                        view           = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_application_status, viewGroup, false);
        // The congratulation flag is fixed at construction and is given to each header holder when
        // it is created.
        HeaderApplicationStatusViewHolder headerViewHolder = new HeaderApplicationStatusViewHolder(view, congratulationVisible);
        return headerViewHolder;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {
        ((HeaderApplicationStatusViewHolder)viewHolder).setData(applicationModel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int viewType) {
        View                        view             = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_application_status, viewGroup, false);
        FooterApplicationStatusViewHolder viewHolder = new FooterApplicationStatusViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {
        ((FooterApplicationStatusViewHolder) viewHolder).setData(applicationModel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int viewType) {
        View                        view             = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_application_status, viewGroup, false);
        ItemApplicationStatusViewHolder viewHolder = new ItemApplicationStatusViewHolder(view, applicationStatusClickListener);
        return viewHolder;
    }

    /**
     * position is used directly as an index into the events list, so it must count event rows
     * only, without the header.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        ((ItemApplicationStatusViewHolder) viewHolder).setData(applicationModel.getEvents().getData().get(position), applicationModel, position);
    }

    /**
     * Every event row shares a single view type, so row holders are interchangeable when recycled.
     */
    @Override
    public int getBasicItemType(int position) {
        return 0;
    }
}
