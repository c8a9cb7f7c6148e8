/*
 * Shows one timetable event. setData stores the event and fills the provider name, the event name,
 * the start time and an optional end time, plus the first student's avatar. A tap on the card
 * passes the stored event to the click listener, which comes from the constructor. setData must
 * have run before any tap, since the click handler reads the stored event.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class ItemTimetableViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_name)
    TextView textViewName;

    @InjectView(R.id.tv_student_name)
    TextView textViewStudentName;

    @InjectView(R.id.iv_user_image)
    ImageView imageViewImage;

    @InjectView(R.id.tv_date)
    TextView textViewDate;

    private ItemTimetableViewHolderClicksListener itemTimetableViewHolderClicksListener;

    private EventModel model;

    public ItemTimetableViewHolder(View itemView, ItemTimetableViewHolderClicksListener itemTimetableViewHolderClicksListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        this.itemTimetableViewHolderClicksListener = itemTimetableViewHolderClicksListener;
    }

    public interface ItemTimetableViewHolderClicksListener {
        void onItemTimetableClick(EventModel model);
    }

    @OnClick(R.id.card_view)
    protected void onItemClick(View view) {
        // Logs the event id after notifying the listener, using a tag built from the runtime
        // class.
        itemTimetableViewHolderClicksListener.onItemTimetableClick(model);
        LogHelper.i(LogHelper.getTag(getClass()), "id = " + model.getId());
    }

    public void setData(EventModel model) {
        this.model = model;
        textViewStudentName.setText(model.getProvider().getName());
        // Name and start time are set only when present. Otherwise the view is cleared.
        if (model.getName() != null) {
            textViewName.setText(model.getName());
        } else {
            textViewName.setText("");
        }

        // When both times are present, the view holds the formatted start, a newline and the
        // formatted end. With an empty or missing end only the start remains; with no start but an
        // end, the text begins with the newline.
        if (model.getTimeOn() != null) {
            textViewDate.setText(Utils.getTimeForTimetable(model.getTimeOn()));
        } else {
            textViewDate.setText("");
        }

        if (!TextUtils.isEmpty(model.getTimeOff())) {
            textViewDate.append("\n" + Utils.getTimeForTimetable(model.getTimeOff()));
        }

        // The avatar comes only from the first student in the event's student list, cast to
        // StudentModel.
        String url = ((StudentModel) model.getStudents().getData().get(0)).getAvatar().getThumb();
        Picasso.with(App.getInstance().getApplicationContext()).load(url).fit().centerCrop().placeholder(R.drawable.ic_account_circle_white_48dp).into(imageViewImage);
    }
}
