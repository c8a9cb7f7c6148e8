/*
 * ORMLite mapping for the calendar_events table, pairing a string event id with two numeric ids
 * and the event's start and end values, which CalendarEventDao filters on.
 */
package com.norvario.kintouch.api.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "calendar_events")
public class CalendarEventModel {

    public static final String EVENT_ID = "id";
    public static final String URI_EVENT_ID= "uri_id";
    public static final String URI_REMINDER_EVENT_ID = "uri_reminder_id";
    public static final String EVENT_START_AT = "startAt";
    public static final String EVENT_END_AT = "endAt";

    @DatabaseField(columnName = EVENT_ID, dataType = DataType.STRING, id = true)
    private String id;

    /**
     * unique applies to every stored value, including the default 0, so no two rows can share the
     * same uri_id.
     */
    @DatabaseField(columnName = URI_EVENT_ID, dataType = DataType.LONG, unique = true)
    private long uriEventId;

    @DatabaseField(columnName = URI_REMINDER_EVENT_ID, dataType = DataType.LONG, unique = true)
    private long uriReminderEventId;

    /**
     * startAt and endAt are compared as plain numbers in CalendarEventDao's range query, so both
     * must be stored in the same unit.
     */
    @DatabaseField(columnName = EVENT_START_AT, dataType = DataType.LONG)
    private long startAt;

    @DatabaseField(columnName = EVENT_END_AT, dataType = DataType.LONG)
    private long endAt;


    /**
     * ORMLite calls this no-argument constructor when it builds objects from rows; otherwise
     * fields are set only through the full constructor.
     */
    public CalendarEventModel() {
    }

    public CalendarEventModel(String id, long uriEventId, long uriReminderEventId, long startAt, long endAt) {
        this.id = id;
        this.uriEventId = uriEventId;
        this.uriReminderEventId = uriReminderEventId;
        this.startAt = startAt;
        this.endAt = endAt;
    }

    public String getId() {
        return id;
    }

    public long getUriEventId() {
        return uriEventId;
    }

    public long getUriReminderEventId() {
        return uriReminderEventId;
    }

    public long getStartAt() {
        return startAt;
    }

    public long getEndAt() {
        return endAt;
    }
}
