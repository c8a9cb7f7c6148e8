/*
 * Shows one application as a card row. setData copies provider, program, child, start date and
 * status from an ApplicationModel into the injected views and loads the provider avatar with
 * Picasso. The constructor injects the views before setData can run. setData keeps the model so
 * that a tap on the card, routed through the injector to openForumTopic, hands that same model to
 * the listener. Because a holder is reused across rows, each call rewrites every view it touches.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

public class ItemMyApplicationViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_provider_name) TextView textViewProviderName;
    @InjectView(R.id.tv_program_name) TextView textViewProgramName;
    @InjectView(R.id.tv_child_name) TextView textViewChildName;
    @InjectView(R.id.tv_start_date) TextView textViewStartDate;
    @InjectView(R.id.iv_provider_image) ImageView imageViewProvider;
    @InjectView(R.id.tv_status) TextView textViewStatus;
    @InjectView(R.id.tv_created_at) TextView textViewCreatedAt;
    private ApplicationModel applicationModel;
    /**
     * May be null; openForumTopic checks it before calling.
     */
    private ViewHolderClicksListener viewHolderClicksListener;

    public ItemMyApplicationViewHolder(View itemView,
                                       ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
        ButterKnife.inject(this, itemView);
    }

    public void setData(ApplicationModel applicationModel) {
        this.applicationModel = applicationModel;

        textViewProviderName.setText(applicationModel.getProvider().getName());

        // Visibility is set in both branches because the holder is recycled. A row without a
        // program must hide a view that an earlier row made visible.
        if (applicationModel.getProgram() != null) {
            textViewProgramName.setText(applicationModel.getProgram().getName());
            textViewProgramName.setVisibility(View.VISIBLE);
        } else {
            textViewProgramName.setVisibility(View.GONE);
        }

        // Java string concatenation turns a null name into the text "null", so a first name "Ann"
        // with a null last name shows "Ann null".
        String childName = applicationModel.getFirstName() + " " + applicationModel.getLastName();
        textViewChildName.setText(childName);
        textViewStartDate.setText(itemView.getContext()
                .getString(R.string.start_date_value,
                        Utils.getDateForMyApplication(applicationModel.getStartDate())));

        // The wait list is used only when it is present and isValid returns true. The status then
        // shows the place in the queue, and the date is the wait list creation time. Otherwise the
        // admin status text and the time of the last status change are shown.
        if (applicationModel.getWaitList() != null
                && applicationModel.getWaitList().isValid()) {
            textViewStatus.setText(itemView.getContext()
                    .getString(R.string.application_in_waiting_list_value,
                            applicationModel.getWaitList().getOrder()));

            textViewCreatedAt.setText(Utils.getDateForEventInfo(
                    applicationModel.getWaitList().getCreatedAt()));
        } else {
            textViewStatus.setText(applicationModel.getAdminStatus().toString(itemView.getContext()));
            textViewCreatedAt.setText(Utils.getDateForEventInfo(
                    applicationModel.getStatusUpdatedAt()));
        }

        // fit and centerCrop scale the avatar to fill the image view's measured size, cropping the
        // overflow. The placeholder shows until the load completes.
        Picasso.with(itemView.getContext())
                .load(applicationModel.getProvider().getAvatar().getThumb300())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewProvider);
    }

    @OnClick(R.id.card_view)
    void openForumTopic() {
        // A click before setData has run passes a null model to the listener.
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onMyApplicationItemClick(applicationModel);
        }
    }

    public interface ViewHolderClicksListener {
        void onMyApplicationItemClick(ApplicationModel applicationModel);
    }
}
