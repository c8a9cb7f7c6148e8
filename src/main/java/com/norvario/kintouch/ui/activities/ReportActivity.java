package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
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
import com.norvario.kintouch.api.models.AnswerNewModel;
import com.norvario.kintouch.api.models.QuestionNewModel;
import com.norvario.kintouch.api.models.ReportCategoryModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.response.ReportResponse;
import com.norvario.kintouch.ui.adapters.QuestionsNewAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.QuestionNewViewHolder;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Utils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Daily report entries. The section's template (GET /reports/{sectionId}/template) is shown as
 * questions under category headers. Save stores the answered questions in QuestionNewDao, one row
 * per student; the student's timeline then shows them as the unsent report card, which sends them.
 * Without a student (the class view) each question takes its students from ChooseStudentActivity.
 */
public class ReportActivity extends BaseActivity implements QuestionNewViewHolder.QuestionNewViewHolderListener {
    private static final String EXTRA_SECTION_ID = "sectionId";
    private static final String EXTRA_STUDENT_ID = "studentId";
    private static final String EXTRAS_USER_NAME = "user_name";

    private static final int REQUEST_SELECT_KIDS = 4;

    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.tv_title) TextView textViewTitle;
    @InjectView(R.id.recycler_view) RecyclerView recyclerView;
    @InjectView(R.id.tv_info_message) TextView textViewInfoMessage;
    @InjectView(R.id.ll_info) LinearLayout linearLayoutInfo;
    @InjectView(R.id.pb) ProgressBar progressBar;

    private String sectionId;
    @Nullable private String studentId;

    private List<QuestionNewModel> questions = new ArrayList<>();
    private QuestionsNewAdapter adapter;

    /**
     * The question whose students are being chosen in ChooseStudentActivity.
     */
    private QuestionNewModel currentQuestion;

    /**
     * Set once the answered questions are being stored, so they are stored only once.
     */
    private boolean saving;

    public static void runForResult(Activity activity, String sectionId, @Nullable String studentId, @Nullable String userName, int requestCode) {
        activity.startActivityForResult(getIntent(sectionId, studentId, userName, activity), requestCode);
    }

    public static void runForResult(Fragment fragment, String sectionId, @Nullable String studentId, @Nullable String userName, int requestCode) {
        fragment.startActivityForResult(getIntent(sectionId, studentId, userName, fragment.getContext()), requestCode);
    }

    @NonNull
    private static Intent getIntent(String sectionId, @Nullable String studentId, @Nullable String userName, Context context) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        intent.putExtra(EXTRA_STUDENT_ID, studentId);
        intent.putExtra(EXTRAS_USER_NAME, userName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_class);
        ButterKnife.inject(this);
        sectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
        studentId = getIntent().getStringExtra(EXTRA_STUDENT_ID);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String userName = getIntent().getStringExtra(EXTRAS_USER_NAME);
        setTitle(userName != null ? getString(R.string.daily_report_for, userName) : getString(R.string.daily_report));

        textViewTitle.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        load();
    }

    private void load() {
        linearLayoutInfo.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        App.getInstance().getApiService().getReportTemplate(sectionId, new Callback<ReportResponse>() {
            @Override
            public void success(ReportResponse reportResponse, Response response) {
                LogHelper.e(LogHelper.getTag(ReportActivity.class), "success");
                if (!isActivityDestroyed()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    if (reportResponse.isValid()) {
                        setQuestions(reportResponse.getData());
                    } else {
                        textViewInfoMessage.setText(R.string.invalid_data);
                        linearLayoutInfo.setVisibility(View.VISIBLE);
                        DialogHelper.invalidDataDialog(ReportActivity.this);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(ReportActivity.class), "failure. " + error.getKind() + ", m - " + error.getMessage());
                if (!isActivityDestroyed()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    @StringRes int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK ?
                            R.string.check_your_network_connection : R.string.internal_server_error;
                    textViewInfoMessage.setText(errorMessage);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    DialogHelper.showErrorDialog(ReportActivity.this, errorMessage);
                }
            }
        });
    }

    /**
     * Flattens the categories into one list, category by category, each question carrying its
     * category name for the headers and the unsent card. For one student the question already
     * knows its student.
     */
    private void setQuestions(List<ReportCategoryModel> categories) {
        questions.clear();
        for (ReportCategoryModel category : categories) {
            for (QuestionNewModel question : category.getQuestions().getData()) {
                question.setCategoryName(category.getName());
                question.setSectionId(sectionId);
                question.setStudentId(studentId);
                questions.add(question);
            }
        }
        adapter = new QuestionsNewAdapter(questions, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        invalidateOptionsMenu();
    }

    @OnClick(R.id.button_retry)
    void retry() {
        load();
    }

    /**
     * The students already chosen for this question are preselected.
     */
    @Override
    public void chooseStudents(QuestionNewModel question) {
        currentQuestion = question;
        ArrayList<String> selectedIds = new ArrayList<>();
        if (question.getStudentModels() != null) {
            for (StudentModel studentModel : question.getStudentModels()) {
                selectedIds.add(studentModel.getId());
            }
        }
        Intent intent = new Intent(this, ChooseStudentActivity.class);
        intent.putExtra(ChooseStudentActivity.EXTRA_SECTION_ID, sectionId);
        intent.putExtra(ChooseStudentActivity.EXTRA_CHOOSE_TYPE, ChooseStudentActivity.ChooseType.CREATE_REPORT);
        intent.putStringArrayListExtra(ChooseStudentActivity.EXTRA_SELECTED_STUDENTS_IDS, selectedIds);
        startActivityForResult(intent, REQUEST_SELECT_KIDS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_KIDS && resultCode == RESULT_OK && currentQuestion != null) {
            ArrayList<StudentModel> students = data.getParcelableArrayListExtra("to_students");
            currentQuestion.setStudentModels(students);
            adapter.notifyDataSetChanged();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Nothing to save until the template has loaded.
        menu.findItem(R.id.action_save).setVisible(!questions.isEmpty());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save:
                if (!saving) {
                    save();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Keeps the questions that show the ready tick: an answer chosen and a student known.
     */
    private void save() {
        final List<QuestionNewModel> answeredQuestions = new ArrayList<>();
        for (QuestionNewModel question : questions) {
            boolean hasStudent = question.getStudentId() != null
                    || (question.getStudentModels() != null && !question.getStudentModels().isEmpty());
            if (hasStudent && hasAnswer(question)) {
                answeredQuestions.add(question);
            }
        }
        if (answeredQuestions.isEmpty()) {
            Toast.makeText(this, R.string.answer_at_least_one_question, Toast.LENGTH_SHORT).show();
            return;
        }

        saving = true;
        final String createdAt = Utils.getAllDateFromCalendar(Calendar.getInstance());
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (QuestionNewModel question : answeredQuestions) {
                    question.setCreatedAtUser(createdAt);
                    List<String> studentIds = new ArrayList<>();
                    if (question.getStudentId() != null) {
                        studentIds.add(question.getStudentId());
                    } else {
                        for (StudentModel studentModel : question.getStudentModels()) {
                            studentIds.add(studentModel.getId());
                        }
                    }
                    for (String id : studentIds) {
                        question.setStudentId(id);
                        // Reset so each create inserts a new row, as in SavingAssignmentHomeworkService.
                        question.setGeneratedId(0);
                        try {
                            App.getInstance().getDatabaseHelper().getQuestionNewDao().create(question);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (!isActivityDestroyed()) {
                    Toast.makeText(ReportActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
        }.execute();
    }

    private static boolean hasAnswer(QuestionNewModel question) {
        for (AnswerNewModel answer : question.getAnswers().getData()) {
            if (answer.isSelected()) {
                return true;
            }
        }
        return false;
    }
}
