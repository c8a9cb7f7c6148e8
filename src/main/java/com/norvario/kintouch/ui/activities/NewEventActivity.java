/*
 * Screen for creating an invitation event. onCreate seeds a start and end Calendar one hour apart
 * from an optional date extra; the four picker handlers edit those Calendars under range rules;
 * the invitee field opens ChooseClassActivity, whose result fills sectionModel and toStudentModel.
 * Saving checks the text fields and the chosen recipients, then posts the event through the API
 * service behind a progress dialog. On a complete response it may copy the event into the system
 * calendar, then finishes with the start time as its result. The recipient choice survives
 * recreation through the saved instance state.
 */
package com.norvario.kintouch.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.api.response.EventInfoResponse;
import com.norvario.kintouch.utils.CalendarHelper;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewEventActivity extends BaseActivity {

    /**
     * Read with getLongExtra as a millisecond timestamp; when absent, the current time is used.
     */
    public static final String EXTRA_EVENT_DATE = "event_date";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.et_title)
    EditText editTextTitle;
    @InjectView(R.id.et_description)
    EditText editTextDescription;
    @InjectView(R.id.et_location)
    EditText editTextLocation;
    @InjectView(R.id.et_who_was_invited)
    EditText editTextInvited;
    @InjectView(R.id.tv_date_from)
    TextView textViewDateFrom;
    @InjectView(R.id.tv_time_from)
    TextView textViewTimeFrom;
    @InjectView(R.id.tv_date_to)
    TextView textViewDateTo;
    @InjectView(R.id.tv_time_to)
    TextView textViewTimeTo;

    @InjectView(R.id.et_checklist)
    EditText editTextChecklist;

    /**
     * Fragment tags for the picker dialogs; the end date and end time pickers reuse these same two
     * tags.
     */
    private static final String FRAG_TAG_DATE_FROM_PICKER = "date_from_picker";
    private static final String FRAG_TAG_TIME_FROM_PICKER = "time_from_picker";

    /**
     * Upper bound for any picked start or end: created at construction, then moved two years ahead
     * in onCreate. A candidate at or after it is rejected.
     */
    private Calendar maxValue = Calendar.getInstance();

    /**
     * Taken from the launching intent and passed unchanged to ChooseClassActivity.
     */
    private ArrayList<SectionModel> sections;
    /**
     * Start and end of the event, changed in place by the pickers; the handlers keep dateTo
     * strictly after dateFrom.
     */
    private Calendar dateFrom;
    private Calendar dateTo;

    /**
     * Both come only from the chooser result or saved state, and isValid requires both to be
     * non-null.
     */
    private List<StudentModel> toStudentModel;
    private SectionModel sectionModel;

    /**
     * Request code matched in onActivityResult for the chooser result.
     */
    public static final int REQUEST_DATA = 1;

    /**
     * These keys are used both for saved state and for reading the chooser's result extras.
     */
    public static final String EXTRA_SECTION = "section";
    public static final String EXTRA_TO_STUDENTS = "to_students";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_event);
        ButterKnife.inject(this);

        // Only the recipient choice is restored here; dateFrom and dateTo are always rebuilt from
        // the intent extras below.
        if (savedInstanceState != null) {
            sectionModel = savedInstanceState.getParcelable(EXTRA_SECTION);
            toStudentModel = savedInstanceState.getParcelableArrayList(EXTRA_TO_STUDENTS);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
        // The title reads as the platform "Cancel" string, matching the up button, which finishes
        // without saving.
        setTitle(android.R.string.cancel);

        sections = getIntent().getParcelableArrayListExtra("sections");
        long eventDate = getIntent().getLongExtra(NewEventActivity.EXTRA_EVENT_DATE, Calendar.getInstance().getTimeInMillis());

        // For example, opened at noon on a given day, the bound becomes noon on the same day two
        // years later.
        maxValue.add(Calendar.YEAR, 2);

        dateFrom = Calendar.getInstance();
        dateFrom.setTimeInMillis(eventDate);

        dateTo = Calendar.getInstance();
        dateTo.setTimeInMillis(eventDate);
        // The end defaults to one hour after the start, for example a start at 10:00 gives an end
        // at 11:00.
        dateTo.add(Calendar.HOUR_OF_DAY, 1);

        // Must run after both Calendars are set, because it formats all four labels from them.
        updateDate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_SECTION, sectionModel);
        if (toStudentModel != null) {
            // The list is copied into an ArrayList because putParcelableArrayList accepts only
            // that type.
            outState.putParcelableArrayList(EXTRA_TO_STUDENTS, new ArrayList<StudentModel>(toStudentModel));
        }
    }

    /**
     * Refreshes all four labels together, because changing the start can also move the end.
     */
    private void updateDate() {
        textViewDateFrom.setText(Utils.getDateFromCalendar(dateFrom));
        textViewTimeFrom.setText(Utils.getTimeFromCalendar(dateFrom));

        textViewDateTo.setText(Utils.getDateFromCalendar(dateTo));
        textViewTimeTo.setText(Utils.getTimeFromCalendar(dateTo));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // The save case deliberately falls through, so after saveEvent the item is still
            // passed to the superclass and its return value is used.
            case R.id.action_save:
                saveEvent();
                // do not break. must be pass to super
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void saveEvent() {
        LogHelper.e(LogHelper.getTag(NewEventActivity.class), "saveEvent");
        // On failure only a toast is shown and the screen stays open with its input.
        if (!isValid()) {
            Toast.makeText(this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
        } else {
            sendEvent();
        }
    }

    private boolean isValid() {
        // A field counts as filled when its text has at least one character, so whitespace passes;
        // the checklist is optional. The recipients must have come from the chooser.
        return !editTextTitle.getText().toString().isEmpty()
                && !editTextDescription.getText().toString().isEmpty()
                && !editTextLocation.getText().toString().isEmpty()
                && !editTextInvited.getText().toString().isEmpty()
                && sectionModel != null
                && toStudentModel != null;
    }

    /**
     * Requires sectionModel and toStudentModel to be set by the chooser result in
     * onActivityResult, or restored from saved state.
     */
    private void sendEvent() {
        // hide keyboard
        View view = this.getCurrentFocus();
        // Hides the soft keyboard for whichever view has focus, so it does not cover the progress
        // dialog.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // The dialog stays until one of the callbacks dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Joins recipient ids with commas and no trailing separator. For example, ids 4, 7 and 9
        // give "4,7,9", and an empty list gives an empty string.
        StringBuilder toStudentIds = new StringBuilder();
        boolean firstTime = true;
        for (StudentModel studentModel: toStudentModel) {
            if (firstTime) {
                firstTime = false;
            } else {
                toStudentIds.append(",");
            }
            toStudentIds.append(studentModel.getId());
        }
        // The arguments are the event kind "invitation", the section id, the section's student id,
        // the joined recipient ids, start and end formatted by Utils.getAllDateFromCalendar, then
        // the title, description, location and checklist texts, with the checklist possibly empty.
        App.getInstance().getApiService().events("invitation", sectionModel.getId(), sectionModel.getStudentId(), toStudentIds.toString(), Utils.getAllDateFromCalendar(dateFrom), Utils.getAllDateFromCalendar(dateTo), editTextTitle.getText().toString(), editTextDescription.getText().toString(), editTextLocation.getText().toString(), editTextChecklist.getText().toString(), new Callback<EventInfoResponse>() {
            @Override
            public void success(EventInfoResponse eventInfoResponse, Response response) {
                LogHelper.d(LogHelper.getTag(NewEventActivity.class), "specialEvents success");

                // Skips all UI work when the activity was destroyed while the request was in
                // flight.
                if (!isActivityDestroyed()) {
                    progressDialog.dismiss();

                    // The event counts as created only if the id, start and end in the response
                    // are all non-empty; otherwise an invalid-data dialog is shown and the screen
                    // stays open.
                    if (!TextUtils.isEmpty(eventInfoResponse.getData().getId()) && !TextUtils.isEmpty(eventInfoResponse.getData().getStartAt()) && !TextUtils.isEmpty(eventInfoResponse.getData().getEndAt())) {
                        updateCalendarEvents(eventInfoResponse.getData(), false);

                        Intent i = new Intent();
                        // The caller receives the server's start time in milliseconds under
                        // "added_event_date".
                        i.putExtra("added_event_date", Utils.getMillisecondFromDate(eventInfoResponse.getData().getStartAt()));
                        setResult(RESULT_OK, i);
                        finish();
                    } else {
                        DialogHelper.invalidDataDialog(NewEventActivity.this);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(NewEventActivity.class), "specialEvents failure");

                if (!isActivityDestroyed()) {
                    progressDialog.dismiss();

                    int errorMessage;
                    // Only network failures get the connectivity message; every other kind of
                    // failure is reported as a server error.
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        errorMessage = R.string.check_your_network_connection;
                    } else {
                        errorMessage = R.string.internal_server_error;
                    }
                    DialogHelper.showErrorDialog(NewEventActivity.this, errorMessage);
                }
            }
        });
    }

    /**
     * Does nothing unless calendar sync is enabled. Any existing copy of the event is deleted
     * first, so adding does not duplicate it; with delete true it only removes. A SQLException is
     * printed and swallowed, so a sync failure does not stop the save flow from finishing.
     */
    private void updateCalendarEvents(EventModel eventModel, boolean delete) {
        if (Prefs.getBoolean(R.string.pref_key_sync_calendar)) {
            try {
                CalendarHelper.deleteEventFromSystemCalendar(this, eventModel);
                if (!delete) {
                    CalendarHelper.addEventToSystemCalendar(this, eventModel);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tv_date_from)
    void selectDateFrom() {
        // The dialog opens on the current start date; Calendar.MONTH is zero-based, and the
        // picker's monthOfYear is passed back into set unchanged.
        CalendarDatePickerDialog calendarDatePickerDialog = CalendarDatePickerDialog.newInstance(new CalendarDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                // The candidate is a copy, so a rejected pick leaves dateFrom untouched. It keeps
                // the current time of day and changes only the date.
                Calendar dateFromValid = Calendar.getInstance();
                dateFromValid.setTimeInMillis(dateFrom.getTimeInMillis());
                dateFromValid.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dateFromValid.set(Calendar.MONTH, monthOfYear);
                dateFromValid.set(Calendar.YEAR, year);
                // The start must be now or later and before maxValue. For example, at 15:00 with a
                // start time of 10:00, picking today gives 10:00 today, which is already past, so
                // it is rejected.
                if (dateFromValid.getTimeInMillis() < Calendar.getInstance().getTimeInMillis() || dateFromValid.getTimeInMillis() >= maxValue.getTimeInMillis()) {
                    Toast.makeText(NewEventActivity.this, "Invalid date", Toast.LENGTH_SHORT).show();
                } else {
                    dateFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    dateFrom.set(Calendar.MONTH, monthOfYear);
                    dateFrom.set(Calendar.YEAR, year);
                    // The end is pushed forward before the labels refresh, so the screen never
                    // shows an end at or before the start.
                    checkAfterSetDateFrom();
                    updateDate();
                }
            }

        }, dateFrom.get(Calendar.YEAR), dateFrom.get(Calendar.MONTH), dateFrom.get(Calendar.DAY_OF_MONTH));

        calendarDatePickerDialog.show(getSupportFragmentManager(), FRAG_TAG_DATE_FROM_PICKER);
    }

    @OnClick(R.id.tv_time_from)
    void selectTimeFrom() {
        RadialTimePickerDialog timePickerDialog = RadialTimePickerDialog.newInstance(new RadialTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute) {
                // Same copy-and-check pattern as the date picker, but only the hour and minute
                // change on the current start day.
                Calendar dateFromValid = Calendar.getInstance();
                dateFromValid.setTimeInMillis(dateFrom.getTimeInMillis());
                dateFromValid.set(Calendar.HOUR_OF_DAY, hourOfDay);
                dateFromValid.set(Calendar.MINUTE, minute);
                if (dateFromValid.getTimeInMillis() < Calendar.getInstance().getTimeInMillis() || dateFromValid.getTimeInMillis() >= maxValue.getTimeInMillis()) {
                    Toast.makeText(NewEventActivity.this, "Invalid date", Toast.LENGTH_SHORT).show();
                } else {
                    dateFrom.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    dateFrom.set(Calendar.MINUTE, minute);
                    checkAfterSetDateFrom();
                    updateDate();
                }
            }

        }, dateFrom.get(Calendar.HOUR_OF_DAY), dateFrom.get(Calendar.MINUTE), DateFormat.is24HourFormat(this));

        timePickerDialog.show(getSupportFragmentManager(), FRAG_TAG_TIME_FROM_PICKER);
    }

    /**
     * Only acts when the end is not strictly after the start; it then resets the end to the start
     * plus one hour. For example, moving the start to 14:00 with the end at 12:00 gives 15:00. An
     * end that is already later is kept, so the duration can grow.
     */
    private void checkAfterSetDateFrom() {
        if (dateTo.getTimeInMillis() <= dateFrom.getTimeInMillis()) {
            dateTo.setTimeInMillis(dateFrom.getTimeInMillis());
            dateTo.add(Calendar.HOUR_OF_DAY, 1);
        }
    }

    @OnClick(R.id.tv_date_to)
    void selectDateTo() {
        // Works on a copy of dateTo that keeps its time of day and changes only the date.
        CalendarDatePickerDialog calendarDatePickerDialog = CalendarDatePickerDialog.newInstance(new CalendarDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                Calendar dateToValid = Calendar.getInstance();
                dateToValid.setTimeInMillis(dateTo.getTimeInMillis());
                dateToValid.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dateToValid.set(Calendar.MONTH, monthOfYear);
                dateToValid.set(Calendar.YEAR, year);
                Calendar dateFromMinusOneDay = Calendar.getInstance();
                dateFromMinusOneDay.setTimeInMillis(dateFrom.getTimeInMillis());
                dateFromMinusOneDay.add(Calendar.DAY_OF_MONTH, -1);
                // The lower bound is exclusive and sits one day before the start, so the pick is
                // judged with the end's own time of day. For example, with a start at 10:00 on the
                // 5th and an end time of 09:00, picking the 4th gives 09:00 on the 4th, which is
                // not after 10:00 on the 4th, so it is rejected.
                if (dateToValid.getTimeInMillis() <= dateFromMinusOneDay.getTimeInMillis() || dateToValid.getTimeInMillis() >= maxValue.getTimeInMillis()) {
                    Toast.makeText(NewEventActivity.this, "Invalid date", Toast.LENGTH_SHORT).show();
                } else {
                    dateTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    dateTo.set(Calendar.MONTH, monthOfYear);
                    dateTo.set(Calendar.YEAR, year);
                    // An accepted pick that still lands at or before the start is moved one day
                    // later. For example, picking the 5th in that case gives 09:00 on the 5th,
                    // which then becomes 09:00 on the 6th.
                    if (dateTo.getTimeInMillis() <= dateFrom.getTimeInMillis()) {
                        dateTo.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    updateDate();
                }
            }

        }, dateTo.get(Calendar.YEAR), dateTo.get(Calendar.MONTH), dateTo.get(Calendar.DAY_OF_MONTH));

        calendarDatePickerDialog.show(getSupportFragmentManager(), FRAG_TAG_DATE_FROM_PICKER);
    }

    @OnClick(R.id.tv_time_to)
    void selectTimeTo() {
        RadialTimePickerDialog timePickerDialog = RadialTimePickerDialog.newInstance(new RadialTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute) {
                // Keeps the end's current day and changes only the hour and minute, then applies
                // the same one-day-before-start rule.
                Calendar dateToValid = Calendar.getInstance();
                dateToValid.setTimeInMillis(dateTo.getTimeInMillis());
                dateToValid.set(Calendar.HOUR_OF_DAY, hourOfDay);
                dateToValid.set(Calendar.MINUTE, minute);
                Calendar dateFromMinusOneDay = Calendar.getInstance();
                dateFromMinusOneDay.setTimeInMillis(dateFrom.getTimeInMillis());
                dateFromMinusOneDay.add(Calendar.DAY_OF_MONTH, -1);
                if (dateToValid.getTimeInMillis() <= dateFromMinusOneDay.getTimeInMillis() || dateToValid.getTimeInMillis() >= maxValue.getTimeInMillis()) {
                    Toast.makeText(NewEventActivity.this, "Invalid date", Toast.LENGTH_SHORT).show();
                } else {
                    dateTo.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    dateTo.set(Calendar.MINUTE, minute);
                    // An end time earlier than the start on the same day rolls to the next day.
                    // For example, with a start at 23:00 on the 5th, picking 01:00 ends at 01:00
                    // on the 6th.
                    if (dateTo.getTimeInMillis() <= dateFrom.getTimeInMillis()) {
                        dateTo.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    updateDate();
                }
            }

        }, dateTo.get(Calendar.HOUR_OF_DAY), dateTo.get(Calendar.MINUTE), DateFormat.is24HourFormat(this));

        timePickerDialog.show(getSupportFragmentManager(), FRAG_TAG_TIME_FROM_PICKER);
    }

    @OnClick(R.id.et_who_was_invited)
    void selectInvited() {
        // Passes the sections and the EVENT choose type on to the chooser; its result arrives in
        // onActivityResult under REQUEST_DATA.
        Intent intent = new Intent(this, ChooseClassActivity.class);
        intent.putParcelableArrayListExtra("sections", sections);
        intent.putExtra("choose_type", ChooseClassActivity.ChooseType.EVENT);
        startActivityForResult(intent, REQUEST_DATA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so any earlier selection stays in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DATA:
                    // The chooser must return its result under these same two keys.
                    sectionModel = data.getParcelableExtra(NewEventActivity.EXTRA_SECTION);
                    toStudentModel = data.getParcelableArrayListExtra(NewEventActivity.EXTRA_TO_STUDENTS);

                    // Builds the invitee text as each student name followed by parent names in
                    // parentheses, with students separated by a comma and a newline. For example,
                    // "S1 (P1, P2),\nS2 (P3)"; a student with no parents shows as "S1 ()".
                    StringBuilder sb = new StringBuilder();
                    boolean firstTime = true;
                    for (StudentModel studentModel: toStudentModel) {
                        if (firstTime) {
                            firstTime = false;
                        } else {
                            sb.append(",\n");
                        }
                        sb.append(studentModel.getName()).append(" (");
                        boolean firstTimeParentIteration = true;
                        for (UserModel parent: studentModel.getParents().getData()) {
                            if (firstTimeParentIteration) {
                                firstTimeParentIteration = false;
                            } else {
                                sb.append(", ");
                            }
                            sb.append(parent.getName());
                        }
                        sb.append(")");
                    }

                    // Filling the field also satisfies isValid's non-empty check for the invitee
                    // text.
                    editTextInvited.setText(sb.toString());
                    break;
            }
        }
    }
}
