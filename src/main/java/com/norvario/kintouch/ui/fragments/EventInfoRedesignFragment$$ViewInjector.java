/*
 * Connects an EventInfoRedesignFragment to the widgets of its inflated layout, and later drops
 * those connections. ButterKnife calls inject with a Finder and a source object. For each id,
 * inject looks up the widget, casts it to the type of the matching fragment field and stores it
 * there. Some widgets also get a debouncing click listener that calls a no-argument method on the
 * fragment. reset sets the same fields back to null. inject must run before fragment code reads
 * these fields, and the layout must contain every id listed, because every lookup here is a
 * required one.
 */
package com.norvario.kintouch.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norvario.kintouch.R;

/**
 * The type parameter is bounded by the fragment, so the binder also works for subclasses of it.
 * The fields and handler methods it touches are reached directly, so they cannot be private on the
 * fragment.
 */
public class EventInfoRedesignFragment$$ViewInjector<T extends EventInfoRedesignFragment> implements ButterKnife.Injector<T> {
  /**
   * target is final because each anonymous listener below captures it and calls back into it when
   * tapped. source is handed straight to the finder, which decides how to search it for each id.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each setOnClickListener call must therefore come right
    // after its own lookup and before the next assignment, or the listener would be attached to a
    // different widget.
    View view;
    // findRequiredView throws an exception whose message includes the quoted description when the
    // id is absent. castView fails the same way when the widget's class does not match the field.
    // A layout that drops or retypes any of these ids fails here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_info_message, "field 'textViewInfoMessage'");
    target.textViewInfoMessage = finder.castView(view, R.id.tv_info_message, "field 'textViewInfoMessage'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'linearLayoutInfo'");
    target.linearLayoutInfo = finder.castView(view, R.id.ll_info, "field 'linearLayoutInfo'");
    // The app bar, coordinator, collapsing toolbar and toolbar are plain field bindings with no
    // listener. Their casts succeed only if the layout widgets match the field types the fragment
    // declares.
    view = finder.findRequiredView(source, R.id.appbar, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appbar, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.coordinator_layout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinator_layout, "field 'coordinatorLayout'");
    view = finder.findRequiredView(source, R.id.main_collapsing, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.main_collapsing, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.transparent_image, "field 'transparentImageView'");
    target.transparentImageView = finder.castView(view, R.id.transparent_image, "field 'transparentImageView'");
    view = finder.findRequiredView(source, R.id.iv_header, "field 'imageViewHeader'");
    target.imageViewHeader = finder.castView(view, R.id.iv_header, "field 'imageViewHeader'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.tv_name, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.tv_date, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.tv_days_left, "field 'textViewDaysLeft'");
    target.textViewDaysLeft = finder.castView(view, R.id.tv_days_left, "field 'textViewDaysLeft'");
    // The description names both the field and the handler because this one widget carries two
    // bindings. An error for a missing id therefore mentions both.
    view = finder.findRequiredView(source, R.id.tv_description, "field 'textViewDescription' and method 'showAllText'");
    target.textViewDescription = finder.castView(view, R.id.tv_description, "field 'textViewDescription'");
    // The debouncing listener ignores further taps until it re-enables itself on the main thread,
    // so a fast double tap on the description calls showAllText once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.showAllText();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_provider_name, "field 'textViewProviderName'");
    target.textViewProviderName = finder.castView(view, R.id.tv_provider_name, "field 'textViewProviderName'");
    view = finder.findRequiredView(source, R.id.iv_provider_image, "field 'imageViewProviderImage'");
    target.imageViewProviderImage = finder.castView(view, R.id.iv_provider_image, "field 'imageViewProviderImage'");
    view = finder.findRequiredView(source, R.id.tv_section_name, "field 'textViewSectionName'");
    target.textViewSectionName = finder.castView(view, R.id.tv_section_name, "field 'textViewSectionName'");
    view = finder.findRequiredView(source, R.id.tv_invited_title, "field 'textViewInvitedTitle'");
    target.textViewInvitedTitle = finder.castView(view, R.id.tv_invited_title, "field 'textViewInvitedTitle'");
    view = finder.findRequiredView(source, R.id.tv_invited, "field 'textViewInvited'");
    target.textViewInvited = finder.castView(view, R.id.tv_invited, "field 'textViewInvited'");
    view = finder.findRequiredView(source, R.id.tv_whos_invited_title, "field 'textViewWhosInvitedTitle'");
    target.textViewWhosInvitedTitle = finder.castView(view, R.id.tv_whos_invited_title, "field 'textViewWhosInvitedTitle'");
    view = finder.findRequiredView(source, R.id.tv_whos_invited, "field 'textViewWhosInvited'");
    target.textViewWhosInvited = finder.castView(view, R.id.tv_whos_invited, "field 'textViewWhosInvited'");
    // locationView and checklistView go through the same required lookup and cast as the simple
    // widgets. Their ids must exist and be assignable to the types the fragment declares for them.
    view = finder.findRequiredView(source, R.id.location_view, "field 'locationView'");
    target.locationView = finder.castView(view, R.id.location_view, "field 'locationView'");
    view = finder.findRequiredView(source, R.id.checklist, "field 'checklistView'");
    target.checklistView = finder.castView(view, R.id.checklist, "field 'checklistView'");
    view = finder.findRequiredView(source, R.id.tv_permission_status, "field 'textViewPermissionStatus'");
    target.textViewPermissionStatus = finder.castView(view, R.id.tv_permission_status, "field 'textViewPermissionStatus'");
    // buttonViewSignedForm and progressBarSignedForm are stored without a listener. Any tap
    // behaviour or visibility change for them has to come from the fragment itself.
    view = finder.findRequiredView(source, R.id.button_view_signed_form, "field 'buttonViewSignedForm'");
    target.buttonViewSignedForm = finder.castView(view, R.id.button_view_signed_form, "field 'buttonViewSignedForm'");
    view = finder.findRequiredView(source, R.id.pb_signed_form, "field 'progressBarSignedForm'");
    target.progressBarSignedForm = finder.castView(view, R.id.pb_signed_form, "field 'progressBarSignedForm'");
    view = finder.findRequiredView(source, R.id.tv_permission_sign_user_info, "field 'textViewPermissionSignUserInfo'");
    target.textViewPermissionSignUserInfo = finder.castView(view, R.id.tv_permission_sign_user_info, "field 'textViewPermissionSignUserInfo'");
    view = finder.findRequiredView(source, R.id.layout_permission_info, "field 'linearLayoutPermissionInfo'");
    target.linearLayoutPermissionInfo = finder.castView(view, R.id.layout_permission_info, "field 'linearLayoutPermissionInfo'");
    // Within this binder, signPermissionForm is reached only from this button. The field and the
    // listener are bound to the same view object, so hiding the field's widget also hides the way
    // to trigger signing.
    view = finder.findRequiredView(source, R.id.button_sign_permission_form, "field 'buttonSignPermissionForm' and method 'signPermissionForm'");
    target.buttonSignPermissionForm = finder.castView(view, R.id.button_sign_permission_form, "field 'buttonSignPermissionForm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.signPermissionForm();
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_invite_container, "field 'bottomInviteContainer'");
    target.bottomInviteContainer = finder.castView(view, R.id.bottom_invite_container, "field 'bottomInviteContainer'");
    // The invite accept and decline buttons forward to acceptInviteEvent and declineInviteEvent.
    // They are separate from buttonAccept and buttonDecline further down, which call accept and
    // declineEvent, so the two pairs must not be swapped in the layout ids.
    view = finder.findRequiredView(source, R.id.button_invite_accept, "field 'buttonInviteAccept' and method 'acceptInviteEvent'");
    target.buttonInviteAccept = finder.castView(view, R.id.button_invite_accept, "field 'buttonInviteAccept'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.acceptInviteEvent();
        }
      });
    view = finder.findRequiredView(source, R.id.button_invite_decline, "field 'buttonInviteDecline' and method 'declineInviteEvent'");
    target.buttonInviteDecline = finder.castView(view, R.id.button_invite_decline, "field 'buttonInviteDecline'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.declineInviteEvent();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_creator_name_title, "field 'textViewCreatorNameTitle'");
    target.textViewCreatorNameTitle = finder.castView(view, R.id.tv_creator_name_title, "field 'textViewCreatorNameTitle'");
    view = finder.findRequiredView(source, R.id.tv_creator_name, "field 'textViewCreatorName'");
    target.textViewCreatorName = finder.castView(view, R.id.tv_creator_name, "field 'textViewCreatorName'");
    // The floating action button is both stored in fab and wired to openChat. The fragment can
    // show or hide it through the field, while the tap always calls openChat.
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'openChat'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.openChat();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_item_choose_title, "field 'textViewItemChooseTitle'");
    target.textViewItemChooseTitle = finder.castView(view, R.id.tv_item_choose_title, "field 'textViewItemChooseTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_choose, "field 'textViewItemChoose'");
    target.textViewItemChoose = finder.castView(view, R.id.tv_item_choose, "field 'textViewItemChoose'");
    // paymentOrderView, resultContainer and the cost and fee text views are bound here without
    // listeners. They only display values that the fragment sets.
    view = finder.findRequiredView(source, R.id.payment_order_view, "field 'paymentOrderView'");
    target.paymentOrderView = finder.castView(view, R.id.payment_order_view, "field 'paymentOrderView'");
    view = finder.findRequiredView(source, R.id.result_container, "field 'resultContainer'");
    target.resultContainer = finder.castView(view, R.id.result_container, "field 'resultContainer'");
    view = finder.findRequiredView(source, R.id.tv_cost_result, "field 'textViewCostResult'");
    target.textViewCostResult = finder.castView(view, R.id.tv_cost_result, "field 'textViewCostResult'");
    view = finder.findRequiredView(source, R.id.tv_fee_result, "field 'textViewFeeResult'");
    target.textViewFeeResult = finder.castView(view, R.id.tv_fee_result, "field 'textViewFeeResult'");
    view = finder.findRequiredView(source, R.id.bottom_payment_container, "field 'bottomPaymentContainer'");
    target.bottomPaymentContainer = finder.castView(view, R.id.bottom_payment_container, "field 'bottomPaymentContainer'");
    view = finder.findRequiredView(source, R.id.tv_cost_title, "field 'textViewCostTitle'");
    target.textViewCostTitle = finder.castView(view, R.id.tv_cost_title, "field 'textViewCostTitle'");
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'textViewCost'");
    target.textViewCost = finder.castView(view, R.id.tv_cost, "field 'textViewCost'");
    // buttonAccept, buttonPay, buttonDecline and buttonPayAtSchool each forward to a fragment
    // method with no arguments. The tapped view is not passed on, so those methods cannot tell
    // which widget fired them except by which method runs.
    view = finder.findRequiredView(source, R.id.button_accept, "field 'buttonAccept' and method 'accept'");
    target.buttonAccept = finder.castView(view, R.id.button_accept, "field 'buttonAccept'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.accept();
        }
      });
    view = finder.findRequiredView(source, R.id.button_pay, "field 'buttonPay' and method 'pay'");
    target.buttonPay = finder.castView(view, R.id.button_pay, "field 'buttonPay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.pay();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_payment_due_date_title, "field 'textViewPaymentDueDateTitle'");
    target.textViewPaymentDueDateTitle = finder.castView(view, R.id.tv_payment_due_date_title, "field 'textViewPaymentDueDateTitle'");
    view = finder.findRequiredView(source, R.id.tv_payment_due_date, "field 'textViewPaymentDueDate'");
    target.textViewPaymentDueDate = finder.castView(view, R.id.tv_payment_due_date, "field 'textViewPaymentDueDate'");
    // buttonDecline calls declineEvent, not declineInviteEvent. Keeping these mappings distinct
    // matters because both kinds of decline live on the same screen.
    view = finder.findRequiredView(source, R.id.button_decline, "field 'buttonDecline' and method 'declineEvent'");
    target.buttonDecline = finder.castView(view, R.id.button_decline, "field 'buttonDecline'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.declineEvent();
        }
      });
    view = finder.findRequiredView(source, R.id.button_pay_at_school, "field 'buttonPayAtSchool' and method 'payAtSchool'");
    target.buttonPayAtSchool = finder.castView(view, R.id.button_pay_at_school, "field 'buttonPayAtSchool'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.payAtSchool();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_status, "field 'textViewStatus'");
    target.textViewStatus = finder.castView(view, R.id.tv_status, "field 'textViewStatus'");
    view = finder.findRequiredView(source, R.id.tv_status_user_info, "field 'textViewStatusUserInfo'");
    target.textViewStatusUserInfo = finder.castView(view, R.id.tv_status_user_info, "field 'textViewStatusUserInfo'");
    // button_retry is looked up only to attach retry. No field holds it, so reset has nothing to
    // clear for it, and the fragment cannot reach this button through a field. The lookup is still
    // required, so the id must exist in the layout.
    view = finder.findRequiredView(source, R.id.button_retry, "method 'retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.retry();
        }
      });
  }

  /**
   * Undoes the field part of inject by setting each bound field to null, in the order inject bound
   * them. Click listeners stay on the widgets and still reference the target. After this call,
   * fragment code that reads any of these fields gets null until inject runs again.
   */
  @Override public void reset(T target) {
    target.content = null;
    target.progressBar = null;
    target.textViewInfoMessage = null;
    target.linearLayoutInfo = null;
    target.appBarLayout = null;
    target.coordinatorLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.transparentImageView = null;
    target.imageViewHeader = null;
    target.textViewName = null;
    target.textViewDate = null;
    target.textViewDaysLeft = null;
    target.textViewDescription = null;
    target.textViewProviderName = null;
    target.imageViewProviderImage = null;
    target.textViewSectionName = null;
    target.textViewInvitedTitle = null;
    target.textViewInvited = null;
    target.textViewWhosInvitedTitle = null;
    target.textViewWhosInvited = null;
    target.locationView = null;
    target.checklistView = null;
    target.textViewPermissionStatus = null;
    target.buttonViewSignedForm = null;
    target.progressBarSignedForm = null;
    target.textViewPermissionSignUserInfo = null;
    target.linearLayoutPermissionInfo = null;
    target.buttonSignPermissionForm = null;
    target.bottomInviteContainer = null;
    target.buttonInviteAccept = null;
    target.buttonInviteDecline = null;
    target.textViewCreatorNameTitle = null;
    target.textViewCreatorName = null;
    // fab is cleared like the other fields, but its openChat listener remains attached to the
    // widget, which still calls into the target if tapped.
    target.fab = null;
    target.textViewItemChooseTitle = null;
    target.textViewItemChoose = null;
    target.paymentOrderView = null;
    target.resultContainer = null;
    target.textViewCostResult = null;
    target.textViewFeeResult = null;
    target.bottomPaymentContainer = null;
    target.textViewCostTitle = null;
    target.textViewCost = null;
    target.buttonAccept = null;
    target.buttonPay = null;
    target.textViewPaymentDueDateTitle = null;
    target.textViewPaymentDueDate = null;
    target.buttonDecline = null;
    target.buttonPayAtSchool = null;
    target.textViewStatus = null;
    // This is the last field inject stored, so after this line every bound field is null.
    target.textViewStatusUserInfo = null;
  }
}
