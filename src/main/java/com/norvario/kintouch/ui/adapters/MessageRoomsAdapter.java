/*
 * Fills a RecyclerView with chat rooms. onCreateViewHolder inflates the chat-room row and gives
 * each ItemChatRoomViewHolder the single click listener passed to the constructor;
 * onBindViewHolder then hands that holder the room at the bound position. The count and contents
 * come straight from the list given at construction, so the caller must notify the adapter after
 * changing it.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.MessageRoomModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChatRoomViewHolder;

import java.util.List;

public class MessageRoomsAdapter extends RecyclerView.Adapter<ItemChatRoomViewHolder> {

    private List<MessageRoomModel> messageRooms;
    private ItemChatRoomViewHolder.ViewHolderClicksListener viewHolderClicksListener;

    public MessageRoomsAdapter(List<MessageRoomModel> messageRooms, ItemChatRoomViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.messageRooms = messageRooms;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @Override
    public ItemChatRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_room_list, parent, false);
        return new ItemChatRoomViewHolder(view, viewHolderClicksListener);
    }

    @Override
    public void onBindViewHolder(ItemChatRoomViewHolder holder, int position) {
        // The position is within range as long as the list only changes together with a notify
        // call, since getItemCount reads the same list.
        holder.setData(messageRooms.get(position));
    }

    @Override
    public int getItemCount() {
        return messageRooms.size();
    }
}
