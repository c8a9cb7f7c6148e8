/*
 * Shows, under a chat message, which teacher and parent receivers other than the current user have
 * read it. The constructor binds the views and caches the current user id from preferences.
 * setData lets the base holder fill the shared chat fields, then walks the message's routes and
 * writes one line per matching receiver into textViewRoutes.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.MessageModel;
import com.norvario.kintouch.api.models.MessageRouteModel;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.ui.adapters.ChatAdapter;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;

public class ItemChatYouViewHolder extends ItemChatViewHolder {

    @InjectView(R.id.tv_routes)
    TextView textViewRoutes;

    /**
     * Current user id, read once at construction; a route whose receiver id equals it is skipped.
     */
    private String uid;

    public ItemChatYouViewHolder(View itemView, MediaPlayer mediaPlayer, StringBuilder playingSoundUrl,
                                 ChatAdapter chatAdapter) {
        super(itemView, mediaPlayer, playingSoundUrl, chatAdapter);
        ButterKnife.inject(this, itemView);
        uid = Prefs.getString(R.string.pref_uid);
    }

    @Override
    public void setData(MessageModel message, ChatAdapter chatAdapter) {
        super.setData(message, chatAdapter);
        StringBuilder info = new StringBuilder();
        // Keeps "\n" as a separator only. For three matching routes the first appends nothing and
        // each later one prepends a break, giving three lines with no trailing newline.
        boolean isFirtTime = true;
        // If the routes are not valid, info stays empty and the text is set to "", which also
        // clears text left over from a recycled row.
        if (message.getMessageRoutes().isValid()) {
            for (int i = 0; i < message.getMessageRoutes().getData().size(); i++) {
                MessageRouteModel messageRouteModel = message.getMessageRoutes().getData().get(i);
                if ((messageRouteModel.getReceiver().getType() == UserModel.UserType.TEACHER ||
                        messageRouteModel.getReceiver().getType() == UserModel.UserType.PARENT) &&
                        !messageRouteModel.getReceiverId().equals(uid)) {
                    if (isFirtTime) {
                        isFirtTime = false;
                    } else {
                        info.append("\n");
                    }
                    // A read route shows the receiver name and a formatted read time through
                    // read_by_at. An unread one shows only the name through dont_read_by.
                    if (messageRouteModel.getIsRead()) {
                        info.append(itemView.getResources().getString(R.string.read_by_at,
                                messageRouteModel.getReceiver().getName(),
                                Utils.getDateForEventInfo(messageRouteModel.getReadAt())));
                    } else {
                        info.append(itemView.getResources().getString(R.string.dont_read_by,
                                messageRouteModel.getReceiver().getName()));
                    }
                }
            }
        }
        textViewRoutes.setText(info.toString());
    }
}
