package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.ui.activities.content.CreateContentBaseActivity;
import com.norvario.kintouch.ui.adapters.viewholders.ItemRecognitionClassViewHolder;
import com.norvario.kintouch.utils.RuntimePermissionsHelper;
import com.norvario.kintouch.utils.SpeechRecognitionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened by the "take a picture of <name>" command when the name matched several students. The
 * matches are listed with numbers; the teacher says a number (asked at once, and again with the
 * microphone button) or taps a row, and the photo post for that student opens with the camera.
 */
public class ChooseRecognitionStudentActivity extends BaseActivity
        implements ItemRecognitionClassViewHolder.ViewHolderClicksListener, SpeechRecognitionHelper.SpeechRecognitionListener {

    private static final String EXTRA_STUDENTS = "students";
    private static final String EXTRA_SECTION_ID = "section_id";

    private static final int REQUEST_RECOGNIZE_SPEECH = 1;
    private static final int REQUEST_CREATE_POST = 2;
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 3;

    private ArrayList<StudentModel> students;
    private String sectionId;
    /**
     * Kept while the storage permission is asked, so the post opens for it afterwards.
     */
    private StudentModel chosenStudent;

    public static void run(Activity activity, ArrayList<StudentModel> students, String sectionId, int requestCode) {
        Intent intent = new Intent(activity, ChooseRecognitionStudentActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_STUDENTS, students);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_recognition_student);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.choose_student);

        students = getIntent().getParcelableArrayListExtra(EXTRA_STUDENTS);
        sectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecognitionStudentsAdapter(students, this));

        findViewById(R.id.fab_voice_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recognizeNumber();
            }
        });

        // The teacher is already speaking to the app, so the number is asked for right away.
        if (savedInstanceState == null) {
            recognizeNumber();
        }
    }

    private void recognizeNumber() {
        SpeechRecognitionHelper.speechRecognize(this, REQUEST_RECOGNIZE_SPEECH, getString(R.string.say_student_number));
    }

    @Override
    public void onItemClick(StudentModel model) {
        chooseStudent(model);
    }

    /**
     * Numbers are shown from 1, so the spoken number n picks row n - 1.
     */
    @Override
    public void recognitionNumber(Intent data, int number) {
        if (number >= 1 && number <= students.size()) {
            chooseStudent(students.get(number - 1));
        } else {
            Toast.makeText(this, R.string.not_recognized, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void recognitionTakePhoto(Intent data) {
    }

    @Override
    public void recognitionAttendance(Intent data) {
    }

    @Override
    public void recognitionStudent(Intent data, ArrayList<StudentModel> studentModels) {
    }

    /**
     * The photos are read from storage, so that permission is asked first, as on the main screen.
     */
    private void chooseStudent(StudentModel studentModel) {
        chosenStudent = studentModel;
        if (RuntimePermissionsHelper.checkReadExternalStoragePermission(this, REQUEST_CODE_READ_EXTERNAL_STORAGE)) {
            createPost();
        }
    }

    private void createPost() {
        CreatePostActivityNew.runForResult(this, chosenStudent.getId(), sectionId, chosenStudent.getName(),
                CreateContentBaseActivity.PostType.PHOTO_CAMERA, null, REQUEST_CREATE_POST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_READ_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createPost();
            } else {
                Toast.makeText(this, R.string.read_external_storage_denied, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_RECOGNIZE_SPEECH:
                    SpeechRecognitionHelper.getNumber(data, this);
                    break;
                case REQUEST_CREATE_POST:
                    // The post is saved, so the choice is done.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One numbered row per matched student.
     */
    private static class RecognitionStudentsAdapter extends RecyclerView.Adapter<ItemRecognitionClassViewHolder> {

        private final List<StudentModel> studentModels;
        private final ItemRecognitionClassViewHolder.ViewHolderClicksListener viewHolderClicksListener;

        RecognitionStudentsAdapter(List<StudentModel> studentModels,
                                   ItemRecognitionClassViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
            this.studentModels = studentModels;
            this.viewHolderClicksListener = viewHolderClicksListener;
        }

        @Override
        public ItemRecognitionClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recognition_class, parent, false);
            return new ItemRecognitionClassViewHolder(view, viewHolderClicksListener);
        }

        @Override
        public void onBindViewHolder(ItemRecognitionClassViewHolder holder, int position) {
            holder.setData(studentModels.get(position), position);
        }

        @Override
        public int getItemCount() {
            return studentModels.size();
        }
    }
}
