/*
 * Shows an attachment's name and opens it on tap according to its file extension. setData stores
 * the model and derives the extension from the name. open then chooses the PDF opener, the photo
 * viewer, or a toast saying the type is unknown. The extension comes from the name, not the URL,
 * so a name without a suffix always gets the toast.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AttachmentModel;
import com.norvario.kintouch.ui.activities.PhotoViewerActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class AttachmentViewHolder extends RecyclerView.ViewHolder {

    /**
     * The entries are lowercase, and open lowercases the extension before the lookup, so
     * "Photo.JPG" matches "jpg".
     */
    public static final List<String> IMAGE_EXTENSION = Collections.unmodifiableList(Arrays.asList("png", "jpg", "jpeg", "gif"));

    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    private AttachmentModel attachmentModel;
    private String extension;

    public AttachmentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setData(AttachmentModel attachmentModel) {
        this.attachmentModel = attachmentModel;
        textViewTitle.setText(attachmentModel.getName());
        // getExtension returns the text after the last dot. For example, "report.final.pdf" gives
        // "pdf" and "notes" gives an empty string.
        extension = FilenameUtils.getExtension(attachmentModel.getName());
    }

    @OnClick(R.id.ll_parent)
    void open() {
        // An extension that is null or empty, because setData has not run or the name has no
        // suffix, goes to the toast branch.
        if (!TextUtils.isEmpty(extension)) {
            // The PDF check ignores case, so "PDF" and "pdf" both open the PDF viewer.
            if (extension.equalsIgnoreCase("pdf")) {
                ItemAssignmentCardViewHolder.openPdf(itemView.getContext(), attachmentModel.getUrl(), attachmentModel.getName());
            } else if (IMAGE_EXTENSION.contains(extension.toLowerCase())) {
                PhotoViewerActivity.run(itemView.getContext(), attachmentModel.getUrl());
            } else {
                Toast.makeText(itemView.getContext(), R.string.unknown_file_type, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(itemView.getContext(), R.string.unknown_file_type, Toast.LENGTH_SHORT).show();
        }
    }
}
