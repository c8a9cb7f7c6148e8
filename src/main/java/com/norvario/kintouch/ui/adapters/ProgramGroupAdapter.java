/*
 * Lists program groups in a single-type RecyclerView using the item_program_groups layout, with
 * each row bound to the ProgramGroupModel at its index. Every ProgramGroupViewHolder gets the same
 * click listener from the constructor.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProgramGroupModel;
import com.norvario.kintouch.ui.adapters.viewholders.ProgramGroupViewHolder;

import java.util.List;

public class ProgramGroupAdapter extends RecyclerView.Adapter<ProgramGroupViewHolder> {

    /**
     * Held by reference; getItemCount and onBindViewHolder both read it directly.
     */
    private List<ProgramGroupModel> programGroupModels;
    private ProgramGroupViewHolder.ViewHolderClicksListener viewHolderClicksListener;

    public ProgramGroupAdapter(List<ProgramGroupModel> programGroupModels,
                               ProgramGroupViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.programGroupModels = programGroupModels;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @Override
    public ProgramGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program_groups, parent, false);

        return new ProgramGroupViewHolder(view, viewHolderClicksListener);
    }

    @Override
    public void onBindViewHolder(ProgramGroupViewHolder holder, int position) {
        // position maps straight to a list index because there are no extra rows.
        holder.setData(programGroupModels.get(position));
    }

    @Override
    public int getItemCount() {
        return programGroupModels.size();
    }
}
