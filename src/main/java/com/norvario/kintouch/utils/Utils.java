package com.norvario.kintouch.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.internal.AssignmentTaskHomeworkModel;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates, times, prices and grid sizes.
 * The server writes date-times as "yyyy-MM-dd HH:mm:ss", dates as "yyyy-MM-dd" and timetable times
 * as "HH:mm:ss", all in the device's time zone; the strings sent to it use the same forms.
 * Display formats follow the device locale.
 */
public class Utils {

    public static final String YEAR_MONTH_DAY_FORMATTER = "yyyy-MM-dd";
    private static final String SERVER_DATE_TIME_FORMATTER = "yyyy-MM-dd HH:mm:ss";

    /*
     * Prices
     */

    /**
     * "12.5" gives "$12.50". An empty price gives an empty label; text that is not a number is
     * shown as it is.
     */
    public static String getFormattedPrice(Context context, String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        String value;
        try {
            value = String.format(Locale.US, "%.2f", Float.parseFloat(price));
        } catch (NumberFormatException e) {
            value = price;
        }
        return context.getString(R.string.price_value, value);
    }

    /*
     * Layout
     */

    /**
     * How many items of the given width fit across the screen, at least one.
     */
    public static int getSpanCountInPagingGrid(int itemWidthPx) {
        int screenWidth = App.getInstance().getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, screenWidth / Math.max(1, itemWidthPx));
    }

    /**
     * Cantor pairing: a distinct value for each pair of non-negative integers, e.g. (1, 2) gives 8.
     */
    public static int mappingTwoIntegersToOne(int a, int b) {
        return (a + b) * (a + b + 1) / 2 + b;
    }

    /*
     * Parsing
     */

    /**
     * Reads a server date-time, or failing that a date; null when empty or unreadable.
     */
    @Nullable
    private static Date parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return strictFormat(SERVER_DATE_TIME_FORMATTER).parse(date);
        } catch (ParseException e) {
            // not a date-time, tried as a date below
        }
        try {
            return strictFormat(YEAR_MONTH_DAY_FORMATTER).parse(date);
        } catch (ParseException e) {
            LogHelper.e(LogHelper.getTag(Utils.class), "unreadable date " + date);
            return null;
        }
    }

    private static SimpleDateFormat strictFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format;
    }

    /**
     * 0 when the date is empty or unreadable.
     */
    public static long getMillisecondFromDate(String date) {
        Date parsed = parse(date);
        return parsed != null ? parsed.getTime() : 0;
    }

    /**
     * Offset from midnight of "HH:mm" or "HH:mm:ss", e.g. "10:30" gives 37,800,000.
     */
    public static long getMillisecondFromTime(String time) {
        String[] parts = time.split(":");
        long seconds = 0;
        for (int i = 0; i < 3; i++) {
            seconds = seconds * 60 + (i < parts.length ? Long.parseLong(parts[i].trim()) : 0);
        }
        return seconds * 1000;
    }

    public static Calendar getCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getMillisecondFromDate(date));
        return calendar;
    }

    public static long getDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            LogHelper.e(LogHelper.getTag(Utils.class), "unreadable date " + date);
            return 0;
        }
    }

    public static String getDate(long milliseconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(milliseconds));
    }

    /*
     * Strings for the server
     */

    public static String getAllDateFromCalendar(Calendar calendar) {
        return getDate(calendar.getTimeInMillis(), SERVER_DATE_TIME_FORMATTER);
    }

    public static String getDateForAttendance(Calendar calendar) {
        return getDate(calendar.getTimeInMillis(), SERVER_DATE_TIME_FORMATTER);
    }

    public static String getDateFromEventsRequest(Calendar calendar) {
        return getDate(calendar.getTimeInMillis(), YEAR_MONTH_DAY_FORMATTER);
    }

    public static String getTodayDay() {
        return getDate(Calendar.getInstance().getTimeInMillis(), YEAR_MONTH_DAY_FORMATTER);
    }

    public static String getTomorrowDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return getDate(calendar.getTimeInMillis(), YEAR_MONTH_DAY_FORMATTER);
    }

    /**
     * The due date a homework period stands for, counted from today: tomorrow, in two days, next
     * Monday, or in two weeks.
     */
    public static String getDateFromDue(AssignmentTaskHomeworkModel.Due due) {
        Calendar calendar = Calendar.getInstance();
        switch (due) {
            case TMRW:
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                break;
            case TWO_D:
                calendar.add(Calendar.DAY_OF_MONTH, 2);
                break;
            case N_MND:
                do {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                } while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
                break;
            case TWO_W:
                calendar.add(Calendar.DAY_OF_MONTH, 14);
                break;
        }
        return getDate(calendar.getTimeInMillis(), YEAR_MONTH_DAY_FORMATTER);
    }

    /*
     * Display
     */

    private static String format(String skeleton, Date date) {
        Locale locale = Locale.getDefault();
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeleton), locale).format(date);
    }

    private static String formatTime(Date date) {
        return DateFormat.getTimeFormat(App.getInstance()).format(date);
    }

    /**
     * Empty when the date is empty or unreadable.
     */
    private static String format(String skeleton, String date) {
        Date parsed = parse(date);
        return parsed != null ? format(skeleton, parsed) : "";
    }

    private static String formatTime(String date) {
        Date parsed = parse(date);
        return parsed != null ? formatTime(parsed) : "";
    }

    /**
     * "5 minutes ago", "Yesterday", or the date for older items.
     */
    public static String getDateForFeed(String date) {
        Date parsed = parse(date);
        if (parsed == null) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(parsed.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Date and time, e.g. "May 3, 2016 10:30 AM".
     */
    public static String getDateForEventInfo(String date) {
        Date parsed = parse(date);
        if (parsed == null) {
            return "";
        }
        return format("yMMMd", parsed) + " " + formatTime(parsed);
    }

    /**
     * One line for an event: "Tue, May 3, 2016 10:30 AM - 11:30 AM", with the end's date too when
     * it falls on another day. A timetable entry without a start shows its weekday and times.
     */
    public static String getDateForEventInfoRedesign(EventModel eventModel) {
        StringBuilder builder = new StringBuilder();
        Date start = parse(eventModel.getStartAt());
        if (start != null) {
            builder.append(format("yMMMEd", start)).append(" ").append(formatTime(start));
            Date end = parse(eventModel.getEndAt());
            if (end != null) {
                builder.append(" - ");
                if (!isSameDay(start, end)) {
                    builder.append(format("yMMMEd", end)).append(" ");
                }
                builder.append(formatTime(end));
            }
        } else {
            builder.append(getWeekdayName(eventModel.getWeekday()));
            if (!TextUtils.isEmpty(eventModel.getTimeOn())) {
                builder.append(" ").append(getTimeForTimetable(eventModel.getTimeOn()));
            }
            if (!TextUtils.isEmpty(eventModel.getTimeOff())) {
                builder.append(" - ").append(getTimeForTimetable(eventModel.getTimeOff()));
            }
        }
        return builder.toString();
    }

    private static boolean isSameDay(Date first, Date second) {
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTime(first);
        Calendar secondCalendar = Calendar.getInstance();
        secondCalendar.setTime(second);
        return firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR)
                && firstCalendar.get(Calendar.DAY_OF_YEAR) == secondCalendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * "3 days left" until the event's start day, "0 days left" on the day itself; empty when the
     * event has no start or has already begun.
     */
    public static String getEventInfoDaysLeft(Context context, EventModel eventModel) {
        Date start = parse(eventModel.getStartAt());
        if (start == null || start.getTime() < System.currentTimeMillis()) {
            return "";
        }
        long startDay = getMonthDayYearInMilliseconds(getCalendar(eventModel.getStartAt()));
        long today = getMonthDayYearInMilliseconds(Calendar.getInstance());
        // Rounded, because a day across a daylight-saving change is not 24 hours long.
        int days = Math.round((startDay - today) / (float) DateUtils.DAY_IN_MILLIS);
        return context.getResources().getQuantityString(R.plurals.days_left, days, days);
    }

    public static String getMonthDayYear(String date) {
        return format("yMMMd", date);
    }

    public static String getMonthDayYear(Calendar calendar) {
        return format("yMMMd", calendar.getTime());
    }

    /**
     * Local midnight of the calendar's day, the same for every moment of that day.
     */
    public static long getMonthDayYearInMilliseconds(Calendar calendar) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return day.getTimeInMillis();
    }

    public static String getMonthYear(Calendar calendar) {
        return format("yMMMM", calendar.getTime());
    }

    public static String getPayMonthDayYear(String date) {
        return format("yMMMd", date);
    }

    public static long getPayMonthDayYearInMilliseconds(String date) {
        return getMillisecondFromDate(date);
    }

    /**
     * Payment is accepted up to and including the due day. An event without a readable due date
     * has no deadline.
     */
    public static boolean paymentDayIsValid(String payableDueDate) {
        Date dueDate = parse(payableDueDate);
        if (dueDate == null) {
            return true;
        }
        Calendar dueDay = Calendar.getInstance();
        dueDay.setTime(dueDate);
        return getMonthDayYearInMilliseconds(Calendar.getInstance()) <= getMonthDayYearInMilliseconds(dueDay);
    }

    public static String getDateForMyApplication(String date) {
        return format("yMMMd", date);
    }

    public static String getDateForApplicationSlot(String date) {
        return format("yMMMEd", date);
    }

    public static String getTimeForApplicationSlot(String date) {
        return formatTime(date);
    }

    public static String getTimeForEvent(String date) {
        return formatTime(date);
    }

    /**
     * A timetable time such as "14:30:00" in the device's time style; "" for none (an invitation
     * card asks with its empty timeOn).
     */
    public static String getTimeForTimetable(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.add(Calendar.MILLISECOND, (int) getMillisecondFromTime(time));
        return formatTime(calendar.getTime());
    }

    public static String getDateFromCalendar(Calendar calendar) {
        return format("yMMMEd", calendar.getTime());
    }

    public static String getTimeFromCalendar(Calendar calendar) {
        return formatTime(calendar.getTime());
    }

    /**
     * The day named in the "no events" message, e.g. "Tuesday, May 3".
     */
    public static String getDateFromEventsMessageNoEventOnThisDate(Calendar calendar) {
        return format("EEEEMMMMd", calendar.getTime());
    }

    /**
     * weekday is a Calendar.DAY_OF_WEEK value (Sunday = 1); anything else gives "".
     */
    public static String getWeekdayName(int weekday) {
        if (weekday < Calendar.SUNDAY || weekday > Calendar.SATURDAY) {
            return "";
        }
        return new DateFormatSymbols().getWeekdays()[weekday];
    }

    public static String getWeekdayShortName(int weekday) {
        if (weekday < Calendar.SUNDAY || weekday > Calendar.SATURDAY) {
            return "";
        }
        return new DateFormatSymbols().getShortWeekdays()[weekday];
    }
}
