/*
 * Fills one attendance timeline row from a TimelineAttendanceModel. The constructor binds the
 * views once. setData then writes the creator, provider, section and student names, a
 * feed-formatted date, the creator and student avatars, and a status icon with text. All content
 * comes from the model passed in, and the holder keeps no reference to it between binds.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.TimelineAttendanceModel;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

public class ItemAttendanceTimelineViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_creator_name)
    TextView textViewCreatorName;

    @InjectView(R.id.tv_provider_name)
    TextView textViewProviderName;

    @InjectView(R.id.tv_section_name)
    TextView textViewSectionName;

    @InjectView(R.id.tv_student_name)
    TextView textViewStudentName;

    @InjectView(R.id.tv_date)
    TextView textViewDate;

    @InjectView(R.id.iv_creator_photo)
    ImageView imageViewCreatorPhoto;

    @InjectView(R.id.iv_student_photo)
    ImageView imageViewStudentPhoto;

    @InjectView(R.id.iv_attendance_status)
    ImageView imageViewAttendanceStatus;

    @InjectView(R.id.tv_attendance_status)
    TextView textViewAttendanceStatus;

    public ItemAttendanceTimelineViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setData(TimelineAttendanceModel timelineAttendanceModel) {
        // Each chained getter assumes creator, provider, section and student are present; a null
        // one throws NullPointerException while binding.
        textViewCreatorName.setText(timelineAttendanceModel.getCreator().getName());
        textViewProviderName.setText(timelineAttendanceModel.getProvider().getName());
        textViewSectionName.setText(timelineAttendanceModel.getSection().getName());
        textViewStudentName.setText(timelineAttendanceModel.getStudent().getName());
        textViewDate.setText(Utils.getDateForFeed(timelineAttendanceModel.getCreatedAt()));
        // fit() waits until the ImageView is measured and resizes the avatar to it, centerCrop
        // fills the view, and the placeholder icon shows until the image arrives. Loading into a
        // view cancels any earlier request for that same view.
        Picasso.with(App.getInstance().getApplicationContext()).load(timelineAttendanceModel.getCreator().getAvatar().getThumb()).fit().centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp).into(imageViewCreatorPhoto);
        Picasso.with(App.getInstance().getApplicationContext()).load(timelineAttendanceModel.getStudent().getAvatar().getThumb()).fit().centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp).into(imageViewStudentPhoto);
        // Only PRESENT and CHECKED_OUT change the icon and text; for any other status both views
        // keep what the row showed before.
        switch (timelineAttendanceModel.getModel().getStatus()) {
            case PRESENT:
                imageViewAttendanceStatus.setImageResource(R.drawable.ic_check_in);
                textViewAttendanceStatus.setText(R.string.your_child_was_checked_in);
                break;
            case CHECKED_OUT:
                imageViewAttendanceStatus.setImageResource(R.drawable.ic_checked_out);
                textViewAttendanceStatus.setText(R.string.your_child_was_checked_out);
                break;
        }
    }
}
