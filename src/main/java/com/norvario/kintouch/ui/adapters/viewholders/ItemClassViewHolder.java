/*
 * Shows one student row with an avatar, a name and badges for unread messages, photo posts,
 * assignments, unsent reports and unsent homework. The constructor binds the views and tints the
 * badge backgrounds and icons once, so every later bind of this holder reuses those tints. setData
 * fills in the text, shows or hides each badge from the StudentTeacherModel's counts, and keeps
 * the model. A card click reports the stored model to the listener, so setData must run before any
 * click.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.StudentTeacherModel;
import com.norvario.kintouch.utils.DrawableUtils;
import com.norvario.kintouch.utils.LogHelper;
import com.squareup.picasso.Picasso;

public class ItemClassViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_user_name)
    TextView textViewName;

    @InjectView(R.id.iv_user_image)
    ImageView imageViewImage;

    @InjectView(R.id.tv_count_unread_message)
    TextView textViewCountUnreadMessage;

    @InjectView(R.id.iv_dot_photo)
    ImageView imageViewDotPhoto;

    @InjectView(R.id.tv_photopost_count)
    TextView textViewPhotopostCount;

    @InjectView(R.id.tv_assignment_count)
    TextView textViewAssignmentCount;

    @InjectView(R.id.tv_unsent_report_count)
    TextView textViewUnsentReportCount;

    @InjectView(R.id.tv_unsent_homework_count)
    TextView textViewUnsentHomeworkCount;

    private StudentTeacherModel model;

    public interface ViewHolderClicksListener {
        void onItemClick(StudentTeacherModel model);
    }

    private ViewHolderClicksListener viewHolderClicksListener;

    public ItemClassViewHolder(final View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;

        // Tints the unread badge background with new_message_color and the photo dot gray;
        // SRC_ATOP keeps the drawable's shape but replaces its color.
        textViewCountUnreadMessage.getBackground().setColorFilter(App.getInstance().getResources().getColor(R.color.new_message_color), PorterDuff.Mode.SRC_ATOP);
        imageViewDotPhoto.setColorFilter(App.getInstance().getResources().getColor(R.color.gray_color));

        // Two shared filters: gray for the photo-post and assignment icons, accent for the unsent
        // report icons and the homework icon.
        PorterDuffColorFilter colorFilterGray = new PorterDuffColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
        PorterDuffColorFilter colorFilterAccent = new PorterDuffColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.accent_color), PorterDuff.Mode.SRC_ATOP);

        // getCompoundDrawables returns four slots (left, top, right, bottom), and unset slots are
        // null, hence the null check.
        for (Drawable drawable: textViewPhotopostCount.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(colorFilterGray);
            }
        }

        for (Drawable drawable: textViewAssignmentCount.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(colorFilterGray);
            }
        }

        for (Drawable drawable: textViewUnsentReportCount.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(colorFilterAccent);
            }
        }

        // The homework icon is loaded here, passed through DrawableUtils.setColorFilter with the
        // accent filter, and set as the left drawable sized to its intrinsic bounds.
        Drawable drawableHome = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_home_white_18dp);
        drawableHome = DrawableUtils.setColorFilter(drawableHome, colorFilterAccent);
        textViewUnsentHomeworkCount.setCompoundDrawablesWithIntrinsicBounds(drawableHome, null, null, null);
    }

    @OnClick(R.id.card_view)
    protected void onItemClick(View view) {
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemClick(model);
        }
        // Logs the student id after notifying the listener; this reads model, so setData must have
        // run first.
        LogHelper.i(LogHelper.getTag(getClass()), "id = " + model.getStudentModel().getId());
    }

    public void setData(StudentTeacherModel model) {
        this.model = model;
        textViewName.setText(model.getStudentModel().getName());
        Picasso.with(App.getInstance().getApplicationContext())
                .load(model.getStudentModel().getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewImage);
        // The photo dot shows only when isPostedFeed is true.
        if (model.isPostedFeed()) {
            imageViewDotPhoto.setVisibility(View.VISIBLE);
        } else {
            imageViewDotPhoto.setVisibility(View.GONE);
        }


        textViewCountUnreadMessage.setVisibility(View.GONE);
        // The badge caps at two digits: 5 shows "5", 99 shows "99", and 100 or 150 show "99+".
        // Zero or a negative count hides it.
        if (model.getUnreadMessageCount() > 0) {
            String text;
            if (model.getUnreadMessageCount() < 100) {
                text = Integer.toString(model.getUnreadMessageCount());
            } else {
                text = "99+";
            }
            textViewCountUnreadMessage.setText(text);
            textViewCountUnreadMessage.setVisibility(View.VISIBLE);
        } else {
            textViewCountUnreadMessage.setVisibility(View.GONE);
        }

        // Each count badge follows the same rule: a positive count shows the number, while zero or
        // below hides the view with GONE so it takes no space.
        if (model.getStudentModel().getPhotopostCount() > 0) {
            textViewPhotopostCount.setText(Integer.toString(model.getStudentModel().getPhotopostCount()));
            textViewPhotopostCount.setVisibility(View.VISIBLE);
        } else {
            textViewPhotopostCount.setVisibility(View.GONE);
        }

        if (model.getStudentModel().getAssignmentsCount() > 0) {
            textViewAssignmentCount.setText(Integer.toString(model.getStudentModel().getAssignmentsCount()));
            textViewAssignmentCount.setVisibility(View.VISIBLE);
        } else {
            textViewAssignmentCount.setVisibility(View.GONE);
        }

        if (model.getUnsentReportCount() > 0) {
            textViewUnsentReportCount.setText(Integer.toString(model.getUnsentReportCount()));
            textViewUnsentReportCount.setVisibility(View.VISIBLE);
        } else {
            textViewUnsentReportCount.setVisibility(View.GONE);
        }

        if (model.getUnsentHomeworkCount() > 0) {
            textViewUnsentHomeworkCount.setText(Integer.toString(model.getUnsentHomeworkCount()));
            textViewUnsentHomeworkCount.setVisibility(View.VISIBLE);
        } else {
            textViewUnsentHomeworkCount.setVisibility(View.GONE);
        }

        // Applied last, after every visibility is set. When the dot or the unread badge is shown
        // and there is no photo-post count, the assignment badge becomes INVISIBLE: it keeps its
        // space but is hidden, even if it has a count. For example, dot visible, 0 photo posts and
        // 3 assignments leave an empty slot where "3" would be.
        if ((imageViewDotPhoto.getVisibility() == View.VISIBLE || textViewCountUnreadMessage.getVisibility() == View.VISIBLE) && textViewPhotopostCount.getVisibility() == View.GONE) {
            textViewAssignmentCount.setVisibility(View.INVISIBLE);
        }
    }
}
