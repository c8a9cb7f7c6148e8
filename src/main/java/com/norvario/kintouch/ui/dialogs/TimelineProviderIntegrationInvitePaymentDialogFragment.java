/*
 * Bottom sheet dialog that lets the user choose between paying a program's full price and paying
 * monthly for an integration invite. newInstance stores the invite model in the fragment
 * arguments. setupDialog inflates the layout, injects the views, hooks sheet hiding to dismissal
 * and fills the price labels from that model. A tap on either price sends the model and the chosen
 * payment type to the target fragment's onActivityResult and then closes the sheet. Cancel closes
 * it without sending anything.
 */
package com.norvario.kintouch.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.TimelineProviderIntegrationInviteModel;
import com.norvario.kintouch.utils.Utils;

public class TimelineProviderIntegrationInvitePaymentDialogFragment extends BottomSheetDialogFragment {
    /**
     * Arguments key for the incoming model; it shares its value with NAME_MODEL, which is used in
     * the result intent instead.
     */
    private static final String ARG_MODEL = "model";

    private TimelineProviderIntegrationInviteModel model;

    /**
     * Extra keys and payment-type values that the target fragment reads from the result intent.
     */
    public static final String NAME_PAY_TYPE = "pay_type";
    public static final String NAME_MODEL = "model";

    public static final String PAYMENT_TYPE_FULL = "full";
    public static final String PAYMENT_TYPE_MONTHLY = "monthly";


    @InjectView(R.id.tv_full)
    TextView textViewFull;

    @InjectView(R.id.tv_month)
    TextView textViewMonth;

    public TimelineProviderIntegrationInvitePaymentDialogFragment() {
    }

    /**
     * Putting the model in the arguments rather than a field lets setupDialog read it back even
     * after the fragment is recreated.
     */
    public static TimelineProviderIntegrationInvitePaymentDialogFragment newInstance(TimelineProviderIntegrationInviteModel model) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_MODEL, model);
        TimelineProviderIntegrationInvitePaymentDialogFragment fragment = new TimelineProviderIntegrationInvitePaymentDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dragging the sheet fully down hides it, and dismissing at that point keeps an empty dialog
     * from staying on screen.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(),
                R.layout.fragment_timeline_provider_integration_invite_payment, null);
        dialog.setContentView(contentView);

        // Injection must run before the labels are used below, because it is what sets
        // textViewFull and textViewMonth.
        ButterKnife.inject(this, contentView);

        // The inflated view's parent is the sheet container inside a CoordinatorLayout, so its
        // layout params carry the BottomSheetBehavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        // This relies on newInstance having been used, since getArguments would otherwise hold no
        // model.
        model = getArguments().getParcelable(ARG_MODEL);
        assert model != null;

        // A label is filled only when the program offers that option, and otherwise it keeps its
        // layout text. The price is truncated to an int first, so 49.99 becomes 49 and "49.0" goes
        // to the formatter.
        if (model.getModel().getSectionProgramModel().isFullPrice()) {
            textViewFull.setText(getString(R.string.pay_full_price, Utils.getFormattedPrice(contentView.getContext(), Float.toString(model.getModel().getSectionProgramModel().getPrice().intValue()))));
        }
        if (model.getModel().getSectionProgramModel().isMonthly()) {
            textViewMonth.setText(getString(R.string.pay_monthly, Utils.getFormattedPrice(contentView.getContext(), Float.toString(model.getModel().getSectionProgramModel().getMonthlyPrice().intValue()))));
        }
    }

    @OnClick(R.id.tv_full)
    void onFullClick() {
        sendResult(PAYMENT_TYPE_FULL);
    }

    @OnClick(R.id.tv_month)
    void onMonthClick() {
        sendResult(PAYMENT_TYPE_MONTHLY);
    }

    /**
     * The result goes straight to the target fragment with the request code it registered, so the
     * caller must set a target fragment. The dialog dismisses itself afterwards.
     */
    private void sendResult(String paymentType) {
        Intent intent;
        intent = new Intent();
        intent.putExtra(NAME_MODEL, model);
        intent.putExtra(NAME_PAY_TYPE, paymentType);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        dismiss();
    }


    /**
     * Dismissing here sends no result, so the target's onActivityResult is not called.
     */
    @OnClick(R.id.tv_cancel)
    void cancel() {
        dismiss();
    }
}
