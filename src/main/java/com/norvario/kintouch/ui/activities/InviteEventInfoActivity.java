/*
 * Shows one invitation event and lets an invited parent answer it. onCreate either takes a
 * parcelled event from the intent and renders it with setData, or takes an id that loadData
 * fetches before calling setData. uid is compared with the event's creator id: the creator sees
 * who accepted, others see names, checklist, chat button and, for a pending invite of studentId,
 * yes/no buttons. While started, EventBus events about this event trigger a reload, and loads or
 * accepts resync the system calendar when that preference is on.
 */
package com.norvario.kintouch.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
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
import com.norvario.kintouch.api.models.InvitedModel;
import com.norvario.kintouch.api.response.EventInfoResponse;
import com.norvario.kintouch.ui.listeners.InviteAcceptEvent;
import com.norvario.kintouch.ui.listeners.PostInviteEvent;
import com.norvario.kintouch.ui.views.ChecklistView;
import com.norvario.kintouch.utils.CalendarHelper;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Information screen of an invite event.
 */
@Deprecated
public class InviteEventInfoActivity extends AppCompatActivity{

    /**
     * Extra keys. In onCreate a parcelled EXTRA_EVENT wins over EXTRA_EVENT_ID, while onNewIntent
     * reads only the id, student and action keys.
     */
    public static final String EXTRA_EVENT_ID = "event_id";
    public static final String EXTRA_STUDENT_ID = "student_id";
    public static final String EXTRA_EVENT_ACTION = "event_action";
    public static final String EXTRA_EVENT = "event";

