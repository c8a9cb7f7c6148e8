package com.norvario.kintouch.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.database.StudentSectionPostFeedModel;
import com.norvario.kintouch.api.models.AnswerModel;
import com.norvario.kintouch.api.models.QuestionModel;
import com.norvario.kintouch.ui.adapters.MultipleQuestionsAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.MultipleQuestionViewHolder;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Second step of a new report card: the skills, that is the template's multiple-answer questions.
 * A tap on a skill lets the teacher tick its answers; send posts the card with the answers chosen
 * in both steps and finishes with RESULT_OK, which NewReportCardActivity passes on.
 */
public class ChooseSkillActivity extends BaseActivity implements MultipleQuestionViewHolder.ViewHolderClicksListener {

    private static final String EXTRAS_SINGLE_QUESTIONS = "single_questions";
    private static final String EXTRAS_MULTIPLE_QUESTIONS = "multiple_questions";

    private String sectionId;
    private String studentId;
    private List<QuestionModel> singleQuestions;
    private List<QuestionModel> multipleQuestions;
    private MultipleQuestionsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_report_card);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.choose_skill);

        sectionId = getIntent().getStringExtra(NewReportCardActivity.EXTRAS_SECTION_ID);
        studentId = getIntent().getStringExtra(NewReportCardActivity.EXTRAS_STUDENT_ID);
        singleQuestions = getIntent().getParcelableArrayListExtra(EXTRAS_SINGLE_QUESTIONS);
        multipleQuestions = getIntent().getParcelableArrayListExtra(EXTRAS_MULTIPLE_QUESTIONS);

        // The questions come with the intent, so nothing is loaded here.
        findViewById(R.id.pb).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_info).setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultipleQuestionsAdapter(multipleQuestions, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each tick is written to the answer at once; closing the dialog redraws the row's mark.
     */
    @Override
    public void onItemClick(QuestionModel questionModel) {
        final List<AnswerModel> answers = questionModel.getAnswerVariants().getData();
        String[] names = new String[answers.size()];
        boolean[] checked = new boolean[answers.size()];
        for (int i = 0; i < answers.size(); i++) {
            names[i] = answers.get(i).getName();
            checked[i] = answers.get(i).isSelected();
        }
        new AlertDialogWrapper.Builder(this)
                .setTitle(questionModel.getName())
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        answers.get(which).setIsSelected(isChecked);
                    }
                })
                .alwaysCallMultiChoiceCallback()
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        adapter.notifyDataSetChanged();
                    }
                })
                .show()
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_send:
                sendReportCard();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Joins the selected answer ids of both steps, e.g. "4,9,12". The card is sent for the
     * current template, the one NewReportCardActivity loaded.
     */
    private String getAnswerIds() {
        StringBuilder stringBuilder = new StringBuilder();
        List<QuestionModel> questions = new ArrayList<>(singleQuestions);
        questions.addAll(multipleQuestions);
        for (QuestionModel questionModel : questions) {
            for (AnswerModel answerModel : questionModel.getAnswerVariants().getData()) {
                if (answerModel.isSelected()) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(answerModel.getId());
                }
            }
        }
        return stringBuilder.toString();
    }

    private void sendReportCard() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        App.getInstance().getApiService().sendReportCard(NewReportCardActivity.REPORT_CARD_TEMPLATE_ID, sectionId, studentId,
                getAnswerIds(), new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        LogHelper.e(LogHelper.getTag(ChooseSkillActivity.class), "sendReportCard success");
                        if (!isActivityDestroyed()) {
                            progressDialog.dismiss();
                            // Records the student and section as posted, as the first step does; the students
                            // tab marks the student for a day.
                            try {
                                App.getInstance().getDatabaseHelper()
                                        .getStudentSectionPostFeedDAO()
                                        .createOrUpdateByStudentIdAndSectionId(new StudentSectionPostFeedModel(studentId, sectionId));
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(ChooseSkillActivity.this, R.string.report_card_sent, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(ChooseSkillActivity.class), "sendReportCard failure");
                        if (!isActivityDestroyed()) {
                            progressDialog.dismiss();
                            int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK ? R.string.check_your_network_connection : R.string.internal_server_error;
                            DialogHelper.showErrorDialog(ChooseSkillActivity.this, errorMessage);
                        }
                    }
                });
    }
}
