/*
 * Lists payment rows for students, inflating one item per row that shows a name and a payment
 * text. The three setters accept per-student pay-type lists, a flat list of pay-type orders
 * grouped by student, and donation orders with a formatted amount. Each setter empties the
 * container first, so a call replaces the list rather than adding to it.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventDonationOrderModel;
import com.norvario.kintouch.api.models.EventPayTypeModel;
import com.norvario.kintouch.api.models.EventPayTypeOrderModel;
import com.norvario.kintouch.api.models.internal.StudentEventPayOrderModel;
import com.norvario.kintouch.api.response.EventPayTypeOrdersResponse;
import com.norvario.kintouch.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PaymentOrderView extends LinearLayout {
    @InjectView(R.id.container)
    ViewGroup container;

    public PaymentOrderView(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public PaymentOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public PaymentOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_payment_order, this, true);
        ButterKnife.inject(this);
    }

    public void setStudentEventPayOrderModels(List<StudentEventPayOrderModel> studentEventPayOrderModels) {
        container.removeAllViews();
        for (StudentEventPayOrderModel studentEventPayOrderModel : studentEventPayOrderModels) {
            // This view is given only to resolve layout params, and attach is false. The row is
            // added to container after it is filled.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_payment_order_item, this, false);

            TextView textViewStudentName = (TextView)view.findViewById(R.id.tv_student_name);
            TextView textViewPayTypes = (TextView)view.findViewById(R.id.tv_event_pay_types);

            StringBuilder stringBuilderEventPayTypes = new StringBuilder();
            // The flag puts ", " before every entry except the first. Pay types A with amount 10
            // and B with amount 5 give "A(10), B(5)".
            boolean isFirstTime = true;
            for (EventPayTypeModel eventPayTypeModel : studentEventPayOrderModel.getEventPayTypes()) {
                if (isFirstTime)
                    isFirstTime = false;
                else
                    stringBuilderEventPayTypes.append(", ");

                stringBuilderEventPayTypes.append(eventPayTypeModel.getName());
                stringBuilderEventPayTypes.append("(");
                stringBuilderEventPayTypes.append(eventPayTypeModel.getAmount());
                stringBuilderEventPayTypes.append(")");
            }

            textViewStudentName.setText(studentEventPayOrderModel.getStudent().getName());
            textViewPayTypes.setText(stringBuilderEventPayTypes.toString());

            container.addView(view);
        }
    }

    /**
     * Groups orders by consecutive student id and flushes a row whenever the id changes. Ids s1,
     * s1, s2 give two rows; s1, s2, s1 give three. With empty data the loop never runs, yet one
     * row with a null name and empty pay text is still added.
     */
    public void setPayTypeOrders(EventPayTypeOrdersResponse payTypeOrders) {
        container.removeAllViews();

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_payment_order_item, this, false);
        TextView textViewStudentName = (TextView)view.findViewById(R.id.tv_student_name);
        TextView textViewPayTypes = (TextView)view.findViewById(R.id.tv_event_pay_types);
        StringBuilder stringBuilderEventPayTypes = new StringBuilder();
        boolean isFirstTime = true;

        String studentId = null;
        String studentName = null;
        for (EventPayTypeOrderModel payTypeOrderModel : payTypeOrders.getData()) {
            // studentId is null only before the first order, so the first order never flushes an
            // empty row.
            if (studentId != null && !payTypeOrderModel.getStudent().getId().equals(studentId)) {
                textViewStudentName.setText(studentName);
                textViewPayTypes.setText(stringBuilderEventPayTypes.toString());
                container.addView(view);
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_payment_order_item, this, false);
                textViewStudentName = (TextView)view.findViewById(R.id.tv_student_name);
                textViewPayTypes = (TextView)view.findViewById(R.id.tv_event_pay_types);
                isFirstTime = true;
                stringBuilderEventPayTypes = new StringBuilder();
            }

            studentId = payTypeOrderModel.getStudent().getId();
            if (isFirstTime)
                isFirstTime = false;
            else
                stringBuilderEventPayTypes.append(", ");

            stringBuilderEventPayTypes.append(payTypeOrderModel.getPayType().getName());
            stringBuilderEventPayTypes.append("(");
            stringBuilderEventPayTypes.append(payTypeOrderModel.getAmount());
            stringBuilderEventPayTypes.append(")");
            // The row shows the name from the group's last order.
            studentName = payTypeOrderModel.getStudent().getName();
        }
        // Flushes the final group, which the loop never adds because no later id change follows
        // it.
        textViewStudentName.setText(studentName);
        textViewPayTypes.setText(stringBuilderEventPayTypes.toString());
        container.addView(view);
    }

    /**
     * This overload is chosen by the ArrayList of donation orders. Each order becomes its own row,
     * with no grouping.
     */
    public void setStudentEventPayOrderModels(ArrayList<EventDonationOrderModel> eventDonationOrderModels) {
        container.removeAllViews();
        for (EventDonationOrderModel eventDonationOrderModel : eventDonationOrderModels) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_payment_order_item, this, false);

            TextView textViewStudentName = (TextView)view.findViewById(R.id.tv_student_name);
            TextView textViewPayTypes = (TextView)view.findViewById(R.id.tv_event_pay_types);

            textViewStudentName.setText(eventDonationOrderModel.getStudent().getName());
            // The amount is shown through Utils.getFormattedPrice rather than the "name(amount)"
            // form used by the other setters.
            textViewPayTypes.setText(Utils.getFormattedPrice(getContext(), eventDonationOrderModel.getAmount()));

            container.addView(view);
        }
    }
}
