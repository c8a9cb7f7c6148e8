/*
 * Base view holder for one timeline feed card; it fills the common header, message, skills list,
 * two avatars and an audio button from a TimelineFeedModel. The constructor receives a
 * MediaPlayer, a StringBuilder holding the URL of the audio now playing, and a MediaSubscriber.
 * Holders given the same instances share one player and one "now playing" value. setData records
 * the bound model and draws the card. The audio button's click handler claims or releases the
 * shared URL and drives the player. When a stop message reaches a holder, onStop repaints its
 * button from the shared URL.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PostSkillModel;
import com.norvario.kintouch.api.models.TimelineFeedModel;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

/**
 * Subclasses extend setData with their own media area. The MediaObserver role lets this holder be
 * told to reset its audio button through onStop.
 */
public abstract class ItemFeedBaseViewHolder extends RecyclerView.ViewHolder implements MediaObserver {
    @InjectView(R.id.tv_creator_name)
    TextView textViewCreatorName;
    @InjectView(R.id.tv_provider_name)
    TextView textViewProviderName;
    @InjectView(R.id.tv_section_name)
    TextView textViewSectionName;
    @InjectView(R.id.tv_date)
    TextView textViewDate;
    @InjectView(R.id.tv_message)
    TextView textViewMessage;
    @InjectView(R.id.iv_creator_photo)
    ImageView imageViewCreatorPhoto;
    @InjectView(R.id.iv_student_photo)
    ImageView imageViewStudentPhoto;
    @InjectView(R.id.button_audio)
    Button buttonAudio;
    @InjectView(R.id.tv_skills)
    TextView textViewSkills;

    /**
     * Set by setData and read again at click time and in onStop, so handlers always act on the
     * post most recently bound to this recycled holder.
     */
    protected TimelineFeedModel timelineFeedModel;

    /**
     * Passed in rather than created here, so every holder built with the same instance drives one
     * player.
     */
    protected  MediaPlayer mediaPlayer;
    /**
     * Shared mutable "now playing" marker: an empty builder means nothing is playing, otherwise it
     * holds the audio URL being played. It is cleared with setLength(0) and refilled in place, so
     * every holder that holds the reference sees the change.
     */
    protected StringBuilder playingUrl;
    /**
     * Used to broadcast a stop message to other holders whenever playback starts or ends here.
     */
    protected MediaSubscriber mediaSubscriber;

    /**
     * ButterKnife.inject must run before any field is used; it fills the annotated view fields
     * from itemView.
     */
    public ItemFeedBaseViewHolder(View itemView, MediaPlayer mediaPlayer,  StringBuilder playingUrl, MediaSubscriber mediaSubscriber) {
        super(itemView);
        ButterKnife.inject(this, itemView);

        this.mediaPlayer = mediaPlayer;
        this.playingUrl = playingUrl;

        this.mediaSubscriber = mediaSubscriber;
    }

    /**
     * Dereferences creator, provider, model and section without null checks, so each bound model
     * must have them. Every optional part is explicitly shown or hidden, so a recycled holder
     * never keeps stale content from the previous post.
     */
    public void setData(TimelineFeedModel feedModel) {
        this.timelineFeedModel = feedModel;

        textViewCreatorName.setText(timelineFeedModel.getCreator().getName());
        textViewProviderName.setText(timelineFeedModel.getProvider().getName());
        textViewSectionName.setText(timelineFeedModel.getModel().getSection().getName());
        textViewDate.setText(Utils.getDateForFeed(timelineFeedModel.getCreatedAt()));

        if (!TextUtils.isEmpty(timelineFeedModel.getModel().getMessage())) {
            textViewMessage.setVisibility(View.VISIBLE);
            textViewMessage.setText(timelineFeedModel.getModel().getMessage());
        } else {
            textViewMessage.setVisibility(View.GONE);
        }

        // The skills block appears only when the skills response exists, passes isValid and has at
        // least one entry.
        if (timelineFeedModel.getModel().getSkills() != null &&  timelineFeedModel.getModel().getSkills().isValid() && !timelineFeedModel.getModel().getSkills().getData().isEmpty()) {
            textViewSkills.setVisibility(View.VISIBLE);
                StringBuilder stringBuilder = new StringBuilder();
                // Builds an uppercased heading followed by a numbered line per skill. For two
                // skills, "Reading" with template "Level A" and "Math" with none, this gives the
                // heading, then "\n1. Reading (Level A)" and "\n2. Math".
                stringBuilder.append(itemView.getResources().getString(R.string.elect).toUpperCase()).append(":");
                List<PostSkillModel> data = timelineFeedModel.getModel().getSkills().getData();
                for (int i = 0; i < data.size(); i++) {
                    PostSkillModel postSkillModel = data.get(i);
                    String skillText = "\n" + (i+1) + ". " + postSkillModel.getName();
                    stringBuilder.append(skillText);

                    // A template suffix is added only when the skill has a valid template.
                    if (postSkillModel.getTemplate() != null && postSkillModel.getTemplate().isValid()) {
                        String template = " (" + postSkillModel.getTemplate().getName() + ")";
                        stringBuilder.append(template);
                    }
                }
            textViewSkills.setText(stringBuilder.toString());
        } else {
            textViewSkills.setVisibility(View.GONE);
        }

        // fit() with centerCrop() scales the thumbnail to the view's measured size, and the
        // placeholder is shown until the image loads. The application context is used, not the
        // item view's context.
        Picasso.with(App.getInstance().getApplicationContext())
                .load(timelineFeedModel.getCreator().getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewCreatorPhoto);

        Picasso.with(App.getInstance().getApplicationContext())
                .load(timelineFeedModel.getModel().getStudentModel().getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewStudentPhoto);


        // The button is shown only when the post has an audio URL.
        if (timelineFeedModel.getModel().getAudio() != null && timelineFeedModel.getModel().getAudio().getUrl() != null) {
            buttonAudio.setVisibility(View.VISIBLE);

            // The icon and label are set from the shared marker at bind time. A post whose audio
            // is already playing, for example after scrolling back to it, shows Stop.
            if (playingUrl != null && playingUrl.toString().equals(timelineFeedModel.getModel().getAudio().getUrl())) {
                buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stop_white_24dp, 0, 0, 0);
                buttonAudio.setText(R.string.stop_audio);
            } else {
                buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_24dp, 0, 0, 0);
                buttonAudio.setText(R.string.play_audio);
            }

