/*
 * Renders one payable event as a card. setData fills the name, provider, due date and a price
 * summary, and colours the due date red when it falls on the current day. The Calendar for "now"
 * is captured once in the constructor and reused for every row this holder shows. A tap on the
 * card, wired by the injector, passes the last bound model to the listener and logs its id.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.EventPayTypeModel;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class ItemPaymentEventViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_name) TextView textViewName;
    @InjectView(R.id.tv_location) TextView textViewProvider;
    @InjectView(R.id.tv_date_start) TextView textViewDateStart;
    @InjectView(R.id.tv_price) TextView textViewPrice;
    private EventModel model;
    private ItemPaymentEventViewHolderClicksListener itemEventViewHolderClicksListener;
    /**
     * Set at construction and never refreshed. The red due-today mark therefore compares against
     * the day the holder was created.
     */
    private Calendar currentCalendar;

    public ItemPaymentEventViewHolder(View itemView,
                                      ItemPaymentEventViewHolderClicksListener itemEventViewHolderClicksListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        this.itemEventViewHolderClicksListener = itemEventViewHolderClicksListener;
        currentCalendar = Calendar.getInstance();
    }

    @OnClick(R.id.card_view)
    void onItemClick() {
        if (itemEventViewHolderClicksListener != null) {
            itemEventViewHolderClicksListener.onItemEventClick(model);
        }
        LogHelper.i(LogHelper.getTag(getClass()), "id = " + model.getId());
    }

    public void setData(EventModel model) {
        this.model = model;
        textViewName.setText(model.getName());
        textViewProvider.setText(model.getProvider().getName());
        textViewDateStart.setText(Utils.getPayMonthDayYear(model.getPayableDueDate()));
        // The due date is read twice: once formatted for display, and once converted to
        // milliseconds for the day comparison below.
        Calendar eventCalendar = Calendar.getInstance();
        eventCalendar.setTimeInMillis(Utils.getPayMonthDayYearInMilliseconds(model.getPayableDueDate()));
        // Both YEAR and DAY_OF_YEAR must match, because the day of year alone repeats every year.
        // A due date of 5 March this year turns red, while 5 March last year stays black. Each
        // branch sets a colour so a recycled holder does not keep the previous row's red.
        if (currentCalendar.get(Calendar.YEAR) == eventCalendar.get(Calendar.YEAR) &&
                currentCalendar.get(Calendar.DAY_OF_YEAR) == eventCalendar.get(Calendar.DAY_OF_YEAR)) {
            textViewDateStart.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.red_color));
        } else {
            textViewDateStart.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.black));
        }

        // The price text is set only for MULTI_ITEM, ONE_PRICE and DONATION. Any other type leaves
        // textViewPrice holding its earlier text.
        switch (model.getPayableType()) {
            case MULTI_ITEM:
                boolean isFirstTime = true;
                StringBuilder payTypeInfo = new StringBuilder();
                List<EventPayTypeModel> data = model.getPayTypes().getData();
                // At most two prices are shown. With three or more, the loop appends "..."
                // directly after the second, so prices p0, p1, p2 give "p0, p1...". A single price
                // gives just "p0", and an empty list gives empty text.
                for (int i = 0; i < data.size(); i++) {
                    if (i == 2) {
                        payTypeInfo.append("...");
                        break;
                    }
                    EventPayTypeModel eventPayTypeModel = data.get(i);

                    // isFirstTime places ", " only between prices, never before the first.
                    if (isFirstTime) {
                        isFirstTime = false;
                    } else {
                        payTypeInfo.append(", ");
                    }
                    payTypeInfo.append(Utils.getFormattedPrice(itemView.getContext(), eventPayTypeModel.getPrice()));
                }
                textViewPrice.setText(payTypeInfo.toString());
                break;
            case ONE_PRICE:
                textViewPrice.setText(Utils.getFormattedPrice(itemView.getContext(), model.getPrice()));
                break;
            case DONATION:
                // A donation shows the formatted minimum followed by "+", for example the
                // formatted minimum 5 becomes that text plus "+".
                textViewPrice.setText(Utils.getFormattedPrice(itemView.getContext(), model.getMinDonation()) + "+");
                break;
        }
    }

    public interface ItemPaymentEventViewHolderClicksListener {
        void onItemEventClick(EventModel model);
    }
}
