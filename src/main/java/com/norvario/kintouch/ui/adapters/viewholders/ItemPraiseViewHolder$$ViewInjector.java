/*
 * Binds the eleven view fields of an ItemPraiseViewHolder to child views by resource id, and
 * clears them again. inject looks up each id in the source through the ButterKnife Finder, casts
 * the result to the field's type and assigns it. reset sets the same eleven fields to null so the
 * holder no longer refers to those views. ItemPraiseViewHolder's constructor calls
 * ButterKnife.inject, which is the route into inject.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

/**
 * Typed on T so the one injector serves ItemPraiseViewHolder and any subclass, since it writes
 * only fields declared on ItemPraiseViewHolder.
 */
public class ItemPraiseViewHolder$$ViewInjector<T extends ItemPraiseViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup, so each find-then-cast pair must stay
        // adjacent for the cast to check the view just found.
        View view;
        // findRequiredView fails instead of yielding null when the id is absent from the source,
        // and the quoted text names the field in that failure.
        view = finder.findRequiredView(source, R.id.tv_creator_name, "field 'textViewCreatorName'");
        // castView reports the field and id if the found view is not of the field's type.
        target.textViewCreatorName = finder.castView(view, R.id.tv_creator_name, "field 'textViewCreatorName'");
        view = finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
        target.textViewProviderName = finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
        view = finder.findRequiredView(source, R.id.tv_section_name, "field 'textViewSectionName'");
        target.textViewSectionName = finder.castView(view, R.id.tv_section_name, "field 'textViewSectionName'");
        view = finder.findRequiredView(source, R.id.tv_student_name, "field 'textViewStudentName'");
        target.textViewStudentName = finder.castView(view, R.id.tv_student_name, "field 'textViewStudentName'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
        target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
        // The photo fields follow the same find-then-cast pattern but are typed as ImageView.
        view = finder.findRequiredView(source, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
        target.imageViewCreatorPhoto = finder.castView(view, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
        view = finder.findRequiredView(source, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
        target.imageViewStudentPhoto = finder.castView(view, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
        view = finder.findRequiredView(source, R.id.tv_category, "field 'textViewCategory'");
        target.textViewCategory = finder.castView(view, R.id.tv_category, "field 'textViewCategory'");
        view = finder.findRequiredView(source, R.id.tv_praise, "field 'textViewPraise'");
        target.textViewPraise = finder.castView(view, R.id.tv_praise, "field 'textViewPraise'");
        view = finder.findRequiredView(source, R.id.tv_text, "field 'textViewText'");
        target.textViewText = finder.castView(view, R.id.tv_text, "field 'textViewText'");
        // The holder tints imageViewIcon right after inject returns, so this binding must succeed
        // for construction to work.
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'imageViewIcon'");
        target.imageViewIcon = finder.castView(view, R.id.iv_icon, "field 'imageViewIcon'");
    }
    @Override
    public void reset(T target) {
        target.textViewCreatorName = null;
        target.textViewProviderName = null;
        target.textViewSectionName = null;
        target.textViewStudentName = null;
        target.textViewDate = null;
        target.imageViewCreatorPhoto = null;
        target.imageViewStudentPhoto = null;
        target.textViewCategory = null;
        target.textViewPraise = null;
        target.textViewText = null;
        target.imageViewIcon = null;
    }
}