            // Tapping the button toggles playback. If this post's URL is in the shared marker, it
            // stops; otherwise it takes over the shared player.
            buttonAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogHelper.e(LogHelper.getTag(ItemFeedBaseViewHolder.class), "pUrl = " + playingUrl +  "\nmUrl = " + timelineFeedModel.getModel().getAudio().getUrl());
                    if (playingUrl != null && playingUrl.toString().equals(timelineFeedModel.getModel().getAudio().getUrl())) {
                        buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_24dp, 0, 0, 0);
                        buttonAudio.setText(R.string.play_audio);

                        mediaPlayer.stop();
                        // Clearing the marker tells every holder that nothing is playing any more.
                        playingUrl.setLength(0);
                    } else {
                        // The marker is set to this post's URL before the stop message is sent.
                        // Receivers then see the new URL and reset only buttons that do not match
                        // it.
                        playingUrl.setLength(0);
                        playingUrl.append(timelineFeedModel.getModel().getAudio().getUrl());

                        buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stop_white_24dp, 0, 0, 0);
                        buttonAudio.setText(R.string.stop_audio);

                        // Tell the other holders to reset their audio buttons
                        mediaSubscriber.sendStopMessage();

                        try {
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // Returning false leaves the error unhandled, so MediaPlayer goes on
                            // to call the completion listener below. That listener resets the
                            // button and the shared marker.
                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    return false;
                                }
                            });
                            // Playback starts only here, because prepareAsync returns before the
                            // player is ready.
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mediaPlayer.start();
                                }
                            });
                            // When the track ends, this holder clears the marker and broadcasts a
                            // stop so every button returns to Play.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_24dp, 0, 0, 0);
                                    buttonAudio.setText(R.string.play_audio);
                                    playingUrl.setLength(0);
                                    mediaSubscriber.sendStopMessage();
                                }
                            });
                            // reset returns the shared player to its idle state, which
                            // setDataSource requires. This also drops whatever another holder was
                            // playing before loading this URL.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(timelineFeedModel.getModel().getAudio().getUrl());
                            mediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            playingUrl.setLength(0);
                            buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_24dp, 0, 0, 0);
                            buttonAudio.setText(R.string.play_audio);
                        }
                    }
                }
            });
        } else {
            buttonAudio.setVisibility(View.GONE);
        }
    }

    /**
     * Worked case: holder A plays URL X and holder B taps URL Y. The marker becomes Y and a stop
     * message goes out. A sees X ≠ Y and returns to Play. B sees Y = Y and keeps Stop. A holder
     * that has never been bound, or has no audio, always resets.
     */
    @Override
    public void onStop() {
        // Reset the button unless this holder's audio is the one currently playing
        if (playingUrl == null
                || timelineFeedModel == null
                || timelineFeedModel.getModel().getAudio() == null
                || timelineFeedModel.getModel().getAudio().getUrl() == null
                || !(playingUrl.toString().equals(timelineFeedModel.getModel().getAudio().getUrl()))) {
            buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_24dp, 0, 0, 0);
            buttonAudio.setText(R.string.play_audio);
        }
    }
}
