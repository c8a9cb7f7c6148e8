/*
 * Shows an attendance screen for a list of students in one section. Callers start it through run,
 * which packs the students and section id into the launching intent. onCreate binds the toolbar,
 * sets up the up button and title, then reads both extras back and hands them to an attendance
 * fragment placed in the content frame. run and onCreate share the extra-key constants, so
 * changing one key changes both sides.
 */
package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.ui.fragments.AttendanceFragment;

import java.util.ArrayList;

public class AttendanceActivity extends AppCompatActivity {

    private static final String EXTRA_STUDENTS = "students";

    private static final String EXTRA_SECTION_ID = "sectionId";

    /**
     * The students travel as a parcelable array list extra, so the caller's list must be an
     * ArrayList of Parcelable models.
     */
    public static void run(Activity caller, ArrayList<StudentModel> students, String sectionId) {
        Intent intent = new Intent(caller, AttendanceActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_STUDENTS, students);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        caller.startActivity(intent);
    }

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        // Must follow setContentView so the toolbar exists to be bound, and precede initToolbar,
        // which uses it.
        ButterKnife.inject(this);

        initToolbar();

        ArrayList<StudentModel> students = getIntent().getParcelableArrayListExtra(EXTRA_STUDENTS);
        String sectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
        AttendanceFragment fragment = AttendanceFragment.newInstance(students, sectionId);
        // Runs on every creation, including one after a configuration change, so a new fragment
        // built from the intent replaces any restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // Relies on setSupportActionBar having just installed the toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.attendance));
    }
}
