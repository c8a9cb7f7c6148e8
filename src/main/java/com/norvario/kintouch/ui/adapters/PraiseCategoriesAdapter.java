/*
 * Lists praise categories in a single-type RecyclerView, one item_choose_text row per
 * PraiseCategoryModel, bound through PraiseCategoryViewHolder. The click listener passed to the
 * constructor is shared by every holder created.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PraiseCategoryModel;
import com.norvario.kintouch.ui.adapters.viewholders.PraiseCategoryViewHolder;

import java.util.List;

public class PraiseCategoriesAdapter extends RecyclerView.Adapter<PraiseCategoryViewHolder> {

    /**
     * Kept by reference; the row count follows this list's current size.
     */
    private List<PraiseCategoryModel> praiseCategoryModels;
    private PraiseCategoryViewHolder.ViewHolderClicksListener viewHolderClicksListener;

    public PraiseCategoriesAdapter(List<PraiseCategoryModel> praiseCategoryModels,
                                   PraiseCategoryViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.praiseCategoryModels = praiseCategoryModels;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @Override
    public PraiseCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_text, parent, false);

        return new PraiseCategoryViewHolder(view, viewHolderClicksListener);
    }

    @Override
    public void onBindViewHolder(PraiseCategoryViewHolder holder, int position) {
        // Binding is by raw index, so the list must not shrink without a notify call, or get
        // throws IndexOutOfBoundsException.
        holder.setData(praiseCategoryModels.get(position));
    }

    @Override
    public int getItemCount() {
        return praiseCategoryModels.size();
    }
}
