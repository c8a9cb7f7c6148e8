/*
 * Lists UserModel entries, one row per model, inflated from item_choose_parent and filled by the
 * row holder's setData. The isSelectable flag and the click listener given to the constructor are
 * handed to every holder the adapter creates. They apply to all rows alike, and nothing here
 * changes them after construction.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChooseParentViewHolder;

import java.util.List;

public class ChooseParentAdapter extends RecyclerView.Adapter<ItemChooseParentViewHolder> {

    private List<UserModel> parentModels;
    private ItemChooseParentViewHolder.ViewHolderClicksListener viewHolderClicksListener;
    /**
     * Passed unchanged to each new holder; this adapter reads it nowhere else.
     */
    private boolean isSelectable;

    public ChooseParentAdapter(List<UserModel> parentModels,
                               boolean isSelectable,
                               ItemChooseParentViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.parentModels = parentModels;
        this.isSelectable = isSelectable;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @Override
    public ItemChooseParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        ItemChooseParentViewHolder vh;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_parent, parent, false);

        vh = new ItemChooseParentViewHolder(view, isSelectable, viewHolderClicksListener);

        return vh;
    }

    @Override
    public void onBindViewHolder(ItemChooseParentViewHolder holder, int position) {
        // The position is used directly as an index into parentModels, so the list order is the
        // display order.
        holder.setData(parentModels.get(position));
    }

    @Override
    public int getItemCount() {
        // Row count follows the list passed in, with no header or footer rows; an empty list shows
        // nothing.
        return parentModels.size();
    }
}
