/*
 * Shows one row per student's event payment order, plus a text footer with the grand total over
 * all students. getOrder multiplies each pay type's amount by its parsed price and sums the
 * products. onBindFooterView shows that sum formatted as a price, or an error string when a price
 * fails to parse. Each row holder gets the pay-type count and listener passed to the constructor.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventPayTypeModel;
import com.norvario.kintouch.api.models.internal.StudentEventPayOrderModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTextFooterViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.StudentEventPayOrderViewHolder;
import com.norvario.kintouch.ui.views.EventTypeView;
import com.norvario.kintouch.utils.Utils;

import java.util.ArrayList;

public class StudentEventPayOrderAdapter extends HeaderFooterRecycleViewAdapter {

    private ArrayList<StudentEventPayOrderModel> studentEventPayOrderModels;
    private int countPayTypes;
    private EventTypeView.EventTypeViewListener eventTypeViewListener;

    public StudentEventPayOrderAdapter(ArrayList<StudentEventPayOrderModel> studentEventPayOrderModels,
                                       int countPayTypes,
                                       EventTypeView.EventTypeViewListener eventTypeViewListener) {
        this.studentEventPayOrderModels = studentEventPayOrderModels;
        this.countPayTypes = countPayTypes;
        this.eventTypeViewListener = eventTypeViewListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_text_list_footer, parent, false);
        return new ItemTextFooterViewHolder(v);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        // With an empty list the footer is not bound, so it keeps whatever text its layout or a
        // previous binding gave it.
        if (!studentEventPayOrderModels.isEmpty()) {
            float order = getOrder(studentEventPayOrderModels);
            // -1 is the value getOrder returns when any price string cannot be parsed.
            if (order == -1)
                ((ItemTextFooterViewHolder) holder).setData(holder.itemView.getResources().getString(R.string.incorrect_data));
            else
                ((ItemTextFooterViewHolder) holder).setData(holder.itemView.getResources().getString(R.string.total_order, Utils.getFormattedPrice(holder.itemView.getContext(), Float.toString(order))));
        }
    }

    /**
     * Static, so callers can total an order without an adapter. Zero-amount pay types are skipped
     * before their price is parsed, so a bad price on one of them does not fail the total. Amount
     * 2 at price "3.5" plus amount 1 at price "10" gives 17.0, and an empty list gives 0.
     */
    public static float getOrder(ArrayList<StudentEventPayOrderModel> studentEventPayOrderModels) {
        float order = 0;
        for (StudentEventPayOrderModel studentEventPayOrderModel : studentEventPayOrderModels)
            for (EventPayTypeModel eventPayTypeModel : studentEventPayOrderModel.getEventPayTypes()) {
                if (eventPayTypeModel.getAmount() != 0)
                    try {
                        order += eventPayTypeModel.getAmount() * Float.parseFloat(eventPayTypeModel.getPrice());
                    } catch (NumberFormatException e) {
                        // The first unparseable price stops the whole sum.
                        e.printStackTrace();
                        //отрицательный ордер как ошибка
                        return -1;
                    }
            }
        return order;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_student_event_pay_order, parent, false);
        return new StudentEventPayOrderViewHolder(v, countPayTypes, eventTypeViewListener);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ((StudentEventPayOrderViewHolder) holder).setData(studentEventPayOrderModels.get(position));
    }

    @Override
    public int getBasicItemCount() {
        return studentEventPayOrderModels.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // All basic rows use a single view type.
        return 0;
    }


}
