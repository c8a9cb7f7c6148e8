// Stand-in for betterpickers' old name com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialog (hands on to 3.1.0's RadialTimePickerDialogFragment).
package com.codetroopers.betterpickers.radialtimepicker;

/**
 * The radial time picker under its old name and factory, in 24-hour or 12-hour form.
 */
public class RadialTimePickerDialog extends RadialTimePickerDialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute);
    }

    public static RadialTimePickerDialog newInstance(final OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        final RadialTimePickerDialog dialog = new RadialTimePickerDialog();
        dialog.setStartTime(hourOfDay, minute);
        if (is24HourMode) {
            dialog.setForced24hFormat();
        } else {
            dialog.setForced12hFormat();
        }
        dialog.setOnTimeSetListener(new RadialTimePickerDialogFragment.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialTimePickerDialogFragment fragment, int hourOfDay, int minute) {
                listener.onTimeSet(dialog, hourOfDay, minute);
            }
        });
        return dialog;
    }
}
