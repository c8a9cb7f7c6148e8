/*
 * Shows a chat row with an extra status text view and, on each bind, marks the message as read on
 * the server for the current user. setData lets the base class fill the row and then looks for the
 * route addressed to the stored uid. If that route is unread, it calls markMessageAsRead. On
 * success it flags the route as read and refreshes the whole adapter.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.MessageModel;
import com.norvario.kintouch.api.models.MessageRouteModel;
import com.norvario.kintouch.ui.adapters.ChatAdapter;
import com.norvario.kintouch.utils.Prefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ItemChatCompanionViewHolder extends ItemChatViewHolder {
    @InjectView(R.id.tv_message_status) TextView textViewMessageStatus;

    private String uid;

    public ItemChatCompanionViewHolder(View itemView, MediaPlayer mediaPlayer, StringBuilder playingUrl, ChatAdapter chatAdapter) {
        super(itemView, mediaPlayer, playingUrl, chatAdapter);
        ButterKnife.inject(this, itemView);

        // uid is read once from preferences; a route matches only when its receiver id equals it.
        uid = Prefs.getString(R.string.pref_uid);
    }

    @Override
    public void setData(MessageModel messageModel, ChatAdapter chatAdapter) {
        super.setData(messageModel, chatAdapter);
        for (MessageRouteModel messageRouteModel : messageModel.getMessageRoutes().getData()) {
            if (!messageRouteModel.getReceiverId().equals(uid)) continue;
            if (!messageRouteModel.getIsRead()) {
                App.getInstance().getApiService().markMessageAsRead(messageModel.getId(), new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        messageRouteModel.setIsRead(true);
                        chatAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {}
                });
            }
            // Only the first route for this user is considered, whether or not it was already
            // read.
            break;
        }
    }
}
