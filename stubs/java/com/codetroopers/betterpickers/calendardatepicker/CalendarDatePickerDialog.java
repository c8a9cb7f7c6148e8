// Stand-in for betterpickers' old name com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialog (hands on to 3.1.0's CalendarDatePickerDialogFragment).
package com.codetroopers.betterpickers.calendardatepicker;

/**
 * The calendar date picker under its old name and factory. The month is 0-based, as in
 * java.util.Calendar.
 */
public class CalendarDatePickerDialog extends CalendarDatePickerDialogFragment {

    public interface OnDateSetListener {
        void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    public static CalendarDatePickerDialog newInstance(final OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        final CalendarDatePickerDialog dialog = new CalendarDatePickerDialog();
        dialog.setPreselectedDate(year, monthOfYear, dayOfMonth);
        dialog.setOnDateSetListener(new CalendarDatePickerDialogFragment.OnDateSetListener() {
            @Override
            public void onDateSet(CalendarDatePickerDialogFragment fragment, int year, int monthOfYear, int dayOfMonth) {
                listener.onDateSet(dialog, year, monthOfYear, dayOfMonth);
            }
        });
        return dialog;
    }
}
