/*
 * Shows one chart row per question in a RecyclerView, binding the question at each position to an
 * ItemReportCardChartViewHolder. The list is kept by reference, so changes made to it elsewhere
 * show up only after the usual notify calls.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.QuestionModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemReportCardChartViewHolder;

import java.util.List;

public class ReportCardChartAdapter extends RecyclerView.Adapter<ItemReportCardChartViewHolder> {
    private List<QuestionModel> questionModels;

    public ReportCardChartAdapter(List<QuestionModel> questionModels) {
        this.questionModels = questionModels;
    }

    @Override
    public ItemReportCardChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_card_chart_view_holder, parent, false);
        return new ItemReportCardChartViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemReportCardChartViewHolder holder, int position) {
        // Positions map directly onto the list, with no headers or extra rows.
        holder.setData(questionModels.get(position));
    }

    @Override
    public int getItemCount() {
        return questionModels.size();
    }
}
