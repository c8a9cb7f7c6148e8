package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import com.norvario.kintouch.R;

/**
 * On/off preference drawn with the support library's SwitchCompat, so it looks the same on every
 * API level. It stores a boolean under its key like a check box.
 */
public class SwitchPreferenceCompat extends CheckBoxPreference {

    public SwitchPreferenceCompat(Context context) {
        super(context);
        init();
    }

    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchPreferenceCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // CheckBoxPreference checks the widget with the id android:id/checkbox, which the switch
        // in this layout carries.
        setWidgetLayoutResource(R.layout.preference_widget_switch_compat);
    }
}
