/*
 * Fills the header of an application-status list with the program and provider names, followed by
 * either the wait-list position or the admin status. The congratulation block is shown or hidden
 * once, in the constructor, from isAlreadyRespond. setData never touches it, so it stays fixed for
 * the holder's lifetime.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.utils.Utils;

public class HeaderApplicationStatusViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.congratulation_layout) ViewGroup congratulationLayout;
    @InjectView(R.id.tv_program_school_names) TextView textViewProgramSchoolNames;
    @InjectView(R.id.tv_wait_list_date) TextView textViewWaitListDate;
    @InjectView(R.id.tv_admin_status) TextView textViewAdminStatus;

    public HeaderApplicationStatusViewHolder(View views, boolean isAlreadyRespond) {
        super(views);
        ButterKnife.inject(this, views);
        congratulationLayout.setVisibility(isAlreadyRespond ? View.VISIBLE : View.GONE);
    }

    public void setData(ApplicationModel applicationModel) {
        StringBuilder programSchoolNames = new StringBuilder();
        // With a program the label reads "Program (Provider)"; without one it is just the provider
        // name. The provider is dereferenced in both branches, so it must be non-null.
        if(applicationModel.getProgram() != null) {
            programSchoolNames.append(applicationModel.getProgram().getName()).append(" (")
                    .append(applicationModel.getProvider().getName()).append(")");
        } else {
            programSchoolNames.append(applicationModel.getProvider().getName());
        }
        textViewProgramSchoolNames.setText(programSchoolNames.toString());

        // Wait-list details are used only when a wait list exists and isValid. In that case its
        // created date and its order fill the row. Otherwise the date view is hidden and the admin
        // status text is shown.
        if(applicationModel.getWaitList() != null && applicationModel.getWaitList().isValid()) {
            textViewWaitListDate.setText(Utils.getDateForEventInfo(applicationModel.getWaitList()
                    .getCreatedAt()));
            textViewWaitListDate.setVisibility(View.VISIBLE);
            textViewAdminStatus.setText(itemView.getContext().getString(R.string.application_in_waiting_list_value,
                    applicationModel.getWaitList().getOrder()));
        } else {
            textViewWaitListDate.setVisibility(View.GONE);
            textViewAdminStatus.setText(applicationModel.getAdminStatus().toString(itemView.getContext()));
        }
    }
}
