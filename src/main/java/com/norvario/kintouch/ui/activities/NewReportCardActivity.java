/*
 * Lets the user fill in a new report card for one student in one section. On creation it reads
 * both ids from the launching intent and requests the "current" report card template with its
 * questions. Questions whose answer type is SINGLE are shown in a list with sticky headers. The
 * send action appears only once a template has loaded; it checks that every single-answer question
 * has a selected answer, then posts the comma-joined ids of the selected answers. On success it
 * records the student and section pair in the local database, returns RESULT_OK and finishes; a
 * failed load shows an info panel whose retry button reloads the template.
 */
package com.norvario.kintouch.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.database.StudentSectionPostFeedModel;
import com.norvario.kintouch.api.models.AnswerModel;
import com.norvario.kintouch.api.models.QuestionModel;
import com.norvario.kintouch.api.response.ReportCardTemplateResponse;
import com.norvario.kintouch.ui.adapters.SingleQuestionsAdapter;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewReportCardActivity extends BaseActivity {
    /**
     * Intent extra keys; onCreate reads both, and chooseSkill passes the same keys on.
     */
    public static final String EXTRAS_STUDENT_ID = "student_id";
    public static final String EXTRAS_SECTION_ID = "section_id";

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
    private SingleQuestionsAdapter adapter;
    /**
     * Set only after a valid template arrives; being non-null is what makes the send action
     * visible, and sendReportCard reads the template id from it.
     */
    private ReportCardTemplateResponse reportCardTemplateResponse;
    private String sectionId;
    /**
     * Both lists are filled by the load callback; only singleQuestions is shown, validated and
     * sent.
     */
    private List<QuestionModel> singleQuestions = new ArrayList<>();
    private List<QuestionModel> multipleQuestions = new ArrayList<>();
    private String studentId;
    private ProgressDialog progressDialog;
    /**
     * The literal id sent to the template endpoint on the first load and on every retry.
     */
    public static final String REPORT_CARD_TEMPLATE_ID = "current";
    /**
     * Request code for chooseSkill; onActivityResult finishes only when this code comes back with
     * RESULT_OK.
     */
    public static final int REQUEST_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_report_card);

        ButterKnife.inject(this);

        // getExtras() is not null-checked, so the launching intent must carry extras; an absent id
        // key gives a null string.
        sectionId = getIntent().getExtras().getString(EXTRAS_SECTION_ID);
        studentId = getIntent().getExtras().getString(EXTRAS_STUDENT_ID);

        setSupportActionBar(toolbar);
        // The support action bar is the toolbar set just above, so it is non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
        setTitle(R.string.new_report_card);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        loadReportCardTemplate(REPORT_CARD_TEMPLATE_ID);
    }

    /**
     * Hides the error panel and shows the spinner before the request. Both callbacks check
     * isActivityDestroyed before touching views, because the response can arrive after the
     * activity is gone.
     */
    private void loadReportCardTemplate(String id) {
        linearLayoutInfo.setVisibility(View.GONE);
        showProgress();
        App.getInstance().getApiService().reportCardTemplates(id, "questions.answerVariants", new Callback<ReportCardTemplateResponse>() {
            @Override
            public void success(ReportCardTemplateResponse reportCardTemplateResponse, Response response) {
                LogHelper.e(LogHelper.getTag(NewReportCardActivity.class), "success");

                if (!isActivityDestroyed()) {
                    hideProgress();
                    // A parsed response that fails isValid is treated like a load error, with an
                    // invalid-data message and dialog.
                    if (reportCardTemplateResponse.isValid()) {
                        NewReportCardActivity.this.reportCardTemplateResponse = reportCardTemplateResponse;
                        // Assumes a valid response always has data, a questions wrapper and a
                        // list.
                        List<QuestionModel> questions = reportCardTemplateResponse.getData().getQuestions().getData();
                        //разделить данные на 2 списка, по типу ответов
                        for (QuestionModel question : questions) {
                            // Any answer type other than SINGLE, including null, goes to
                            // multipleQuestions.
                            if (question.getAnswerType() == QuestionModel.AnswerType.SINGLE) {
                                singleQuestions.add(question);
                            } else {
                                multipleQuestions.add(question);
                            }
                        }
                        adapter = new SingleQuestionsAdapter(singleQuestions);
                        recyclerView.setAdapter(adapter);
                        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
                        // Forces onPrepareOptionsMenu to run again; it now sees a stored response
                        // and shows the send action.
                        invalidateOptionsMenu();
                    } else {
                        textViewInfoMessage.setText(R.string.invalid_data);
                        linearLayoutInfo.setVisibility(View.VISIBLE);
                        DialogHelper.invalidDataDialog(NewReportCardActivity.this);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(NewReportCardActivity.class), "failure. " + error.getKind() + ", m - " + error.getMessage());
                if (!isActivityDestroyed()) {
                    hideProgress();
                    int errorMessage;
                    // Only network-kind errors get the connection message; HTTP, conversion and
                    // unexpected errors all get the internal server error message.
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        errorMessage = R.string.check_your_network_connection;
                    } else {
                        errorMessage = R.string.internal_server_error;
                    }
                    // The same message appears inline in the info panel and in a dialog.
                    textViewInfoMessage.setText(errorMessage);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    DialogHelper.showErrorDialog(NewReportCardActivity.this, errorMessage);
                }
            }
        });
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE, unlike GONE, keeps the bar's layout space, so the screen does not shift when
        // loading ends.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.button_retry)
    void retry() {
        loadReportCardTemplate(REPORT_CARD_TEMPLATE_ID);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hidden until a template has loaded, so nextStep never runs with a null response.
        menu.findItem(R.id.action_send).setVisible(reportCardTemplateResponse != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes without setting a result.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_send:
                // Sending starts only from this menu action, after validation.
                nextStep();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void nextStep() {
        if (isValid()) {
            sendReportCard();
        } else {
            Toast.makeText(this, R.string.choose_all_answers, Toast.LENGTH_SHORT).show();
        }
    }

    private void chooseSkill() {
        Intent intent = new Intent(this, ChooseSkillActivity.class);
        intent.putExtra(EXTRAS_SECTION_ID, sectionId);
        intent.putExtra(EXTRAS_STUDENT_ID, studentId);
        // The casts hold because both fields are always ArrayList instances.
        intent.putParcelableArrayListExtra("single_questions", (ArrayList<? extends Parcelable>) singleQuestions);
        intent.putParcelableArrayListExtra("multiple_questions", (ArrayList<? extends Parcelable>) multipleQuestions);
        startActivityForResult(intent, REQUEST_SUCCESS);
    }

    /**
     * A question passes if at least one of its variants is selected, and several selected also
     * pass. With no single questions it returns true. Example: A has [unselected, selected] and B
     * has [unselected]; A passes and B returns false.
     */
    private boolean isValid() {
        for (QuestionModel questionModel : singleQuestions) {
            boolean selectAnswer = false;
            for (AnswerModel answerModel : questionModel.getAnswerVariants().getData()) {
                if (answerModel.isSelected()) {
                    selectAnswer = true;
                }
            }
            if (!selectAnswer) return false;
        }
        return true;
    }

    /**
     * The dialog is shown before the ids are joined and the request starts, and it stays up until
     * a callback or onDestroy dismisses it.
     */
    private void sendReportCard() {
        progressDialog = new ProgressDialog(NewReportCardActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Neither touches outside the dialog nor the back key can dismiss it while the request
        // runs.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringBuilder stringBuilderAnswerIds = new StringBuilder();
        // The flag keeps a comma off the front. Example: selected ids 3 in the first question and
        // 7 and 9 in the second give "3,7,9". With nothing selected the string is empty.
        boolean firstTime = true;
        for (QuestionModel questionModel : singleQuestions) {
            for (AnswerModel answerModel : questionModel.getAnswerVariants().getData()) {
                if (answerModel.isSelected()) {
                    if (firstTime) {
                        firstTime = false;
                    } else {
                        stringBuilderAnswerIds.append(",");
                    }
                    stringBuilderAnswerIds.append(answerModel.getId());
                }
            }
        }

        // The template id comes from the response stored by the load, which the visible send
        // action guarantees is set.
        App.getInstance().getApiService().sendReportCard(
                reportCardTemplateResponse.getData().getId(),
                sectionId,
                studentId,
                stringBuilderAnswerIds.toString(),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        LogHelper.e(LogHelper.getTag(ChooseSkillActivity.class), "sendReportCard success");
                        if (!isActivityDestroyed()) {
                            progressDialog.dismiss();
                            // A database error is only printed; the success toast, RESULT_OK and
                            // finish still follow.
                            try {
                                App.getInstance().getDatabaseHelper()
                                        .getStudentSectionPostFeedDAO()
                                        .createOrUpdateByStudentIdAndSectionId(new StudentSectionPostFeedModel(studentId, sectionId));
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(NewReportCardActivity.this, getString(R.string.report_card_sent), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // RESULT_OK with an empty intent tells the caller a card was sent.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(ChooseSkillActivity.class), "sendReportCard failure");
                        if (!isActivityDestroyed()) {
                            // On failure the activity stays open with the chosen answers intact,
                            // so the user can send again.
                            progressDialog.dismiss();
                            int errorMessage;
                            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                                errorMessage = R.string.check_your_network_connection;
                            } else {
                                errorMessage = R.string.internal_server_error;
                            }
                            DialogHelper.showErrorDialog(NewReportCardActivity.this, errorMessage);
                        }
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity
        // when it is destroyed mid-request.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes a child's success on to this activity's caller; any other result leaves this
        // screen open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SUCCESS) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
