/*
 * Hosts the timetable list for one student and section. onCreate copies both ids from the
 * launching intent into the arguments of a new TimetableFragment and places it in content_frame.
 * The up button closes the screen. When a child screen started for REQUEST_ADD_EVENT returns OK,
 * the activity passes OK on to its own caller and tells the fragment to refresh.
 */
package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.fragments.TimetableFragment;
import com.norvario.kintouch.utils.LogHelper;

public class TimetableActivity extends AppCompatActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    private TimetableFragment timetableFragment;

    private String studentId;
    private String sectionId;
    public static final String EXTRAS_STUDENT_ID = "student_id";
    public static final String EXTRAS_SECTION_ID = "section_id";

    public static final int REQUEST_ADD_EVENT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timetable);

        // Must follow setContentView so the toolbar exists when the generated injector binds it.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.timetable);

        // Either extra may be absent; a null id is then passed on as is in the fragment's
        // arguments.
        studentId = getIntent().getStringExtra(EXTRAS_STUDENT_ID);
        sectionId = getIntent().getStringExtra(EXTRAS_SECTION_ID);

        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_SECTION_ID, sectionId);
        bundle.putString(EXTRAS_STUDENT_ID, studentId);

        timetableFragment = new TimetableFragment();
        timetableFragment.setArguments(bundle);
        // Runs on every onCreate, including recreation, and places a new fragment in content_frame
        // each time.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, timetableFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent;
        LogHelper.e(LogHelper.getTag(TimetableActivity.class), "onActivityResult");
        // Results other than RESULT_OK are ignored, and that includes unknown request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_EVENT:
                    LogHelper.e(LogHelper.getTag(TimetableActivity.class), "onActivityResult.REQUEST_ADD_EVENT");
                    intent = new Intent();
                    // Forwards success so this activity's own caller also learns that the
                    // timetable changed; the intent carries no extras.
                    setResult(Activity.RESULT_OK, intent);
                    if (timetableFragment != null) {
                        timetableFragment.onRefresh();
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so that the home case reports the item as handled; other ids take the
        // superclass answer.
        boolean isSelected = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                isSelected = super.onOptionsItemSelected(item);
                break;
        }

        return isSelected;
    }
}
