/*
 * Displays one praise entry of a timeline in a RecyclerView row. The constructor binds the
 * annotated view fields through ButterKnife and then tints the icon. setData copies names, a feed
 * date, two avatar thumbnails, the praise text and the category from a TimelinePraiseModel into
 * those views. It hides the free-text line when that text is empty or repeats the praise text.
 * setData must follow construction and can be called again when the row is reused for another
 * model.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.TimelinePraiseModel;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

public class ItemPraiseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each annotated field receives the view with the matching id in the item layout; the fields
     * are package-private so the injector in this package can assign them.
     */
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
    @InjectView(R.id.tv_category)
    TextView textViewCategory;
    @InjectView(R.id.tv_praise)
    TextView textViewPraise;
    @InjectView(R.id.tv_text)
    TextView textViewText;
    @InjectView(R.id.iv_icon)
    ImageView imageViewIcon;

    /**
     * Holds the model most recently passed to setData; it is stored before any view is updated.
     */
    private TimelinePraiseModel timelinePraiseModel;

    public ItemPraiseViewHolder(View itemView) {
        super(itemView);
        // Must run before the tint below, otherwise imageViewIcon is still null.
        ButterKnife.inject(this, itemView);

        // The icon looks the same for every praise, so it is tinted once per holder here, not in
        // setData.
        imageViewIcon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.accent_color));
    }

    public void setData(TimelinePraiseModel timelinePraiseModel) {
        this.timelinePraiseModel = timelinePraiseModel;

        // The getter chains expect creator, section with its provider, student and the nested
        // model all to be present; a null link throws NullPointerException.
        textViewCreatorName.setText(this.timelinePraiseModel.getCreator().getName());
        textViewProviderName.setText(this.timelinePraiseModel.getSection().getProvider().getName());
        textViewSectionName.setText(this.timelinePraiseModel.getSection().getName());
        textViewDate.setText(Utils.getDateForFeed(this.timelinePraiseModel.getCreatedAt()));
        textViewStudentName.setText(this.timelinePraiseModel.getStudent().getName());
        // Picasso is given the application context rather than the row's context; fit and
        // centerCrop scale the thumbnail to the view's measured size, and the placeholder shows
        // until the image loads.
        Picasso.with(App.getInstance().getApplicationContext())
                .load(this.timelinePraiseModel.getCreator().getAvatar().getThumb())
                .fit().centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewCreatorPhoto);
        Picasso.with(App.getInstance().getApplicationContext())
                .load(timelinePraiseModel.getStudent().getAvatar().getThumb())
                .fit().centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewStudentPhoto);
        textViewPraise.setText(this.timelinePraiseModel.getModel().getPraise().getText());
        textViewCategory.setText(this.timelinePraiseModel.getModel().getCategory().getName());

        // isEmpty is checked first, so a null text never reaches equals. For example, praise text
        // "Great job" with text "Great job" hides the line, while text "Well done" shows it.
        if (TextUtils.isEmpty(this.timelinePraiseModel.getModel().getText()) ||
                this.timelinePraiseModel.getModel().getPraise().getText().equals(this.timelinePraiseModel.getModel().getText())) {
            // GONE removes the line's space from the layout instead of leaving a blank gap.
            textViewText.setVisibility(View.GONE);
        } else {
            textViewText.setText(this.timelinePraiseModel.getModel().getText());
            // VISIBLE is set explicitly because a reused holder may still be GONE from its
            // previous item.
            textViewText.setVisibility(View.VISIBLE);
        }
    }


}
