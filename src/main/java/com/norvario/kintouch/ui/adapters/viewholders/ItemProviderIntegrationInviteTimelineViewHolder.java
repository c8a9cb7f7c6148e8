/*
 * Fills one timeline card for a provider integration invite and forwards the card's enrol and
 * decline taps to a listener. The constructor stores the listener and binds the widget fields;
 * setData can then be called for each model shown. setData keeps the model so the tap handlers
 * report the item bound last. It builds multi-line description, date and price texts from the
 * invite's section program, hides rows that come out empty, and loads three images with Picasso.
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
import com.norvario.kintouch.api.models.TimelineProviderIntegrationInviteModel;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

public class ItemProviderIntegrationInviteTimelineViewHolder extends RecyclerView.ViewHolder {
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

    @InjectView(R.id.tv_program_name)
    TextView textViewProgramName;
    @InjectView(R.id.tv_program_description)
    TextView textViewProgramDescription;
    @InjectView(R.id.tv_program_date)
    TextView textViewProgramDate;
    @InjectView(R.id.tv_price)
    TextView textViewPrice;
    @InjectView(R.id.tv_fee)
    TextView textViewFee;
    @InjectView(R.id.iv_provider)
    ImageView imageViewProvider;

    /**
     * May be null, in which case both tap handlers do nothing.
     */
    private ProviderIntegrationInviteTimelineListener listener;
    /**
     * Null until setData first runs, so a tap before that passes null to the listener.
     */
    private TimelineProviderIntegrationInviteModel timelineProviderIntegrationInviteModel;

    public ItemProviderIntegrationInviteTimelineViewHolder(View itemView, ProviderIntegrationInviteTimelineListener listener) {
        super(itemView);
        this.listener = listener;
        // Binds the fields and the two click handlers; setData dereferences those fields, so they
        // must be bound before it is called.
        ButterKnife.inject(this, itemView);
    }

    /**
     * Values are read through getter chains with no null checks, so creator, provider, section,
     * student, the nested model, its section program and each avatar must be present.
     */
    public void setData(TimelineProviderIntegrationInviteModel timelineProviderIntegrationInviteModel) {
        this.timelineProviderIntegrationInviteModel = timelineProviderIntegrationInviteModel;

        textViewCreatorName.setText(timelineProviderIntegrationInviteModel.getCreator().getName());
        textViewProviderName.setText(timelineProviderIntegrationInviteModel.getProvider().getName());
        textViewSectionName.setText(timelineProviderIntegrationInviteModel.getSection().getName());
        textViewDate.setText(Utils.getDateForFeed(timelineProviderIntegrationInviteModel.getCreatedAt()));

        // fit scales the thumbnail to the view's measured size and centerCrop fills the view,
        // cutting off the overflow; the placeholder shows until the load completes.
        Picasso.with(App.getInstance().getApplicationContext())
                .load(timelineProviderIntegrationInviteModel.getCreator().getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewCreatorPhoto);

        Picasso.with(App.getInstance().getApplicationContext())
                .load(timelineProviderIntegrationInviteModel.getStudent().getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewStudentPhoto);

        // The program name comes from the section program's own section, not from the invite
        // section shown in textViewSectionName.
        textViewProgramName.setText(timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().getSection().getName());

        // A null or empty description hides the row with GONE so it takes no space. VISIBLE is set
        // explicitly because a reused holder may still be hidden from an earlier item.
        if (!TextUtils.isEmpty(timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().getDescription())) {
            textViewProgramDescription.setText(timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().getDescription());
            textViewProgramDescription.setVisibility(View.VISIBLE);
        } else {
            textViewProgramDescription.setVisibility(View.GONE);
        }

        // Collects up to three lines (start, end and duration), each added only when its value is
        // present. A newline is added only when text already exists, so no line starts blank. For
        // example, with only an end date and a duration of 3, the text is the end-date line, a
        // newline, then the duration label, a space and the plural for 3.
        StringBuilder date = new StringBuilder();
        if (!TextUtils.isEmpty(timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().getStartDate())) {
            date.append(itemView.getResources().getString(R.string.program_will_start_at, timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().getStartDate()));
        }

        if (!TextUtils.isEmpty(timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().getEndDate())) {
            if (!TextUtils.isEmpty(date)) {
                date.append("\n");
            }

            date.append(itemView.getResources().getString(R.string.program_will_end_at, timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().getEndDate()));
        }

        if (timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().getDuration() != null) {
            if (!TextUtils.isEmpty(date)) {
                date.append("\n");
            }

            date.append(itemView.getResources().getString(R.string.duration));
            date.append(" ");

            // Starts as days, so a duration type other than DAY, MONTH or YEAR still gets the day
            // plural.
            int quantityType = R.plurals.day;
            switch (timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().getDurationType()) {
                case DAY:
                    quantityType = R.plurals.day;
                    break;
                case MONTH:
                    quantityType = R.plurals.month;
                    break;
                case YEAR:
                    quantityType = R.plurals.year;
                    break;
            }

            // intValue chooses the plural form, and the Duration value itself fills the format
            // argument; in English, 1 gives the singular form and 3 gives the other form.
            date.append(itemView.getResources().getQuantityString(quantityType, timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().getDuration().intValue(), timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().getDuration()));
        }

        // The builder is passed as a CharSequence, so emptiness covers the case where none of the
        // three parts was added.
        if (!TextUtils.isEmpty(date)) {
            textViewProgramDate.setText(date);
            textViewProgramDate.setVisibility(View.VISIBLE);
        } else {
            textViewProgramDate.setVisibility(View.GONE);
        }

        // Full and monthly prices each appear only when their flag is set, on separate lines. With
        // neither flag set, the price view shows empty text and is not hidden. Each price goes
        // through intValue before formatting, so any fraction is dropped.
        StringBuilder price = new StringBuilder();

        if (timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().isFullPrice()) {
            final String fullPrice = itemView.getResources().getString(R.string.full_price) + " " + Utils.getFormattedPrice(itemView.getContext(), Integer.toString(timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().getPrice().intValue()));
            price.append(fullPrice);
        }

        if (timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().isMonthly()) {
            final String monthlyPrice = itemView.getResources().getString(R.string.monthly_price) + " " + Utils.getFormattedPrice(itemView.getContext(), Integer.toString(timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().getMonthlyPrice().intValue()));
            if (!TextUtils.isEmpty(price)) {
                price.append("\n");
            }

            price.append(monthlyPrice);
        }

        textViewPrice.setText(price);

        // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 2.5 shows as
        // 2.5, 3.0 shows as 3 and 1.256 shows as 1.26.
        textViewFee.setText(itemView.getResources().getString(R.string.fee_provider_integration, new DecimalFormat("#.##").format(timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().getFee())));

        // centerInside shrinks the provider image to fit inside the view without cropping, unlike
        // the two centre-cropped avatars.
        Picasso.with(App.getInstance().getApplicationContext())
                .load(timelineProviderIntegrationInviteModel.getModel().getSectionProgramModel().getProvider().getAvatar().getThumb())
                .fit()
                .centerInside()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewProvider);
    }

    /**
     * The enrol tap is reported through the listener's gotIt with the last bound model.
     */
    @OnClick(R.id.button_enrol)
    void enrol() {
        if (listener != null) {
            listener.gotIt(timelineProviderIntegrationInviteModel);
        }
    }

    @OnClick(R.id.button_decline)
    void decline() {
        if (listener != null) {
            listener.decline(timelineProviderIntegrationInviteModel);
        }
    }

    /**
     * Receives the bound invite when the user taps enrol (as gotIt) or decline.
     */
    public interface ProviderIntegrationInviteTimelineListener {
        void gotIt(TimelineProviderIntegrationInviteModel item);
        void decline(TimelineProviderIntegrationInviteModel item);
    }
}
