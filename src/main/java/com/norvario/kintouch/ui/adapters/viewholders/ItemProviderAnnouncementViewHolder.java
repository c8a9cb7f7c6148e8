/*
 * Renders one provider announcement in a timeline list. setData stores the model and fills the
 * names, date, title, avatars, got-it state, message and cover image from it; the click handlers
 * read the same stored model later. Until the model's opened flag is set, the message is collapsed
 * to a resource-defined line count and ends in a gray continue-reading tail. The flag is set by
 * tapping the card, or by a layout pass that finds the text was not cut short. Because the flag
 * lives in the model, a rebound row stays expanded. The card is enabled only while a postfix is
 * shown, so card taps expand the text only then.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AttachmentModel;
import com.norvario.kintouch.api.models.TimelineProviderAnnouncementModel;
import com.norvario.kintouch.ui.activities.AttachmentsActivity;
import com.norvario.kintouch.ui.activities.PhotoViewerActivity;
import com.norvario.kintouch.ui.views.ResizableImageView;
import com.norvario.kintouch.utils.ImageLoadingHelper;
import com.norvario.kintouch.utils.Utils;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class ItemProviderAnnouncementViewHolder extends RecyclerView.ViewHolder {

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
    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    @InjectView(R.id.tv_text)
    TextView textViewText;
    @InjectView(R.id.card_view)
    CardView cardView;
    @InjectView(R.id.button_got_it)
    Button buttonGotIt;
    @InjectView(R.id.button_attachments)
    Button buttonAttachments;
    @InjectView(R.id.tv_got_it_user)
    TextView tvGotItUser;

    /**
     * Set by setData and read by the pre-draw pass and every click handler, so setData must run
     * before any of them.
     */
    private TimelineProviderAnnouncementModel timelineProviderAnnouncementModel;
    /**
     * The attachment chosen by getCoverPic in initAttachment; viewMedia opens it.
     */
    private AttachmentModel coverPic;

    @InjectView(R.id.cover_pic)
    ViewGroup coverPhoto;
    @InjectView(R.id.iv_cover_pic)
    ResizableImageView imageViewCoverPhoto;
    @InjectView(R.id.pb)
    ProgressBar progressBar;

    /**
     * May be null; gotIt checks before forwarding.
     */
    private ProviderAnnouncementViewHolderClicksListener providerAnnouncementViewHolderClicksListener;

    /**
     * Kept in a field so the listener can test for itself and unregister after its first run.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    public ItemProviderAnnouncementViewHolder(View itemView, ProviderAnnouncementViewHolderClicksListener providerAnnouncementViewHolderClicksListener) {
        super(itemView);
        this.providerAnnouncementViewHolderClicksListener = providerAnnouncementViewHolderClicksListener;
        ButterKnife.inject(this, itemView);
        // The card starts disabled, so taps do nothing until addPostfix enables it.
        cardView.setEnabled(false);
        // LinkMovementMethod makes links inside the message respond to taps.
        textViewText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setData(final TimelineProviderAnnouncementModel timelineProviderAnnouncementModel) {
        this.timelineProviderAnnouncementModel = timelineProviderAnnouncementModel;
        textViewCreatorName.setText(this.timelineProviderAnnouncementModel.getCreator().getName());
        textViewProviderName.setText(this.timelineProviderAnnouncementModel.getSection().getProvider().getName());
        textViewSectionName.setText(this.timelineProviderAnnouncementModel.getSection().getName());
        textViewDate.setText(Utils.getDateForFeed(this.timelineProviderAnnouncementModel.getCreatedAt()));
        textViewTitle.setText(this.timelineProviderAnnouncementModel.getModel().getName());

        textViewStudentName.setText(this.timelineProviderAnnouncementModel.getStudent().getName());

        Picasso.with(App.getInstance().getApplicationContext())
                .load(this.timelineProviderAnnouncementModel.getCreator().getAvatar().getThumb())
                .fit().centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewCreatorPhoto);

        Picasso.with(App.getInstance().getApplicationContext())
                .load(timelineProviderAnnouncementModel.getStudent().getAvatar().getThumb())
                .fit().centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewStudentPhoto);

        // A confirmed announcement swaps the button for a line built from the got_it_user format,
        // the confirming user's name and the month-day-year date.
        if (this.timelineProviderAnnouncementModel.isGotIt()) {
            buttonGotIt.setVisibility(View.GONE);
            tvGotItUser.setVisibility(View.VISIBLE);
            tvGotItUser.setText(itemView.getContext().getString(R.string.got_it_user,
                    timelineProviderAnnouncementModel.getGotItUser().getName(),
                    Utils.getMonthDayYear(timelineProviderAnnouncementModel.getGotItAt())));
        } else {
            buttonGotIt.setVisibility(View.VISIBLE);
            tvGotItUser.setVisibility(View.GONE);
        }

        // Runs after the model is stored because setText and its pre-draw pass read the field, not
        // the argument.
        setText();

        initAttachment(timelineProviderAnnouncementModel);
    }

    public void setText() {
        this.textViewText.setText(timelineProviderAnnouncementModel.getModel().getMessage());

        if (!timelineProviderAnnouncementModel.getModel().isOpened()) {
            // Capping lines only takes effect at layout, so the postfix work waits for the
            // pre-draw callback below.
            textViewText.setMaxLines(itemView.getContext().getResources().getInteger(R.integer.provider_announcement_max_lines));
            ViewTreeObserver vto = textViewText.getViewTreeObserver();

            // Once laid out, replace the tail of a truncated text with a "continue reading" postfix
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    // If the last layout line is ellipsized, the postfix is applied at the full
                    // line count. Otherwise the text is marked opened and the card disabled.
                    checkEllipsizedTextView();

                    if (preDrawListener != null) {
                        textViewText.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    int lines = textViewText.getHeight() / textViewText.getLineHeight();

                    if (textViewText.getLineCount() > lines) {
                        addPostfix(lines);
                    }

                    // Returning false cancels this drawing pass, so the unshortened text is not
                    // drawn before the replaced text is laid out.
                    return false;
                }
            };
            vto.addOnPreDrawListener(preDrawListener);
        } else {
            // Already opened: full text, no line cap, and a disabled card so taps do nothing.
            cardView.setEnabled(false);
            textViewText.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * A null or empty layout counts as not truncated, so the text is marked opened.
     */
    private void checkEllipsizedTextView() {

        Layout layout = textViewText.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    addPostfix(textViewText.getLineCount());
                    return;
                }
            }
        }
        cardView.setEnabled(false);
        timelineProviderAnnouncementModel.getModel().setIsOpened(true);
    }

    /**
     * Cuts the text at the end offset of the given line, then shortens it by the postfix length so
     * the dots and label fit in the same space. With lineEnd 200 and a 13-character label,
     * characters 0 to 182 are kept and 17 are appended, giving 200. Only the label, not the dots,
     * is colored gray.
     */
    private void addPostfix(int lines) {

        try {

            int lineEnd = textViewText.getLayout().getLineEnd(lines - 1);
            String postfixDots = "... ";
            String showAll = itemView.getContext().getString(R.string.continue_reading);


            String substring = textViewText.getText().subSequence(0,
                    lineEnd - postfixDots.length() - showAll.length()) + postfixDots + showAll;

            Spannable spannable = new SpannableString(substring);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.gray_color)),
                    spannable.length() - showAll.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textViewText.setText(spannable);
            cardView.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log(Log.DEBUG, "add postfix error", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    private void initAttachment(TimelineProviderAnnouncementModel timelineProviderAnnouncementModel) {

        coverPic = getCoverPic(timelineProviderAnnouncementModel);

        // The button appears only when something other than the cover exists: at least one
        // attachment with no cover, or at least two with one. A lone cover attachment hides it.
        if (timelineProviderAnnouncementModel.getModel().getAttachments() != null &&
                ((coverPic == null
                        && !timelineProviderAnnouncementModel.getModel().getAttachments().getData().isEmpty()) ||
                        (coverPic != null && timelineProviderAnnouncementModel.getModel().getAttachments().getData().size
                                () > 1))) {
            buttonAttachments.setVisibility(View.VISIBLE);
        } else {
            buttonAttachments.setVisibility(View.GONE);
        }

        // The aspect ratio is width over height when the size is valid, so 1920 by 1080 gives
        // about 1.78. Otherwise -1 is passed.
        if (coverPic != null && coverPic.isValid() && coverPic.getThumb1080() != null) {
            if (coverPic.isValidPhotoSize()) {
                imageViewCoverPhoto.setAspectRatio((float) coverPic.getWidth() / (float) coverPic.getHeight());
            } else {
                imageViewCoverPhoto.setAspectRatio(-1.0F);
            }
            coverPhoto.setVisibility(View.VISIBLE);
            imageViewCoverPhoto.setVisibility(View.VISIBLE);

            // The helper gets the progress bar together with the image view.
            ImageLoadingHelper.loadImage(coverPic.getThumb1080(), progressBar, imageViewCoverPhoto);
        } else {
            // All three cover views are hidden so a recycled row shows no stale image or spinner.
            coverPhoto.setVisibility(View.GONE);
            imageViewCoverPhoto.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first attachment whose lowercased extension is in
     * AttachmentViewHolder.IMAGE_EXTENSION and that is flagged as a cover; "Photo.JPG" checks as
     * "jpg". Returns null when there are no attachments or none match.
     */
    private AttachmentModel getCoverPic(TimelineProviderAnnouncementModel timelineProviderAnnouncementModel) {

        if (timelineProviderAnnouncementModel.getModel().getAttachments() != null && !timelineProviderAnnouncementModel.getModel().getAttachments().getData().isEmpty()) {
            for (AttachmentModel model : timelineProviderAnnouncementModel.getModel().getAttachments().getData()) {
                String ext = FilenameUtils.getExtension(model.getName());

                if (AttachmentViewHolder.IMAGE_EXTENSION.contains(ext.toLowerCase()) && model.isCover()) {
                    return model;
                }
            }
        }

        return null;
    }

    /**
     * Restores the original message, which drops the postfix and its span. Setting the opened flag
     * makes later rebinds skip truncation.
     */
    @OnClick(R.id.card_view)
    void showAllText() {
        cardView.setEnabled(false);
        textViewText.setMaxLines(Integer.MAX_VALUE);
        this.textViewText.setText(timelineProviderAnnouncementModel.getModel().getMessage());
        timelineProviderAnnouncementModel.getModel().setIsOpened(true);
    }

    /**
     * Changes no views itself; it only hands the model to the listener.
     */
    @OnClick(R.id.button_got_it)
    void gotIt() {
        if (providerAnnouncementViewHolderClicksListener != null) {
            providerAnnouncementViewHolderClicksListener.gotIt(timelineProviderAnnouncementModel);
        }
    }

    /**
     * Passes the whole attachment list, including the cover. The raw cast requires getData to
     * return an ArrayList.
     */
    @OnClick(R.id.button_attachments)
    void showAttachments() {
        AttachmentsActivity.run(itemView.getContext(), (ArrayList) timelineProviderAnnouncementModel
                .getModel()
                .getAttachments().getData());
    }

    /**
     * Opens the attachment's full URL rather than the 1080 thumbnail shown in the row.
     */
    @OnClick(R.id.cover_pic)
    void viewMedia() {
        if (coverPic != null && coverPic.isValid()) {
            PhotoViewerActivity.run(itemView.getContext(), coverPic.getUrl());
        }
    }

    /**
     * Implemented by the list's owner to handle a got-it tap for the bound model.
     */
    public interface ProviderAnnouncementViewHolderClicksListener {
        void gotIt(TimelineProviderAnnouncementModel timelineProviderAnnouncementModel);
    }
}
