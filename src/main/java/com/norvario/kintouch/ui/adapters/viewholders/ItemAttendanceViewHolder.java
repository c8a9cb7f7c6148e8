/*
 * Shows one student's attendance entry in a selectable list row. The constructor binds the views,
 * keeps the click listener and tints the check-in and check-out icons. setData stores the
 * AttendanceModel, fills in the name, avatar, selection mark and times, then calls
 * updateStatusInfo for the background color and status label. A tap on the card hands the stored
 * model back to the listener. updateStatusInfo reads only the stored model, so calling it after
 * that model's status changes refreshes the color and label without rebinding the rest.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AttendanceModel;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

public class ItemAttendanceViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_user_name)
    TextView textViewName;

    @InjectView(R.id.iv_user_image)
    ImageView imageViewImage;

    @InjectView(R.id.tv_status)
    TextView textViewStatus;

    @InjectView(R.id.rl_parent)
    RelativeLayout relativeLayoutParent;

    @InjectView(R.id.iv_selected)
    ImageView imageViewSelected;

    @InjectView(R.id.tv_check_in_date)
    TextView textViewCheckInDate;

    @InjectView(R.id.tv_check_out_date)
    TextView textViewCheckOutDate;

    /**
     * May be null; onItemClick checks it before forwarding.
     */
    private ViewHolderClicksListener viewHolderClicksListener;

    /**
     * Set by setData and read by onItemClick and updateStatusInfo; a tap before any setData passes
     * null to the listener.
     */
    private AttendanceModel model;

    public ItemAttendanceViewHolder(View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;

        // getCompoundDrawables returns four slots (left, top, right, bottom), with null for unset
        // ones, hence the skip. SRC_ATOP paints dark gray over the icon's opaque pixels, keeping
        // its shape.
        for (Drawable drawable : textViewCheckInDate.getCompoundDrawables()) {
            if (drawable == null)
                continue;
            drawable.setColorFilter(new PorterDuffColorFilter(
                    App.getInstance().getResources().getColor(R.color.dark_gray_color),
                    PorterDuff.Mode.SRC_ATOP));
        }

        for (Drawable drawable : textViewCheckOutDate.getCompoundDrawables()) {
            if (drawable == null)
                continue;
            drawable.setColorFilter(new PorterDuffColorFilter(
                    App.getInstance().getResources().getColor(R.color.dark_gray_color),
                    PorterDuff.Mode.SRC_ATOP));
        }
    }

    @OnClick(R.id.card_view)
    protected void onItemClick() {
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemClick(model);
        }
    }

    public void setData(AttendanceModel model) {
        this.model = model;
        textViewName.setText(model.getStudentModel().getName());
        Picasso.with(App.getInstance().getApplicationContext()).load(model.getStudentModel().getAvatar().getThumb()).fit().centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp).into(imageViewImage);
        // INVISIBLE instead of GONE keeps the mark's space, so the row layout does not shift when
        // the selection changes.
        if (model.isSelected())
            imageViewSelected.setVisibility(View.VISIBLE);
        else
            imageViewSelected.setVisibility(View.INVISIBLE);
        // TextUtils.isEmpty treats null and "" alike. Either one hides the label while keeping its
        // space, and any old text from a reused row stays hidden with it.
        if (!TextUtils.isEmpty(model.getCheckInDate())) {
            textViewCheckInDate.setText(Utils.getTimeForEvent(model.getCheckInDate()));
            textViewCheckInDate.setVisibility(View.VISIBLE);
        } else
            textViewCheckInDate.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(model.getCheckOutDate())) {
            textViewCheckOutDate.setText(Utils.getTimeForEvent(model.getCheckOutDate()));
            textViewCheckOutDate.setVisibility(View.VISIBLE);
        } else
            textViewCheckOutDate.setVisibility(View.INVISIBLE);
        updateStatusInfo();
    }

    public interface ViewHolderClicksListener {

        void onItemClick(AttendanceModel attendanceModel);

    }

    public void updateStatusInfo() {
        relativeLayoutParent.setBackgroundColor(model.getStatusColor(itemView.getContext()));
        // A null label means the status has no text; the view is then hidden but keeps its space.
        if (model.getStatus().getText(itemView.getContext()) != null) {
            textViewStatus.setVisibility(View.VISIBLE);
            textViewStatus.setText(model.getStatus().getText(itemView.getContext()));
        } else {
            textViewStatus.setVisibility(View.INVISIBLE);
        }
    }

}
