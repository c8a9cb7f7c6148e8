/*
 * Binds each widget field of the invite timeline holder to the view with the matching id in
 * source, then wires the enrol and decline buttons to the holder's enrol and decline methods. The
 * string passed with each id names the field or method, and findRequiredView reports it when that
 * view is absent from the layout. Inject has to run before the holder reads any field, and reset
 * later clears those fields again.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

public class ItemProviderIntegrationInviteTimelineViewHolder$$ViewInjector<T extends com.norvario.kintouch.ui.adapters.viewholders.ItemProviderIntegrationInviteTimelineViewHolder> implements ButterKnife.Injector<T> {
  /**
   * One local view is reused for every lookup, and each lookup is followed by a cast to that
   * field's declared type, such as TextView or ImageView.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_creator_name, "field 'textViewCreatorName'");
    target.textViewCreatorName = finder.castView(view, R.id.tv_creator_name, "field 'textViewCreatorName'");
    view = finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
    target.textViewProviderName = finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
    view = finder.findRequiredView(source, R.id.tv_section_name, "field 'textViewSectionName'");
    target.textViewSectionName = finder.castView(view, R.id.tv_section_name, "field 'textViewSectionName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
    target.imageViewCreatorPhoto = finder.castView(view, R.id.iv_creator_photo, "field 'imageViewCreatorPhoto'");
    view = finder.findRequiredView(source, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
    target.imageViewStudentPhoto = finder.castView(view, R.id.iv_student_photo, "field 'imageViewStudentPhoto'");
    view = finder.findRequiredView(source, R.id.tv_program_name, "field 'textViewProgramName'");
    target.textViewProgramName = finder.castView(view, R.id.tv_program_name, "field 'textViewProgramName'");
    view = finder.findRequiredView(source, R.id.tv_program_description, "field 'textViewProgramDescription'");
    target.textViewProgramDescription = finder.castView(view, R.id.tv_program_description, "field 'textViewProgramDescription'");
    view = finder.findRequiredView(source, R.id.tv_program_date, "field 'textViewProgramDate'");
    target.textViewProgramDate = finder.castView(view, R.id.tv_program_date, "field 'textViewProgramDate'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'textViewPrice'");
    target.textViewPrice = finder.castView(view, R.id.tv_price, "field 'textViewPrice'");
    view = finder.findRequiredView(source, R.id.tv_fee, "field 'textViewFee'");
    target.textViewFee = finder.castView(view, R.id.tv_fee, "field 'textViewFee'");
    view = finder.findRequiredView(source, R.id.iv_provider, "field 'imageViewProvider'");
    target.imageViewProvider = finder.castView(view, R.id.iv_provider, "field 'imageViewProvider'");
    // The buttons are not kept in fields; only their click listeners hold target, which is why
    // target is declared final.
    view = finder.findRequiredView(source, R.id.button_enrol, "method 'enrol'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The debouncing listener drops rapid repeat clicks before doClick runs, so a double tap
        // calls enrol only once.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.enrol();
        }
      });
    view = finder.findRequiredView(source, R.id.button_decline, "method 'decline'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.decline();
        }
      });
  }

  /**
   * Nulls all twelve widget fields but leaves the click listeners on both buttons in place.
   */
  @Override public void reset(T target) {
    target.textViewCreatorName = null;
    target.textViewProviderName = null;
    target.textViewSectionName = null;
    target.textViewDate = null;
    target.imageViewCreatorPhoto = null;
    target.imageViewStudentPhoto = null;
    target.textViewProgramName = null;
    target.textViewProgramDescription = null;
    target.textViewProgramDate = null;
    target.textViewPrice = null;
    target.textViewFee = null;
    target.imageViewProvider = null;
  }
}
