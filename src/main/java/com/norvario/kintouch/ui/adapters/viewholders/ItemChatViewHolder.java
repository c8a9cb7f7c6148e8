/*
 * Shows one chat message with sender name, linkable text, date, avatar and an optional audio clip
 * played through the MediaPlayer passed in. Play state lives outside the holder. playingUrl holds
 * the URL that is playing, or is empty when nothing plays, and each holder compares it with its
 * own message's URL to pick a play or stop icon. Starting a clip asks the adapter to send a stop
 * message, and onStop, as an AudioObserver, resets the icon of any holder whose URL no longer
 * matches.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.MessageModel;
import com.norvario.kintouch.ui.adapters.ChatAdapter;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class ItemChatViewHolder extends RecyclerView.ViewHolder implements ChatAdapter.AudioObserver {
    @InjectView(R.id.tv_user_name) TextView textViewUserName;
    @InjectView(R.id.tv_message) TextView textViewMessage;
    @InjectView(R.id.tv_date) TextView textViewDate;
    @InjectView(R.id.iv_user_photo) ImageView imageViewUserPhoto;
    @InjectView(R.id.iv_audio) ImageView imageViewAudio;
    @InjectView(R.id.ll_audio) LinearLayout linearLayoutAudio;

    /**
     * Last message passed to setData; the audio click listener reads this field when tapped, so it
     * acts on the message bound at that moment.
     */
    private MessageModel model;

    private MediaPlayer mediaPlayer;
    /**
     * Mutated in place rather than replaced, so any other holder sharing the same builder sees the
     * new URL.
     */
    private StringBuilder playingUrl;
    private ChatAdapter chatAdapter;

    public ItemChatViewHolder(View itemView, MediaPlayer mediaPlayer, StringBuilder playingUrl, ChatAdapter chatAdapter) {
        super(itemView);
        ButterKnife.inject(this, itemView);

        this.mediaPlayer = mediaPlayer;
        this.playingUrl = playingUrl;
        this.chatAdapter = chatAdapter;
        textViewMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setData(MessageModel messageModel, final ChatAdapter chatAdapter) {
        this.model = messageModel;
        textViewUserName.setText(model.getCreator().getName());
        textViewMessage.setText(model.getText());
        textViewDate.setText(Utils.getDateForFeed(model.getCreatedAt()));
        Picasso.with(App.getInstance().getApplicationContext())
                .load(model.getCreator().getAvatar().getThumb())
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .fit().centerCrop()
                .into(imageViewUserPhoto);

        if (model.getAudio() != null && model.getAudio().getUrl() != null) {
            imageViewAudio.setVisibility(View.VISIBLE);
            if (playingUrl != null && playingUrl.toString().equals(model.getAudio().getUrl())) {
                imageViewAudio.setImageResource(R.drawable.ic_stop_white_24dp);
            } else {
                imageViewAudio.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            }

            // The listener is replaced on every bind, so a reused holder does not keep an earlier
            // message's handler.
            linearLayoutAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogHelper.e(LogHelper.getTag(ItemFeedViewHolder.class), "pUrl = " + playingUrl + "\nmUrl = " + model.getAudio().getUrl());
                    // Tapping the clip that is playing stops it and empties playingUrl; tapping
                    // any other clip starts that clip instead.
                    if (playingUrl != null && playingUrl.toString().equals(model.getAudio().getUrl())) {
                        imageViewAudio.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                        mediaPlayer.stop();
                        playingUrl.setLength(0);
                    } else {
                        // playingUrl is set before sendStopMessage, so if onStop runs for this
                        // holder it finds the match and keeps the stop icon, while holders of
                        // other clips fall back to play.
                        playingUrl.setLength(0);
                        playingUrl.append(model.getAudio().getUrl());
                        imageViewAudio.setImageResource(R.drawable.ic_stop_white_24dp);
                        chatAdapter.sendStopMessage();
                        try {
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // Returning false leaves the error unhandled, which makes MediaPlayer
                            // call the completion listener and so reset the icon and playingUrl.
                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    return false;
                                }
                            });
                            // Playback starts only once asynchronous preparation finishes.
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                public void onPrepared(MediaPlayer mp) {
                                    mediaPlayer.start();
                                }
                            });
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mp) {
                                    imageViewAudio.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                                    playingUrl.setLength(0);
                                    chatAdapter.sendStopMessage();
                                }
                            });
                            // reset returns the shared player to the idle state that setDataSource
                            // requires, whatever the previous clip left it in; prepareAsync then
                            // leads to onPrepared.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(model.getAudio().getUrl());
                            mediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            playingUrl.setLength(0);
                            imageViewAudio.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                        }

                    }
                }
            });
        } else {
            imageViewAudio.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        // Only the holder whose message URL equals playingUrl keeps the stop icon; every other
        // case, including missing audio or a null model, reverts to play.
        if (playingUrl != null && model != null && model.getAudio() != null && model.getAudio().getUrl() != null &&
                playingUrl.toString().equals(model.getAudio().getUrl())) {
            // do nothing
        } else {
            imageViewAudio.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        }
    }
}
