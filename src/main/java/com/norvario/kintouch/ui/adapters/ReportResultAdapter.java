/*
 * Lists report entries under sticky category headers, keyed by the category name nested in each
 * entry's question. getHeaderId returns -1 for positions past the end and for entries without a
 * category or name. onBindHeaderViewHolder binds the category object itself.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ReportEntryModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemReportAnswerViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ReportInfoStickyHeaderViewHolder;
import com.crashlytics.android.Crashlytics;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportResultAdapter extends RecyclerView.Adapter<ItemReportAnswerViewHolder> implements StickyRecyclerHeadersAdapter<ReportInfoStickyHeaderViewHolder> {
    private List<ReportEntryModel> entryModels;
    /**
     * Maps each category name to its header id. It is filled lazily and never cleared.
     */
    private Map<String, Long> headerIds = new HashMap<>();

    public ReportResultAdapter(List<ReportEntryModel> entryModels) {
        this.entryModels = entryModels;
    }

    @Override
    public ItemReportAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_answer, parent, false);
        return new ItemReportAnswerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemReportAnswerViewHolder holder, int position) {
        holder.setData(entryModels.get(position));
    }

    @Override
    public long getHeaderId(int position) {
        // An out-of-range position is recorded to Crashlytics as both a debug log line and a
        // non-fatal exception, and the method returns -1 instead of throwing.
        if (position >= entryModels.size()) {
            String message = "index = " + position + ", size = " + entryModels.size();
            Crashlytics.log(Log.DEBUG, "sticky header error", message);
            Crashlytics.logException(new IndexOutOfBoundsException(message));
            return -1;
        } else if (entryModels.get(position).getQuestion().getCategory() != null && entryModels.get(position).getQuestion().getCategory().getName() != null) {
            if (headerIds.containsKey(entryModels.get(position).getQuestion().getCategory().getName())) {
                return headerIds.get(entryModels.get(position).getQuestion().getCategory().getName());
            } else {
                headerIds.put(entryModels.get(position).getQuestion().getCategory().getName(), (long) headerIds.size());
                // A new name gets the current map size, so the first distinct name is 0 and the
                // second is 1. The recursion then returns the stored value.
                return getHeaderId(position);
            }
        }
        return -1;
    }

    @Override
    public ReportInfoStickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_info_sticky_header, parent, false);
        return new ReportInfoStickyHeaderViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(ReportInfoStickyHeaderViewHolder holder, int position) {
        // A null category leaves the reused header holder showing whatever it held before.
        if (entryModels.get(position).getQuestion().getCategory() != null) {
            holder.setData(entryModels.get(position).getQuestion().getCategory());
        }
    }

    @Override
    public int getItemCount() {
        return entryModels.size();
    }
}
