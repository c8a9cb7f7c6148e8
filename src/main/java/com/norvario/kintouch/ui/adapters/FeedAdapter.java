/*
 * Older feed adapter that reports the feed's size, uses one view type and shows a progress row as
 * footer whose look depends on a network-problem flag. It builds its own MediaPlayer and an empty
 * playing-URL buffer when constructed. It can stop that player, and separately tell every
 * registered AudioObserver to stop.
 */
package com.norvario.kintouch.ui.adapters;

import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.FeedModel;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FeedAdapter extends HeaderFooterRecycleViewAdapter {
    private List<FeedModel> feed;
    private boolean isNetworkProblem;
    @Nullable
    private ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener;
    /**
     * Created in the constructor; stopMediaPlayer acts on this instance only.
     */
    private MediaPlayer mediaPlayer;
    private StringBuilder playingUrl;
    /**
     * sendStopMessage calls these in insertion order.
     */
    private List<AudioObserver> observers = new ArrayList<>();

    public FeedAdapter(List<FeedModel> feed, @Nullable ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener) {
        this.feed = feed;
        this.onReloadOfLoadMoreListener = onReloadOfLoadMoreListener;
        mediaPlayer = new MediaPlayer();
        playingUrl = new StringBuilder();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_progress, parent, false);

        return new ProgressViewHolder(view, onReloadOfLoadMoreListener);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        ((ProgressViewHolder) holder).setData(isNetworkProblem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getBasicItemCount() {
        return feed.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every feed row reports type 0.
        return 0;
    }

    public void isNetworkProblem(boolean isNetworkProblem) {
        this.isNetworkProblem = isNetworkProblem;
    }

    public void stopMediaPlayer() {
        // Stops only this player and tells no observers; callers wanting both also call
        // sendStopMessage.
        mediaPlayer.stop();
    }

    public void sendStopMessage() {
        for (AudioObserver observer : observers) {
            // Each observer is called once per message, in list order.
            observer.onStop();
        }
    }

    /**
     * Callback for parts that must halt their audio when the adapter sends a stop message.
     */
    public interface AudioObserver {
        void onStop();
    }
}
