/*
 * Mirrors app events into the device calendar through the calendar content provider and keeps a
 * local database record of each row it inserts, so later deletes can find the provider ids.
 * One-off events get an event row plus a reminder, while timetable entries get one weekly
 * repeating event anchored on the next matching weekday. Every add and delete checks calendar
 * permission first and silently does nothing without it. The add methods skip ids that are already
 * recorded, and the delete methods remove provider rows before local records.
 */
package com.norvario.kintouch.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.norvario.kintouch.App;
import com.norvario.kintouch.api.database.CalendarEventModel;
import com.norvario.kintouch.api.database.CalendarTimetableModel;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.StudentModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class CalendarHelper {

    /**
     * Calendar id written into every inserted event row, so all events and timetables go to this
     * one calendar.
     */
    private static final long CALENDAR_ID = 1;
    /**
     * Minutes before the start at which the reminder alert fires.
     */
    private static final long REMINDER_MINUTES_PRIOR = 60;

    /**
     * Below Android M this returns true. From M on it returns true only when both read and write
     * calendar permissions are currently granted, because any missing one ends up in the list.
     */
    private static boolean checkCalendarPermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();
            addPermission(permissionsList, Manifest.permission.READ_CALENDAR);
            addPermission(permissionsList, Manifest.permission.WRITE_CALENDAR);
            if (permissionsList.size() > 0) {
                return false;
            }
            return true;
        }

        return true;
    }

    /**
     * Adds the permission only when it is not granted, so the list collects what is missing.
     */
    private static void addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(App.getInstance(), permission) != PackageManager.PERMISSION_GRANTED)
            permissionsList.add(permission);
    }

    /**
     * Does nothing without calendar permission or when the event is already recorded. Inserts the
     * event, then a reminder tied to it, and records both ids with the times so that range deletes
     * can find them.
     */
    public static void addEventToSystemCalendar(Context context, EventModel event) throws java.sql.SQLException {

        if(checkCalendarPermission() && App.getInstance().getDatabaseHelper().getCalendarEventDao()
                .getCalendarEventsById(event.getId()).isEmpty()) {

            final long startAt = Utils.getMillisecondFromDate(event.getStartAt());
            final long endAt = Utils.getMillisecondFromDate(event.getEndAt());

            final ContentResolver cr = context.getContentResolver();
            final ContentValues values = new ContentValues();

            values.put(CalendarContract.Events.DTSTART, startAt);
            values.put(CalendarContract.Events.DTEND, endAt);
            values.put(CalendarContract.Events.TITLE, event.getName());
            values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
            values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
            values.put(CalendarContract.Events.CALENDAR_ID, CALENDAR_ID);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            final Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

            // The provider returns the new row's URI, whose last path segment is its numeric id.
            // The reminder needs this id, so the event must be inserted first.
            final long urlEventId = Long.parseLong(uri.getLastPathSegment());


            final ContentValues valuesReminder = new ContentValues();
            // With 60 minutes, an event starting at 10:00 alerts at 09:00.
            valuesReminder.put(CalendarContract.Reminders.MINUTES, REMINDER_MINUTES_PRIOR);
            valuesReminder.put(CalendarContract.Reminders.EVENT_ID, urlEventId);
            valuesReminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            final Uri uriReminder = cr.insert(CalendarContract.Reminders.CONTENT_URI, valuesReminder);

            // Keeping the reminder id lets deleteEvents remove the reminder row by id before the
            // event row.
            final long urlReminderEventId = Long.parseLong(uriReminder.getLastPathSegment());

            // No record holds this event id yet (checked above), so the device calendar gets it once.
            App.getInstance().getDatabaseHelper().getCalendarEventDao().createIfNotExists(
                    new CalendarEventModel(event.getId(), urlEventId, urlReminderEventId, startAt, endAt));

        }
    }

    /**
     * Adds a weekly repeating event for a timetable entry, starting on the next occurrence of its
     * weekday. Does nothing without calendar permission, without a start time, or when the timetable
     * is already recorded.
     */
    public static void addTimetableToSystemCalendar(Context context, EventModel event) throws java.sql.SQLException {

        if(checkCalendarPermission() && event.getTimeOn() != null && App.getInstance().getDatabaseHelper().getCalendarTimetableDao()
                .getCalendarTimetablesById(event.getId()).isEmpty()) {

            // Local midnight of the next day, counting from today, whose weekday matches the
            // entry.
            Calendar calendar = getNearestTimetable(event);

            final ContentResolver tContentResolver = context.getContentResolver();
            final ContentValues tValues = new ContentValues();

            // Start and end share the same midnight base, and the event times are added to it as
            // offsets. A missing end time leaves that column unset.
            long startTimetableAt = calendar.getTimeInMillis();
            if(event.getTimeOn() != null)
                tValues.put(CalendarContract.Events.DTSTART, startTimetableAt + Utils.getMillisecondFromTime(event.getTimeOn()));

            long endTimetableAt = calendar.getTimeInMillis();
            if(event.getTimeOff() != null)
                tValues.put(CalendarContract.Events.DTEND, endTimetableAt + Utils.getMillisecondFromTime(event.getTimeOff()));

            // COUNT limits the weekly series to 52 occurrences, all on the start date's weekday at
            // the same time.
            tValues.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY;COUNT=52"); // for 1 year

            tValues.put(CalendarContract.Events.TITLE, event.getProvider().getName());
            // The description takes the name of the first student in the event's list, so the list
            // must hold at least one StudentModel.
            tValues.put(CalendarContract.Events.DESCRIPTION, ((StudentModel) event.getStudents().getData().get(0)).getName());
            tValues.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
            tValues.put(CalendarContract.Events.CALENDAR_ID, CALENDAR_ID);
            tValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            final Uri tUri = tContentResolver.insert(CalendarContract.Events.CONTENT_URI, tValues);

            // Only the event id is recorded, and timetables get no reminder, so deleteTimetables
            // removes just the event row.
            final long urlTimetableId = Long.parseLong(tUri.getLastPathSegment());

            App.getInstance().getDatabaseHelper().getCalendarTimetableDao().createIfNotExists(
                    new CalendarTimetableModel(event.getId(), urlTimetableId));

         }
    }

    @NonNull
    public static Calendar getNearestTimetable(EventModel event) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int dayOffset = event.getWeekday() - currentDayOfWeek;
        if (dayOffset < 0)
            dayOffset += 7;

        // Adding to DAY_OF_MONTH rolls into the next month or year when needed; the 29th plus 4 in
        // a 30-day month becomes the 3rd.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return calendar;
    }

    public static void deleteEventFromSystemCalendar(Context context, EventModel event) throws SQLException {
        List<CalendarEventModel> calendarEvents = App.getInstance().getDatabaseHelper().getCalendarEventDao()
                .getCalendarEventsById(event.getId());
        deleteEvents(context, calendarEvents);
    }

    /**
     * Selects recorded events by their stored start and end millis, using the two calendars'
     * instants; the DAO query decides which records fall inside.
     */
    public static void deleteEventsFromSystemCalendar(Context context, Calendar dateFromRequest, Calendar dateToRequest) throws SQLException {
        List<CalendarEventModel> calendarEvents = App.getInstance().getDatabaseHelper().getCalendarEventDao().
                getCalendarEvents(dateFromRequest.getTimeInMillis(), dateToRequest.getTimeInMillis());
        deleteEvents(context, calendarEvents);
    }

    /**
     * Removes every recorded event from the device calendar and from the local table.
     */
    public static void deleteAllEventsFromSystemCalendar(Context context) throws SQLException {

        List<CalendarEventModel> calendarEvents = App.getInstance().getDatabaseHelper().getCalendarEventDao()
                .getCalendarEvents();
        deleteEvents(context, calendarEvents);
    }

    /**
     * Shared by all event deletes. Without permission it does nothing and leaves the local records
     * in place, so a later call with permission can still find and delete the rows.
     */
    private static void deleteEvents(Context context, List<CalendarEventModel> calendarEvents) throws SQLException {

        if(checkCalendarPermission()) {
            if (calendarEvents != null && calendarEvents.size() > 0) {

                for (CalendarEventModel calendarEvent : calendarEvents) {
                    LogHelper.e(LogHelper.getTag(CalendarHelper.class), "calendarEvent.getId = " + calendarEvent.getId()
                            + "calendarEvent.getStartAt() = " + calendarEvent.getStartAt() +
                            "calendarEvent.getEndAt() = " + calendarEvent.getEndAt());

                    // The reminder is deleted before its event, each by the id stored at insert
                    // time; the returned row count is only logged.
                    Uri deletedReminderEventUri = ContentUris.withAppendedId(
                            CalendarContract.Reminders.CONTENT_URI, calendarEvent.getUriReminderEventId());
                    int rowsR = context.getContentResolver().delete(deletedReminderEventUri, null, null);
                    LogHelper.i(LogHelper.getTag(CalendarHelper.class), "RowsR deleted: " + rowsR);


                    Uri deleteUri = ContentUris.withAppendedId(
                            CalendarContract.Events.CONTENT_URI, calendarEvent.getUriEventId());
                    int rows = context.getContentResolver().delete(deleteUri, null, null);
                    LogHelper.i(LogHelper.getTag(CalendarHelper.class), "Rows deleted: " + rows);
                }

                // Local records are removed in one batch after the loop. If a provider delete
                // throws, this line is not reached and the records stay.
                App.getInstance().getDatabaseHelper().getCalendarEventDao().delete(calendarEvents);

            } else {
                // A null or empty list is only logged.
                LogHelper.e(LogHelper.getTag(CalendarHelper.class), "calendarEvents empty");
            }

        }
    }

    public static void deleteTimetableFromSystemCalendar(Context context, EventModel event) throws SQLException {

        List<CalendarTimetableModel> calendarTimetableModels = App.getInstance().getDatabaseHelper()
                .getCalendarTimetableDao().getCalendarTimetablesById(event.getId());
        deleteTimetables(context, calendarTimetableModels);
    }

    public static void deleteAllTimetablesFromSystemCalendar(Context context) throws SQLException {
        List<CalendarTimetableModel> calendarTimetableModels = App.getInstance().getDatabaseHelper()
                .getCalendarTimetableDao().getCalendarTimetables();
        deleteTimetables(context, calendarTimetableModels);
    }

    /**
     * Works like deleteEvents but deletes one event row per record, since timetable entries have
     * no reminder row.
     */
    private static void deleteTimetables(Context context, List<CalendarTimetableModel> calendarTimetableModels) throws SQLException {

        if(!checkCalendarPermission()) return;

        if(calendarTimetableModels != null && calendarTimetableModels.size() > 0) {

            for (CalendarTimetableModel calendarTimetableModel : calendarTimetableModels) {
                LogHelper.e(LogHelper.getTag(CalendarHelper.class), "calendarTimetableModel.getId = " + calendarTimetableModel.getId());
                // Deleting the event row removes the whole weekly series, because the recurrence
                // rule lives on that one row.
                Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, calendarTimetableModel.getUriTimetableId());
                int rows = context.getContentResolver().delete(deleteUri, null, null);
                LogHelper.i(LogHelper.getTag(CalendarHelper.class), "calendarTimetableModel Rows deleted: " + rows);
            }

            App.getInstance().getDatabaseHelper().getCalendarTimetableDao().delete(calendarTimetableModels);

        } else {
            LogHelper.e(LogHelper.getTag(CalendarHelper.class), "calendarTimetableModels empty");
        }
    }

}
