/*
 * Lists report card question answers in a RecyclerView, grouping them under sticky headers by
 * category. Header ids are handed out lazily from headerIds. Item and header holders both receive
 * the same categoryIcons map, which is built once in the constructor from the context's resources.
 */
package com.norvario.kintouch.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.QuestionModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemReportCardAnswerViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ReportCardInfoStickyHeaderViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportCardAnswersAdapter extends RecyclerView.Adapter<ItemReportCardAnswerViewHolder> implements StickyRecyclerHeadersAdapter<ReportCardInfoStickyHeaderViewHolder> {
    private List<QuestionModel> questionModels;
    /**
     * Maps each category name to its header id. Entries are added on first request and never
     * removed, so an id stays fixed for the adapter's lifetime even if the list changes.
     */
    private Map<String, Long> headerIds = new HashMap<>();
    /**
     * Keyed by the localized category strings, so the keys follow the context's language at
     * construction time and map to drawable resource ids.
     */
    private Map<String, Integer> categoryIcons = new HashMap<>();

    public ReportCardAnswersAdapter(Context context, List<QuestionModel> questionModels) {
        this.questionModels = questionModels;
        initIcons(context);
    }

    private void initIcons(Context context) {
        categoryIcons.put(context.getResources().getString(R.string.diaper_routine), R.drawable.ic_rc_category_diaper);
        categoryIcons.put(context.getResources().getString(R.string.food), R.drawable.ic_rc_category_food);
        categoryIcons.put(context.getResources().getString(R.string.mood), R.drawable.ic_rc_category_mood);
        categoryIcons.put(context.getResources().getString(R.string.nap), R.drawable.ic_rc_category_nap);
    }

    @Override
    public ItemReportCardAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_card_answer, parent, false);
        return new ItemReportCardAnswerViewHolder(v, categoryIcons);
    }

    @Override
    public void onBindViewHolder(ItemReportCardAnswerViewHolder holder, int position) {
        holder.setData(questionModels.get(position));
    }

    @Override
    public long getHeaderId(int position) {
        // Ids are assigned in the order categories are first asked for. If positions 0, 1 and 2
        // hold Food, Food and Nap, they get 0, 0 and 1. A null category is a valid HashMap key and
        // gets its own id.
        if (headerIds.containsKey(questionModels.get(position).getCategory())) {
            return headerIds.get(questionModels.get(position).getCategory());
        } else {
            headerIds.put(questionModels.get(position).getCategory(), (long) headerIds.size());
            // The recursive call now finds the key just stored and returns its id.
            return getHeaderId(position);
        }
    }

    @Override
    public ReportCardInfoStickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_card_info_sticky_header, parent, false);
        return new ReportCardInfoStickyHeaderViewHolder(v, categoryIcons);
    }

    @Override
    public void onBindHeaderViewHolder(ReportCardInfoStickyHeaderViewHolder holder, int position) {
        // The header for a position shows that position's category, matching the grouping made by
        // getHeaderId.
        holder.setData(questionModels.get(position).getCategory());
    }

    @Override
    public int getItemCount() {
        return questionModels.size();
    }
}
