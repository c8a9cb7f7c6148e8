/*
 * Plain RecyclerView adapter that shows the chat list, one ItemChatsViewHolder per ChatModel,
 * inflated from item_chats_list. All rows share the click listener passed in, and positions map
 * directly onto the held list.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ChatModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChatsViewHolder;

import java.util.List;

public class ChatsAdapter extends RecyclerView.Adapter<ItemChatsViewHolder> {

    private List<ChatModel>                   chatModels;
    private ItemChatsViewHolder.ViewHolderClicksListener viewHolderClicksListener;

    public ChatsAdapter(List<ChatModel> chatModels, ItemChatsViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.chatModels = chatModels;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @Override
    public ItemChatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView controls when the row is
        // added, while layout params still come from the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chats_list, parent, false);
        return new ItemChatsViewHolder(view, viewHolderClicksListener);
    }

    @Override
    public void onBindViewHolder(final ItemChatsViewHolder holder, final int position) {
        // The list is used by reference; callers must notify the adapter after changing it, or the
        // count and bindings get out of step.
        holder.setData(chatModels.get(position));
    }

    @Override
    public int getItemCount() {
        return chatModels.size();
    }
}
