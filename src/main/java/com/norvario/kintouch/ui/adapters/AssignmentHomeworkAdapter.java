/*
 * Adapter for a homework screen that puts a category header above one row per homework task. It
 * extends HeaderFooterRecycleViewAdapter with the header enabled, and it builds its views in code
 * (AssignmentHomeworkHeaderView, AssignmentTaskHomeworkView) rather than inflating layouts. The
 * header is bound to the whole category list, and each row to one AssignmentTaskHomeworkModel.
 * Both lists and both listeners are held as given, so later changes to the lists show up on the
 * next bind.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.norvario.kintouch.api.models.AssignmentCategoryModel;
import com.norvario.kintouch.api.models.internal.AssignmentTaskHomeworkModel;
import com.norvario.kintouch.ui.adapters.viewholders.AssignmentHomeworkHeaderViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.AssignmentTaskHomeworkViewHolder;
import com.norvario.kintouch.ui.views.AssignmentHomeworkHeaderView;
import com.norvario.kintouch.ui.views.AssignmentTaskHomeworkView;

import java.util.List;

public class AssignmentHomeworkAdapter extends HeaderFooterRecycleViewAdapter {

    /**
     * Read only by the header; it is never used to count or index rows.
     */
    private List<AssignmentCategoryModel>                         assignmentCategoryModels;
    /**
     * Source of the row count and of each row's data.
     */
    private List<AssignmentTaskHomeworkModel>                      assignmentTaskHomeworkModels;
    private AssignmentHomeworkHeaderView.AssignmentHomeworkHeaderViewListener     assignmentHomeworkHeaderViewListener;
    private AssignmentTaskHomeworkView.AssignmentTaskHomeworkViewListener assignmentTaskHomeworkViewListener;

    public AssignmentHomeworkAdapter(List<AssignmentCategoryModel> assignmentCategoryModels
            , List<AssignmentTaskHomeworkModel> assignmentTaskHomeworkModels
            , AssignmentHomeworkHeaderView.AssignmentHomeworkHeaderViewListener assignmentHomeworkHeaderViewListener
            , AssignmentTaskHomeworkView.AssignmentTaskHomeworkViewListener assignmentTaskHomeworkViewListener) {
        this.assignmentCategoryModels = assignmentCategoryModels;
        this.assignmentTaskHomeworkModels = assignmentTaskHomeworkModels;
        this.assignmentHomeworkHeaderViewListener = assignmentHomeworkHeaderViewListener;
        this.assignmentTaskHomeworkViewListener = assignmentTaskHomeworkViewListener;
        // Turns on the header row that shows the category list; no footer is enabled here.
        enableHeader(true);
    }

    @Override
    public int getBasicItemCount() {
        return assignmentTaskHomeworkModels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        // The header view is built in code with the parent's context, and its listener is set on
        // the view itself before it is wrapped in a holder.
        AssignmentHomeworkHeaderView view = new AssignmentHomeworkHeaderView(viewGroup.getContext());
        view.setAssignmentHomeworkHeaderViewListener(assignmentHomeworkHeaderViewListener);
        AssignmentHomeworkHeaderViewHolder viewHolder = new AssignmentHomeworkHeaderViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {
        ((AssignmentHomeworkHeaderViewHolder) viewHolder).setData(assignmentCategoryModels);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Unlike the header, the task listener is set on the holder, not on the view, after the
        // holder wraps the view.
        AssignmentTaskHomeworkView view = new AssignmentTaskHomeworkView(viewGroup.getContext());
        AssignmentTaskHomeworkViewHolder viewHolder = new AssignmentTaskHomeworkViewHolder(view);
        viewHolder.setAssignmentTaskHomeworkViewListener(assignmentTaskHomeworkViewListener);
        return viewHolder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        ((AssignmentTaskHomeworkViewHolder) viewHolder).setData(assignmentTaskHomeworkModels.get(position));
    }

    /**
     * A single basic view type is used, so every task row is recycled the same way.
     */
    @Override
    public int getBasicItemType(int position) {
        return 0;
    }
}
