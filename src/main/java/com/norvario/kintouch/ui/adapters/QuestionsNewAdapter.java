/*
 * Lists questions in a RecyclerView and groups them under sticky category headers through the
 * StickyRecyclerHeadersAdapter interface. Each question row is a QuestionNewView built in code,
 * and each header shows the category name of its rows. Header ids come from a map from category
 * name to a number handed out when a name is first seen, so rows with the same category share one
 * header.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.QuestionNewModel;
import com.norvario.kintouch.ui.adapters.viewholders.ChooseClassStickyHeaderViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.QuestionNewViewHolder;
import com.norvario.kintouch.ui.views.QuestionNewView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionsNewAdapter extends RecyclerView.Adapter<QuestionNewViewHolder> implements StickyRecyclerHeadersAdapter<ChooseClassStickyHeaderViewHolder> {

    /**
     * Never cleared, so ids persist for the adapter's lifetime even if the question list changes.
     */
    private Map<String, Long> headerIds = new HashMap<>();
    private List<QuestionNewModel> questionModels;
    private QuestionNewViewHolder.QuestionNewViewHolderListener questionNewViewHolderListener;

    public QuestionsNewAdapter(List<QuestionNewModel> questionModels,
                               QuestionNewViewHolder.QuestionNewViewHolderListener questionNewViewHolderListener) {
        this.questionModels = questionModels;
        this.questionNewViewHolderListener = questionNewViewHolderListener;
    }

    @Override
    public QuestionNewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionNewViewHolder(new QuestionNewView(parent.getContext()), questionNewViewHolderListener);
    }

    @Override
    public void onBindViewHolder(QuestionNewViewHolder holder, int position) {
        holder.setData(questionModels.get(position));
    }

    /**
     * Numbers categories in the order getHeaderId first meets them, not their list order. Queried
     * for rows with categories A, B, A in that order, it stores A as 0 and B as 1 and returns 0,
     * 1, 0. The recursive call runs at most once, because the name is in the map by then.
     */
    @Override
    public long getHeaderId(int position) {
        if (headerIds.containsKey(questionModels.get(position).getCategoryName())) {
            return headerIds.get(questionModels.get(position).getCategoryName());
        } else {
            headerIds.put(questionModels.get(position).getCategoryName(), (long) headerIds.size());
            return getHeaderId(position);
        }
    }


    @Override
    public ChooseClassStickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false so the header gets the parent's layout params without being added
        // to it here.
        View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choose_class_sticky_header, viewGroup, false);
        return new ChooseClassStickyHeaderViewHolder(headerView);
    }

    @Override
    public void onBindHeaderViewHolder(ChooseClassStickyHeaderViewHolder viewholder, int position) {
        // Rows with the same header id share a category name, so binding from any row in the group
        // shows the same text.
        viewholder.setData(questionModels.get(position).getCategoryName());
    }

    @Override
    public int getItemCount() {
        return questionModels.size();
    }
}
