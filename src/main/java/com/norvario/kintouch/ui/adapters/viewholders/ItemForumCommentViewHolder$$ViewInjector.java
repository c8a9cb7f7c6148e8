/*
 * Binds the eight views of a forum comment row to the matching fields of an
 * ItemForumCommentViewHolder, and clears those fields again on reset. inject finds each view by
 * its resource id and then casts it to the field's type, so a layout must contain every one of
 * these ids. The quoted field name is passed to the finder only so that its error messages can say
 * which field failed. reset sets the same eight fields to null, so the holder stops referring to
 * the views.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemForumCommentViewHolder$$ViewInjector<T extends ItemForumCommentViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView call throws ButterKnife's IllegalStateException, naming the field,
     * when the id is absent from the source. castView then fails in the same way when the view's
     * class does not match the field, so a wrong layout fails here and not later in setData.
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
        view = finder.findRequiredView(source, R.id.tv_comment, "field 'textViewComment'");
        target.textViewComment = finder.castView(view, R.id.tv_comment, "field 'textViewComment'");
    }

    /**
     * Clears exactly the fields that inject assigned. Any later use of the holder's views then
     * meets null instead of a stale view.
     */
    @Override public void reset(T target) {
        target.textViewCreatorName = null;
        target.textViewProviderName = null;
        target.textViewSectionName = null;
        target.textViewStudentName = null;
        target.textViewDate = null;
        target.imageViewCreatorPhoto = null;
        target.imageViewStudentPhoto = null;
        target.textViewComment = null;
    }
}
