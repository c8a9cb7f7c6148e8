/*
 * Shows one market region's name in a list row and reports taps on that name to a listener,
 * together with the region last passed to setData. The constructor binds the views first, so
 * setData and click handling both rely on it having run.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.MarketRegionModel;

public class MarketRegionViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_region)
    TextView textViewRegion;

    /**
     * Kept only so that a click can hand back the bound region; it stays null until setData is
     * first called.
     */
    private MarketRegionModel marketRegionModel;

    private ViewHolderClicksListener viewHolderClicksListener;

    public interface ViewHolderClicksListener {

        void onItemClick(MarketRegionModel marketRegionModel);
    }

    public MarketRegionViewHolder(View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);

        ButterKnife.inject(this, itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    public void setData(MarketRegionModel marketRegionModel) {
        this.marketRegionModel = marketRegionModel;
        textViewRegion.setText(marketRegionModel.getName());
    }

    @OnClick(R.id.tv_region)
    void onItemClick() {

        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemClick(marketRegionModel);
        }
    }
}
