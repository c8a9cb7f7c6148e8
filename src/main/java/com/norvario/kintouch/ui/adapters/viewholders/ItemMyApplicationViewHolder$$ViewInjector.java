/*
 * Binds the seven views of a my-application row to the matching fields of an
 * ItemMyApplicationViewHolder, wires a click on the card to its openForumTopic method, and clears
 * those fields again on reset. ButterKnife.inject in the holder's constructor reaches this class
 * through the holder's class name, so inject runs once per holder, before setData can touch any
 * field.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemMyApplicationViewHolder$$ViewInjector<T extends ItemMyApplicationViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each lookup uses findRequiredView, so a layout lacking one of these ids stops inject with an
     * error naming the field from the description string, instead of leaving a null field for
     * setData to hit. castView then assigns the view to the field's declared type.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
        target.textViewProviderName = finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
        view = finder.findRequiredView(source, R.id.tv_program_name, "field 'textViewProgramName'");
        target.textViewProgramName = finder.castView(view, R.id.tv_program_name, "field 'textViewProgramName'");
        view = finder.findRequiredView(source, R.id.tv_child_name, "field 'textViewChildName'");
        target.textViewChildName = finder.castView(view, R.id.tv_child_name, "field 'textViewChildName'");
        view = finder.findRequiredView(source, R.id.tv_start_date, "field 'textViewStartDate'");
        target.textViewStartDate = finder.castView(view, R.id.tv_start_date, "field 'textViewStartDate'");
        view = finder.findRequiredView(source, R.id.iv_provider_image, "field 'imageViewProvider'");
        target.imageViewProvider = finder.castView(view, R.id.iv_provider_image, "field 'imageViewProvider'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'textViewStatus'");
        target.textViewStatus = finder.castView(view, R.id.tv_status, "field 'textViewStatus'");
        view = finder.findRequiredView(source, R.id.tv_created_at, "field 'textViewCreatedAt'");
        target.textViewCreatedAt = finder.castView(view, R.id.tv_created_at, "field 'textViewCreatedAt'");
        view = finder.findRequiredView(source, R.id.card_view, "method 'openForumTopic'");
        // A DebouncingOnClickListener drops repeat clicks that arrive too close together, so a
        // quick double tap on the card reaches openForumTopic once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.openForumTopic();
            }
        });
    }

    /**
     * Only the view fields are nulled. The click listener stays on the card view, and the holder's
     * model and listener fields are left as they were.
     */
    @Override public void reset(T target) {
        target.textViewProviderName = null;
        target.textViewProgramName = null;
        target.textViewChildName = null;
        target.textViewStartDate = null;
        target.imageViewProvider = null;
        target.textViewStatus = null;
        target.textViewCreatedAt = null;
    }
}
