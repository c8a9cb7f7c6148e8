/*
 * Binds a PaymentsHistoryFooterViewHolder to its item view: the title text and the delete image
 * are stored, card_view clicks call onItemClick, and reset clears the two stored views.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class PaymentsHistoryFooterViewHolder$$ViewInjector<T extends PaymentsHistoryFooterViewHolder> implements ButterKnife.Injector<T> {
    @Override @SuppressWarnings("unchecked")
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
        target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
        // The delete image is required and bound even though the holder only hides it, so the
        // layout must still contain iv_delete.
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'imageViewDelete'");
        target.imageViewDelete = finder.castView(view, R.id.iv_delete, "field 'imageViewDelete'");
        // card_view is held only by its listener, not by a field.
        view = finder.findRequiredView(source, R.id.card_view, "method 'onItemClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onItemClick();
                    }
                });
    }

    @Override public void reset(T target) {
        target.textViewTitle = null;
        target.imageViewDelete = null;
    }
}
