/*
 * Date header for an event list. setData finds the event's date, shows it as month-day-year with a
 * short weekday name, and colors the weekday red when that date is today. The date is the event's
 * start time, or, when that is absent, the value from CalendarHelper.getNearestTimetable.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.utils.CalendarHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Utils;

import java.util.Calendar;

public class EventStickyHeaderViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    @InjectView(R.id.tv_weekday)
    TextView textViewWeekday;

    /**
     * This value is captured once in the constructor, so "today" is fixed when the holder is
     * created. A holder reused after midnight still compares against the earlier day.
     */
    private Calendar currentCalendar;

    public EventStickyHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        currentCalendar = Calendar.getInstance();
    }

    public void setData(EventModel eventModel) {
        Calendar eventCalendar;
        if (eventModel.getStartAt() != null) {
            eventCalendar = Utils.getCalendar(eventModel.getStartAt());
        } else {
            // This result is dereferenced below for logging and formatting, so it must not be null
            // for events that have no start time.
            eventCalendar = CalendarHelper.getNearestTimetable(eventModel);
        }
        // Logs a debug line for invitation events only; the display is unaffected.
        if(eventModel.getType() == EventModel.Type.INVITATION)
            LogHelper.d(LogHelper.getTag(getClass()), "eventCalendar = " + eventModel.getName() + " " + eventCalendar.getTimeInMillis());

        String data = Utils.getMonthDayYear(eventCalendar);
        String weekday = Utils.getWeekdayShortName(eventCalendar.get(Calendar.DAY_OF_WEEK));
        textViewTitle.setText(data);
        textViewWeekday.setText(weekday);
        // Both the year and the day of the year must match. Day of year alone would also color the
        // same calendar date in another year red.
        if (currentCalendar.get(Calendar.YEAR) == eventCalendar.get(Calendar.YEAR)
                && currentCalendar.get(Calendar.DAY_OF_YEAR) == eventCalendar.get(Calendar.DAY_OF_YEAR)) {
            textViewWeekday.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.red_color));
        } else {
            // Both branches set a color explicitly, so a reused holder that was red for today
            // returns to black for other dates.
            textViewWeekday.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.black));
        }
    }
}
