/*
 * Feeds a RecyclerView with a mixed list of portfolio photos and section headings, plus a
 * load-more progress footer, on top of HeaderFooterRecycleViewAdapter. getBasicItemType picks each
 * row's kind from its model's class, onCreateBasicItemViewHolder builds the matching holder, and
 * onBindBasicItemView casts the model to the kind that holder expects. getAfterSectionPosition and
 * isSectionHeaderPosition let callers walk the list section by section using that same type test.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.BaseModel;
import com.norvario.kintouch.api.models.internal.ItemPortfolioPhotoModel;
import com.norvario.kintouch.api.models.internal.SectionPhotoModel;
import com.norvario.kintouch.ui.adapters.viewholders.PortfolioPhotoViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.SectionPhotoViewHolder;

import java.util.List;

public class PortfolioSectionPhotosAdapter extends HeaderFooterRecycleViewAdapter {

    /**
     * View type codes returned by getBasicItemType and switched on when holders are created; any
     * other code makes holder creation throw.
     */
    public static final int ITEM_PHOTO = 0;
    public static final int ITEM_SECTION = 1;

    /**
     * Section rows and photo rows together in display order; anything that is not a
     * SectionPhotoModel is treated as a photo.
     */
    private List<BaseModel> models;
    private PortfolioPhotoViewHolder.ViewHolderClicksListener viewHolderClicksListener;
    private ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener;
    private boolean isNetworkProblem;

    public PortfolioSectionPhotosAdapter(List<BaseModel> models,
                                         PortfolioPhotoViewHolder.ViewHolderClicksListener viewHolderClicksListener,
                                         ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener) {
        this.models = models;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_progress, parent, false);

        return new ProgressViewHolder(view, onReloadOfLoadMoreListener);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        ((ProgressViewHolder) holder).setData(isNetworkProblem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The view type comes from getBasicItemType, so it is one of the two constants while that
        // method keeps returning only them.
        switch (viewType) {
            case ITEM_PHOTO:
                View view = layoutInflater.inflate(R.layout.item_portfolio_photo, parent, false);
                holder = new PortfolioPhotoViewHolder(view, viewHolderClicksListener);
                break;
            case ITEM_SECTION:
                View viewSection = layoutInflater.inflate(R.layout.item_portfolio_section, parent, false);
                // Section rows get no click listener, unlike photo rows.
                holder = new SectionPhotoViewHolder(viewSection);
                break;
            default:
                throw new IllegalStateException("Illegal view type");
        }

        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // Holder class and model class agree for a position because both follow from the same
        // instanceof test in getBasicItemType, so a photo holder never receives a section model.
        if (holder instanceof PortfolioPhotoViewHolder) {
            ((PortfolioPhotoViewHolder) holder).setData((ItemPortfolioPhotoModel) models.get(position));
        } else if (holder instanceof SectionPhotoViewHolder) {
            ((SectionPhotoViewHolder) holder).setData((SectionPhotoModel) models.get(position));
        }
    }

    @Override
    public int getBasicItemCount() {
        return models.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Any model that is not a SectionPhotoModel counts as a photo, so a model of some third
        // class would be cast to ItemPortfolioPhotoModel at bind time and fail with
        // ClassCastException.
        return models.get(position) instanceof SectionPhotoModel ? ITEM_SECTION : ITEM_PHOTO;
    }

    public void isNetworkProblem(boolean isNetworkProblem) {
        this.isNetworkProblem = isNetworkProblem;
    }

    /**
     * Counts the rows between position and the nearest section header above it, walking backwards
     * and stopping at the header. For [Section, Photo, Photo, Photo] and position 3, rows 2 and 1
     * are counted and row 0 ends the loop, giving 2; position 0 gives 0. With no header above,
     * every row before position is counted.
     */
    public int getAfterSectionPosition(int position) {
        int afterSectionItemCount = 0;
        for (int i = position - 1; i >= 0 && !isSectionHeaderPosition(i); i--) {
            afterSectionItemCount++;
        }

        return afterSectionItemCount;
    }

    /**
     * Shares the type test of getBasicItemType, so position must be a valid index into models.
     */
    public boolean isSectionHeaderPosition(int position) {
        return getBasicItemType(position) == ITEM_SECTION;
    }
}
