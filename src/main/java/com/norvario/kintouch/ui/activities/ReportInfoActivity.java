/*
 * Shows one report's result entries in a list with sticky headers. The report either comes
 * ready-made in the launching intent or is fetched by report card id. onCreate and onNewIntent
 * pick the source. loadReportInfo shows the spinner and requests the report. When the answer
 * returns, it either hands the data to setData or fills the info panel with a message and shows a
 * dialog. The retry button repeats the same request with the stored id. The fromPush flag and
 * student id, both kept from the intent, decide whether leaving the screen also reopens the
 * parent's feed.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Context;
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
import com.norvario.kintouch.api.models.ReportResultModel;
import com.norvario.kintouch.api.response.ReportResultResponse;
import com.norvario.kintouch.ui.adapters.ReportResultAdapter;
import com.norvario.kintouch.ui.listeners.PostReportEvent;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReportInfoActivity extends BaseActivity {

    /**
     * Private, so only run() can supply a parcelable report; the other three extras are public for
     * callers that launch by ids.
     */
    private static final String EXTRA_REPORT = "report";
    public static final String EXTRA_REPORT_CARD_ID = "report_card_id";
    public static final String EXTRA_STUDENT_ID = "student_id";
    public static final String EXTRA_FROM_PUSH = "from_push";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.tv_info_message)
    TextView textViewInfoMessage;

    @InjectView(R.id.ll_info)
    LinearLayout linearLayoutInfo;

    @InjectView(R.id.pb)
    ProgressBar progressBar;

    /**
     * Set only on the id path, from the latest intent; retry and the back navigation read these
     * fields.
     */
    private String reportCardId;
    private String studentId;
    private boolean fromPush;
    /**
     * Kept so the next setData can remove the old decoration before adding a new one; without
     * that, each reload would add another headers decoration on top.
     */
    private StickyRecyclerHeadersDecoration headersDecor;

    public static void run(Context context, ReportResultModel reportResultModel) {
        Intent intent = new Intent(context, ReportInfoActivity.class);
        intent.putExtra(EXTRA_REPORT, reportResultModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_info);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.daily_report));

        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // A bundled report is shown at once with no request, leaving reportCardId null and
        // fromPush false, so leaving the screen does not open the feed.
        if(getIntent().hasExtra(EXTRA_REPORT)) {
            ReportResultModel reportResultModel = getIntent().getParcelableExtra(EXTRA_REPORT);
            setData(reportResultModel);
        } else {
            reportCardId = getIntent().getStringExtra(EXTRA_REPORT_CARD_ID);
            studentId = getIntent().getStringExtra(EXTRA_STUDENT_ID);
            fromPush = getIntent().getBooleanExtra(EXTRA_FROM_PUSH, false);
            loadReportInfo();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.e(LogHelper.getTag(ReportInfoActivity.class), "onNewIntent");
        // The framework calls this when a new intent is delivered to this existing instance; the
        // ids and flag are replaced and the report is reloaded, even if the instance was showing a
        // bundled report.
        reportCardId = intent.getStringExtra(EXTRA_REPORT_CARD_ID);
        studentId = intent.getStringExtra(EXTRA_STUDENT_ID);
        fromPush = intent.getBooleanExtra(EXTRA_FROM_PUSH, false);
        loadReportInfo();
    }

    public void onEvent(PostReportEvent reportEvent) {
    }

    private void loadReportInfo() {
        // Hides any earlier error panel before the request, so a retry starts from the spinner
        // alone.
        linearLayoutInfo.setVisibility(View.GONE);
        showProgress();
        // Asks the API to include each answer's question and that question's answer variants in
        // the result.
        final String includes = "answers.question.answerVariants";
        App.getInstance().getApiService().getReport(reportCardId, includes, new Callback<ReportResultResponse>() {
            @Override
            public void success(ReportResultResponse reportResultResponse, Response response) {
                LogHelper.e(LogHelper.getTag(ReportInfoActivity.class), "success");
                // The callback can arrive after the activity is gone; touching views or showing
                // dialogs is then skipped.
                if (!isActivityDestroyed()) {
                    hideProgress();
                    // Three outcomes: a server-reported error shows its message, a response
                    // failing isValid shows the invalid-data text, and otherwise the data is
                    // displayed.
                    if (!reportResultResponse.hasError()) {
                        if (reportResultResponse.isValid()) {
                            setData(reportResultResponse.getData());
                        } else {
                            textViewInfoMessage.setText(R.string.invalid_data);
                            linearLayoutInfo.setVisibility(View.VISIBLE);
                            DialogHelper.invalidDataDialog(ReportInfoActivity.this);
                        }
                    } else {
                        textViewInfoMessage.setText(reportResultResponse.getErrorMessage());
                        linearLayoutInfo.setVisibility(View.VISIBLE);
                        DialogHelper.showErrorDialog(ReportInfoActivity.this, reportResultResponse.getErrorMessage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(ReportInfoActivity.class), "failure. " + error.getKind() + ", m - " + error.getMessage());
                if(!isActivityDestroyed()) {
                    hideProgress();
                    // Only a NETWORK-kind failure maps to the connection message; every other
                    // Retrofit kind (HTTP, conversion, unexpected) shows the server-error text.
                    int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK ? R.string.check_your_network_connection : R.string.internal_server_error;
                    textViewInfoMessage.setText(errorMessage);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    DialogHelper.showErrorDialog(ReportInfoActivity.this, errorMessage);
                }
            }
        });
    }

    private void setData(ReportResultModel reportResultModel) {
        ReportResultAdapter reportResultAdapter = new ReportResultAdapter(reportResultModel.getEntries().getData());
        recyclerView.setAdapter(reportResultAdapter);
        // Null only before the first call.
        if (headersDecor != null) {
            recyclerView.removeItemDecoration(headersDecor);
        }
        // The decoration takes its header views from the same adapter, so both are replaced
        // together.
        headersDecor = new StickyRecyclerHeadersDecoration(reportResultAdapter);
        recyclerView.addItemDecoration(headersDecor);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, unlike the GONE used for the info panel.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.button_retry)
    void retry() {
        loadReportInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation runs the same push check as the back key before finishing.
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
        backPressed();
        // The feed is launched first, then super closes this screen as usual.
        super.onBackPressed();
    }

    // When opened from a push notification, return to the parent's feed instead of leaving the app
    private void backPressed() {
        if(fromPush) {
            Intent intent = new Intent(this, MainParentActivity.class);
            intent.putExtra("type", MainParentActivity.ExtrasType.FEED);
            intent.putExtra(EXTRA_STUDENT_ID, studentId);
            // CLEAR_TOP with SINGLE_TOP brings an existing feed activity forward, closing anything
            // above it, and delivers this intent to it instead of creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
