/*
 * Tracks one student's attendance in a list: the student, a status, check-in and check-out times,
 * and a selection flag. A new record starts at Status.NONE. getStatusColor and Status.getText turn
 * the status into a display color and a label through Android resources. The nested Status enum
 * maps between wire strings and constants: @SerializedName lets Gson read values such as
 * "checked-out", and fromString does the same lookup by hand.
 */
package com.norvario.kintouch.api.models;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;

import com.norvario.kintouch.R;
import com.google.gson.annotations.SerializedName;

public class AttendanceModel extends BaseModel {

    private StudentModel student;
    private Status currentStatus;
    private String checkInDate;
    private String checkOutDate;
    /**
     * Selection state changed only through setSelected; changing it leaves currentStatus
     * untouched.
     */
    private boolean selected;

    public AttendanceModel(StudentModel student) {
        this.student = student;
        this.currentStatus = Status.NONE;
    }

    public StudentModel getStudentModel() {
        return student;
    }

    public Status getStatus() {
        return currentStatus;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    /**
     * PRESENT and LATE share one color, so the color alone cannot tell them apart. NONE, and any
     * case not listed, fall through to white.
     */
    @ColorInt
    public int getStatusColor(Context context) {
        int color;

        switch (currentStatus) {
            case PRESENT:
            case LATE:
                color = ContextCompat.getColor(context, R.color.lime_color);
                break;
            case ABSENT:
                color = ContextCompat.getColor(context, R.color.gray_color);
                break;
            case CHECKED_OUT:
                color = ContextCompat.getColor(context, R.color.light_blue_color);
                break;
            case NONE:
            default:
                color = ContextCompat.getColor(context, R.color.white);
                break;
        }

        return color;
    }

    /**
     * Requires a valid student and a non-null status. The constructor sets NONE, so the status is
     * null only if it is replaced after construction.
     */
    @Override
    public boolean isValid() {
        return student.isValid() && currentStatus != null;
    }

    public enum Status {
        @SerializedName("none")
        NONE("none"),
        @SerializedName("present")
        PRESENT("present"),
        @SerializedName("late")
        LATE("late"),
        @SerializedName("absent")
        ABSENT("absent"),
        @SerializedName("checked-out")
        CHECKED_OUT("checked-out");

        private final String value;

        Status(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }

        /**
         * Matches case-insensitively against the wire strings, so "CHECKED-OUT" gives CHECKED_OUT.
         * Null or an unknown text such as "checked_out" throws IllegalArgumentException instead of
         * returning null.
         */
        public static Status fromString(String text) {
            if (text != null) {
                for (Status type : Status.values()) {
                    if (text.equalsIgnoreCase(type.value)) {
                        return type;
                    }
                }
            }
            throw new IllegalArgumentException("No constant with text " + text + " found");
        }

        /**
         * Returns null for NONE and CHECKED_OUT, so callers must handle a missing label. PRESENT
         * maps to the "here" string resource.
         */
        public String getText(Context context) {
            String text = null;
            switch (this) {
                case NONE:
                    break;
                case PRESENT:
                    text = context.getString(R.string.here);
                    break;
                case LATE:
                    text = context.getString(R.string.late);
                    break;
                case ABSENT:
                    text = context.getString(R.string.absent);
                    break;
                case CHECKED_OUT:
                    break;
            }

            return text;
        }
    }
}
