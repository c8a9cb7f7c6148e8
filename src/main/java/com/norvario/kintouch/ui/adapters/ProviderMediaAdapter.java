/*
 * Shows a provider's media in a RecyclerView, one item_provider_media row per MediaModel. Unlike
 * most adapters here, the listener is attached to each holder after it is built, and each holder
 * is bound with both its model and its position.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.MediaModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemProviderMediaViewHolder;

import java.util.List;

public class ProviderMediaAdapter extends RecyclerView.Adapter<ItemProviderMediaViewHolder> {

    /**
     * Held by reference, not copied.
     */
    private List<MediaModel> mediaModels;
    private ItemProviderMediaViewHolder.ItemProviderMediaListener listener;

    public ProviderMediaAdapter(List<MediaModel> mediaModels,
                                ItemProviderMediaViewHolder.ItemProviderMediaListener listener) {
        this.mediaModels = mediaModels;
        this.listener = listener;
    }

    @Override
    public ItemProviderMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_provider_media, parent, false);
        ItemProviderMediaViewHolder itemProviderMediaViewHolder = new ItemProviderMediaViewHolder(view);
        // Set once at creation rather than on bind, so a recycled holder keeps the same listener.
        itemProviderMediaViewHolder.setItemProviderMediaListener(listener);
        return itemProviderMediaViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemProviderMediaViewHolder holder, int position) {
        // The holder also receives the index at bind time; if items are inserted or removed
        // without rebinding, that index no longer matches the item.
        holder.setData(mediaModels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mediaModels.size();
    }
}
