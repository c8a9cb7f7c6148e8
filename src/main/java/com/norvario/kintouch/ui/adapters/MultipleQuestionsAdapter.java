/*
 * Lists question models in a RecyclerView using the choose-text row layout. Every created
 * MultipleQuestionViewHolder receives the click listener passed to the constructor, and binding
 * gives it the question at its position. getItemCount and onBindViewHolder both read the
 * constructor's list, so the caller must notify the adapter after changing it.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.QuestionModel;
import com.norvario.kintouch.ui.adapters.viewholders.MultipleQuestionViewHolder;

import java.util.List;

public class MultipleQuestionsAdapter extends RecyclerView.Adapter<MultipleQuestionViewHolder> {

    private List<QuestionModel> skillModels;
    private MultipleQuestionViewHolder.ViewHolderClicksListener viewHolderClicksListener;

    public MultipleQuestionsAdapter(List<QuestionModel> skillModels, MultipleQuestionViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.skillModels = skillModels;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @Override
    public MultipleQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the row's layout parameters and leaves
        // attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_text, parent, false);
        return new MultipleQuestionViewHolder(view, viewHolderClicksListener);
    }

    @Override
    public void onBindViewHolder(MultipleQuestionViewHolder holder, int position) {
        holder.setData(skillModels.get(position));
    }

    @Override
    public int getItemCount() {
        return skillModels.size();
    }
}