    /**
     * The views below are assigned by ButterKnife.inject in onCreate and need package access so
     * the injector can set them; they are null before that call.
     */
    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.tv_time)
    TextView textViewTime;
    @InjectView(R.id.tv_location)
    TextView textViewLocation;
    @InjectView(R.id.tv_description)
    TextView textViewDescription;

    @InjectView(R.id.tv_invited)
    TextView textViewInvited;
    @InjectView(R.id.ll_accept_decline)
    LinearLayout linearLayoutAcceptDecline;

    @InjectView(R.id.invited_info)
    LinearLayout linearLayoutInvitedInfo;

    @InjectView(R.id.pb)
    ProgressBar progressBar;
    @InjectView(R.id.scroll_view)
    ScrollView scrollView;

    @InjectView(R.id.tv_event_action)
    TextView textViewAction;

    @InjectView(R.id.tv_info_message)
    TextView textViewInfoMessage;
    @InjectView(R.id.ll_info)
    LinearLayout linearLayoutInfo;

    @InjectView(R.id.tv_provider_name)
    TextView textViewProviderName;
    @InjectView(R.id.tv_host_name)
    TextView textViewHostName;
    @InjectView(R.id.tv_child_name)
    TextView textViewChildName;

    @InjectView(R.id.fab)
    FloatingActionButton fab;

    @InjectView(R.id.checklist)
    ChecklistView checklistView;

    /**
     * Current user's id from preferences; equality with the event's creator id selects the creator
     * layout, anything else the invited layout.
     */
    private String uid;

    /**
     * studentId picks which invite the yes/no row and the child name refer to and is sent with the
     * answer; it may be null.
     */
    private String studentId;
    private String eventId;
    /**
     * Null when the screen opens without an action. When set, it shows the action label, turns a
     * reload into a calendar removal for DELETE, and makes back navigation open the main feed.
     */
    private MyGcmListenerService.Action eventAction;
    /**
     * Stays null until the intent or a successful load supplies it; the EventBus handlers ignore
     * events while it is null.
     */
    private EventModel eventModel;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_event_info);

        uid = Prefs.getString(R.string.pref_uid);

        // Needs the content view set above, and must come before setSupportActionBar and any
        // setData or loadData call, since all of them touch the bound views.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without extras there is nothing to show, so the screen closes; the return keeps the code
        // below from reading a missing bundle.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        } else {
            eventModel = getIntent().getExtras().getParcelable(EXTRA_EVENT);
            studentId = getIntent().getExtras().getString(EXTRA_STUDENT_ID);
            // The action is read with get() and cast to the Action type; an absent extra gives
            // null.
            eventAction = (MyGcmListenerService.Action) getIntent().getExtras().get(EXTRA_EVENT_ACTION);
        }
        // A parcelled event is rendered at once with no network call, and its id is kept as a
        // string for later reloads.
        if (eventModel != null) {
            eventId = String.valueOf(eventModel.getId());
            setData();
        } else {
            eventId = getIntent().getExtras().getString(EXTRA_EVENT_ID);
            if (eventId != null) {
                loadData();
            } else {
                finish();
            }
        }

        // Makes links in the description text respond to taps; set once here because setData only
        // changes the text.
        textViewDescription.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A parcelled event in the new intent is ignored: the screen always reloads by id, and the
        // old eventModel stays until the response replaces it.
        super.onNewIntent(intent);
        LogHelper.e(LogHelper.getTag(InviteEventInfoActivity.class), "onNewIntent");
        eventId = intent.getExtras().getString(EXTRA_EVENT_ID);
        studentId = intent.getExtras().getString(EXTRA_STUDENT_ID);
        eventAction = (MyGcmListenerService.Action) intent.getExtras().get(EXTRA_EVENT_ACTION);
        if (eventId != null) {
            loadData();
        } else {
            finish();
        }
    }

    /**
     * Bound to the retry button in the info panel that loadData's error paths make visible; it
     * repeats the same request.
     */
    @OnClick(R.id.button_retry)
    void retry() {
        loadData();
    }

    /**
     * Renders eventModel, which must be non-null, and shows the scroll view that loadData hid. It
     * runs after every successful load, so most views get their visibility set in both branches
     * instead of relying on the layout's defaults.
     */
    private void setData() {
        scrollView.setVisibility(View.VISIBLE);

        // With no action the label's visibility is not touched, so a label shown by an earlier
        // load stays visible.
        if (eventAction != null) {
            textViewAction.setVisibility(View.VISIBLE);
            switch (eventAction) {
                case CREATE:
                    textViewAction.setText(getString(R.string.event_action_new));
                    break;
                case UPDATE:
                    textViewAction.setText(getString(R.string.event_action_updated));
                    break;
                case DELETE:
                    textViewAction.setText(getString(R.string.event_action_deleted));
                    break;
            }
        }

        setTitle(eventModel.getName());

        textViewTime.setText(Utils.getDateForEventInfo(eventModel.getStartAt()));
        // The end time is optional: with both set the text shows start and end on two lines, with
        // an empty end only the start.
        if (!TextUtils.isEmpty(eventModel.getEndAt())) {
            textViewTime.append("\n" + Utils.getDateForEventInfo(eventModel.getEndAt()));
        }
        textViewLocation.setText(eventModel.getLocation());
        if (!TextUtils.isEmpty(eventModel.getDescription())) {
            textViewDescription.setText(eventModel.getDescription());
            textViewDescription.setVisibility(View.VISIBLE);
        } else {
            textViewDescription.setVisibility(View.GONE);
        }

        // initInvites reads getInvites().getData() in both branches, so the model must include its
        // invites.
        initInvites();

        initAcceptedDeclined();

        // The creator gets no checklist; anyone else has it filled from the event.
        if (uid.equals(eventModel.getCreatorId())) {
            checklistView.setVisibility(View.GONE);
        } else {
            checklistView.setData(eventModel);
        }
    }

    /**
     * The yes/no row is shown to a non-creator only for the invite whose student matches studentId
     * and which has no answer yet; a matching invite that was already answered hides it. Otherwise
     * its visibility is left as it was.
     */
    private void initAcceptedDeclined() {
        if (uid.equals(eventModel.getCreatorId())) {
            linearLayoutAcceptDecline.setVisibility(View.GONE);
        } else {
            // Every matching invite sets the row, so if several invites match studentId the last
            // one decides.
            for (InvitedModel invitedModel : eventModel.getInvites().getData()) {
                if (studentId != null && studentId.equals(invitedModel.getStudentId())) {
                    if (invitedModel.isAccepted() == null) {
                        linearLayoutAcceptDecline.setVisibility(View.VISIBLE);
                    } else {
                        linearLayoutAcceptDecline.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void initInvites() {
        // isAccepted is a three-state Boolean: null for no answer, true for accepted, false for
        // declined. Only true answers are listed, so for invites A true, B null, C false the text
        // is the header plus a line with A; with no true answer a literal Nobody line is added.
        if (uid.equals(eventModel.getCreatorId())) {   // for the event creator
            StringBuilder invited = new StringBuilder();
            invited.append(getString(R.string.accepted_invitation));
            boolean nobodyAccepted = true;
            for (InvitedModel invitedModel : eventModel.getInvites().getData()) {
                // Testing for null before unboxing keeps unanswered invites from throwing a
                // NullPointerException.
                if (invitedModel.isAccepted() != null) {
                    if (invitedModel.isAccepted()) {
                        nobodyAccepted = false;
                        invited.append("\n").append(invitedModel.getStudent().getName());
                    }
                }
            }
            if (nobodyAccepted) {
                invited.append("\nNobody");
            }
            textViewInvited.setText(invited.toString());
            textViewInvited.setVisibility(View.VISIBLE);
            linearLayoutInvitedInfo.setVisibility(View.GONE);

            // The creator gets no chat button, since openChat would target the creator's own id.
            fab.setVisibility(View.GONE);
        } else {                                       // for an invited user
            textViewInvited.setVisibility(View.GONE);
            linearLayoutInvitedInfo.setVisibility(View.VISIBLE);

            textViewProviderName.setText(eventModel.getProvider().getName());
            textViewHostName.setText(eventModel.getCreator().getName());

            StringBuilder whoInvites = new StringBuilder();
            // With a studentId only that student's invite supplies the child name. Without one,
            // every invited student's name is appended with no separator, so invites for A and B
            // give AB.
            if (studentId != null) {
                for (InvitedModel invitedModel : eventModel.getInvites().getData()) {
                    if (studentId.equals(invitedModel.getStudentId())) {
                        whoInvites.append(invitedModel.getStudent().getName());
                    }
                }
            } else {
                for (InvitedModel invitedModel : eventModel.getInvites().getData()) {
                    whoInvites.append(invitedModel.getStudent().getName());
                }
            }
            textViewChildName.setText(whoInvites.toString());

            fab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the content and any earlier error panel, shows the spinner and fetches eventId. The
     * include list requests the provider, creator, students and each invite's student, which
     * setData and initInvites dereference.
     */
    private void loadData() {
        scrollView.setVisibility(View.GONE);
        linearLayoutInfo.setVisibility(View.GONE);
        showProgress();

        App.getInstance().getApiService().event(eventId, "students,provider,invites.student,creator",
                new Callback<EventInfoResponse>() {
                    @Override
                    public void success(EventInfoResponse eventInfoResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(InviteEventInfoActivity.class), "event success");
                        hideProgress();
                        setResult(RESULT_OK);

                        if (eventInfoResponse.isValid()) {
                            eventModel = eventInfoResponse.getData();
                            // A DELETE action only removes the calendar entry; any other action,
                            // or none, removes and re-adds it so that edits replace the old entry.
                            if (eventAction == MyGcmListenerService.Action.DELETE) {
                                updateCalendarTimetables(eventModel, true);
                            } else {
                                updateCalendarTimetables(eventModel, false);
                            }
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);

                            // Runs after eventModel is replaced, so the fresh copy is rendered.
                            setData();
                        } else {
                            // On an invalid response the scroll view stays hidden; the info panel
                            // with its retry button is shown instead, along with a dialog.
                            textViewInfoMessage.setText(R.string.invalid_data);
                            linearLayoutInfo.setVisibility(View.VISIBLE);
                            DialogHelper.invalidDataDialog(InviteEventInfoActivity.this);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(InviteEventInfoActivity.class),
                                "failure. " + error.getKind() + ", m - " + error.getMessage());
                        hideProgress();

                        int error_message;
                        // Only connectivity failures get the network message; every other kind of
                        // RetrofitError maps to the server error text.
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            error_message = R.string.check_your_network_connection;
                        } else {
                            error_message = R.string.internal_server_error;
                        }
                        textViewInfoMessage.setText(error_message);
                        linearLayoutInfo.setVisibility(View.VISIBLE);
                        DialogHelper.showErrorDialog(InviteEventInfoActivity.this, error_message);
                    }
                });
    }

    /**
     * Does nothing unless calendar sync is enabled. The existing entry is removed first, so the
     * following add does not leave a duplicate; with delete true nothing is re-added. A
     * SQLException only prints a stack trace and the screen carries on.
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
        // INVISIBLE instead of GONE keeps the bar's layout space, so surrounding views do not
        // shift.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the screen is stopped
        // never reach it and cause no reload.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls methods named onEvent by parameter type. Ids are compared with equals, and
     * only an event for the loaded event replaces the action and reloads; before anything is
     * loaded the event is ignored.
     */
    public void onEvent(PostInviteEvent event) {
        if (eventModel != null && event.getCustom().getEvent().getId().equals(eventModel.getId())) {
            eventAction = event.getCustom().getAction();
            loadData();
        }
    }

    /**
     * Same as above, but matched through the invite's event id, so an answer to one of this
     * event's invites refreshes the screen and the action label.
     */
    public void onEvent(InviteAcceptEvent event) {
        if (eventModel != null && event.getCustom().getEventInvite().getEventId().equals(eventModel.getId())) {
            eventAction = event.getCustom().getAction();
            loadData();
        }
    }

    @OnClick(R.id.button_yes)
    void acceptInviteEvent() {
        LogHelper.e(LogHelper.getTag(InviteEventInfoActivity.class), "acceptInviteEvent");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        App.getInstance().getApiService().acceptInviteEvent(eventModel.getId(), studentId, new Callback<Response>() {
            @Override
            public void success(Response responseResponse, Response response) {
                LogHelper.e(LogHelper.getTag(CreatePostActivity.class), "acceptInviteEvent success");
                progressDialog.dismiss();
                setResult(RESULT_OK);

                // An accepted invite is written to the system calendar, when sync is on, before
                // the screen leaves.
                updateCalendarTimetables(eventModel, false);

                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                Toast.makeText(InviteEventInfoActivity.this, getString(R.string.invite_accepted), Toast.LENGTH_SHORT)
                        .show();

                // onBackPressed instead of finish, so the feed redirect in backPressed applies
                // when an action is set.
                onBackPressed();
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(CreatePostActivity.class),
                        "acceptInviteEvent failure. " + error.getMessage());
                progressDialog.dismiss();
                int error_message;
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    error_message = R.string.check_your_network_connection;
                } else {
                    error_message = R.string.internal_server_error;
                }
                DialogHelper.showErrorDialog(InviteEventInfoActivity.this, error_message);
            }
        });
    }

    @OnClick(R.id.button_no)
    void declineInviteEvent() {
        LogHelper.e(LogHelper.getTag(CreatePostActivity.class), "declineInviteEvent");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        App.getInstance().getApiService().declineInviteEvent(eventModel.getId(), studentId, new Callback<Response>() {
            @Override
            public void success(Response responseResponse, Response response) {
                LogHelper.e(LogHelper.getTag(CreatePostActivity.class), "declineInviteEvent success");
                progressDialog.dismiss();
                setResult(RESULT_OK);

                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                Toast.makeText(InviteEventInfoActivity.this, getString(R.string.invite_declined), Toast.LENGTH_SHORT)
                        .show();

                onBackPressed();
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(CreatePostActivity.class),
                        "declineInviteEvent failure. " + error.getMessage());
                progressDialog.dismiss();
                int error_message;
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    error_message = R.string.check_your_network_connection;
                } else {
                    error_message = R.string.internal_server_error;
                }
                DialogHelper.showErrorDialog(InviteEventInfoActivity.this, error_message);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        switch (item.getItemId()) {
            case android.R.id.home:
                backPressed();
                finish();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
        }

        return b;
    }

    /**
     * Applies only when eventAction is set. CLEAR_TOP with SINGLE_TOP reuses an existing
     * MainParentActivity, removes the activities above it and hands it the feed type and student
     * id through onNewIntent; if none exists, a new one is started.
     */
    private void backPressed() {
        if (eventAction != null) {
            Intent intent = new Intent(InviteEventInfoActivity.this, MainParentActivity.class);
            intent.putExtra("type", MainParentActivity.ExtrasType.FEED);
            intent.putExtra(EXTRA_STUDENT_ID, studentId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The redirect is started before the default handling finishes this screen.
        backPressed();
        super.onBackPressed();
    }

    @OnClick(R.id.fab)
    void openChat() {
        Intent chatIntent = new Intent(this, ParentChatActivity.class);
        chatIntent.putExtra("parent_id", eventModel.getCreatorId());
        startActivity(chatIntent);
    }
}
