/*
 * ORMLite row recording a student and section pair together with the time the object was created,
 * in epoch milliseconds.
 */
package com.norvario.kintouch.api.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;

@DatabaseTable(tableName = "studentSectionPostFeeds")
public class StudentSectionPostFeedModel {

    public static final String STUDENT_ID_NAME = "student_id";
    public static final String SECTION_ID_NAME = "section_id";
    public static final String DATE_NAME = "date";

    /**
     * The column is named after the field by default, and the value is generated on insert.
     */
    @DatabaseField(generatedId = true) private int id;
    /**
     * Both ids are non-null columns, so a model built with a null id fails on insert.
     */
    @DatabaseField(columnName = STUDENT_ID_NAME, canBeNull = false, dataType = DataType.STRING) private String studentId;
    @DatabaseField(columnName = SECTION_ID_NAME, canBeNull = false, dataType = DataType.STRING) private String sectionId;
    /**
     * Set from Calendar's current time in the two-argument constructor; it stays 0 on a no-arg
     * object until ORMLite loads a row.
     */
    @DatabaseField(columnName = DATE_NAME, canBeNull = false, dataType = DataType.LONG) private long date;

    public StudentSectionPostFeedModel() {

    }

    public StudentSectionPostFeedModel(String studentId, String sectionId) {
        this.studentId = studentId;
        this.sectionId = sectionId;
        date = Calendar.getInstance().getTimeInMillis();
    }

    public String getStudentId() {
        return studentId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public long getDate() {
        return date;
    }
}
