/*
 * Holds one timetable entry: provider, name, weekday, start and end times, description, location
 * and the attached students, all exposed through read-only getters. Nothing in this class assigns
 * the private fields, so their values come from code that writes fields directly.
 */
package com.norvario.kintouch.api.models;

import com.norvario.kintouch.api.response.StudentsResponse;

public class TimetableModel extends BaseModel {

    private String id;

    private String providerId;

    private String name;

    private int weekday;

    /**
     * Times are kept as the raw strings received; nothing here parses or compares them, so timeOn
     * and timeOff are not checked for order.
     */
    private String timeOn;

    private String timeOff;

    private String description;

    private String location;

    private StudentsResponse students;

    @Override
    public boolean isValid() {
        return false;
    }

    public String getId() {
        return id;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getName() {
        return name;
    }

    public int getWeekday() {
        return weekday;
    }

    public String getTimeOn() {
        return timeOn;
    }

    public String getTimeOff() {
        return timeOff;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public StudentsResponse getStudents() {
        return students;
    }
}
