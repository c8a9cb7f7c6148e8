/*
 * Binds each view of the footer application-status row to the matching field of a
 * FooterApplicationStatusViewHolder, and clears those fields again. inject looks up every id in
 * the source with findRequiredView, which raises an error naming the quoted field if the view is
 * absent. castView then converts the view to the field's declared type. reset sets the same
 * fourteen fields back to null, so the holder no longer refers to the views.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class FooterApplicationStatusViewHolder$$ViewInjector<T extends FooterApplicationStatusViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines finds one view by id in source and stores it on target. The quoted string
   * only labels the field in the error raised when the id is missing or the view has the wrong
   * type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_program_title, "field 'textViewProgramTitle'");
    target.textViewProgramTitle = finder.castView(view, R.id.tv_program_title, "field 'textViewProgramTitle'");
    view = finder.findRequiredView(source, R.id.card_view_program, "field 'cardViewProgram'");
    // cardViewProgram is declared as a plain View, so the found view is assigned directly without
    // castView.
    target.cardViewProgram = view;
    view = finder.findRequiredView(source, R.id.tv_program_name, "field 'textViewProgramName'");
    target.textViewProgramName = finder.castView(view, R.id.tv_program_name, "field 'textViewProgramName'");
    view = finder.findRequiredView(source, R.id.prices_container, "field 'pricesContainer'");
    target.pricesContainer = finder.castView(view, R.id.prices_container, "field 'pricesContainer'");
    view = finder.findRequiredView(source, R.id.tv_years_old, "field 'textViewYearsOld'");
    target.textViewYearsOld = finder.castView(view, R.id.tv_years_old, "field 'textViewYearsOld'");
    view = finder.findRequiredView(source, R.id.tv_years_old_title, "field 'textViewYearsOldTitle'");
    target.textViewYearsOldTitle = finder.castView(view, R.id.tv_years_old_title, "field 'textViewYearsOldTitle'");
    view = finder.findRequiredView(source, R.id.tv_child_name, "field 'textViewChildName'");
    target.textViewChildName = finder.castView(view, R.id.tv_child_name, "field 'textViewChildName'");
    view = finder.findRequiredView(source, R.id.tv_date_of_birth, "field 'textViewDateOfBirth'");
    target.textViewDateOfBirth = finder.castView(view, R.id.tv_date_of_birth, "field 'textViewDateOfBirth'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'textViewUserName'");
    target.textViewUserName = finder.castView(view, R.id.tv_user_name, "field 'textViewUserName'");
    view = finder.findRequiredView(source, R.id.tv_relationship, "field 'textViewRelationship'");
    target.textViewRelationship = finder.castView(view, R.id.tv_relationship, "field 'textViewRelationship'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'textViewPhone'");
    target.textViewPhone = finder.castView(view, R.id.tv_phone, "field 'textViewPhone'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'textViewEmail'");
    target.textViewEmail = finder.castView(view, R.id.tv_email, "field 'textViewEmail'");
    view = finder.findRequiredView(source, R.id.tv_plan, "field 'textViewPlan'");
    target.textViewPlan = finder.castView(view, R.id.tv_plan, "field 'textViewPlan'");
    view = finder.findRequiredView(source, R.id.tv_start_date, "field 'textViewStartDate'");
    target.textViewStartDate = finder.castView(view, R.id.tv_start_date, "field 'textViewStartDate'");
  }

  /**
   * Must null exactly the fields inject assigns. A field added to inject but not here would keep
   * holding its view after reset.
   */
  @Override public void reset(T target) {
    target.textViewProgramTitle = null;
    target.cardViewProgram = null;
    target.textViewProgramName = null;
    target.pricesContainer = null;
    target.textViewYearsOld = null;
    target.textViewYearsOldTitle = null;
    target.textViewChildName = null;
    target.textViewDateOfBirth = null;
    target.textViewUserName = null;
    target.textViewRelationship = null;
    target.textViewPhone = null;
    target.textViewEmail = null;
    target.textViewPlan = null;
    target.textViewStartDate = null;
  }
}
