/*
 * Shows skills as a single-type list of item_choose_text rows, each bound to one PostSkillModel
 * together with the shared list of selected skills. The adapter holds both lists by reference, so
 * when the caller changes selectedSkills, a row reflects that change the next time it is bound.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PostSkillModel;
import com.norvario.kintouch.ui.adapters.viewholders.PostSkillViewHolder;

import java.util.List;

public class PostSkillAdapter extends RecyclerView.Adapter<PostSkillViewHolder> {

    private List<PostSkillModel> postSkillModels;
    /**
     * Passed unchanged to every holder on each bind; this adapter never modifies it.
     */
    private List<PostSkillModel> selectedSkills;
    private PostSkillViewHolder.ViewHolderClicksListener viewHolderClicksListener;

    public PostSkillAdapter(List<PostSkillModel> skills,
                            List<PostSkillModel> selectedSkills,
                            PostSkillViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.postSkillModels = skills;
        this.selectedSkills = selectedSkills;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @Override
    public PostSkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_text, parent, false);

        return new PostSkillViewHolder(view, viewHolderClicksListener);
    }

    @Override
    public void onBindViewHolder(PostSkillViewHolder holder, int position) {
        // Each holder receives the whole selection list rather than a per-row flag, so a change to
        // the selection only shows on rows that get rebound.
        holder.setData(postSkillModels.get(position), selectedSkills);
    }

    @Override
    public int getItemCount() {
        return postSkillModels.size();
    }
}
