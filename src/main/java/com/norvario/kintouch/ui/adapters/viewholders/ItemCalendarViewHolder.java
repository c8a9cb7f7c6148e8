/*
 * Shows one day cell of a calendar list: the day number, a short weekday name, a dot when the day
 * has events, and a selected look for the adapter's checked day. The constructor binds the views
 * and sizes the cell to a fraction of the parent width. setData must run before any click, because
 * onClick hands the last bound CalendarModel first to the listener and then to the adapter's
 * setCheckedItem.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.CalendarModel;
import com.norvario.kintouch.ui.adapters.CalendarAdapter;
import com.norvario.kintouch.utils.Utils;

import java.util.Calendar;

public class ItemCalendarViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.tv_day_number) TextView textViewDayNumber;
    @InjectView(R.id.tv_weekday) TextView textViewWeekday;
    @InjectView(R.id.iv_dot_event) ImageView imageViewDotEvent;
    @InjectView(R.id.ll_parent) LinearLayout linearLayoutParent;

    /**
     * Last model passed to setData; it stays null until the first bind.
     */
    private CalendarModel calendarModel;
    /**
     * Captured once at construction, so "today" in setData means the day the holder was created.
     */
    private Calendar currentCalendar;
    private CalendarAdapter calendarAdapter;
    private ItemCalendarViewHolderClicksListener itemCalendarViewHolderClicksListener;

    public interface ItemCalendarViewHolderClicksListener {
        void onDayClick(CalendarModel calendarModel);
    }

    public ItemCalendarViewHolder(View itemView, ViewGroup parent, ItemCalendarViewHolderClicksListener itemCalendarViewHolderClicksListener, CalendarAdapter calendarAdapter, CalendarModel checkedCalendarModel) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        imageViewDotEvent.setColorFilter(App.getInstance().getResources().getColor(R.color.new_message_color));
        this.calendarAdapter = calendarAdapter;
        this.itemCalendarViewHolderClicksListener = itemCalendarViewHolderClicksListener;
        currentCalendar = Calendar.getInstance();
        // Cell width is the parent width divided by the day_count_in_calendar_view integer, using
        // integer division; for example, a 1080 px parent with a count of 7 gives 154 px. The
        // parent must already be laid out, or getWidth returns 0 and the cell width becomes 0.
        itemView.getLayoutParams().width = parent.getWidth() / App.getInstance().getResources().getInteger(R.integer.day_count_in_calendar_view);
        itemView.invalidate();
    }

    /**
     * The listener is optional, but calendarAdapter is called without a null check, so it must be
     * supplied.
     */
    @OnClick(R.id.ll_parent)
    void onClick() {
        if (itemCalendarViewHolderClicksListener != null) {
            itemCalendarViewHolderClicksListener.onDayClick(calendarModel);
        }

        calendarAdapter.setCheckedItem(calendarModel);
    }

    public void setData(CalendarModel calendarModel) {
        this.calendarModel = calendarModel;
        textViewDayNumber.setText(Integer.toString(calendarModel.getDate().get(Calendar.DAY_OF_MONTH)));
        textViewWeekday.setText(Utils.getWeekdayShortName(calendarModel.getDate().get(Calendar.DAY_OF_WEEK)));
        if (calendarModel.isContainsEvents()) {
            imageViewDotEvent.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space, so cells with and without events
            // stay the same size.
            imageViewDotEvent.setVisibility(View.INVISIBLE);
        }
        // if item not checked
        if (!calendarAdapter.isChecked(calendarModel)) {
            // if item has current date - highlight it with primary color
            if (currentCalendar.get(Calendar.YEAR) == calendarModel.getDate().get(Calendar.YEAR) &&
                    currentCalendar.get(Calendar.DAY_OF_YEAR) == calendarModel.getDate().get(Calendar.DAY_OF_YEAR)) {
                // Today is matched on both YEAR and DAY_OF_YEAR, so the same date in another year
                // is not highlighted.
                textViewDayNumber.setTextColor(App.getInstance().getResources().getColor(R.color.primary_color));
            } else {
                textViewDayNumber.setTextColor(App.getInstance().getResources().getColor(android.R.color.black));
            }
            textViewWeekday.setTextColor(App.getInstance().getResources().getColor(R.color.gray_color));
            // Holders are reused, so the selected state is cleared explicitly in case a previous
            // bind set it.
            linearLayoutParent.setSelected(false);
        // if item checked
        } else {
            // A checked cell gets white text and the selected state even when it is today, so the
            // checked look takes priority over the today colour.
            textViewDayNumber.setTextColor(App.getInstance().getResources().getColor(android.R.color.white));
            textViewWeekday.setTextColor(App.getInstance().getResources().getColor(android.R.color.white));
            linearLayoutParent.setSelected(true);
        }
    }
}
