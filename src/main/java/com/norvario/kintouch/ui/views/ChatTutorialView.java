package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ChatModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChatsViewHolder;
import com.norvario.kintouch.utils.Prefs;

/**
 * Full-screen overlay over the chat list that shows the given chat as a sample row with a hint, and
 * removes itself once the user confirms it.
 */
public class ChatTutorialView extends FrameLayout {

    public ChatTutorialView(Context context, ChatModel chatModel) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_chat_tutorial, this, true);

        // The sample row is the list's own row layout, bound without a click listener.
        ViewGroup chatContainer = (ViewGroup) findViewById(R.id.fl_chat);
        View chatView = inflater.inflate(R.layout.item_chats_list, chatContainer, false);
        new ItemChatsViewHolder(chatView, null).setData(chatModel);
        chatContainer.addView(chatView);

        findViewById(R.id.button_got_it).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotIt();
            }
        });

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Being clickable makes the overlay consume touches, so the list underneath does not react
        // while it is shown.
        setClickable(true);
    }

    private void gotIt() {
        Prefs.putBoolean(R.string.pref_key_chat_tutorial_got_it, true);
        remove();
    }

    /**
     * Only valid while attached, because the parent is cast to ViewGroup.
     */
    public void remove() {
        ((ViewGroup) getParent()).removeView(this);
    }
}
