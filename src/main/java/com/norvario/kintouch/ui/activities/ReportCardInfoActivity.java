/*
 * Shows one daily report card's answers, grouped under sticky headers, and can lead back to the
 * main feed when opened from a push. onCreate and onNewIntent read the card id, student id and
 * push flag from the intent and call loadReportCardInfo. That method fetches the card and either
 * fills the list or shows an error in the info panel plus a dialog. The retry button reruns the
 * same load, and both the up arrow and back go through backPressed before leaving.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.response.ReportCardResponse;
import com.norvario.kintouch.ui.adapters.ReportCardAnswersAdapter;
import com.norvario.kintouch.ui.listeners.PostReportCardEvent;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReportCardInfoActivity extends BaseActivity {

  /**
   * Keys for the intent extras, which callers can use to pass the card, the student and whether a
   * push opened the screen.
   */
  public static final String EXTRA_REPORT_CARD_ID = "report_card_id";
  public static final String EXTRA_STUDENT_ID = "student_id";
  public static final String EXTRA_FROM_PUSH = "from_push";

  @InjectView(R.id.toolbar) Toolbar toolbar;
  @InjectView(R.id.recycler_view) RecyclerView recyclerView;
  @InjectView(R.id.tv_info_message) TextView textViewInfoMessage;
  @InjectView(R.id.ll_info) LinearLayout linearLayoutInfo;
  @InjectView(R.id.pb) ProgressBar progressBar;

  private String reportCardId;
  private String studentId;
  private boolean fromPush;
  private StickyRecyclerHeadersDecoration headersDecoration;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_report_card_info);
    ButterKnife.inject(this);

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    reportCardId = getIntent().getStringExtra(EXTRA_REPORT_CARD_ID);
    studentId = getIntent().getStringExtra(EXTRA_STUDENT_ID);
    fromPush = getIntent().getBooleanExtra(EXTRA_FROM_PUSH, false);

    setTitle(getString(R.string.daily_report_card));

    final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);

    loadReportCardInfo();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    LogHelper.e(LogHelper.getTag(ReportCardInfoActivity.class), "onNewIntent");

    reportCardId = intent.getStringExtra(EXTRA_REPORT_CARD_ID);
    studentId = intent.getStringExtra(EXTRA_STUDENT_ID);
    fromPush = intent.getBooleanExtra(EXTRA_FROM_PUSH, false);

    loadReportCardInfo();
  }

  public void onEvent(PostReportCardEvent event) {

  }

  private void loadReportCardInfo() {
    // Hides any earlier error panel and shows the spinner before each request, so a retry starts
    // from a clean state.
    linearLayoutInfo.setVisibility(View.GONE);
    showProgress();

    App.getInstance().getApiService().getReportCard(
        reportCardId, "answers.question.answerVariants",
        new Callback<ReportCardResponse>() {
          @Override
          public void success(ReportCardResponse reportCardResponse, Response response) {
            LogHelper.e(LogHelper.getTag(ReportCardInfoActivity.class), "success");

            // Replies that arrive after isActivityDestroyed() reports true touch no views.
            if (!isActivityDestroyed()) {
              hideProgress();

              if (!reportCardResponse.hasError()) {

                // Questions are checked for null before isValid is called on them; any failed
                // check falls to the invalid-data branch.
                if (reportCardResponse.isValid() && reportCardResponse.getData().getQuestions() != null && reportCardResponse.getData().getQuestions().isValid()) {
                  // Each successful load builds a new adapter from the reply instead of updating
                  // an old one.
                  final ReportCardAnswersAdapter adapter = new ReportCardAnswersAdapter(
                      ReportCardInfoActivity.this, reportCardResponse.getData().getQuestions().getData());
                  recyclerView.setAdapter(adapter);
                  // Add the sticky headers decoration
                  if (headersDecoration != null) {
                    // Removing the previous decoration first keeps repeated loads, from retry or a
                    // new intent, from stacking header layers.
                    recyclerView.removeItemDecoration(headersDecoration);
                  }
                  headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
                  recyclerView.addItemDecoration(headersDecoration);
                } else {

                  textViewInfoMessage.setText(R.string.invalid_data);
                  linearLayoutInfo.setVisibility(View.VISIBLE);

                  DialogHelper.invalidDataDialog(ReportCardInfoActivity.this);
                }
              } else {
                // An error reported inside the reply shows its own message text, both inline and
                // in a dialog.
                textViewInfoMessage.setText(reportCardResponse.getErrorMessage());
                linearLayoutInfo.setVisibility(View.VISIBLE);

                DialogHelper.showErrorDialog(ReportCardInfoActivity.this, reportCardResponse.getErrorMessage());
              }
            }
          }

          @Override
          public void failure(RetrofitError error) {
            LogHelper.e(LogHelper.getTag(ReportCardInfoActivity.class), "failure. " + error.getKind() + ", m - " + error.getMessage());

            if (!isActivityDestroyed()) {
              hideProgress();

              int errorMessage;

              // Network failures get the connection message; every other kind gets the server
              // error text, shown inline and in a dialog.
              if (error.getKind() == RetrofitError.Kind.NETWORK) {
                errorMessage = R.string.check_your_network_connection;
              } else {
                errorMessage = R.string.internal_server_error;
              }

              textViewInfoMessage.setText(errorMessage);
              linearLayoutInfo.setVisibility(View.VISIBLE);

              DialogHelper.showErrorDialog(ReportCardInfoActivity.this, errorMessage);
            }
          }
        });
  }

  private void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
  }

  private void hideProgress() {
    progressBar.setVisibility(View.INVISIBLE);
  }

  @OnClick(R.id.button_retry)
  void retry() {
    loadReportCardInfo();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
      case android.R.id.home:
        // backPressed runs first so that, for a push launch, the main screen is started before
        // this one finishes.
        backPressed();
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
  public void onBackPressed() {
    // Same push handling as the up arrow, then the default back behaviour.
    backPressed();
    super.onBackPressed();
  }

  // Opened from a push: return to the feed of the main screen
  private void backPressed() {
    // CLEAR_TOP with SINGLE_TOP brings an existing main screen in this task to the front, closing
    // screens above it, and hands it the intent through onNewIntent instead of creating a new one;
    // if none is in the task, a new one starts.
    if (fromPush) {
      final Intent intent = new Intent(ReportCardInfoActivity.this, MainParentActivity.class);
      intent.putExtra("type", MainParentActivity.ExtrasType.FEED);
      intent.putExtra("student_id", studentId);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
  }
}
