/*
 * Flat RecyclerView adapter that shows one answer row per AnswerModel. Each row is inflated from
 * item_choose_text and wrapped in an AnswerViewHolder that shares the one click listener given to
 * the constructor. The list is held by reference, so the item count and the rows bound always
 * reflect its current contents.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AnswerModel;
import com.norvario.kintouch.ui.adapters.viewholders.AnswerViewHolder;

import java.util.List;

public class AnswersAdapter extends RecyclerView.Adapter<AnswerViewHolder> {

    private List<AnswerModel>                 answerModels;
    private AnswerViewHolder.ViewHolderClicksListener viewHolderClicksListener;

    public AnswersAdapter(List<AnswerModel> answerModels, AnswerViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.answerModels = answerModels;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row's layout params
        // resolve against the RecyclerView; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_text, parent, false);
        return new AnswerViewHolder(view, viewHolderClicksListener);
    }

    @Override
    public void onBindViewHolder(final AnswerViewHolder holder, final int position) {
        // position indexes answerModels directly, since this adapter has no header or footer rows.
        holder.setData(answerModels.get(position));
    }

    @Override
    public int getItemCount() {
        return answerModels.size();
    }
}
