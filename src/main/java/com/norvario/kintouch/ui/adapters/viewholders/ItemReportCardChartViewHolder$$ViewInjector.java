/*
 * Binds the title text view and the pie chart from an inflated row view into the fields of an
 * ItemReportCardChartViewHolder, and clears them again in reset. The holder runs this through
 * ButterKnife.inject in its constructor, so both fields are set before setData runs.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;
import com.github.mikephil.charting.charts.PieChart;

public class ItemReportCardChartViewHolder$$ViewInjector<T extends ItemReportCardChartViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the layout lacks the ID. castView fails if the view is not
    // the field's declared type. The quoted field name only appears in that error message.
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'textViewTitle'");
    target.textViewTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'textViewTitle'");
    view = (View) finder.findRequiredView(source, R.id.chart, "field 'pieChart'");
    target.pieChart = (PieChart) finder.castView(view, R.id.chart, "field 'pieChart'");
  }

  @Override public void reset(T target) {
    target.textViewTitle = null;
    target.pieChart = null;
  }
}
