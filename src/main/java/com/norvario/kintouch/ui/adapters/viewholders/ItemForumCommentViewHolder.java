/*
 * Shows one forum comment in a RecyclerView row, filled from a ForumCommentModel. The constructor
 * injects the views through ButterKnife and hides the provider and section labels. setData stores
 * the model, picks the teacher or the student display for the author, and then fills the author
 * name, date, comment text and author avatar. initStudent reads the stored model, so it only works
 * after setData has assigned it. Images load through Picasso with a placeholder, and each load is
 * tied to its target ImageView.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ForumCommentModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

public class ItemForumCommentViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_comment)
    TextView textViewComment;
    @InjectView(R.id.tv_creator_name)
    TextView textViewCreatorName;
    @InjectView(R.id.tv_provider_name)
    TextView textViewProviderName;
    @InjectView(R.id.tv_section_name)
    TextView textViewSectionName;
    @InjectView(R.id.tv_student_name)
    TextView textViewStudentName;
    @InjectView(R.id.tv_date)
    TextView textViewDate;
    @InjectView(R.id.iv_creator_photo)
    ImageView imageViewCreatorPhoto;
    @InjectView(R.id.iv_student_photo)
    ImageView imageViewStudentPhoto;

    /**
     * Replaced on each setData call, because RecyclerView rebinds the same holder to different
     * comments. initStudent reads it from here.
     */
    private ForumCommentModel forumCommentModel;

    public ItemForumCommentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        // These two labels are hidden once and never shown again in this class, so comment rows
        // never show a provider or a section.
        textViewProviderName.setVisibility(View.GONE);
        textViewSectionName.setVisibility(View.GONE);
    }

    public void setData(ForumCommentModel forumCommentModel) {
        this.forumCommentModel = forumCommentModel;
        // Teacher authors get a fixed teacher label and no student photo. The else branch must set
        // the photo back to VISIBLE, because a recycled holder may still carry GONE from an
        // earlier teacher row.
        if (this.forumCommentModel.getUser().getType() == UserModel.UserType.TEACHER) {
            imageViewStudentPhoto.setVisibility(View.GONE);
            textViewStudentName.setText(R.string.teacher);
        } else {
            imageViewStudentPhoto.setVisibility(View.VISIBLE);
            initStudent();
        }
        textViewCreatorName.setText(forumCommentModel.getUser().getName());
        textViewDate.setText(Utils.getDateForFeed(forumCommentModel.getCreatedAt()));
        textViewComment.setText(forumCommentModel.getText());
        // fit and centerCrop scale the thumbnail to fill the view and crop the overflow evenly.
        // The placeholder shows until the load finishes.
        Picasso.with(App.getInstance().getApplicationContext())
                .load(forumCommentModel.getUser().getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewCreatorPhoto);
    }

    // Shows only the first student of the comment author
    private void initStudent() {
        // With an empty list the name is cleared and the photo shows the placeholder.
        textViewStudentName.setText(null);
        // Cancelling first stops a student photo still loading from an earlier binding of this
        // recycled holder from replacing the placeholder set on the next line.
        Picasso.with(App.getInstance().getApplicationContext()).cancelRequest(imageViewStudentPhoto);
        imageViewStudentPhoto.setImageResource(R.drawable.ic_account_circle_white_48dp);
        for (StudentModel student :
                forumCommentModel.getUser().getStudents().getData()) {
            textViewStudentName.setText(student.getName());
            Picasso.with(App.getInstance().getApplicationContext())
                    .load(student.getAvatar().getThumb())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_account_circle_white_48dp)
                    .into(imageViewStudentPhoto);
            // Returning inside the loop ends it after its first element, so later students never
            // overwrite the first one's name or photo.
            return;
        }
    }
}
