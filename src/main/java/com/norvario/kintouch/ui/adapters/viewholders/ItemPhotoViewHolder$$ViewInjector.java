/*
 * Binds the photo image view of an ItemPhotoViewHolder and sends debounced clicks on the fl_parent
 * view to onItemClick. reset clears only imageViewPhoto.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemPhotoViewHolder$$ViewInjector<T extends ItemPhotoViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_photo, "field 'imageViewPhoto'");
        target.imageViewPhoto = finder.castView(view, R.id.iv_photo, "field 'imageViewPhoto'");
        // The click is attached to fl_parent rather than to the image view itself.
        view = finder.findRequiredView(source, R.id.fl_parent, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onItemClick();
            }
        });
    }

    @Override public void reset(T target) {
        target.imageViewPhoto = null;
    }
}
