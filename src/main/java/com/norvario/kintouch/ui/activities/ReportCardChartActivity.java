/*
 * Shows chart rows for one report card's questions for a student, filtered by a date period picked
 * in the layout. onCreate binds views, reads the student id and summary model from the intent,
 * attaches the adapter and starts the first load; a swipe or a period change goes through
 * onRefresh into loadData. loadData turns the period into a date range and sends one API request.
 * The callbacks share the period, request counter and refresh flag with the activity, so only the
 * latest reply updates the list, the progress bar and the message text.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.QuestionModel;
import com.norvario.kintouch.api.models.ReportCardSummaryModel;
import com.norvario.kintouch.api.response.ReportCardSummariesResponse;
import com.norvario.kintouch.ui.adapters.ReportCardChartAdapter;
import com.norvario.kintouch.ui.views.ReportCardDateLayout;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReportCardChartActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, ReportCardDateLayout.DatePeriodClickListener {

  private static final String EXTRA_STUDENT_ID = "student_id";
  private static final String EXTRA_REPORT_CARD = "report_card";

  @InjectView(R.id.toolbar) Toolbar toolbar;
  @InjectView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
  @InjectView(R.id.recycler_view) RecyclerView recyclerView;
  @InjectView(R.id.pb) ProgressBar progressBar;
  @InjectView(R.id.tv_message) TextView textViewMessage;
  @InjectView(R.id.date_period) ReportCardDateLayout reportCardDateLayout;

  private String studentId;
  private ReportCardSummaryModel reportCardSummaryModel;

  private ReportCardDateLayout.DatePeriod datePeriod;
  private boolean refresh;
  private int requestCount;

  private List<QuestionModel> questionModels = new ArrayList<>();
  private ReportCardChartAdapter adapter;

  /**
   * Starts the screen with the summary model as a parcelable extra; onCreate reads its name and
   * provider id, so it must not be null.
   */
  public static void run(Context context, String studentId, ReportCardSummaryModel reportCardSummaryModel) {
    final Intent intent = new Intent(context, ReportCardChartActivity.class);
    intent.putExtra(EXTRA_STUDENT_ID, studentId);
    intent.putExtra(EXTRA_REPORT_CARD, reportCardSummaryModel);

    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_report_card_summary);
    // Binds the injected view fields; every later line in onCreate uses them, so this must come
    // right after setContentView.
    ButterKnife.inject(this);

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    studentId = getIntent().getStringExtra(EXTRA_STUDENT_ID);
    reportCardSummaryModel = getIntent().getParcelableExtra(EXTRA_REPORT_CARD);

    // The listener is registered first and the layout's current period is then copied, so the
    // first load uses whatever period the layout starts with, which may be null and then means no
    // date range.
    reportCardDateLayout.setChangedDatePeriod(this);
    datePeriod = reportCardDateLayout.getDatePeriod();

    setTitle(reportCardSummaryModel.getName());

    swipeRefreshLayout.setOnRefreshListener(this);
    final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);

    adapter = new ReportCardChartAdapter(questionModels);

    recyclerView.setAdapter(adapter);

    // Set so the first successful reply clears the list before filling it.
    refresh = true;

    showProgress();
    loadData();
  }

  private void loadData() {

    String dateBegin = null;
    String dateEnd = null;

    // A null period, or any value other than WEEK or MONTH, leaves both dates null and the request
    // is sent without a range.
    if (datePeriod != null) {
      switch (datePeriod) {
        case WEEK:
          // The range ends now and starts seven calendar days earlier, e.g. the 10th to the 17th.
          Calendar calendar = Calendar.getInstance();
          dateEnd = Utils.getAllDateFromCalendar(calendar);
          calendar.add(Calendar.DAY_OF_MONTH, -7);
          dateBegin = Utils.getAllDateFromCalendar(calendar);
          break;
        case MONTH:
          calendar = Calendar.getInstance();
          dateEnd = Utils.getAllDateFromCalendar(calendar);
          // Calendar clamps to the last valid day, so ending on the 31st after a 30-day month
          // starts on the 30th.
          calendar.add(Calendar.MONTH, -1);
          dateBegin = Utils.getAllDateFromCalendar(calendar);
          break;
      }
    }

    // Responses for an outdated period are ignored
    final ReportCardDateLayout.DatePeriod requestDatePeriod = datePeriod;
    // Each request takes the next number: the first load is 1, a swipe makes 2 and a period change
    // 3, so a reply to 2 arriving after 3 was sent fails the check in the callbacks.
    final int requestNumber = ++requestCount;

    App.getInstance().getApiService().getReportCardSummary(
        studentId, reportCardSummaryModel.getProvider().getId(),
        dateBegin, dateEnd, "provider,question.answerVariants",
        new Callback<ReportCardSummariesResponse>() {
          @Override
          public void success(ReportCardSummariesResponse reportCardSummariesResponse, Response response) {
            LogHelper.e(LogHelper.getTag(ReportCardInfoActivity.class), "success");

            // Compares the period captured when the request was sent with the current one, so a
            // reply for a period the user has since left is dropped without touching any view.
            // A reply superseded by a newer request is dropped as well, so only the latest counts.
            if (requestDatePeriod == datePeriod && requestNumber == requestCount) {
              hideProgress();
              swipeRefreshLayout.setRefreshing(false);

              if (reportCardSummariesResponse.isValid()) {
                // Only the latest request's reply gets here and every load sets refresh, so the
                // list is emptied before rows are added; on an empty list that changes nothing.
                if (refresh) {
                  refresh = false;
                  clearData();
                }

                // Both checks guard the get(0) calls; only the first summary in the reply feeds
                // rows, and any further summaries are ignored.
                if (!reportCardSummariesResponse.getData().isEmpty()
                  && !reportCardSummariesResponse.getData().get(0).getQuestions().getData().isEmpty()) {
                  questionModels.addAll(reportCardSummariesResponse.getData().get(0).getQuestions().getData());
                  adapter.notifyDataSetChanged();

                  textViewMessage.setVisibility(View.GONE);
                } else {
                  // Valid but empty: the list was just cleared, so the chart is blank and the
                  // message says there are no reports.
                  textViewMessage.setText(R.string.no_reports);
                  textViewMessage.setVisibility(View.VISIBLE);
                }
              } else {
                // Invalid data keeps the rows already shown, because the clear step is skipped;
                // the inline message appears only when there is nothing to show, while the dialog
                // always appears.
                refresh = false;

                DialogHelper.invalidDataDialog(ReportCardChartActivity.this);

                if (questionModels.size() == 0) {
                  textViewMessage.setText(R.string.invalid_data_try_again_swipe);
                  textViewMessage.setVisibility(View.VISIBLE);
                } else {
                  textViewMessage.setVisibility(View.GONE);
                }
              }
            }
          }

          @Override
          public void failure(RetrofitError error) {
            LogHelper.e(LogHelper.getTag(ReportCardInfoActivity.class), "failure. " + error.getKind() + ", m - " + error.getMessage());

            if (requestDatePeriod == datePeriod && requestNumber == requestCount) {
              hideProgress();
              refresh = false;
              swipeRefreshLayout.setRefreshing(false);

              int errorMessage;

              // Only network failures get the connection message; every other kind, HTTP or
              // conversion errors included, gets the server error text.
              if (error.getKind() == RetrofitError.Kind.NETWORK) {
                errorMessage = R.string.check_your_network_connection_try_again_swipe;
              } else {
                errorMessage = R.string.internal_server_error_try_again_swipe;
              }

              // With no rows the error goes into the inline message; with rows on screen they stay
              // and the error is shown in a dialog instead.
              if (questionModels.size() == 0) {
                textViewMessage.setText(errorMessage);
                textViewMessage.setVisibility(View.VISIBLE);
              } else {
                textViewMessage.setVisibility(View.GONE);
                DialogHelper.showErrorDialog(ReportCardChartActivity.this, errorMessage);
              }
            }
          }
        });
  }

  /**
   * Empties the backing list and tells the adapter, so the recycler view redraws with no rows.
   */
  protected void clearData() {
    questionModels.clear();
    adapter.notifyDataSetChanged();
  }

  private void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
  }

  private void hideProgress() {
    // INVISIBLE rather than GONE keeps the bar's space in the layout.
    progressBar.setVisibility(View.INVISIBLE);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
      // The up arrow just finishes this screen.
      case android.R.id.home:
        finish();
        result = true;
        break;

      default:
        result = super.onOptionsItemSelected(item);
        break;
    }

    return result;
  }

  @Override
  public void changedDatePeriod(ReportCardDateLayout.DatePeriod datePeriod) {
    // The new period is stored before reloading, so loadData builds its range from it and replies
    // still in flight for the old period fail the period check.
    this.datePeriod = datePeriod;
    onRefresh();
  }

  @Override
  public void onRefresh() {
    // Does nothing while the view field is unset, for example before injection; otherwise it shows
    // the spinner, marks the list for clearing and reloads.
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(true);
      refresh = true;
      loadData();
    }
  }
}
