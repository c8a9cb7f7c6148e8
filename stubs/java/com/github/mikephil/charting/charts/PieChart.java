// Stand-in for MPAndroidChart: com.github.mikephil.charting.charts.PieChart.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

/**
 * Draws the entries of its data as pie slices, clockwise from the top, each sized by its share of
 * the total. Each slice is labelled with its x-value and its formatted value; the description is
 * written in the bottom-right corner.
 */
public class PieChart extends View {
    private static final float START_ANGLE = 270f;
    private static final float DESCRIPTION_TEXT_SIZE_DP = 9f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private String description;
    // The share of each slice drawn so far, from 0 to 1 while animating.
    private float phaseY = 1f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Grows the slices from nothing to their full size over the given time.
     */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (!TextUtils.isEmpty(description)) {
            textPaint.setTextSize(DESCRIPTION_TEXT_SIZE_DP * density);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), textPaint);
        }
        // With no data the stub draws only the description, unlike MPAndroidChart, which writes a
        // no-data message in the chart.
        if (data == null) {
            return;
        }
        List<Entry> entries = data.getDataSet().getYVals();
        float total = 0f;
        for (Entry entry : entries) {
            total += entry.getVal();
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (total <= 0f || radius <= 0f) {
            return;
        }
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        int[] colors = data.getDataSet().getColors();
        List<String> labels = data.getXVals();
        PercentFormatter formatter = data.getValueFormatter();
        textPaint.setTextSize(data.getValueTextSize() * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float angle = START_ANGLE;
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            float sweep = entry.getVal() / total * 360f * phaseY;
            slicePaint.setColor(colors[i % colors.length]);
            // Slices are drawn as full wedges, with no hole in the middle, no legend and no touch
            // highlighting, unlike MPAndroidChart's PieChart, which by default draws a centre hole
            // and a legend.
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            // Texts sit on the slice's middle line, at 60% of the radius.
            double middle = Math.toRadians(angle + sweep / 2f);
            float textX = centerX + (float) (Math.cos(middle) * radius * 0.6);
            float textY = centerY + (float) (Math.sin(middle) * radius * 0.6);
            if (entry.getXIndex() >= 0 && entry.getXIndex() < labels.size()) {
                canvas.drawText(labels.get(entry.getXIndex()), textX, textY, textPaint);
            }
            String value = formatter != null ? formatter.getFormattedValue(entry.getVal()) : String.valueOf(entry.getVal());
            canvas.drawText(value, textX, textY + textPaint.getTextSize(), textPaint);
            angle += sweep;
        }
    }
}
