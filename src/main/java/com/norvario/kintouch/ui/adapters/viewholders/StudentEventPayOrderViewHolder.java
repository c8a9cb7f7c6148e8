/*
 * Row for one student that shows the name and a fixed set of pay-type views. The constructor
 * creates the pay-type views once, so rebinding only updates them. setData maps child i of the
 * layout to entry i of the model's pay types.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventPayTypeModel;
import com.norvario.kintouch.api.models.internal.StudentEventPayOrderModel;
import com.norvario.kintouch.ui.views.EventTypeView;

public class StudentEventPayOrderViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_student_name)
    TextView textViewStudentName;

    @InjectView(R.id.ll_pay_types)
    LinearLayout linearLayoutPayTypes;

    private StudentEventPayOrderModel studentEventPayOrderModel;

    public StudentEventPayOrderViewHolder(View itemView, int countPayTypes, EventTypeView.EventTypeViewListener
            eventTypeViewListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        // Views are added once per holder, and countPayTypes sets how many children setData later
        // fills; for example, 3 gives three EventTypeViews sharing one listener.
        for (int i = 0; i < countPayTypes; i++) {
            EventTypeView view = new EventTypeView(itemView.getContext());
            view.setEventTypeViewListener(eventTypeViewListener);
            linearLayoutPayTypes.addView(view);
        }
    }

    public void setData(StudentEventPayOrderModel studentEventPayOrderModel) {
        this.studentEventPayOrderModel = studentEventPayOrderModel;
        textViewStudentName.setText(studentEventPayOrderModel.getStudent().getName());
        // This expects getEventPayTypes() to hold at least as many entries as the layout has
        // children, and each entry is cast to EventPayTypeModel.
        for (int i = 0; i < linearLayoutPayTypes.getChildCount(); i++) {
            View nextChild = linearLayoutPayTypes.getChildAt(i);
            if (nextChild instanceof EventTypeView) {
                ((EventTypeView) nextChild).setEventPayTypeModel(
                        (EventPayTypeModel) studentEventPayOrderModel.getEventPayTypes().get(i));
            }
        }
    }
}
