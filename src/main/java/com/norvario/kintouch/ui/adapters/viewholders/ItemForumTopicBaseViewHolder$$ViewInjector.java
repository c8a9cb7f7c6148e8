/*
 * Binds the eleven view fields of a forum topic card to an ItemForumTopicBaseViewHolder, and
 * attaches the card's click handler. inject finds each view by resource id and casts it to the
 * field's type. The finder reports the quoted field or method name if either step fails. The
 * card_view view gets no field; it only receives a listener that calls the holder's
 * openForumTopic. reset nulls the eleven fields that inject assigned, and it does not touch the
 * click listener on the card view.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemForumTopicBaseViewHolder$$ViewInjector<T extends ItemForumTopicBaseViewHolder> implements ButterKnife.Injector<T> {
    /**
     * All lookups use findRequiredView, so a layout missing any of these ids fails with
     * ButterKnife's IllegalStateException when the holder is built.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_creator_name, "field 'textViewCreatorName'");
        target.textViewCreatorName = finder.castView(view, R.id.tv_creator_name, "field 'textViewCreatorName'");
        view = finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
        target.textViewProviderName = finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
        view = finder.findRequiredView(source, R.id.tv_section_name, "field 'textViewSectionName'");
        target.textViewSectionName = finder.castView(view, R.id.tv_section_name, "field 'textViewSectionName'");
        view = finder.findRequiredView(source, R.id.tv_student_name, "field 'textViewStudentName'");
        target.textViewStudentName = finder.castView(view, R.id.tv_student_name, "field 'textViewStudentName'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
        target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
        view = finder.findRequiredView(source, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
        target.imageViewCreatorPhoto = finder.castView(view, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
        view = finder.findRequiredView(source, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
        target.imageViewStudentPhoto = finder.castView(view, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
        view = finder.findRequiredView(source, R.id.tv_comments_count, "field 'textViewCommentsCount'");
        target.textViewCommentsCount = finder.castView(view, R.id.tv_comments_count, "field 'textViewCommentsCount'");
        view = finder.findRequiredView(source, R.id.tv_text, "field 'textViewText'");
        target.textViewText = finder.castView(view, R.id.tv_text, "field 'textViewText'");
        view = finder.findRequiredView(source, R.id.button_audio, "field 'buttonAudio'");
        target.buttonAudio = finder.castView(view, R.id.button_audio, "field 'buttonAudio'");
        view = finder.findRequiredView(source, R.id.tv_skills, "field 'textViewSkills'");
        target.textViewSkills = finder.castView(view, R.id.tv_skills, "field 'textViewSkills'");
        // The card view is looked up only to attach a click listener. The quoted text names the
        // method so that a missing id is reported against it.
        view = finder.findRequiredView(source, R.id.card_view, "method 'openForumTopic'");
        // ButterKnife's DebouncingOnClickListener turns off clicks on every view that uses it
        // until a re-enable posted to the clicked view runs. A second tap in that window is
        // dropped, so one tap opens the topic only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                // openForumTopic is package-private in the holder, and this class sits in the same
                // package, so it can call it directly.
                target.openForumTopic();
            }
        });
    }

    /**
     * Only the eleven fields are cleared. The listener added to card_view in inject stays attached
     * to the view.
     */
    @Override public void reset(T target) {
        target.textViewCreatorName = null;
        target.textViewProviderName = null;
        target.textViewSectionName = null;
        target.textViewStudentName = null;
        target.textViewDate = null;
        target.imageViewCreatorPhoto = null;
        target.imageViewStudentPhoto = null;
        target.textViewCommentsCount = null;
        target.textViewText = null;
        target.buttonAudio = null;
        target.textViewSkills = null;
    }
}
