/*
 * Shows one event card. setData writes the event name, the provider's name, the start date and
 * start time formatted by Utils, and the first attached student's avatar, then stores the event. A
 * card click passes that stored event to the listener and logs its id.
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
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

public class ItemEventViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_name)
    TextView textViewName;

    @InjectView(R.id.tv_location)
    TextView textViewProvider;

    @InjectView(R.id.iv_user_image)
    ImageView imageViewImage;

    @InjectView(R.id.tv_date_start)
    TextView textViewDateStart;

    @InjectView(R.id.tv_time_start)
    TextView textViewTimeStart;

    public interface ItemEventViewHolderClicksListener {
        void onItemEventClick(EventModel model);
    }

    private EventModel model;

    private ItemEventViewHolderClicksListener itemEventViewHolderClicksListener;

    public ItemEventViewHolder(final View itemView, ItemEventViewHolderClicksListener itemEventViewHolderClicksListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        this.itemEventViewHolderClicksListener = itemEventViewHolderClicksListener;
    }

    @OnClick(R.id.card_view)
    void onItemClick() {
        if (itemEventViewHolderClicksListener != null) {
            itemEventViewHolderClicksListener.onItemEventClick(model);
        }
        // Runs whether or not a listener is set, and it reads model, so setData must come first.
        LogHelper.i(LogHelper.getTag(getClass()), "id = " + model.getId());
    }

    public void setData(EventModel model) {
        this.model = model;

        textViewName.setText(model.getName());
        textViewProvider.setText(model.getProvider().getName());
        // Both views read the same startAt value, split by the two Utils formatters into a
        // month-day-year date and a time.
        textViewDateStart.setText(Utils.getMonthDayYear(model.getStartAt()));
        textViewTimeStart.setText(Utils.getTimeForEvent(model.getStartAt()));

        // Only the first student's avatar is shown, so the event's student list must hold at least
        // one entry for get(0).
        StudentModel studentModel = model.getStudents().getData().get(0);

        // The placeholder stays until the thumbnail loads; fit and centerCrop scale the image to
        // the view.
        Picasso.with(App.getInstance().getApplicationContext())
                .load(studentModel.getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewImage);
    }
}
