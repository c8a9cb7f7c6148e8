/*
 * A timeline row for an event or an invitation. It shows the creator, provider, section and
 * student names, the post date, the creator and student avatars, the event's kind, name and date,
 * and an optional cover photo. The owner passes the click listener into the constructor. setData
 * fills every view and keeps the model, and openForumTopic hands that model to the listener when
 * the card or its details button is tapped.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.TimelineEventModel;
import com.norvario.kintouch.ui.views.ResizableImageView;
import com.norvario.kintouch.utils.ImageLoadingHelper;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

public class ItemTimelineEventViewHolder extends RecyclerView.ViewHolder {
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
    @InjectView(R.id.tv_event_type)
    TextView textViewEventType;
    @InjectView(R.id.tv_event_name)
    TextView textViewEventName;
    @InjectView(R.id.tv_event_date)
    TextView textViewEventDate;
    @InjectView(R.id.cover_photo)
    ViewGroup coverPhoto;
    @InjectView(R.id.iv_cover_photo)
    ResizableImageView imageViewCoverPhoto;
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    private ViewHolderClicksListener viewHolderClicksListener;
    private TimelineEventModel timelineEventModel;

    /**
     * The listener may be null, in which case taps do nothing.
     */
    public ItemTimelineEventViewHolder(View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
        ButterKnife.inject(this, itemView);
    }

    public void setData(TimelineEventModel timelineEventModel) {
        this.timelineEventModel = timelineEventModel;
        // Precondition: creator, provider, section and student must all be present. Their names
        // are read without null checks, so a missing one throws here.
        textViewCreatorName.setText(timelineEventModel.getCreator().getName());
        textViewProviderName.setText(timelineEventModel.getProvider().getName());
        textViewSectionName.setText(timelineEventModel.getSection().getName());
        textViewStudentName.setText(timelineEventModel.getStudent().getName());
        textViewDate.setText(Utils.getDateForFeed(timelineEventModel.getCreatedAt()));
        // Picasso scales each avatar to fill its view, crops the centre, and shows the account
        // placeholder until the thumbnail arrives. Loading into the same ImageView replaces any
        // earlier request for it, which keeps recycled rows from showing an old avatar.
        Picasso.with(App.getInstance().getApplicationContext()).load(timelineEventModel.getCreator().getAvatar().getThumb()).fit().centerCrop().placeholder(R.drawable.ic_account_circle_white_48dp).into(imageViewCreatorPhoto);
        Picasso.with(App.getInstance().getApplicationContext()).load(timelineEventModel.getStudent().getAvatar().getThumb()).fit().centerCrop().placeholder(R.drawable.ic_account_circle_white_48dp).into(imageViewStudentPhoto);
        initEvent(timelineEventModel);
        initCoverPhoto(timelineEventModel);
    }

    public void initEvent(TimelineEventModel eventModel) {
        // Only INVITATION gets its own label; every other type is shown as a generic event.
        switch (eventModel.getModel().getType()) {
            case INVITATION:
                textViewEventType.setText(R.string.invitation);
                break;
            default:
                textViewEventType.setText(R.string.event);
                break;
        }
        textViewEventName.setText(eventModel.getModel().getName());
        textViewEventDate.setText(Utils.getDateForEventInfoRedesign(eventModel.getModel()));
    }

    private void initCoverPhoto(TimelineEventModel eventModel) {
        // The cover is hidden if the photo is missing, not valid, or has no 1080 thumbnail. Hiding
        // all three views also clears what a recycled row showed for an earlier event.
        if (eventModel.getModel().getCoverPhoto() == null || !eventModel.getModel().getCoverPhoto().isValid() || eventModel.getModel().getCoverPhoto().getThumb1080() == null) {
            coverPhoto.setVisibility(View.GONE);
            imageViewCoverPhoto.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            if (eventModel.getModel().getCoverPhoto().isValidPhotoSize()) {
                // The ratio is width over height; for example, 1920 by 1080 gives about 1.78.
                // Casting height to float keeps the division from truncating to 1 when both sizes
                // are integers.
                imageViewCoverPhoto.setAspectRatio(eventModel.getModel().getCoverPhoto().getWidth() / (float) eventModel.getModel().getCoverPhoto().getHeight());
            } else {
                // A ratio of -1 is passed in place of width over height when the photo's size
                // fails isValidPhotoSize.
                imageViewCoverPhoto.setAspectRatio(-1f);
            }

            // The progress bar is not made visible here. Its state is left to
            // ImageLoadingHelper.loadImage, which receives it along with the target image view.
            coverPhoto.setVisibility(View.VISIBLE);
            imageViewCoverPhoto.setVisibility(View.VISIBLE);
            ImageLoadingHelper.loadImage(eventModel.getModel().getCoverPhoto().getThumb1080(), progressBar, imageViewCoverPhoto);
        }
    }

    /**
     * Passes the model from the latest setData, so a tap before any bind hands null to the
     * listener.
     */
    @OnClick({R.id.card_view, R.id.button_see_details})
    void openForumTopic() {
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onTimelineEventItemClick(timelineEventModel);
        }
    }

    public interface ViewHolderClicksListener {
        void onTimelineEventItemClick(TimelineEventModel timelineEventModel);
    }
}
