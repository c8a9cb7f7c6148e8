package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.MyGcmListenerService;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.response.EventInfoResponse;
import com.norvario.kintouch.ui.listeners.TimetableEvent;
import com.norvario.kintouch.ui.views.ChecklistView;
import com.norvario.kintouch.utils.CalendarHelper;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows one timetable event, either passed whole as a parcelable or fetched by id, and lets the
 * user add it to or remove it from their events, syncing the system calendar.
 */
public class TimetableInfoActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.tv_weekday)
    TextView textViewWeekday;
    @InjectView(R.id.tv_time)
    TextView textViewTime;
    @InjectView(R.id.tv_class)
    TextView textViewClass;
    @InjectView(R.id.tv_student)
    TextView textViewStudent;
    @InjectView(R.id.switch_add_event)
    SwitchCompat switchAddEvent;
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    @InjectView(R.id.scroll_view)
    ScrollView scrollView;
    @InjectView(R.id.tv_timatable_action)
    TextView textViewAction;
    @InjectView(R.id.tv_info_message)
    TextView textViewInfoMessage;
    @InjectView(R.id.ll_info)
    LinearLayout linearLayoutInfo;

    @InjectView(R.id.checklist)
    ChecklistView checklistView;

    private EventModel eventModel;
    /**
     * Non-null only when an action arrived with the intent or a TimetableEvent; it sets the action
     * label, hides the switch for DELETE, picks calendar delete versus update and changes back
     * navigation.
     */
    private MyGcmListenerService.Action eventAction;

    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_EVENT_ID = "event_id";
    public static final String EXTRA_EVENT_ACTION = "event_action";

    private String eventId;

    private ProgressDialog progressDialog;
    /**
     * True while the screen sets the switch itself (setData, a failed request's revert), so that
     * only the user's toggles send requests.
     */
    private boolean settingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timetable_info);

        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The early return keeps the code below from reading extras that are absent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            eventModel = getIntent().getExtras().getParcelable(EXTRA_EVENT);
            eventAction = (MyGcmListenerService.Action) getIntent().getExtras().get(EXTRA_EVENT_ACTION);
        } else {
            finish();
            return;
        }

        // A passed model takes priority and gives the id for later reloads; the id is read only
        // when no model came with the intent, and with neither the screen closes.
        if (eventModel != null) {
            eventId = eventModel.getId();
            setData();
        } else {
            eventId = getIntent().getExtras().getString(EXTRA_EVENT_ID);
            if (eventId != null) {
                loadData();
            } else {
                finish();
            }
        }

        // Attached after setData, so setChecked on a passed model does not send an add or delete
        // request.
        switchAddEvent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (settingSwitch) {
                    return;
                }
                if (isChecked) {
                    addTimetableToMyEvent();
                } else {
                    deleteTimetableFromMyEvent();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept so that a recreated screen reads this event, not the one it was opened with.
        setIntent(intent);
        LogHelper.e(LogHelper.getTag(TimetableInfoActivity.class), "onNewIntent");

        // A new intent only goes through the id path; a parcelable model in it is ignored, and no
        // id closes the screen.
        eventId = intent.getExtras().getString(EXTRA_EVENT_ID);
        eventAction = (MyGcmListenerService.Action) intent.getExtras().get(EXTRA_EVENT_ACTION);
        if (eventId != null) {
            loadData();
        } else {
            finish();
        }
    }

    @OnClick(R.id.button_retry)
    void retry() {
        loadData();
    }

    /**
     * Requires eventModel with a provider and at least one student; only the first student's name
     * is shown.
     */
    private void setData() {
        scrollView.setVisibility(View.VISIBLE);

        if (eventAction != null) {
            textViewAction.setVisibility(View.VISIBLE);
            switch (eventAction) {
                case CREATE:
                    textViewAction.setText(getString(R.string.event_action_new));
                    switchAddEvent.setVisibility(View.VISIBLE);
                    break;
                case UPDATE:
                    textViewAction.setText(getString(R.string.event_action_updated));
                    switchAddEvent.setVisibility(View.VISIBLE);
                    break;
                case DELETE:
                    textViewAction.setText(getString(R.string.event_action_deleted));
                    switchAddEvent.setVisibility(View.GONE);
                    break;
            }
        }

        if (eventModel.getName() != null) {
            setTitle(eventModel.getName());
        }

        String weekday = Utils.getWeekdayName(eventModel.getWeekday());

        // Capitalises the first letter only, e.g. "monday" becomes "Monday"; an empty name is left
        // as is.
        if (weekday.length() > 0) {
            weekday = String.valueOf(weekday.charAt(0)).toUpperCase() + weekday.subSequence(1, weekday.length());
        }
        textViewWeekday.setText(weekday);
        if (eventModel.getTimeOn() != null) {
            textViewTime.setText(Utils.getTimeForTimetable(eventModel.getTimeOn()));
        }
        // The end time is appended only when present; with no start time the view keeps its
        // earlier text and gets the end appended to it.
        if (!TextUtils.isEmpty(eventModel.getTimeOff())) {
            textViewTime.append(" - " + Utils.getTimeForTimetable(eventModel.getTimeOff()));
        }
        textViewClass.setText(eventModel.getProvider().getName());
        textViewStudent.setText(((StudentModel) eventModel.getStudents().getData().get(0)).getName());
        settingSwitch = true;
        switchAddEvent.setChecked(eventModel.isFavorite());
        settingSwitch = false;

        checklistView.setData(eventModel);
    }

    /**
     * Hides both the content and the error panel so only the progress bar shows; the retry button
     * runs this again.
     */
    private void loadData() {
        scrollView.setVisibility(View.GONE);
        linearLayoutInfo.setVisibility(View.GONE);

        showProgress();

        // Asks for the related students and provider along with the event, since setData reads
        // both.
        App.getInstance().getApiService().event(eventId, "students,provider", new Callback<EventInfoResponse>() {
            @Override
            public void success(EventInfoResponse eventInfoResponse, Response response) {
                LogHelper.e(LogHelper.getTag(TimetableInfoActivity.class), "event success");

                // The response can arrive after the activity is gone; its views must not be
                // touched then.
                if (isActivityDestroyed()) {
                    return;
                }

                hideProgress();

                // The students check protects setData, which reads the first student without
                // checking the list.
                if (eventInfoResponse.isValid() && eventInfoResponse.getData().studentsIsValid()) {
                    eventModel = eventInfoResponse.getData();

                    // DELETE only removes the calendar entry; any other action replaces it with
                    // the fresh data.
                    if (eventAction == MyGcmListenerService.Action.DELETE) {
                        updateCalendarTimetables(eventModel, true);
                    } else {
                        updateCalendarTimetables(eventModel, false);
                    }

                    // Tells the caller that the event changed, so it can refresh.
                    setResult(Activity.RESULT_OK);
                    setData();

                } else {
                    textViewInfoMessage.setText(R.string.invalid_data);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    DialogHelper.invalidDataDialog(TimetableInfoActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(TimetableInfoActivity.class), "failure. " + error.getKind() + ", m - " + error.getMessage());

                if (isActivityDestroyed()) {
                    return;
                }

                hideProgress();

                int errorMessage;
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    errorMessage = R.string.check_your_network_connection;
                } else {
                    errorMessage = R.string.internal_server_error;
                }

                textViewInfoMessage.setText(errorMessage);
                linearLayoutInfo.setVisibility(View.VISIBLE);
                DialogHelper.showErrorDialog(TimetableInfoActivity.this, errorMessage);
            }
        });
    }

    /**
     * Does nothing unless calendar sync is enabled. It always deletes first, so an update never
     * leaves two entries. An SQLException is only printed, which can leave the event missing from
     * the calendar.
     */
    private void updateCalendarTimetables(EventModel eventModel, boolean delete) {
        if (Prefs.getBoolean(R.string.pref_key_sync_calendar)) {
            try {
                CalendarHelper.deleteTimetableFromSystemCalendar(this, eventModel);
                if (!delete) {
                    CalendarHelper.addTimetableToSystemCalendar(this, eventModel);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE, unlike GONE, keeps the bar's space so the layout does not shift.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Reloads only when the event is about the timetable on screen; it is ignored until a model is
     * loaded, and it adopts the event's action.
     */
    public void onEvent(TimetableEvent event) {
        if (eventModel != null && event.getCustom().getTimetable().getId().equals(eventModel.getId())) {
            eventAction = event.getCustom().getAction();
            loadData();
        }
    }

    // Add timetable to my events and sync it to the calendar
    private void addTimetableToMyEvent() {
        LogHelper.e(LogHelper.getTag(CreatePostActivity.class), "addTimetableToMyEvent");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Touching outside cannot close the dialog, so the user waits for the request to finish.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        App.getInstance().getApiService().addTimetableToMyEvent(eventModel.getId(), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                LogHelper.e(LogHelper.getTag(CreatePostActivity.class), "addTimetableToMyEvent success");
                if (!isActivityDestroyed()) {
                    progressDialog.dismiss();
                    updateCalendarTimetables(eventModel, false);
                    // Lets the caller know the user's events changed.
                    setResult(Activity.RESULT_OK);
                    Toast.makeText(TimetableInfoActivity.this, getString(R.string.timetable_added), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(CreatePostActivity.class), "addTimetableToMyEvent failure. " + error.getMessage());
                if (!isActivityDestroyed()) {
                    progressDialog.dismiss();
                    int errorMessage;
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        errorMessage = R.string.check_your_network_connection;
                    } else {
                        errorMessage = R.string.internal_server_error;
                    }
                    DialogHelper.showErrorDialog(TimetableInfoActivity.this, errorMessage);
                    settingSwitch = true;
                    switchAddEvent.setChecked(false);
                    settingSwitch = false;
                }
            }
        });
    }

    // Remove timetable from my events and from the calendar
    private void deleteTimetableFromMyEvent() {
        LogHelper.e(LogHelper.getTag(CreatePostActivity.class), "deleteTimetableFromMyEvent");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        App.getInstance().getApiService().deleteTimetableFromMyEvent(eventModel.getId(), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                LogHelper.e(LogHelper.getTag(CreatePostActivity.class), "deleteTimetableFromMyEvent success");
                if (!isActivityDestroyed()) {
                    progressDialog.dismiss();
                    updateCalendarTimetables(eventModel, true);
                    setResult(Activity.RESULT_OK);
                    Toast.makeText(TimetableInfoActivity.this, getString(R.string.timetable_deleted), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(CreatePostActivity.class), "deleteTimetableFromMyEvent failure. " + error.getMessage());
                if (!isActivityDestroyed()) {
                    progressDialog.dismiss();
                    int errorMessage;
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        errorMessage = R.string.check_your_network_connection;
                    } else {
                        errorMessage = R.string.internal_server_error;
                    }
                    DialogHelper.showErrorDialog(TimetableInfoActivity.this, errorMessage);
                    settingSwitch = true;
                    switchAddEvent.setChecked(true);
                    settingSwitch = false;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSelected = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Runs before finish so that, when an action is set, the main screen is brought
                // forward first.
                backPressed();
                finish();
                break;
            default:
                isSelected = super.onOptionsItemSelected(item);
                break;
        }

        return isSelected;
    }

    /**
     * With an action set, returns to MainParentActivity on its event tab; CLEAR_TOP with
     * SINGLE_TOP reuses a running instance and closes screens above it.
     */
    private void backPressed() {
        if (eventAction != null) {
            Intent intent = new Intent(this, MainParentActivity.class);
            intent.putExtra("type", MainParentActivity.ExtrasType.EVENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back navigates the same way as Up.
        backPressed();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
