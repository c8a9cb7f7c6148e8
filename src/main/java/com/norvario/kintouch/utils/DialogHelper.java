/*
 * Builds and shows the app's modal dialogs: warnings with one OK button, a read-status list, an
 * update prompt, an event payment choice, a text input box and a one-time delivery notice. Each
 * public method builds or inflates its dialog, wires button listeners that dismiss it, then shows
 * it, and most of them return without effect for a null context or activity. Outcomes go back to
 * callers through the two nested listener interfaces. The payment dialog hands its
 * terms-of-service link to a private helper that runs after the other views are filled.
 */
package com.norvario.kintouch.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.ui.activities.HtmlTextActivity;
import com.norvario.kintouch.ui.fragments.EventInfoRedesignFragment;

import java.util.List;

public class DialogHelper {

    /**
     * Shows the shared warning title with a fixed invalid-data message. A null activity makes the
     * call a no-op, so callers need no null check of their own.
     */
    public static void invalidDataDialog(Activity activity){
       if (activity != null){
           new AlertDialogWrapper.Builder(activity)
                   .setTitle(activity.getResources().getString(R.string.warning))
                   .setMessage(R.string.invalid_data)
                   .setPositiveButton(android.R.string.ok,
                           new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int whichButton) {
                                   dialog.dismiss();
                               }
                           }).show();
       }
    }

    /**
     * Resolves the resource id to text and delegates to the String overload, so both share one
     * dialog. The null check comes first because resolving the string needs the activity's
     * resources.
     */
    public static void showErrorDialog(Activity activity, int msgResId) {
        if (activity != null) {
            showErrorDialog(activity, activity.getResources().getString(msgResId));
        }
    }

    /**
     * Same warning dialog as invalidDataDialog but with caller-supplied text, which can be a
     * message returned by the server.
     */
    public static void showErrorDialog(Activity activity, String msg) {
        if (activity != null) {
            new AlertDialogWrapper.Builder(activity)
                    .setTitle(activity.getResources().getString(R.string.warning))
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();
        }
    }

    /**
     * Copies the list into an array because items() takes CharSequence values. Picking an entry
     * runs an empty callback, so the list is read-only in effect. There is no null check here, and
     * toArray is called directly, so the list must be non-null.
     */
    public static void showStatusesOfReceiversDialog(Context context, List<String> allStatusesOfReceivers) {
        CharSequence[] items = allStatusesOfReceivers.toArray(new CharSequence[allStatusesOfReceivers.size()]);
        new MaterialDialog.Builder(context)
                .title(R.string.who_read_this_message)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int position, CharSequence charSequence) {
                    }
                })
                .show();
    }

    /**
     * The dialog is built before the buttons are wired because both click handlers capture it to
     * dismiss it.
     */
    public static void showUpdateDialog(Context context) {
        if (context != null) {
            View layout = View.inflate(context, R.layout.dialog_layout_update_version, null);
            final MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .customView(layout, false)
                    .build();
            //Update now
            Button buttonUpdate = (Button) layout.findViewById(R.id.button_update);
            buttonUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then sends an ACTION_VIEW intent for the store page so the
                    // system picks the app that handles the address.
                    dialog.dismiss();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.kintouch"));
                    context.startActivity(browserIntent);
                }
            });
            //Do it later
            Button buttonLater = (Button) layout.findViewById(R.id.button_do_it_later);
            buttonLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Callback for the two paying choices. The third button, deciding later, only closes the
     * dialog and calls neither.
     */
    public interface EventPaymentDialogListener {
        void pay();
        void payAtSchool();
    }

    /**
     * Uses create() rather than show() so the click listener can capture the dialog before it
     * appears. The price and the terms link are filled in last, just before show().
     */
    public static void showEventPaymentDialog(Context context, EventModel eventModel,
                                              final EventPaymentDialogListener eventPaymentDialogListener) {
        if (context != null) {
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_layout_event_pay, null);
            AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context)
                    .setTitle(R.string.thank_you_for_accepting_the_invitation)
                    .setView(layout);
            final Dialog dialog = builder.create();

            //Price
            TextView textViewPrice = (TextView) layout.findViewById(R.id.tv_price);
            //Terms of Service
            TextView textViewTermsOfService = (TextView) layout.findViewById(R.id.tv_terms_of_service);

            // One listener serves all three buttons and branches on the clicked view's id. The
            // caller's callback runs before the dismiss, and the listener is used without a null
            // check, so it must be supplied.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.button_order_now:
                            eventPaymentDialogListener.pay();
                            dialog.dismiss();
                            break;

                        case R.id.button_at_school:
                            eventPaymentDialogListener.payAtSchool();
                            dialog.dismiss();
                            break;

                        case R.id.button_decide_later:
                            dialog.dismiss();
                            break;
                    }
                }
            };
            //Order now
            Button buttonOrderNow = (Button) layout.findViewById(R.id.button_order_now);
            buttonOrderNow.setOnClickListener(clickListener);
            //Pay at school
            Button buttonAtSchool = (Button) layout.findViewById(R.id.button_at_school);
            buttonAtSchool.setOnClickListener(clickListener);
            //Decide Later
            Button buttonDecideLater = (Button) layout.findViewById(R.id.button_decide_later);
            buttonDecideLater.setOnClickListener(clickListener);

            String price = EventInfoRedesignFragment.getCost(context, eventModel);
            textViewPrice.setText(price);
            initTermsOfService(context, textViewTermsOfService);
            dialog.show();
        }
    }

    /**
     * Turns the whole terms-of-service string into a tappable link that opens the terms text in an
     * HTML text screen. The plain string is set on the view first, so indexOf and
     * textView.length() measure the same text the spans will cover. For a 20-character string this
     * gives start 0 and end 20, which passes the bounds check, and the spannable then replaces the
     * plain text.
     */
    private static void initTermsOfService(final Context context, final TextView textView) {
        final String termsOfService = context.getString(R.string.terms_of_service);
        textView.setText(termsOfService);
        SpannableString ss = new SpannableString(termsOfService);
        ClickableSpan clickableSpanToS = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                HtmlTextActivity.run(context, context.getString(R.string.terms_of_service),
                        context.getString(R.string.terms_of_service_text));
            }

            // Turns off the clickable span's own underline; underline styling is added separately
            // with an UnderlineSpan below.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        final int uaStartIndex = textView.getText().toString().indexOf(termsOfService);
        final int uaEndIndex = uaStartIndex + termsOfService.length();
        // The bounds check keeps setSpan from throwing on a start of -1 or an end past the text.
        // If it fails, the text is shown without a link.
        if (uaStartIndex >= 0 && uaEndIndex <= textView.length()) {
            ss.setSpan(clickableSpanToS, uaStartIndex, uaEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.gray_color)),
                    uaStartIndex, uaEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan(), uaStartIndex, uaEndIndex, 0);
        }

        textView.setText(ss);
        // LinkMovementMethod routes taps to the ClickableSpan, and the transparent highlight hides
        // the colored block shown on press.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Receives non-empty input together with the dialog. The input dialog never dismisses itself,
     * so the implementation decides when to close it.
     */
    public interface InputDialogListener {
        void send(String text, MaterialDialog dialog);
    }

    /**
     * The dialog stays open after Send. With a null listener, a non-empty send does nothing
     * visible.
     */
    public static void showInputDialog(final Context context, String title, final InputDialogListener inputDialogListener) {
        if (context != null) {
            View layout = View.inflate(context, R.layout.dialog_layout_input, null);
            final MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .title(title)
                    .customView(layout, false)
                    .build();

            final EditText editText = (EditText) layout.findViewById(R.id.editText);
            Button buttonSend = (Button) layout.findViewById(R.id.button_send);
            buttonSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = editText.getText().toString();
                    // Empty input shows a toast and keeps the dialog open for another try. A
                    // string of only spaces counts as text and is sent.
                    if (!TextUtils.isEmpty(text)) {
                        if (inputDialogListener != null) {
                            inputDialogListener.send(text, dialog);
                        }
                    } else {
                        Toast.makeText(context, R.string.write_a_text, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            dialog.show();
        }
    }

    public static void showDeliveryDialog(Context context) {
        // Shows the delivery notice only while the stored flag is true.
        if (context != null && Prefs.getBoolean(R.string.pref_user_parent_need_show_delivery_dialog)) {
            View layout = View.inflate(context, R.layout.dialog_layout_delivery, null);
            final MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .customView(layout, false)
                    .build();

            Button buttonOk = (Button) layout.findViewById(R.id.button_ok);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

            // The flag is written false right after show(), so the dialog appears once until
            // something sets the flag again.
            Prefs.putBoolean(R.string.pref_user_parent_need_show_delivery_dialog, false);
        }
    }
}
