/*
 * Lists questions in a RecyclerView grouped under sticky headers by their category string, reusing
 * the class-chooser header layout and holder for the header view. Header ids come from a lazily
 * filled map, so each distinct category gets one stable id.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.QuestionModel;
import com.norvario.kintouch.ui.adapters.viewholders.ChooseClassStickyHeaderViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.SingleQuestionViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleQuestionsAdapter extends RecyclerView.Adapter<SingleQuestionViewHolder> implements StickyRecyclerHeadersAdapter<ChooseClassStickyHeaderViewHolder> {

    private List<QuestionModel> questionModels;
    /**
     * Shared by getHeaderId across calls. Once an id is given, it is never reassigned.
     */
    private Map<String, Long> headerIds = new HashMap<>();

    public SingleQuestionsAdapter(List<QuestionModel> dataList) {
        questionModels = dataList;
    }

    @Override
    public SingleQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_question, parent, false);
        return new SingleQuestionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleQuestionViewHolder holder, int position) {
        holder.setData(questionModels.get(position));
    }

    @Override
    public long getHeaderId(int position) {
        // The same category string always gets the same id. The first unseen category gets 0 and
        // the next gets 1, following the order in which positions are queried rather than list
        // order.
        if (headerIds.containsKey(questionModels.get(position).getCategory())) {
            return headerIds.get(questionModels.get(position).getCategory());
        } else {
            headerIds.put(questionModels.get(position).getCategory(), (long) headerIds.size());
            // This second pass finds the entry just added.
            return getHeaderId(position);
        }
    }

    @Override
    public ChooseClassStickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_class_sticky_header, parent, false);
        return new ChooseClassStickyHeaderViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(ChooseClassStickyHeaderViewHolder holder, int position) {
        // Binds the raw category string, the same key used for the header id.
        holder.setData(questionModels.get(position).getCategory());
    }

    @Override
    public int getItemCount() {
        return questionModels.size();
    }
}
