package com.norvario.kintouch.ui.adapters.viewholders;

import android.graphics.PorterDuff;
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
import com.norvario.kintouch.api.models.ChatModel;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * One row in the chat list: title, avatar, last message, date and an unread badge. Clicks pass the
 * bound chat to the listener.
 */
public class ItemChatsViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_section)
    TextView textViewSection;

    @InjectView(R.id.tv_user_name)
    TextView textViewName;

    @InjectView(R.id.iv_user_image)
    ImageView imageViewImage;

    @InjectView(R.id.tv_message)
    TextView textViewMessage;

    @InjectView(R.id.tv_date)
    TextView textViewDate;

    @InjectView(R.id.tv_count_unread_message)
    TextView textViewCountUnreadMessage;

    private ChatModel model;

    private ViewHolderClicksListener viewHolderClicksListener;
    private String uid;
    private UserModel.UserType type;

    public ItemChatsViewHolder(View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        // The user id and user type are read once per holder. setData uses them to choose the
        // title and to skip the current user.
        uid = Prefs.getString(R.string.pref_uid);
        type = UserModel.UserType.fromString(Prefs.getString(R.string.pref_user_type));
        ButterKnife.inject(this, itemView);
        // Tints the badge background with new_message_color. SRC_ATOP keeps the drawable's shape
        // and replaces only its colour.
        textViewCountUnreadMessage.getBackground().setColorFilter(
                App.getInstance().getResources().getColor(R.color.new_message_color), PorterDuff.Mode.SRC_ATOP);
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.card_view)
    protected void onItemClick() {
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemClick(model);
        }
        LogHelper.i(LogHelper.getTag(getClass()), "id = " + model.getId());
    }

    public void setData(ChatModel chat) {
        model = chat;
        // Chat types with no case here leave the title and avatar as they were.
        switch (chat.getType()) {
            case STUDENT:
                // A parent sees the section name. Any other user type sees the student's name.
                if (type == UserModel.UserType.PARENT) {
                    textViewSection.setText(chat.getSection().getName());
                } else {
                    textViewSection.setText(chat.getStudent().getName());
                }
                Picasso.with(App.getInstance().getApplicationContext())
                        .load(chat.getStudent().getAvatar().getThumb()).fit().centerCrop()
                        .placeholder(R.drawable.ic_account_circle_white_48dp)
                        .into(imageViewImage);
                break;
            case PARENT:
                // If the user list is missing, empty or invalid, the title and avatar are left
                // unchanged.
                if (chat.getUsers() == null || chat.getUsers().getData() == null ||
                        chat.getUsers().getData().isEmpty() || !chat.getUsers().isValid()) {
                    break;
                }
                // The first user who is not the current user names the chat, and later users are
                // ignored. If every user is the current user, nothing changes.
                for (UserModel userModel : chat.getUsers().getData()) {
                    if (!userModel.getId().equals(uid)) {
                        textViewSection.setText(userModel.getName());
                        Picasso.with(App.getInstance().getApplicationContext())
                                .load(userModel.getAvatar().getThumb()).fit().centerCrop()
                                .placeholder(R.drawable.ic_account_circle_white_48dp)
                                .into(imageViewImage);
                        break;
                    }
                }
                break;
            case SUPPORT:
                textViewSection.setText(R.string.support_chat);
                break;
        }

        // Message and date are cleared rather than skipped, so a recycled row never shows another
        // chat's text.
        if (chat.getLastMessage() != null) {
            if (!TextUtils.isEmpty(chat.getLastMessage().getText())) {
                textViewMessage.setText(chat.getLastMessage().getText());
            } else {
                textViewMessage.setText("");
            }
            if (!TextUtils.isEmpty(chat.getLastMessage().getCreatedAt())) {
                textViewDate.setText(Utils.getDateForFeed(chat.getLastMessage().getCreatedAt()));
            } else {
                textViewDate.setText("");
            }
        } else {
            textViewMessage.setText("");
            textViewDate.setText("");
        }
        if (chat.getNotReadCount() > 0) {
            String unreadMessageCountText;
            // Counts from 1 to 99 show as numbers, and 100 or more shows "99+". A count of zero or
            // less hides the badge entirely.
            if (chat.getNotReadCount() < 100) {
                unreadMessageCountText = Integer.toString(chat.getNotReadCount());
            } else {
                unreadMessageCountText = "99+";
            }
            textViewCountUnreadMessage.setText(unreadMessageCountText);
            textViewCountUnreadMessage.setVisibility(View.VISIBLE);
        } else {
            textViewCountUnreadMessage.setVisibility(View.GONE);
        }
    }

    public interface ViewHolderClicksListener {
        void onItemClick(ChatModel chat);
    }
}
