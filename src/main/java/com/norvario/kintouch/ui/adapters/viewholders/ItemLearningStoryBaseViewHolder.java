package com.norvario.kintouch.ui.adapters.viewholders;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PostSkillModel;
import com.norvario.kintouch.api.models.TimelineLearningStoryModel;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shared binding for learning-story feed rows. Subclasses call setData first and then fill their
 * own media area. Views are bound once in the constructor and reused each time RecyclerView
 * recycles the holder.
 */
public abstract class ItemLearningStoryBaseViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_creator_name)
    TextView textViewCreatorName;
    @InjectView(R.id.tv_provider_name)
    TextView textViewProviderName;
    @InjectView(R.id.tv_section_name)
    TextView textViewSectionName;
    @InjectView(R.id.tv_date)
    TextView textViewDate;
    @InjectView(R.id.tv_what_happened)
    TextView textViewWhatHappened;
    @InjectView(R.id.tv_what_it_means)
    TextView textViewWhatItMeans;
    @InjectView(R.id.tv_possibilities)
    TextView textViewPossibilities;
    @InjectView(R.id.iv_creator_photo)
    ImageView imageViewCreatorPhoto;
    @InjectView(R.id.iv_student_photo)
    ImageView imageViewStudentPhoto;
    @InjectView(R.id.tv_skills_title)
    TextView textViewSkillsTitle;
    @InjectView(R.id.tv_skills)
    TextView textViewSkills;

    /**
     * Kept so that subclass click handlers act on the story bound most recently, not on the one
     * bound when the holder was created.
     */
    protected TimelineLearningStoryModel timelineLearningStoryModel;
    protected MediaPlayer mediaPlayer;
    /**
     * Held by reference, so clearing it in one holder is visible to every holder and caller given
     * the same builder.
     */
    protected StringBuilder playingUrl;
    protected MediaSubscriber mediaSubscriber;

    public ItemLearningStoryBaseViewHolder(View itemView, MediaPlayer mediaPlayer, StringBuilder playingUrl, MediaSubscriber mediaSubscriber) {
        super(itemView);
        ButterKnife.inject(this, itemView);

        this.mediaPlayer = mediaPlayer;
        this.playingUrl = playingUrl;
        this.mediaSubscriber = mediaSubscriber;
    }

    /**
     * Each optional view is set to VISIBLE or GONE in both branches, because a recycled holder
     * still carries the previous story's state. Creator, provider, section, creator avatar and
     * student model are read without null checks, so they must be present.
     */
    public void setData(TimelineLearningStoryModel timelineLearningStoryModel) {
        this.timelineLearningStoryModel = timelineLearningStoryModel;

        textViewCreatorName.setText(timelineLearningStoryModel.getCreator().getName());
        textViewProviderName.setText(timelineLearningStoryModel.getProvider().getName());
        textViewSectionName.setText(timelineLearningStoryModel.getModel().getSection().getName());
        textViewDate.setText(Utils.getDateForFeed(timelineLearningStoryModel.getCreatedAt()));

        // Both null and "" hide the paragraph.
        if (!TextUtils.isEmpty(timelineLearningStoryModel.getModel().getMessage1())) {
            textViewWhatHappened.setVisibility(View.VISIBLE);
            textViewWhatHappened.setText(timelineLearningStoryModel.getModel().getMessage1());
        } else {
            textViewWhatHappened.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(timelineLearningStoryModel.getModel().getMessage2())) {
            textViewWhatItMeans.setVisibility(View.VISIBLE);
            textViewWhatItMeans.setText(timelineLearningStoryModel.getModel().getMessage2());
        } else {
            textViewWhatItMeans.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(timelineLearningStoryModel.getModel().getMessage3())) {
            textViewPossibilities.setVisibility(View.VISIBLE);
            textViewPossibilities.setText(timelineLearningStoryModel.getModel().getMessage3());
        } else {
            textViewPossibilities.setVisibility(View.GONE);
        }

        // The list shows only when the skills response is non-null, valid and non-empty; otherwise
        // the title and the list are both hidden. Numbering starts at 1: skills "Reading" and
        // "Counting" give "1. Reading\n2. Counting".
        if (timelineLearningStoryModel.getModel().getSkills() != null && timelineLearningStoryModel.getModel().getSkills().isValid() && !timelineLearningStoryModel.getModel().getSkills().getData().isEmpty()) {
            textViewSkillsTitle.setVisibility(View.VISIBLE);
            textViewSkills.setVisibility(View.VISIBLE);

            StringBuilder stringBuilder = new StringBuilder();
            List<PostSkillModel> data = timelineLearningStoryModel.getModel().getSkills().getData();
            for (int i = 0; i < data.size(); i++) {
                PostSkillModel postSkillModel = data.get(i);
                String skillLine = (i + 1) + ". " + postSkillModel.getName();

                stringBuilder.append(skillLine);

                if (postSkillModel.getTemplate() != null && postSkillModel.getTemplate().isValid()) {
                    String template = " (" + postSkillModel.getTemplate().getName() + ")";
                    stringBuilder.append(template);
                }
                // No newline follows the last skill.
                if (i != data.size() - 1) {
                    stringBuilder.append("\n");
                }
            }
            textViewSkills.setText(stringBuilder.toString());
        } else {
            textViewSkillsTitle.setVisibility(View.GONE);
            textViewSkills.setVisibility(View.GONE);
        }

        // Picasso cancels any earlier request for the same ImageView. A recycled row therefore
        // does not end up with the previous story's avatar, and the placeholder shows until the
        // new one loads.
        Picasso.with(App.getInstance().getApplicationContext())
                .load(timelineLearningStoryModel.getCreator().getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewCreatorPhoto);

        Picasso.with(App.getInstance().getApplicationContext())
                .load(timelineLearningStoryModel.getModel().getStudentModel().getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewStudentPhoto);
    }
}
