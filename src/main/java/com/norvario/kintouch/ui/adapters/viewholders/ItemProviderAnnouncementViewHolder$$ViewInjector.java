/*
 * Binds each view of a provider announcement row to its field on the holder by looking up a
 * required id in the source and casting it to the field's type. For the card, the got-it button,
 * the attachments button and the cover container, it also attaches a click listener that calls the
 * holder's matching handler. The holder's fields are unset until inject runs, and reset clears
 * every field that inject assigned.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class ItemProviderAnnouncementViewHolder$$ViewInjector<T extends com.norvario.kintouch.ui.adapters.viewholders.ItemProviderAnnouncementViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup fails at once if its id is missing from the source layout. The quoted description
   * names the field, and the handler where there is one, in that failure's message. So a layout
   * change surfaces here rather than as a later null field.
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
    view = finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'textViewText'");
    target.textViewText = finder.castView(view, R.id.tv_text, "field 'textViewText'");
    // The card view serves as both a field and a click target, so one lookup feeds the cast and
    // the listener below.
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView' and method 'showAllText'");
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // showAllText only once. The anonymous listener captures target and calls it directly.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showAllText();
        }
      });
    view = finder.findRequiredView(source, R.id.button_got_it, "field 'buttonGotIt' and method 'gotIt'");
    target.buttonGotIt = finder.castView(view, R.id.button_got_it, "field 'buttonGotIt'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotIt();
        }
      });
    view = finder.findRequiredView(source, R.id.button_attachments, "field 'buttonAttachments' and method 'showAttachments'");
    target.buttonAttachments = finder.castView(view, R.id.button_attachments, "field 'buttonAttachments'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showAttachments();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_got_it_user, "field 'tvGotItUser'");
    target.tvGotItUser = finder.castView(view, R.id.tv_got_it_user, "field 'tvGotItUser'");
    // The clickable cover container is bound here; the image inside it is bound on its own under
    // iv_cover_pic just below.
    view = finder.findRequiredView(source, R.id.cover_pic, "field 'coverPhoto' and method 'viewMedia'");
    target.coverPhoto = finder.castView(view, R.id.cover_pic, "field 'coverPhoto'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.viewMedia();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_cover_pic, "field 'imageViewCoverPhoto'");
    target.imageViewCoverPhoto = finder.castView(view, R.id.iv_cover_pic, "field 'imageViewCoverPhoto'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
  }

  /**
   * reset only nulls the sixteen fields set by inject. The click listeners stay on the views and
   * still hold target.
   */
  @Override public void reset(T target) {
    target.textViewCreatorName = null;
    target.textViewProviderName = null;
    target.textViewSectionName = null;
    target.textViewStudentName = null;
    target.textViewDate = null;
    target.imageViewCreatorPhoto = null;
    target.imageViewStudentPhoto = null;
    target.textViewTitle = null;
    target.textViewText = null;
    target.cardView = null;
    target.buttonGotIt = null;
    target.buttonAttachments = null;
    target.tvGotItUser = null;
    target.coverPhoto = null;
    target.imageViewCoverPhoto = null;
    target.progressBar = null;
  }
}
