/*
 * Binds ItemProviderPagerView's cover image, provider name and review score views by id when
 * inject runs, and nulls all three in reset. Each lookup is required and labelled with the field
 * it fills, so a missing view or a wrong view type is reported by that field's name.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemProviderPagerView$$ViewInjector<T extends com.norvario.kintouch.ui.views.ItemProviderPagerView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'imageViewCover'");
    target.imageViewCover = (ImageView) finder.castView(view, R.id.iv_cover, "field 'imageViewCover'");
    view = finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
    target.textViewProviderName = (TextView) finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
    view = finder.findRequiredView(source, R.id.tv_review_score, "field 'textViewReviewScore'");
    target.textViewReviewScore = (TextView) finder.castView(view, R.id.tv_review_score, "field 'textViewReviewScore'");
  }

  /**
   * With the fields cleared, setData on the target needs inject to run again first.
   */
  @Override public void reset(T target) {
    target.imageViewCover = null;
    target.textViewProviderName = null;
    target.textViewReviewScore = null;
  }
}
