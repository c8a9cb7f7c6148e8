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
import com.norvario.kintouch.api.models.MessageRoomModel;
import com.norvario.kintouch.api.models.MessageRouteModel;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * One row of the chat room list: title, avatar, last message, date and an unread dot.
 */
public class ItemChatRoomViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.tv_section) TextView textViewSection;
    @InjectView(R.id.tv_user_name) TextView textViewName;
    @InjectView(R.id.iv_user_image) ImageView imageViewImage;
    @InjectView(R.id.tv_message) TextView textViewMessage;
    @InjectView(R.id.tv_date) TextView textViewDate;
    @InjectView(R.id.iv_dot_message) ImageView imageViewDotMessage;

    private ViewHolderClicksListener viewHolderClicksListener;
    private MessageRoomModel model;
    private String uid;
    private UserModel.UserType type;

    public ItemChatRoomViewHolder(View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        // The uid and user type are read once. The type decides which name a STUDENT room shows.
        uid = Prefs.getString(R.string.pref_uid);
        type = UserModel.UserType.fromString(Prefs.getString(R.string.pref_user_type));
        ButterKnife.inject(this, itemView);

        imageViewDotMessage.setColorFilter(App.getInstance().getResources().getColor(R.color.new_message_color));
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    /**
     * Expects setData to have run, since model is read for the log line.
     */
    @OnClick(R.id.card_view)
    protected void onItemClick() {
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemClick(model);
        }

        LogHelper.i(LogHelper.getTag(getClass()), "id = " + model.getId());
    }

    public void setData(MessageRoomModel model) {
        this.model = model;

        switch (model.getType()) {
            case STUDENT:
                // Parents see the section name; other user types see the student's name.
                if (type == UserModel.UserType.PARENT) {
                    textViewSection.setText(model.getSection().getName());
                } else {
                    textViewSection.setText(model.getStudent().getName());
                }
                Picasso.with(App.getInstance().getApplicationContext())
                        .load(model.getStudent().getAvatar().getThumb())
                        .fit().centerCrop()
                        .placeholder(R.drawable.ic_account_circle_white_48dp)
                        .into(imageViewImage);
                break;
            case PARENT:
                textViewSection.setText(model.getParent().getName());
                Picasso.with(App.getInstance().getApplicationContext())
                        .load(model.getParent().getAvatar().getThumb())
                        .fit().centerCrop()
                        .placeholder(R.drawable.ic_account_circle_white_48dp)
                        .into(imageViewImage);
                break;
            // Support rooms get a fixed title and load no avatar.
            case SUPPORT:
                textViewSection.setText(R.string.support_chat);
                break;
        }

        textViewMessage.setText(model.getMessage().getText());
        textViewDate.setText(Utils.getDateForFeed(model.getMessage().getCreatedAt()));

        // Hidden by default, so only a route addressed to this user can show it.
        imageViewDotMessage.setVisibility(View.GONE);
        for (MessageRouteModel messageRouteModel : model.getMessage().getMessageRoutes().getData()) {
            // The loop does not stop at a match, so if several routes are addressed to this user,
            // the last one decides.
            if (messageRouteModel.getReceiverId().equals(uid)) {
                if (messageRouteModel.getIsRead()) {
                    imageViewDotMessage.setVisibility(View.GONE);
                } else {
                    imageViewDotMessage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public interface ViewHolderClicksListener {
        void onItemClick(MessageRoomModel messageRoomModel);
    }
}
