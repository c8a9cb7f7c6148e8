/*
 * Shows market regions in a RecyclerView. Each new row is inflated from the market-region item
 * layout and wrapped in a MarketRegionViewHolder that shares the one click listener given at
 * construction; binding hands the model at that position to the holder. The list is read directly,
 * so changes appear once the owner notifies the adapter.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.MarketRegionModel;
import com.norvario.kintouch.ui.adapters.viewholders.MarketRegionViewHolder;

import java.util.List;

public class MarketRegionAdapter extends RecyclerView.Adapter<MarketRegionViewHolder> {

    private List<MarketRegionModel> marketRegionModels;
    private MarketRegionViewHolder.ViewHolderClicksListener viewHolderClicksListener;

    public MarketRegionAdapter(List<MarketRegionModel> marketRegionModels, MarketRegionViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.marketRegionModels = marketRegionModels;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @Override
    public MarketRegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the row's layout parameters come from the parent, and
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_regions, parent, false);
        return new MarketRegionViewHolder(view, viewHolderClicksListener);
    }

    @Override
    public void onBindViewHolder(MarketRegionViewHolder holder, int position) {
        holder.setData(marketRegionModels.get(position));
    }

    @Override
    public int getItemCount() {
        return marketRegionModels.size();
    }
}
