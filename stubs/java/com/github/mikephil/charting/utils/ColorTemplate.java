// Stand-in for MPAndroidChart: com.github.mikephil.charting.utils.ColorTemplate.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Only one of MPAndroidChart's colour lists, without its helper methods.
 */
public class ColorTemplate {
    /**
     * Five light pastel colours.
     */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 235, 160), Color.rgb(250, 240, 150), Color.rgb(250, 205, 150),
            Color.rgb(160, 220, 245), Color.rgb(245, 165, 175)
    };
}
