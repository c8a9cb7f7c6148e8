/*
 * Shows one composed homework task as a list item: its title, due text and which attachments it
 * has, plus a delete icon. initialize inflates and binds the item layout once. setData fills the
 * views from a model and keeps it, so the delete click can report that same model to the listener.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.internal.AssignmentTaskHomeworkModel;
import com.squareup.picasso.Picasso;

import java.io.File;

public class AssignmentTaskHomeworkView extends LinearLayout {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    @InjectView(R.id.tv_subtitle)
    TextView textViewSubTitle;
    @InjectView(R.id.iv_attach_photo)
    ImageView imageViewAttachPhoto;
    @InjectView(R.id.iv_attach_pdf)
    ImageView imageViewAttachPdf;

    private AssignmentTaskHomeworkViewListener assignmentTaskHomeworkViewListener;

    /**
     * Set by setData; deleteAssignmentTask passes null to the listener if setData has not run.
     */
    private AssignmentTaskHomeworkModel assignmentTaskHomeworkModel;

    public interface AssignmentTaskHomeworkViewListener {
        void deleteAssignmentTask(AssignmentTaskHomeworkModel assignmentTaskHomeworkModel);
    }

    public AssignmentTaskHomeworkView(Context context) {
        super(context);
        initialize(context);
    }

    public AssignmentTaskHomeworkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AssignmentTaskHomeworkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Setting MATCH_PARENT width and WRAP_CONTENT height here gives the item full-width rows even
     * when it is created in code without layout params; the PDF icon is tinted gray as in the
     * header view.
     */
    private void initialize(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_attachment_homework, this, true);
        ButterKnife.inject(this);
        imageViewAttachPdf.setColorFilter(ContextCompat.getColor(context, R.color.gray_color));
    }

    public void setData(AssignmentTaskHomeworkModel assignmentTaskHomeworkModel) {
        this.assignmentTaskHomeworkModel = assignmentTaskHomeworkModel;

        // The title falls back to the category name when the text is null or empty, so the model
        // needs a category in that case and always a due for the subtitle.
        if (!TextUtils.isEmpty(assignmentTaskHomeworkModel.getText())) {
            textViewTitle.setText(assignmentTaskHomeworkModel.getText());
        } else {
            textViewTitle.setText(assignmentTaskHomeworkModel.getAssignmentCategoryModel().getName());
        }
        textViewSubTitle.setText(assignmentTaskHomeworkModel.getDue().getFullValue());
        // The photo path is read as a local file for Picasso, while the PDF only toggles its icon.
        if (assignmentTaskHomeworkModel.getAttachmentPhoto() != null) {
            imageViewAttachPhoto.setVisibility(VISIBLE);
            Picasso.with(getContext()).load(new File(assignmentTaskHomeworkModel.getAttachmentPhoto())).into(imageViewAttachPhoto);
        } else {
            imageViewAttachPhoto.setVisibility(GONE);
        }

        if (assignmentTaskHomeworkModel.getAttachmentPdf() != null) {
            imageViewAttachPdf.setVisibility(VISIBLE);
        } else {
            imageViewAttachPdf.setVisibility(GONE);
        }
    }

    public void setAssignmentTaskHomeworkViewListener(AssignmentTaskHomeworkViewListener assignmentTaskHomeworkViewListener) {
        this.assignmentTaskHomeworkViewListener = assignmentTaskHomeworkViewListener;
    }

    /**
     * Only reports the model to the listener; removing the item is left to the listener.
     */
    @OnClick(R.id.iv_delete)
    void deleteAssignmentTask() {
        if (assignmentTaskHomeworkViewListener != null) {
            assignmentTaskHomeworkViewListener.deleteAssignmentTask(assignmentTaskHomeworkModel);
        }
    }
}
