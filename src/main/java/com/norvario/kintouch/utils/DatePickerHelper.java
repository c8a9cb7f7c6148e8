/*
 * Opens the platform DatePickerDialog preset to a given moment, with optional bounds on the
 * selectable range, and hands the chosen date to the caller's listener.
 */
package com.norvario.kintouch.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.support.annotation.Nullable;

import java.util.Calendar;

public class DatePickerHelper {

    /**
     * Opens a date picker on selectedDate. A null minDate or maxDate leaves that side open.
     */
    public static void showDatePickerDialog(Activity activity, long selectedDate,
                                            DatePickerDialog.OnDateSetListener listener,
                                            @Nullable Long minDate, @Nullable Long maxDate) {
        // Calendar.getInstance uses the device's time zone, so the preset is the local day of
        // selectedDate.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedDate);
        // Calendar.MONTH is zero-based, as the dialog expects, so a May date passes 4 unchanged.
        DatePickerDialog dialog = new DatePickerDialog(activity, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        dialog.show();
    }
}
