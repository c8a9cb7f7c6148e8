/*
 * Holds a header row whose item view is an AssignmentHomeworkHeaderView. setData passes the
 * category list straight to that view, which does all the rendering.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;

import com.norvario.kintouch.api.models.AssignmentCategoryModel;
import com.norvario.kintouch.ui.views.AssignmentHomeworkHeaderView;

import java.util.List;

public class AssignmentHomeworkHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Kept with its concrete type so that setData needs no cast of itemView.
     */
    private AssignmentHomeworkHeaderView view;

    public AssignmentHomeworkHeaderViewHolder(AssignmentHomeworkHeaderView itemView) {
        super(itemView);
        this.view = itemView;
    }

    public void setData(List<AssignmentCategoryModel> data) {
        view.setData(data);
    }
}
