/*
 * Binds each view field of ProviderInfoFragment to the matching child of an inflated layout, and
 * wires three click targets to the fragment's claim, disclaimer and apply-now methods. inject
 * looks up each id through the Finder, casts the view to the field's declared type and stores it
 * on the target. reset later clears the same fields. The fragment calls inject right after
 * inflating its layout, so its fields are set from then on, and none should be read after reset.
 */
package com.norvario.kintouch.ui.fragments;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.views.LocationView;

/**
 * The type parameter is bound to the fragment so inject can write its fields directly; those
 * fields have default access, so this class must stay in the same package.
 */
public class ProviderInfoFragment$$ViewInjector<T extends com.norvario.kintouch.ui.fragments.ProviderInfoFragment> implements ButterKnife.Injector<T> {
  /**
   * Each id goes through findRequiredView, which throws if source has no such view, and then
   * castView, which throws if the view is not of the field's type. The quoted description only
   * feeds those error messages. The first missing or mistyped view stops the method, so fields
   * after it stay unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. After each pair of lines it holds the view just bound,
    // and the click wiring below relies on that.
    View view;
    view = finder.findRequiredView(source, R.id.main_collapsing, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.main_collapsing, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
    target.textViewProviderName = finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
    view = finder.findRequiredView(source, R.id.tv_title_description, "field 'textViewDescription'");
    target.textViewDescription = finder.castView(view, R.id.tv_title_description, "field 'textViewDescription'");
    view = finder.findRequiredView(source, R.id.ll_description, "field 'linearLayoutDescription'");
    target.linearLayoutDescription = finder.castView(view, R.id.ll_description, "field 'linearLayoutDescription'");
    view = finder.findRequiredView(source, R.id.tv_review_score, "field 'textViewReviewScore'");
    target.textViewReviewScore = finder.castView(view, R.id.tv_review_score, "field 'textViewReviewScore'");
    view = finder.findRequiredView(source, R.id.iv_provider_image, "field 'imageViewProviderAvatar'");
    target.imageViewProviderAvatar = finder.castView(view, R.id.iv_provider_image, "field 'imageViewProviderAvatar'");
    view = finder.findRequiredView(source, R.id.iv_header, "field 'imageViewProviderCoverImage'");
    target.imageViewProviderCoverImage = finder.castView(view, R.id.iv_header, "field 'imageViewProviderCoverImage'");
    view = finder.findRequiredView(source, R.id.tv_programs_title, "field 'textViewProgramsTitle'");
    target.textViewProgramsTitle = finder.castView(view, R.id.tv_programs_title, "field 'textViewProgramsTitle'");
    view = finder.findRequiredView(source, R.id.tv_features_title, "field 'textViewFeaturesTitle'");
    target.textViewFeaturesTitle = finder.castView(view, R.id.tv_features_title, "field 'textViewFeaturesTitle'");
    view = finder.findRequiredView(source, R.id.features_container, "field 'featuresContainer'");
    target.featuresContainer = finder.castView(view, R.id.features_container, "field 'featuresContainer'");
    view = finder.findRequiredView(source, R.id.features_container_first_column, "field 'featuresContainerFirstColumn'");
    target.featuresContainerFirstColumn = finder.castView(view, R.id.features_container_first_column, "field 'featuresContainerFirstColumn'");
    view = finder.findRequiredView(source, R.id.features_container_second_column, "field 'featuresContainerSecondColumn'");
    target.featuresContainerSecondColumn = finder.castView(view, R.id.features_container_second_column, "field 'featuresContainerSecondColumn'");
    view = finder.findRequiredView(source, R.id.rv_programs, "field 'recyclerViewPrograms'");
    target.recyclerViewPrograms = finder.castView(view, R.id.rv_programs, "field 'recyclerViewPrograms'");
    view = finder.findRequiredView(source, R.id.program_categories, "field 'programCategories'");
    target.programCategories = finder.castView(view, R.id.program_categories, "field 'programCategories'");
    view = finder.findRequiredView(source, R.id.tv_media_title, "field 'textViewMediaTitle'");
    target.textViewMediaTitle = finder.castView(view, R.id.tv_media_title, "field 'textViewMediaTitle'");
    view = finder.findRequiredView(source, R.id.rv_media, "field 'recyclerViewMedia'");
    target.recyclerViewMedia = finder.castView(view, R.id.rv_media, "field 'recyclerViewMedia'");
    view = finder.findRequiredView(source, R.id.location_view, "field 'locationView'");
    target.locationView = finder.castView(view, R.id.location_view, "field 'locationView'");
    view = finder.findRequiredView(source, R.id.tv_about_title, "field 'textViewAboutTitle'");
    target.textViewAboutTitle = finder.castView(view, R.id.tv_about_title, "field 'textViewAboutTitle'");
    view = finder.findRequiredView(source, R.id.tv_about, "field 'textViewAbout'");
    target.textViewAbout = finder.castView(view, R.id.tv_about, "field 'textViewAbout'");
    view = finder.findRequiredView(source, R.id.tv_contacts, "field 'textViewContacts'");
    target.textViewContacts = finder.castView(view, R.id.tv_contacts, "field 'textViewContacts'");
    // This view backs both a field and a click method, so the description names both. The listener
    // goes on the same view that was just cast.
    view = finder.findRequiredView(source, R.id.tv_claim, "field 'textViewClaim' and method 'claim'");
    target.textViewClaim = finder.castView(view, R.id.tv_claim, "field 'textViewClaim'");
    // DebouncingOnClickListener drops a tap that arrives before the main thread has finished with
    // the previous one, so a double tap does not launch claim twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // target is final so the anonymous listener can capture it; the listener keeps a
          // reference to the fragment for as long as the view holds it.
          target.claim();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_disclaimer, "field 'textViewDisclaimer' and method 'disclaimer'");
    target.textViewDisclaimer = finder.castView(view, R.id.tv_disclaimer, "field 'textViewDisclaimer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.disclaimer();
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_invite_container, "field 'bottomInviteContainer'");
    target.bottomInviteContainer = finder.castView(view, R.id.bottom_invite_container, "field 'bottomInviteContainer'");
    // The apply-now button has only a click method and no field. It is looked up and given a
    // listener but never stored, which is why it is absent from reset.
    view = finder.findRequiredView(source, R.id.button_apply_now, "method 'applyNow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.applyNow();
        }
      });
  }

  /**
   * Sets each bound field back to null so the fragment stops referring to views of a layout it no
   * longer shows. Listeners attached in inject stay on their views, and any fragment code that
   * reads these fields afterwards gets null.
   */
  @Override public void reset(T target) {
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.textViewProviderName = null;
    target.textViewDescription = null;
    target.linearLayoutDescription = null;
    target.textViewReviewScore = null;
    target.imageViewProviderAvatar = null;
    target.imageViewProviderCoverImage = null;
    target.textViewProgramsTitle = null;
    target.textViewFeaturesTitle = null;
    target.featuresContainer = null;
    target.featuresContainerFirstColumn = null;
    target.featuresContainerSecondColumn = null;
    target.recyclerViewPrograms = null;
    target.programCategories = null;
    target.textViewMediaTitle = null;
    target.recyclerViewMedia = null;
    target.locationView = null;
    target.textViewAboutTitle = null;
    target.textViewAbout = null;
    target.textViewContacts = null;
    target.textViewClaim = null;
    target.textViewDisclaimer = null;
    target.bottomInviteContainer = null;
  }
}
