/*
 * Shows post categories as a single-type RecyclerView list, inflating the item_choose_text layout
 * for each row and handing the category model at that index to an
 * ItemChoosePostCategoryViewHolder. Row clicks go to the listener given at construction, which
 * every holder created here shares.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PostCategoryModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChoosePostCategoryViewHolder;

import java.util.List;

public class PostCategoryAdapter extends RecyclerView.Adapter<ItemChoosePostCategoryViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list need a notify call before they
     * appear.
     */
    private List<PostCategoryModel> categoryModels;
    private ItemChoosePostCategoryViewHolder.ViewHolderClicksListener viewHolderClicksListener;

    public PostCategoryAdapter(List<PostCategoryModel> categoryModels,
                               ItemChoosePostCategoryViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.categoryModels = categoryModels;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @Override
    public ItemChoosePostCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_text, parent, false);

        return new ItemChoosePostCategoryViewHolder(view, viewHolderClicksListener);
    }

    @Override
    public void onBindViewHolder(ItemChoosePostCategoryViewHolder holder, int position) {
        // position indexes categoryModels directly, since this adapter has no header or footer
        // rows.
        holder.setData(categoryModels.get(position));
    }

    @Override
    public int getItemCount() {
        return categoryModels.size();
    }
}
