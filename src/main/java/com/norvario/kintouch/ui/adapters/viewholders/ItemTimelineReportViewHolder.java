/*
 * Shows one sent report in the timeline. setData stores the model, fills the creator, provider,
 * section and date text, and loads the creator and student avatars. A tap on the open button hands
 * the stored model's inner model to ReportInfoActivity. The constructor binds the views through
 * ButterKnife, so the fields are usable before setData. setData must run before any tap, because
 * openReportCard reads the stored model.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.TimelineReportModel;
import com.norvario.kintouch.ui.activities.ReportInfoActivity;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

public class ItemTimelineReportViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_creator_name)
    TextView textViewCreatorName;

    @InjectView(R.id.tv_provider_name)
    TextView textViewProviderName;

    @InjectView(R.id.tv_section_name)
    TextView textViewSectionName;

    @InjectView(R.id.tv_date)
    TextView textViewDate;

    @InjectView(R.id.iv_creator_photo)
    ImageView imageViewCreatorPhoto;

    @InjectView(R.id.iv_student_photo)
    ImageView imageViewStudentPhoto;

    /**
     * Kept so the click handler can reach the model shown in this row. It is replaced each time
     * the holder is bound again.
     */
    private TimelineReportModel timelineReportModel;

    public ItemTimelineReportViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setData(TimelineReportModel timelineReportModel) {
        this.timelineReportModel = timelineReportModel;
        textViewCreatorName.setText(timelineReportModel.getCreator().getName());
        textViewProviderName.setText(timelineReportModel.getProvider().getName());
        textViewSectionName.setText(timelineReportModel.getSection().getName());
        textViewDate.setText(Utils.getDateForFeed(timelineReportModel.getCreatedAt()));
        // Both avatars load through Picasso with the application context, scaled to fill the view
        // and center-cropped. The generic account icon shows until the image arrives.
        Picasso.with(App.getInstance().getApplicationContext()).load(timelineReportModel.getCreator().getAvatar().getThumb()).fit().centerCrop().placeholder(R.drawable.ic_account_circle_white_48dp).into(imageViewCreatorPhoto);
        Picasso.with(App.getInstance().getApplicationContext()).load(timelineReportModel.getStudent().getAvatar().getThumb()).fit().centerCrop().placeholder(R.drawable.ic_account_circle_white_48dp).into(imageViewStudentPhoto);
    }

    @OnClick(R.id.button_open_report)
    void openReportCard() {
        ReportInfoActivity.run(itemView.getContext(), timelineReportModel.getModel());
    }
}
