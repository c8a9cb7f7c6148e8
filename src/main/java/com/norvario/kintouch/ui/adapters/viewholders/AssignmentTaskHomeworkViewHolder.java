/*
 * Holds a row backed by an AssignmentTaskHomeworkView and forwards both the listener and the model
 * to it by casting itemView. The holder keeps no state of its own, so every call acts on the view
 * directly.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;

import com.norvario.kintouch.api.models.internal.AssignmentTaskHomeworkModel;
import com.norvario.kintouch.ui.views.AssignmentTaskHomeworkView;

public class AssignmentTaskHomeworkViewHolder extends RecyclerView.ViewHolder {

    /**
     * The parameter type ensures that itemView is an AssignmentTaskHomeworkView, which makes the
     * casts in both setters succeed.
     */
    public AssignmentTaskHomeworkViewHolder(AssignmentTaskHomeworkView itemView) {
        super(itemView);
    }

    public void setAssignmentTaskHomeworkViewListener(AssignmentTaskHomeworkView.AssignmentTaskHomeworkViewListener assignmentTaskHomeworkViewListener) {
        ((AssignmentTaskHomeworkView) itemView).setAssignmentTaskHomeworkViewListener(assignmentTaskHomeworkViewListener);
    }

    public void setData(AssignmentTaskHomeworkModel assignmentTaskHomeworkModel) {
        ((AssignmentTaskHomeworkView) itemView).setData(assignmentTaskHomeworkModel);
    }
}
