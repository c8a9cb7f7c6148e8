package com.norvario.kintouch.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.QuestionModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemReportCardChartViewHolder;

/**
 * One report-card achievement in full: the "question" extra's answers as a pie chart, where the
 * portfolio row showed only the leading answer.
 */
public class ReportCardAchievementActivity extends BaseActivity {

    private static final String EXTRA_QUESTION = "question";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        QuestionModel questionModel = getIntent().getParcelableExtra(EXTRA_QUESTION);
        setTitle(questionModel.getName());

        // The chart row of ReportCardChartActivity, used here for the one question.
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        View chartView = getLayoutInflater().inflate(R.layout.item_report_card_chart_view_holder, contentFrame, false);
        contentFrame.addView(chartView);
        new ItemReportCardChartViewHolder(chartView).setData(questionModel);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
