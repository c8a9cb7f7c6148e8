/*
 * Shows one question's answer breakdown as a titled, animated pie chart in a RecyclerView row. The
 * constructor injects the two views and blanks the chart description. setData then turns each
 * answer into a slice, with the answer's percent as the slice value and its name as the label, and
 * binds the result to the chart.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AnswerModel;
import com.norvario.kintouch.api.models.QuestionModel;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class ItemReportCardChartViewHolder extends RecyclerView.ViewHolder {
    /**
     * Length of the Y-axis animation, in milliseconds, that setData starts on every bind.
     */
    public static final int ANIM_DURATION = 500;
    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    @InjectView(R.id.chart)
    PieChart pieChart;

    public ItemReportCardChartViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        // Must come after inject, because inject is what sets pieChart. The empty string keeps the
        // chart from drawing any description text.
        pieChart.setDescription("");
    }

    public void setData(QuestionModel questionModel) {
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        ArrayList<String> xValues = new ArrayList<>();

        List<AnswerModel> answers = questionModel.getAnswers().getData();
        // The index i links each Entry to the label at the same position in xValues, so both lists
        // must be filled in the same order. An empty answer list gives a chart with no slices.
        for (int i = 0; i < answers.size(); i++) {
            AnswerModel answerModel = answers.get(i);
            yValues.add(new Entry(answerModel.getPercent(), i));
            xValues.add(answerModel.getName());
        }
        textViewTitle.setText(questionModel.getName());

        // The empty label gives the data set no legend name.
        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);

        PieData pieData = new PieData(xValues, dataSet);
        // PercentFormatter shows each slice value with a percent sign, so an answer with percent
        // 40 is labelled 40.0 %.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(14f);
        pieChart.setData(pieData);
        // The animation replays on every bind, so a recycled row animates again when it scrolls
        // back into view.
        pieChart.animateY(ANIM_DURATION);
    }
}
