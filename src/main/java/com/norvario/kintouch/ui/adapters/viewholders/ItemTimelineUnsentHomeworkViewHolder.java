/*
 * Displays a batch of homework tasks not yet sent, as a collapsible list under a header that shows
 * their count. setData keeps the task list and rebuilds one AssignmentTaskHomeworkView per task,
 * and each of those reports deletions back here. Deletions and taps on the add and send buttons
 * are forwarded to the listener supplied at construction. The holder keeps only a reference to the
 * list, so changes are made by the listener and show once setData runs again.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.internal.AssignmentTaskHomeworkModel;
import com.norvario.kintouch.api.models.internal.UnsentHomeworkModel;
import com.norvario.kintouch.ui.views.AssignmentTaskHomeworkView;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ItemTimelineUnsentHomeworkViewHolder extends RecyclerView.ViewHolder  implements AssignmentTaskHomeworkView.AssignmentTaskHomeworkViewListener {

    @InjectView(R.id.tv_unsent)
    TextView textViewUnsent;

    @InjectView(R.id.layout_content)
    ViewGroup layoutContent;

    @InjectView(R.id.expandable_layout)
    ExpandableLayout expandableLayout;

    /**
     * May be null. Every forwarding method checks it first, so with no listener the taps do
     * nothing.
     */
    private UnsentHomeworkViewHolderListener unsentHomeworkViewHolderListener;

    /**
     * The list the model returned, kept by reference and passed as it is to sendHomework.
     */
    private List<AssignmentTaskHomeworkModel> tasks;

    public ItemTimelineUnsentHomeworkViewHolder(View itemView, UnsentHomeworkViewHolderListener unsentHomeworkViewHolderListener) {
        super(itemView);
        this.unsentHomeworkViewHolderListener = unsentHomeworkViewHolderListener;
        ButterKnife.inject(this, itemView);
    }

    public void setData(UnsentHomeworkModel unsentHomeworkModel) {
        tasks = unsentHomeworkModel.getTasks();
        // The task count fills the string resource's format argument, so three tasks give the
        // string formatted with 3.
        textViewUnsent.setText(itemView.getResources().getString(R.string.unsent_homework_entries, tasks.size()));
        init();
    }

    @Override
    public void deleteAssignmentTask(AssignmentTaskHomeworkModel assignmentTaskHomeworkModel) {
        if (unsentHomeworkViewHolderListener != null) {
            unsentHomeworkViewHolderListener.deleteTask(assignmentTaskHomeworkModel);
        }
    }

    public interface UnsentHomeworkViewHolderListener {
        void deleteTask(AssignmentTaskHomeworkModel assignmentTaskHomeworkModel);
        void addTask();
        void sendHomework(List<AssignmentTaskHomeworkModel> tasks);
    }

    private void init() {
        // Clearing first matters because a recycled holder is bound again. Without it, the task
        // views from the earlier item would stay above the new ones.
        layoutContent.removeAllViews();
        for (AssignmentTaskHomeworkModel assignmentTaskHomeworkModel: tasks) {
            AssignmentTaskHomeworkView assignmentTaskHomeworkView = new AssignmentTaskHomeworkView(itemView.getContext());
            assignmentTaskHomeworkView.setData(assignmentTaskHomeworkModel);
            assignmentTaskHomeworkView.setAssignmentTaskHomeworkViewListener(this);
            layoutContent.addView(assignmentTaskHomeworkView);
        }
    }

    @OnClick(R.id.tv_unsent)
    void expandCollapse() {
        if (expandableLayout.isExpanded()) {
            expandableLayout.collapse();
        } else {
            expandableLayout.expand();
        }
    }

    @OnClick(R.id.button_add_entry)
    void addEntry() {
        if (unsentHomeworkViewHolderListener != null) {
            unsentHomeworkViewHolderListener.addTask();
        }
    }

    @OnClick(R.id.button_send)
    void send() {
        if (unsentHomeworkViewHolderListener != null) {
            unsentHomeworkViewHolderListener.sendHomework(tasks);
        }
    }
}
