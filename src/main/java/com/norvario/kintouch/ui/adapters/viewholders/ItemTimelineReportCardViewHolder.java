/*
 * A timeline row for a posted report card. setData shows the creator, provider and section names,
 * the post date, and the creator and student avatars, and keeps the model. Tapping the open button
 * starts ReportCardInfoActivity with the card's ID. Unlike the event row, it takes no listener and
 * launches the screen itself from the row view's context.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.TimelineReportCardModel;
import com.norvario.kintouch.ui.activities.ReportCardInfoActivity;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

public class ItemTimelineReportCardViewHolder extends RecyclerView.ViewHolder {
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
     * Set by setData and read by openReportCard; it stays null until the first bind.
     */
    private TimelineReportCardModel timelineReportCardModel;

    public ItemTimelineReportCardViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setData(TimelineReportCardModel timelineReportCardModel) {
        this.timelineReportCardModel = timelineReportCardModel;
        textViewCreatorName.setText(timelineReportCardModel.getCreator().getName());
        textViewProviderName.setText(timelineReportCardModel.getProvider().getName());
        // Section and student come from the nested report card model, while creator and provider
        // come from the timeline wrapper. All of them must be non-null, because none is checked.
        textViewSectionName.setText(timelineReportCardModel.getModel().getSection().getName());
        textViewDate.setText(Utils.getDateForFeed(timelineReportCardModel.getCreatedAt()));
        Picasso.with(App.getInstance().getApplicationContext()).load(timelineReportCardModel.getCreator().getAvatar().getThumb()).fit().centerCrop().placeholder(R.drawable.ic_account_circle_white_48dp).into(imageViewCreatorPhoto);
        // Uses the same chain as the creator avatar: fit, centre-crop, and a placeholder until the
        // thumbnail loads.
        Picasso.with(App.getInstance().getApplicationContext()).load(timelineReportCardModel.getModel().getStudent().getAvatar().getThumb()).fit().centerCrop().placeholder(R.drawable.ic_account_circle_white_48dp).into(imageViewStudentPhoto);
    }

    @OnClick(R.id.button_open_report_card)
    void openReportCard() {
        // Precondition: setData must have run first. With no stored model, reading getModelId
        // throws a NullPointerException.
        Intent intent = new Intent(itemView.getContext(), ReportCardInfoActivity.class);
        // The receiving activity must look the ID up under this same key.
        intent.putExtra("report_card_id", timelineReportCardModel.getModelId());
        itemView.getContext().startActivity(intent);
    }
}
