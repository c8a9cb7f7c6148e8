/*
 * Shows a provider's programs in a RecyclerView, one item_provider_program row per
 * ProviderProgramModel. Each holder is built from the inflated row and then given the shared
 * listener, and binding passes only the model at that index.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProviderProgramModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemProviderProgramViewHolder;

import java.util.List;

public class ProviderProgramAdapter extends RecyclerView.Adapter<ItemProviderProgramViewHolder> {

    /**
     * The caller's list, read directly for the count and for binding.
     */
    private List<ProviderProgramModel> providerProgramModels;
    private ItemProviderProgramViewHolder.ItemProviderProgramListener listener;

    public ProviderProgramAdapter(List<ProviderProgramModel> providerProgramModels,
                                  ItemProviderProgramViewHolder.ItemProviderProgramListener listener) {
        this.providerProgramModels = providerProgramModels;
        this.listener = listener;
    }

    @Override
    public ItemProviderProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_provider_program, parent, false);
        ItemProviderProgramViewHolder itemProviderProgramViewHolder = new ItemProviderProgramViewHolder(view);
        // The listener is attached once per holder, at creation, so it stays the same when the
        // holder is recycled for another row.
        itemProviderProgramViewHolder.setItemProviderProgramListener(listener);
        return itemProviderProgramViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemProviderProgramViewHolder holder, int position) {
        // Unlike the media adapter, only the model is passed, with no position.
        holder.setData(providerProgramModels.get(position));
    }

    @Override
    public int getItemCount() {
        return providerProgramModels.size();
    }
}
