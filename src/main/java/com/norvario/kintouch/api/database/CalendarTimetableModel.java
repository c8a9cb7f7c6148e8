/*
 * ORMLite mapping for calendar_timetable_models, linking a string id, the primary key, to one
 * numeric id that must be unique across rows.
 */
package com.norvario.kintouch.api.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "calendar_timetable_models")
public class CalendarTimetableModel {

    public static final String TIMETABLE_ID = "id";
    public static final String URI_TIMETABLE_ID = "uri_id";

    @DatabaseField(columnName = TIMETABLE_ID, dataType = DataType.STRING, id = true)
    private String id;

    /**
     * unique also covers the default 0, so at most one row can hold it.
     */
    @DatabaseField(columnName = URI_TIMETABLE_ID, dataType = DataType.LONG, unique = true)
    private long uriTimetableId;

    /**
     * Needed by ORMLite to build objects when reading rows.
     */
    public CalendarTimetableModel() {
    }

    public CalendarTimetableModel(String id, long uriTimetableId) {
        this.id = id;
        this.uriTimetableId = uriTimetableId;
    }

    public long getUriTimetableId() {
        return uriTimetableId;
    }

    public String getId() {
        return id;
    }
}
