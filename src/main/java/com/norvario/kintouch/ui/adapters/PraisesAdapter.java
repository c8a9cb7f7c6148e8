/*
 * Lists praises in a single-type RecyclerView, inflating item_choose_text for each row and binding
 * each PraiseModel by index into a PraiseViewHolder that shares one click listener.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PraiseModel;
import com.norvario.kintouch.ui.adapters.viewholders.PraiseViewHolder;

import java.util.List;

public class PraisesAdapter extends RecyclerView.Adapter<PraiseViewHolder> {

    /**
     * The caller's list, not a copy, so the caller must notify the adapter after changing it.
     */
    private List<PraiseModel> praiseModels;
    private PraiseViewHolder.ViewHolderClicksListener viewHolderClicksListener;

    public PraisesAdapter(List<PraiseModel> praiseModels,
                          PraiseViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.praiseModels = praiseModels;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @Override
    public PraiseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same row layout as the category and skill lists; only the holder type differs.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_text, parent, false);

        return new PraiseViewHolder(view, viewHolderClicksListener);
    }

    @Override
    public void onBindViewHolder(PraiseViewHolder holder, int position) {
        holder.setData(praiseModels.get(position));
    }

    @Override
    public int getItemCount() {
        return praiseModels.size();
    }
}
