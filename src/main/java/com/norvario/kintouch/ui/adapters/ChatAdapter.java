/*
 * Chat screen adapter that splits messages into two row types, by whether the current user wrote
 * them, and adds a progress footer for loading more. One MediaPlayer and one StringBuilder holding
 * the playing URL are created here and shared by every message holder, so audio playback state is
 * shared across the whole list. Each holder created is also recorded as an AudioObserver, so
 * sendStopMessage can broadcast a stop to all of them. The current user's id is read from
 * preferences once, in the constructor.
 */
package com.norvario.kintouch.ui.adapters;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.MessageModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChatCompanionViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChatViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChatYouViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;
import com.norvario.kintouch.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends HeaderFooterRecycleViewAdapter {

    private List<MessageModel>                messages;
    private ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener;
    /**
     * Read once at construction; a change to the stored uid is not seen until a new adapter is
     * built.
     */
    private String youId;

    private static final int TYPE_CHAT = 0;
    private static final int TYPE_CHAT_YOU = 1;

    private boolean isNetworkProblem;
    /**
     * Every holder built is added here; it only compiles because ItemChatViewHolder implements
     * AudioObserver.
     */
    private List<AudioObserver> observers = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    /**
     * A mutable builder rather than a String, so all holders share one object and see the same
     * current URL.
     */
    private StringBuilder playingUrl;

    public ChatAdapter(List<MessageModel> messages, ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener) {
        this.messages = messages;
        this.onReloadOfLoadMoreListener = onReloadOfLoadMoreListener;
        youId = Prefs.getString(R.string.pref_uid);
        mediaPlayer = new MediaPlayer();
        playingUrl = new StringBuilder();
    }

    @Override
    public int getBasicItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int viewType) {
        View                      view             = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_progress, viewGroup, false);
        ProgressViewHolder viewHolder = new ProgressViewHolder(view, onReloadOfLoadMoreListener);
        return viewHolder;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {
        ((ProgressViewHolder) viewHolder).setData(isNetworkProblem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int viewType) {
        ItemChatViewHolder viewHolder;
        // The view type comes from getBasicItemType; any value other than TYPE_CHAT_YOU falls
        // through to the companion layout.
        switch (viewType){
            case TYPE_CHAT_YOU:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_you_list, viewGroup, false);
                viewHolder = new ItemChatYouViewHolder(view, mediaPlayer, playingUrl, this);
                break;

            case TYPE_CHAT:
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_companion_list, viewGroup, false);
                viewHolder = new ItemChatCompanionViewHolder(view, mediaPlayer, playingUrl, this);
                break;
        }
        // Recorded right after creation so that later stop broadcasts reach this holder too.
        observers.add(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        ((ItemChatViewHolder) viewHolder).setData(messages.get(position), this);
    }

    /**
     * Returns 1 (TYPE_CHAT_YOU) when the creator id equals the stored uid, else 0 (TYPE_CHAT). For
     * example, a message whose creator id matches the saved uid is drawn with item_chat_you_list.
     * getCreatorId must not be null.
     */
    @Override
    public int getBasicItemType(int position) {
        return messages.get(position).getCreatorId().equals(youId) ? 1 : 0 ;
    }

    /**
     * Does not notify by itself; the footer reads the flag only when it is bound again.
     */
    public void isNetworkProblem(boolean isNetworkProblem) {
        this.isNetworkProblem = isNetworkProblem;
    }

    /**
     * Calls onStop on every holder ever created, so each one can reset its playback UI.
     */
    public void sendStopMessage() {
        for (AudioObserver observer : observers) {
            observer.onStop();
        }
    }

    public interface AudioObserver{
        void onStop();
    }
}
