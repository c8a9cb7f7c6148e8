/*
 * Binds RecommendationView's single container field for ButterKnife: inject finds
 * ll_recommendations in the source, casts it to LinearLayout and stores it, failing if the id is
 * absent. reset sets the field back to null.
 */
package com.norvario.kintouch.ui.views;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class RecommendationView$$ViewInjector<T extends RecommendationView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_recommendations, "field 'linearLayoutRecommendations'");
    target.linearLayoutRecommendations = finder.castView(view, R.id.ll_recommendations, "field 'linearLayoutRecommendations'");
  }

  @Override public void reset(T target) {
    target.linearLayoutRecommendations = null;
  }
}
