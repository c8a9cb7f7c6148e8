/*
 * Feeds a RecyclerView with portfolio photos, one PortfolioPhotoViewHolder per
 * ItemPortfolioPhotoModel, plus a load-more progress footer, through the header and footer hooks
 * of HeaderFooterRecycleViewAdapter. The photo list is kept by reference, so rows the caller adds
 * to it later appear once the adapter is notified. The footer's state comes from the
 * isNetworkProblem flag, which the caller sets and which is read only when the footer is bound.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.internal.ItemPortfolioPhotoModel;
import com.norvario.kintouch.ui.adapters.viewholders.PortfolioPhotoViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;

import java.util.List;

public class PortfolioPhotoAdapter extends HeaderFooterRecycleViewAdapter {

    /**
     * This is the caller's own list, not a copy; getBasicItemCount and onBindBasicItemView both
     * read it directly.
     */
    private List<ItemPortfolioPhotoModel> portfolioPhotoModels;
    private PortfolioPhotoViewHolder.ViewHolderClicksListener viewHolderClicksListener;
    private ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener;
    /**
     * Starts false until the caller sets it, and is handed to the footer holder on each footer
     * bind.
     */
    private boolean isNetworkProblem;

    public PortfolioPhotoAdapter(List<ItemPortfolioPhotoModel> portfolioPhotoModels,
                                 PortfolioPhotoViewHolder.ViewHolderClicksListener viewHolderClicksListener,
                                 ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener) {
        this.portfolioPhotoModels = portfolioPhotoModels;
        this.viewHolderClicksListener = viewHolderClicksListener;
        this.onReloadOfLoadMoreListener = onReloadOfLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params are applied without adding the view
        // now, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_progress, parent, false);

        return new ProgressViewHolder(view, onReloadOfLoadMoreListener);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        ((ProgressViewHolder) holder).setData(isNetworkProblem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_portfolio_photo, parent, false);

        return new PortfolioPhotoViewHolder(view, viewHolderClicksListener);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The type check leaves any holder that is not a photo row unbound instead of failing on
        // the cast.
        if (holder instanceof PortfolioPhotoViewHolder) {
            ((PortfolioPhotoViewHolder) holder).setData(portfolioPhotoModels.get(position));
        }
    }

    @Override
    public int getBasicItemCount() {
        return portfolioPhotoModels.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row reports the same type, so only one kind of basic holder is ever created.
        return 0;
    }

    /**
     * Only stores the flag; the footer shows the new value only after it is bound again, so the
     * caller has to refresh the footer after calling this.
     */
    public void isNetworkProblem(boolean isNetworkProblem) {
        this.isNetworkProblem = isNetworkProblem;
    }
}
