/*
 * Holds one calendar date with a flag saying whether that date has events. Both values are set
 * once in the constructor and only read afterwards, and isValid always reports false.
 */
package com.norvario.kintouch.ui.activities;

import com.norvario.kintouch.api.models.BaseModel;

import java.util.Calendar;

public class CalendarModel extends BaseModel{
  private Calendar date;

  private boolean containsEvents;

  public CalendarModel(Calendar date, boolean containsEvents) {
    this.date = date;
    this.containsEvents = containsEvents;
  }

  public Calendar getDate() {
    return date;
  }

  public boolean isContainsEvents() {
    return containsEvents;
  }

  @Override
  public boolean isValid() {
    return false;
  }
}
