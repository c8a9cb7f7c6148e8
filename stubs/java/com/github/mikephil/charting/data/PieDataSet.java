// Stand-in for MPAndroidChart: com.github.mikephil.charting.data.PieDataSet.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * The slices of a pie chart, one entry each, coloured in turn from the colour list. The chart
 * draws no legend, so the label is not kept.
 */
public class PieDataSet {
    private final List<Entry> yVals;
    private int[] colors = {Color.GRAY};

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public int[] getColors() {
        return colors;
    }
}
