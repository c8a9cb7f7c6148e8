/*
 * Fills a forum topic card in a RecyclerView from a ForumTopicModel, showing text, author and
 * student avatars, a numbered skills list and an audio play/stop button, and passes card taps to a
 * listener. The MediaPlayer, the playingUrl StringBuilder and the MediaSubscriber come from the
 * constructor. Holders given the same instances therefore share one player and one record of which
 * URL is playing. setData must run before a tap, a button click or onStop can use the topic.
 * onStop, from MediaObserver, puts the button back to play unless this holder's topic is the one
 * playing.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ForumTopicModel;
import com.norvario.kintouch.api.models.PostSkillModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

public abstract class ItemForumTopicBaseViewHolder extends RecyclerView.ViewHolder implements MediaObserver {

    @InjectView(R.id.tv_text)
    TextView textViewText;
    @InjectView(R.id.tv_section_name)
    TextView textViewSectionName;
    @InjectView(R.id.tv_skills)
    TextView textViewSkills;
    @InjectView(R.id.tv_provider_name)
    TextView textViewProviderName;
    @InjectView(R.id.tv_student_name)
    TextView textViewStudentName;
    @InjectView(R.id.tv_date)
    TextView textViewDate;
    @InjectView(R.id.tv_creator_name)
    TextView textViewCreatorName;
    @InjectView(R.id.tv_comments_count)
    TextView textViewCommentsCount;
    @InjectView(R.id.iv_creator_photo)
    ImageView imageViewCreatorPhoto;
    @InjectView(R.id.iv_student_photo)
    ImageView imageViewStudentPhoto;
    @InjectView(R.id.button_audio)
    Button buttonAudio;

    protected ForumTopicModel forumTopicModel;
    protected MediaPlayer mediaPlayer;
    /**
     * A mutable builder, not a String, so that clearing or appending through one holder is seen by
     * every holder given the same instance. Empty length means nothing is playing, and the audio
     * button compares its contents against the topic's audio URL.
     */
    protected StringBuilder playingUrl;
    /**
     * Its sendStopMessage is called just before new playback starts and again when playback
     * completes.
     */
    protected MediaSubscriber mediaSubscriber;


    /**
     * May be null. openForumTopic then ignores taps.
     */
    private ViewHolderClicksListener viewHolderClicksListener;

    /**
     * Bound to the card view by the injector. It passes whatever model the last setData stored,
     * which is null if no setData has run yet.
     */
    @OnClick(R.id.card_view)
    void openForumTopic() {
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onForumTopicItemClick(forumTopicModel);
        }
    }

    public ItemForumTopicBaseViewHolder(View itemView,
                                        MediaPlayer mediaPlayer,
                                        ViewHolderClicksListener viewHolderClicksListener,
                                        StringBuilder playingUrl,
                                        MediaSubscriber mediaSubscriber) {
        super(itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
        ButterKnife.inject(this, itemView);
        // getCompoundDrawables returns four slots (left, top, right, bottom), and empty slots are
        // null, so they are skipped. SRC_ATOP keeps each drawable's shape and alpha but paints it
        // gray.
        for (Drawable drawable : textViewCommentsCount.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(
                        ContextCompat.getColor(itemView.getContext(), R.color.gray_color),
                        PorterDuff.Mode.SRC_ATOP);
            }
        }
        this.mediaPlayer = mediaPlayer;
        this.playingUrl = playingUrl;
        this.mediaSubscriber = mediaSubscriber;
    }

    public void setData(ForumTopicModel forumTopicModel) {
        this.forumTopicModel = forumTopicModel;
        // Same rule as for comments: teacher creators get a fixed label and no student photo.
        // Others get the photo made visible again, because the holder may be recycled from a
        // teacher row.
        if (this.forumTopicModel.getCreator().getType() == UserModel.UserType.TEACHER) {
            imageViewStudentPhoto.setVisibility(View.GONE);
            textViewStudentName.setText(R.string.teacher);
        } else {
            imageViewStudentPhoto.setVisibility(View.VISIBLE);
            initStudent();
        }
        textViewCreatorName.setText(this.forumTopicModel.getCreator().getName());
        textViewProviderName.setText(this.forumTopicModel.getSection().getProvider().getName());
        textViewSectionName.setText(this.forumTopicModel.getSection().getName());
        textViewDate.setText(Utils.getDateForFeed(this.forumTopicModel.getCreatedAt()));
        textViewText.setText(this.forumTopicModel.getText());
        // Concatenating with an empty string turns the count into text. Passing a bare number to
        // setText would make it look up a string resource with that id.
        textViewCommentsCount.setText(this.forumTopicModel.getCommentsCount() + "");
        Picasso.with(App.getInstance().getApplicationContext())
                .load(this.forumTopicModel.getCreator().getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewCreatorPhoto);
        // Both helpers read this.forumTopicModel, so they must run after the assignment above.
        initAudio();
        initSkills();
    }

    /**
     * The skills label is hidden when the skills are null, fail isValid, or hold an empty list.
     * Otherwise it holds the uppercased elect string plus a colon, then one numbered line per
     * skill. For example, skills "Reading" and "Counting", the second with a valid template
     * "Basic", give the heading, then "1. Reading", then "2. Counting (Basic)".
     */
    private void initSkills() {
        if (forumTopicModel.getSkills() == null
                || !forumTopicModel.getSkills().isValid()
                || forumTopicModel.getSkills().getData().isEmpty()) {
            textViewSkills.setVisibility(View.GONE);
        } else {
            textViewSkills.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(itemView.getResources()
                    .getString(R.string.elect)
                    .toUpperCase())
                    .append(":");
            List<PostSkillModel> data = forumTopicModel.getSkills().getData();
            for (int i = 0; i < data.size(); ++i) {
                PostSkillModel postSkillModel = data.get(i);
                // Numbering uses i + 1, so it starts at 1 while the list index starts at 0.
                stringBuilder.append("\n")
                        .append(i + 1)
                        .append(". ")
                        .append(postSkillModel.getName());
                // The template is optional. It is appended in parentheses only when present and
                // valid.
                if (postSkillModel.getTemplate() != null
                        && postSkillModel.getTemplate().isValid()) {
                    stringBuilder.append(" (")
                            .append(postSkillModel.getTemplate().getName())
                            .append(")");
                }
            }
            textViewSkills.setText(stringBuilder.toString());
        }
    }

    private void initAudio() {
        // Topics without audio, or whose audio has no URL, hide the button, and no listener is
        // set.
        if (forumTopicModel.getAudio() == null || forumTopicModel.getAudio().getUrl() == null) {
            buttonAudio.setVisibility(View.GONE);
        } else {
            buttonAudio.setVisibility(View.VISIBLE);
            // On bind the label reflects the shared state. A recycled holder rebinding the topic
            // that is still playing shows stop, and every other topic shows play.
            if (playingUrl != null && playingUrl.toString().equals(forumTopicModel.getAudio().getUrl())) {
                buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stop_white_24dp, 0, 0, 0);
                buttonAudio.setText(R.string.stop_audio);
            } else {
                buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_24dp, 0, 0, 0);
                buttonAudio.setText(R.string.play_audio);
            }
            // A new listener replaces the old one on each bind. It reads the forumTopicModel field
            // at click time, so it always acts on the topic currently bound.
            buttonAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogHelper.e(LogHelper.getTag(ItemFeedBaseViewHolder.class), "pUrl = " + playingUrl + "\nmUrl = " + forumTopicModel.getAudio().getUrl());
                    // A click on the topic that is playing stops the player and empties
                    // playingUrl, so no holder matches it any more.
                    if (playingUrl != null && playingUrl.toString().equals(forumTopicModel.getAudio().getUrl())) {
                        buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_24dp, 0, 0, 0);
                        buttonAudio.setText(R.string.play_audio);
                        mediaPlayer.stop();
                        playingUrl.setLength(0);
                    } else {
                        // playingUrl is set to this topic's URL before sendStopMessage. Any onStop
                        // call that the message causes then already compares against the new URL
                        // and leaves this button on stop.
                        playingUrl.setLength(0);
                        playingUrl.append(forumTopicModel.getAudio().getUrl());
                        buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stop_white_24dp, 0, 0, 0);
                        buttonAudio.setText(R.string.stop_audio);
                        mediaSubscriber.sendStopMessage();
                        try {
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            // Returning false from onError makes MediaPlayer call the
                            // OnCompletionListener next. That listener resets the button and the
                            // shared URL after a playback error as well.
                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    return false;
                                }
                            });
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Playback starts only here, once prepareAsync has finished
                                    // preparing in the background.
                                    mediaPlayer.start();
                                }
                            });
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_24dp, 0, 0, 0);
                                    buttonAudio.setText(R.string.play_audio);
                                    playingUrl.setLength(0);
                                    mediaSubscriber.sendStopMessage();
                                }
                            });
                            // reset puts the player back in its Idle state from any earlier state,
                            // including stopped or playing another URL. setDataSource is only
                            // accepted in that state.
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(forumTopicModel.getAudio().getUrl());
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
        }
    }

    /**
     * When findStudent finds nothing, the name is cleared. Any pending avatar load for this view
     * is cancelled so that it cannot land after the placeholder is set.
     */
    private void initStudent() {
        StudentModel creatorStudent = findStudent();
        if (creatorStudent != null) {
            textViewStudentName.setText(creatorStudent.getName());
            Picasso.with(App.getInstance().getApplicationContext())
                    .load(creatorStudent.getAvatar().getThumb())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_account_circle_white_48dp)
                    .into(imageViewStudentPhoto);
        } else {
            textViewStudentName.setText("");
            Picasso.with(App.getInstance().getApplicationContext()).cancelRequest(imageViewStudentPhoto);
            imageViewStudentPhoto.setImageResource(R.drawable.ic_account_circle_white_48dp);
        }
    }

    // Finds the first student of the section whose parents include the topic creator
    private StudentModel findStudent() {
        // Scans the section's students in list order and checks each one's parents by comparing
        // ids with equals. It returns on the first match, and returns null when no parent matches
        // or the lists are empty.
        for (StudentModel studentModel : forumTopicModel.getSection().getStudents().getData()) {
            for (UserModel parentModel : studentModel.getParents().getData()) {
                if (forumTopicModel.getCreator().getId().equals(parentModel.getId())) {
                    return studentModel;
                }
            }
        }
        return null;
    }

    /**
     * The button is reset to play unless this holder's topic audio URL equals playingUrl. Suppose
     * playingUrl holds URL B: a holder showing URL A reverts, while the holder showing URL B keeps
     * stop. A holder with no bound topic or no audio also reverts.
     */
    @Override
    public void onStop() {
        if (playingUrl == null
                || forumTopicModel == null
                || forumTopicModel.getAudio() == null
                || forumTopicModel.getAudio().getUrl() == null
                || !playingUrl.toString().equals(forumTopicModel.getAudio().getUrl())) {
            buttonAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_arrow_white_24dp, 0, 0, 0);
            buttonAudio.setText(R.string.play_audio);
        }
    }

    /**
     * Receives the topic bound to the card at the moment it is tapped.
     */
    public interface ViewHolderClicksListener {
        void onForumTopicItemClick(ForumTopicModel forumTopicModel);
    }

}
