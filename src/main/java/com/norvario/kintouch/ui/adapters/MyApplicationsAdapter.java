/*
 * Shows the user's applications in a RecyclerView, one my-applications row per ApplicationModel.
 * Holders are built with the shared click listener from the constructor and get their model when
 * bound. The adapter keeps the list it was given, so edits to it appear only after the adapter is
 * notified.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemMyApplicationViewHolder;

import java.util.List;

public class MyApplicationsAdapter extends RecyclerView.Adapter<ItemMyApplicationViewHolder> {

    private List<ApplicationModel> applicationModels;
    private ItemMyApplicationViewHolder.ViewHolderClicksListener viewHolderClicksListener;

    public MyApplicationsAdapter(List<ApplicationModel> applicationModels, ItemMyApplicationViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.applicationModels = applicationModels;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @Override
    public ItemMyApplicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's own layout parameters apply
        // and RecyclerView adds it later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_applications, parent, false);
        return new ItemMyApplicationViewHolder(view, viewHolderClicksListener);
    }

    @Override
    public void onBindViewHolder(ItemMyApplicationViewHolder holder, int position) {
        holder.setData(applicationModels.get(position));
    }

    @Override
    public int getItemCount() {
        return applicationModels.size();
    }
}
