/*
 * Fills an assignment card in a timeline list. It shows the creator, provider and section names, a
 * feed date, two avatars loaded with Picasso, the text, an optional category and the due date.
 * setData rebuilds an attachment strip on every call: photo rows open PhotoViewerActivity, and
 * file rows open ViewingPdfActivity through openPdf. openPdf and isIntentAvailable are static and
 * touch no holder state.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PhotoModel;
import com.norvario.kintouch.api.models.TimelineAssignmentModel;
import com.norvario.kintouch.ui.activities.PhotoViewerActivity;
import com.norvario.kintouch.ui.activities.ViewingPdfActivity;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ItemAssignmentCardViewHolder extends RecyclerView.ViewHolder {

    /**
     * Created once from the item view's context in the constructor and reused for every attachment
     * row inflated in setData.
     */
    private LayoutInflater layoutInflater;
    @InjectView(R.id.tv_creator_name)
    TextView textViewCreatorName;
    @InjectView(R.id.tv_provider_name)
    TextView textViewProviderName;
    @InjectView(R.id.tv_section_name)
    TextView textViewSectionName;
    @InjectView(R.id.tv_date)
    TextView textViewDate;
    @InjectView(R.id.iv_creator_photo)
    ImageView imageViewCreatorPhoto;
    @InjectView(R.id.iv_student_photo)
    ImageView imageViewStudentPhoto;
    @InjectView(R.id.tv_category)
    TextView textViewCategory;
    @InjectView(R.id.tv_text)
    TextView textViewText;
    @InjectView(R.id.tv_due)
    TextView textViewDue;
    @InjectView(R.id.ll_attach)
    LinearLayout linearLayoutAttach;

    private TimelineAssignmentModel timelineAssignmentModel;

    public ItemAssignmentCardViewHolder(View view) {
        super(view);
        ButterKnife.inject(this, itemView);
        layoutInflater = LayoutInflater.from(view.getContext());
    }

    public void setData(TimelineAssignmentModel timelineAssignmentModel) {
        this.timelineAssignmentModel = timelineAssignmentModel;
        // The creator, provider and section must all be non-null, because their names are read
        // without checks.
        textViewCreatorName.setText(timelineAssignmentModel.getCreator().getName());
        textViewProviderName.setText(timelineAssignmentModel.getProvider().getName());
        textViewSectionName.setText(timelineAssignmentModel.getSection().getName());
        textViewDate.setText(Utils.getDateForFeed(timelineAssignmentModel.getCreatedAt()));

        // Loads through the application context rather than the item's context. The placeholder
        // shows while the thumbnail loads. Each avatar object must be non-null.
        Picasso.with(App.getInstance().getApplicationContext())
                .load(timelineAssignmentModel.getCreator().getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewCreatorPhoto);

        Picasso.with(App.getInstance().getApplicationContext())
                .load(timelineAssignmentModel.getStudent().getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewStudentPhoto);

        textViewText.setText(timelineAssignmentModel.getModel().getText());

        // The category is shown only when its name differs from the text. A category "Reading"
        // with text "Reading" is hidden. The category name must be non-null, since equals is
        // called on it.
        if (!timelineAssignmentModel.getModel().getCategory().getName().equals(timelineAssignmentModel.getModel().getText())) {
            textViewCategory.setText(timelineAssignmentModel.getModel().getCategory().getName());
            textViewCategory.setVisibility(View.VISIBLE);
        } else {
            textViewCategory.setVisibility(View.GONE);
        }

        // Joins the due_date label, ": " and the formatted due date into one string.
        textViewDue.setText(itemView.getContext().getString(R.string.due_date) + ": " + Utils.getMonthDayYear(timelineAssignmentModel.getModel().getDueDate()));

        // Clearing first matters because a recycled card would otherwise keep the previous
        // assignment's attachments and add new ones after them.
        linearLayoutAttach.removeAllViews();

        // Checks both the wrapper and its list for null. An empty list adds no photo rows.
        if (timelineAssignmentModel.getModel().getPhotos() != null && timelineAssignmentModel.getModel().getPhotos().getData() != null && !timelineAssignmentModel.getModel().getPhotos().getData().isEmpty()) {
            for (final PhotoModel photoModel : timelineAssignmentModel.getModel().getPhotos().getData()) {
                // Inflating with a null parent means the root's layout_ attributes are ignored, so
                // addView gives the row LinearLayout's default params.
                View view = layoutInflater.inflate(R.layout.attach_photo_layout, null);

                ImageView imageViewAttachPhoto = (ImageView) view.findViewById(R.id.iv_attach_photo);

                // Uses the item view's context here, unlike the avatar loads above.
                Picasso.with(itemView.getContext()).load(photoModel.getUrl()).into(imageViewAttachPhoto);

                Button buttonAttachPhoto = (Button) view.findViewById(R.id.button_open_attach_photo);

                buttonAttachPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoViewerActivity.run(itemView.getContext(), photoModel);
                    }
                });
                linearLayoutAttach.addView(view);
            }
        }

        // File attachments are also PhotoModel objects, and only their URL is used. Photo rows are
        // added before file rows.
        if (timelineAssignmentModel.getModel().getFiles() != null && timelineAssignmentModel.getModel().getFiles().getData() != null && !timelineAssignmentModel.getModel().getFiles().getData().isEmpty()) {
            for (final PhotoModel fileModel : timelineAssignmentModel.getModel().getFiles().getData()) {
                View view = layoutInflater.inflate(R.layout.attach_pdf_layout, null);

                ImageView imageViewAttachPdf = (ImageView) view.findViewById(R.id.iv_attach_pdf);
                imageViewAttachPdf.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.gray_color));

                Button buttonAttachPdf = (Button) view.findViewById(R.id.button_open_attach_pdf);

                buttonAttachPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file name comes from the URL's hashCode, so the same URL always maps
                        // to the same name. A hash of -123 gives "-123.pdf".
                        openPdf(itemView.getContext(), fileModel.getUrl(), fileModel.getUrl().hashCode() + ".pdf");
                    }
                });
                linearLayoutAttach.addView(view);
            }
        }
    }

    /**
     * Opens the viewer with the attachments string as its title.
     */
    public static void openPdf(Context context, String filePath, String fileName) {
        ViewingPdfActivity.run(context, filePath, fileName, context.getString(R.string.attachments));
    }

    /**
     * Returns true when at least one activity resolves the intent under MATCH_DEFAULT_ONLY. That
     * flag counts only activities that accept CATEGORY_DEFAULT.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
}
