/*
 * Shows one event in an invitation list. setData fills in the name, an invitation summary, the
 * time range and the first student's avatar. Tapping the card opens the event details and notifies
 * an optional listener. The summary depends on the viewer: the stored user id is compared with the
 * event's creator id to choose between invited and accepted counts or a line naming the creator.
 * The click handler reads the model saved by setData, so setData must run before the card is
 * tapped.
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
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.InvitedModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.ui.activities.EventInfoRedesignActivity;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

public class ItemInviteEventViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.tv_name)
    TextView textViewName;
    @InjectView(R.id.tv_invited)
    TextView textViewInvited;
    @InjectView(R.id.tv_accepted)
    TextView textViewAccepted;
    @InjectView(R.id.iv_user_image)
    ImageView imageViewImage;
    @InjectView(R.id.tv_date)
    TextView textViewDate;

    private EventModel model;
    private String uid;
    private ItemInvitedEventViewHolderClicksListener itemInvitedEventViewHolderClicksListener;

    public ItemInviteEventViewHolder(View itemView, ItemInvitedEventViewHolderClicksListener itemInvitedEventViewHolderClicksListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        // The id is read once for each holder, so a later change to the stored id affects only
        // holders created after it.
        uid = Prefs.getString(R.string.pref_uid);
        this.itemInvitedEventViewHolderClicksListener = itemInvitedEventViewHolderClicksListener;
    }

    @OnClick(R.id.card_view)
    protected void onItemClick(View view) {
        EventInfoRedesignActivity.run(itemView.getContext(), model, null, false);
        if (itemInvitedEventViewHolderClicksListener != null)
            itemInvitedEventViewHolderClicksListener.onItemInviteEventClick(model);
        LogHelper.i(LogHelper.getTag(getClass()), "id = " + model.getId());
    }

    public void setData(EventModel model) {
        this.model = model;
        textViewName.setText(model.getName());

        if (uid.equals(model.getCreatorId())) {
            textViewInvited.setText(itemView.getContext().getString(R.string.invited) + " " + model.getInvites().getData().size());
            int acceptedCount = 0;
            for (InvitedModel invitedModel : model.getInvites().getData()) {
                // isAccepted can return null. The null check avoids unboxing null, and only an
                // explicit true is counted. Example: true, false and null give an accepted count
                // of 1.
                if (invitedModel.isAccepted() != null && invitedModel.isAccepted() == true)
                    ++acceptedCount;
            }
            textViewAccepted.setText(itemView.getContext().getString(R.string.accepted) + " " + acceptedCount);
            textViewAccepted.setVisibility(View.VISIBLE);
        } else {
            String creatorString = itemView.getContext().getString(R.string.from) + " " + model.getCreator().getName();
            textViewInvited.setText(creatorString);
            textViewAccepted.setVisibility(View.GONE);
        }

        textViewDate.setText(Utils.getTimeForTimetable(model.getTimeOn()));

        // The date view ends up showing the start time and the end time on two lines, separated by
        // the newline.
        String eventTime = Utils.getTimeForEvent(model.getStartAt()) + "\n" + Utils.getTimeForEvent(model.getEndAt());
        textViewDate.setText(eventTime);

        // The avatar comes from the first student in the event's list. It is loaded through the
        // application context, center-cropped to fit the view, and a placeholder icon is shown
        // until it arrives.
        Picasso.with(App.getInstance().getApplicationContext())
                .load(((StudentModel) model.getStudents().getData().get(0)).getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewImage);
    }

    public static interface ItemInvitedEventViewHolderClicksListener {
        void onItemInviteEventClick(EventModel model);
    }

}
