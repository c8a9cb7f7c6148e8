/*
 * Renders one class announcement card. setData copies the creator's name, the message text, a
 * feed-formatted creation date and the creator's avatar into the views, and keeps the message. A
 * card click hands that message to the listener, if one was given.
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
import com.norvario.kintouch.api.models.MessageModel;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

public class ItemClassAnnouncementsViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_user_name)
    TextView textViewUserName;

    @InjectView(R.id.tv_message)
    TextView textViewMessage;

    @InjectView(R.id.tv_date)
    TextView textViewDate;

    @InjectView(R.id.iv_user_photo)
    ImageView imageViewUserPhoto;

    private MessageModel messageModel;

    public interface ViewHolderClicksListener {
        void onItemClick(MessageModel messageModel);
    }

    private ViewHolderClicksListener viewHolderClicksListener;


    public ItemClassAnnouncementsViewHolder(final View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
        ButterKnife.inject(this, itemView);
    }

    /**
     * Expects the creator and the creator's avatar to be present, since both are dereferenced
     * without checks.
     */
    public void setData(MessageModel messageModel) {
        this.messageModel = messageModel;

        textViewUserName.setText(messageModel.getCreator().getName());
        textViewMessage.setText(messageModel.getText());
        textViewDate.setText(Utils.getDateForFeed(messageModel.getCreatedAt()));

        // Picasso shows the placeholder until the thumbnail arrives; fit and centerCrop scale it
        // to the view's measured size.
        Picasso.with(App.getInstance().getApplicationContext())
                .load(messageModel.getCreator().getAvatar().getThumb())
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .fit()
                .centerCrop()
                .into(imageViewUserPhoto);
    }

    @OnClick(R.id.card_view)
    void onItemClick() {
        // The message passed on is whatever setData last stored, or null if nothing has been bound
        // yet.
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemClick(messageModel);
        }
    }
}
