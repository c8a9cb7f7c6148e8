/*
 * Shows one event to a parent and lets them answer it: the event either arrives whole in the
 * arguments or is fetched by id, and setData then fills the header, description, provider,
 * sections, map, invite, feedback, payment and permission-form areas from eventModel. Those fill
 * steps share the status field, and each later step reads what an earlier one left, so setData's
 * call order decides which buttons appear. Feedback answers and pay-at-school send a request and,
 * on success, reload through loadData, which refetches and re-renders everything; invite answers
 * close the screen instead. EventBus events for the same event id and OK results from the pay and
 * permission screens also trigger that reload. The static helpers classify students by feedback
 * and payment state and need no instance.
 */
package com.norvario.kintouch.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvario.distancematrix.api.ApiClient;
import com.norvario.distancematrix.api.models.GeocodeModel;
import com.norvario.distancematrix.api.models.GeocodeResponse;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.MyGcmListenerService;
import com.norvario.kintouch.api.models.EventDeclinePayStudentModel;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.EventPayTypeModel;
import com.norvario.kintouch.api.models.EventPaymentStudentModel;
import com.norvario.kintouch.api.models.FeedbackModel;
import com.norvario.kintouch.api.models.InvitedModel;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.response.EventInfoResponse;
import com.norvario.kintouch.api.response.StatusResponse;
import com.norvario.kintouch.ui.activities.EventDonateOrderActivity;
import com.norvario.kintouch.ui.activities.EventInfoRedesignActivity;
import com.norvario.kintouch.ui.activities.EventPayOrderActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.MapActivity;
import com.norvario.kintouch.ui.activities.ParentChatActivity;
import com.norvario.kintouch.ui.activities.PaymentOptionsActivity;
import com.norvario.kintouch.ui.activities.ViewingPdfActivity;
import com.norvario.kintouch.ui.listeners.EventEvent;
import com.norvario.kintouch.ui.views.ChecklistView;
import com.norvario.kintouch.ui.views.LocationView;
import com.norvario.kintouch.ui.views.PaymentOrderView;
import com.norvario.kintouch.ui.views.ResizableImageView;
import com.norvario.kintouch.utils.CalendarHelper;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the payment dialog listener through pay and payAtSchool, and as the map listener through
 * locationPermissionGranted and onMapClick, so the same button handlers serve both the on-screen
 * buttons and the dialog opened after an accept.
 */
public class EventInfoRedesignFragment extends Fragment implements DialogHelper.EventPaymentDialogListener, LocationView.MapClickListener {
    public static final String TAG = EventInfoRedesignFragment.class.getSimpleName();

    /**
     * Argument keys. The event comes either whole under ARG_EVENT or as an id under ARG_EVENT_ID,
     * and onViewCreated picks between rendering at once and loading from the server by which of
     * the two is present.
     */
    private static final String ARG_EVENT = "event";
    private static final String ARG_EVENT_ID = "event_id";
    private static final String ARG_EVENT_ACTION = "event_action";
    private static final String ARG_STUDENT_ID = "student_id";
    private static final String ARG_FROM_PAYMENTS = "from_payments";
    private static final String ARG_FROM_FEED = "from_feed";
    /**
     * Request codes for started activities. onActivityResult reacts only to the payment, donate
     * and permission codes, and only when the result is RESULT_OK; the Play services code is only
     * handed to the error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 0;
    private static final int REQUEST_PAYMENT_OPTIONS = 1;
    private static final int REQUEST_PAY_ORDER = 2;
    private static final int REQUEST_DONATE_ORDER = 3;
    private static final int REQUEST_PERMISSION = 4;

    /**
     * Used with requestPermissions and matched in onRequestPermissionsResult; permission results
     * arrive through a different callback than activity results, so sharing the value 0 with
     * PLAY_SERVICES_RESOLUTION_REQUEST does not mix the two.
     */
    private static final int ACCESS_LOCATION_PERMISSION = 0;

    /**
     * Every injected view below is bound by ButterKnife.inject in onCreateView, so none of them
     * may be touched before that call.
     */
    @InjectView(R.id.content)
    ViewGroup content;
    @InjectView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.transparent_image)
    ImageView transparentImageView;
    @InjectView(R.id.appbar)
    AppBarLayout appBarLayout;
    @InjectView(R.id.main_collapsing)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @InjectView(R.id.tv_name)
    TextView textViewName;
    @InjectView(R.id.tv_date)
    TextView textViewDate;
    @InjectView(R.id.tv_days_left)
    TextView textViewDaysLeft;
    @InjectView(R.id.iv_header)
    ResizableImageView imageViewHeader;
    @InjectView(R.id.tv_description)
    TextView textViewDescription;
    @InjectView(R.id.iv_provider_image)
    ImageView imageViewProviderImage;
    @InjectView(R.id.tv_provider_name)
    TextView textViewProviderName;
    @InjectView(R.id.tv_section_name)
    TextView textViewSectionName;
    @InjectView(R.id.tv_whos_invited_title)
    TextView textViewWhosInvitedTitle;
    @InjectView(R.id.tv_whos_invited)
    TextView textViewWhosInvited;
    @InjectView(R.id.tv_invited_title)
    TextView textViewInvitedTitle;
    @InjectView(R.id.tv_invited)
    TextView textViewInvited;
    @InjectView(R.id.tv_creator_name_title)
    TextView textViewCreatorNameTitle;
    @InjectView(R.id.tv_creator_name)
    TextView textViewCreatorName;
    @InjectView(R.id.tv_item_choose_title)
    TextView textViewItemChooseTitle;
    @InjectView(R.id.tv_item_choose)
    TextView textViewItemChoose;
    @InjectView(R.id.tv_cost_title)
    TextView textViewCostTitle;
    @InjectView(R.id.tv_cost)
    TextView textViewCost;
    @InjectView(R.id.tv_payment_due_date_title)
    TextView textViewPaymentDueDateTitle;
    @InjectView(R.id.tv_payment_due_date)
    TextView textViewPaymentDueDate;
    @InjectView(R.id.tv_info_message)
    TextView textViewInfoMessage;
    @InjectView(R.id.tv_fee_result)
    TextView textViewFeeResult;
    @InjectView(R.id.tv_cost_result)
    TextView textViewCostResult;
    @InjectView(R.id.button_pay)
    TextView buttonPay;
    @InjectView(R.id.button_pay_at_school)
    TextView buttonPayAtSchool;
    @InjectView(R.id.button_accept)
    TextView buttonAccept;
    @InjectView(R.id.button_decline)
    TextView buttonDecline;
    @InjectView(R.id.button_invite_accept)
    TextView buttonInviteAccept;
    @InjectView(R.id.button_invite_decline)
    TextView buttonInviteDecline;
    @InjectView(R.id.tv_status)
    TextView textViewStatus;
    @InjectView(R.id.tv_status_user_info)
    TextView textViewStatusUserInfo;
    @InjectView(R.id.payment_order_view)
    PaymentOrderView paymentOrderView;
    @InjectView(R.id.ll_info)
    LinearLayout linearLayoutInfo;
    @InjectView(R.id.result_container)
    ViewGroup resultContainer;
    @InjectView(R.id.bottom_payment_container)
    ViewGroup bottomPaymentContainer;
    @InjectView(R.id.bottom_invite_container)
    ViewGroup bottomInviteContainer;
    @InjectView(R.id.checklist)
    ChecklistView checklistView;
    @InjectView(R.id.location_view)
    LocationView locationView;
    @InjectView(R.id.fab)
    FloatingActionButton fab;
    @InjectView(R.id.layout_permission_info)
    LinearLayout linearLayoutPermissionInfo;
    @InjectView(R.id.button_sign_permission_form)
    Button buttonSignPermissionForm;
    @InjectView(R.id.tv_permission_status)
    TextView textViewPermissionStatus;
    @InjectView(R.id.tv_permission_sign_user_info)
    TextView textViewPermissionSignUserInfo;
    @InjectView(R.id.button_view_signed_form)
    Button buttonViewSignedForm;
    @InjectView(R.id.pb_signed_form)
    ProgressBar progressBarSignedForm;

    /**
     * Taken from the arguments or from the loaded model, and the id every loadData request is made
     * for.
     */
    private String eventId;
    /**
     * The model every fill method reads; it comes from the arguments first and is replaced by each
     * successful load.
     */
    private EventModel eventModel;
    /**
     * Set from the arguments or from an EventEvent; when it is DELETE, a successful load removes
     * the event from the system calendar instead of writing it again.
     */
    private MyGcmListenerService.Action eventAction;
    /**
     * Optional; when present it limits the invite answer buttons and the invitee names to this one
     * student, and it is sent with invite answers.
     */
    private String studentId;
    /**
     * Current user id read once in onCreate; setData compares it with the creator id to choose
     * between creator and invitee layouts, so it must be set before any render.
     */
    private String uid;
    /**
     * Boxed so that an absent argument stays null; backPressed treats null the same as false.
     */
    private Boolean fromPayments;
    private Boolean fromFeed;
    /**
     * Built up step by step during setData: initAcceptedDeclined sets the feedback state,
     * initPaymentInfo may move it to a payment state, and initPermissionForm overwrites it last.
     * loadData resets it to DEFAULT before each render.
     */
    private Status status;
    /**
     * One dialog shared by every request action; each action replaces it and its callbacks dismiss
     * the one then current.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept in a field so the listener can remove itself after its first pre-draw pass.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Becomes true after any load or invite answer; backPressed then restarts the main screen so
     * lists there show the new state.
     */
    private boolean reloadData;
    /**
     * Set by a successful accept so that the next initPaymentInfo opens the payment dialog once,
     * then cleared there.
     */
    private boolean showPaymentDialog;

    /**
     * Screen states. The first group follows feedback and payment, and HAVENT_FEEDBACK means the
     * event asks for no feedback. The last three follow the permission form and, because
     * initPermissionForm runs last in setData, one of them is what status holds after a full
     * render.
     */
    enum Status {
        DEFAULT,
        HAVENT_FEEDBACK,
        NOT_ACCEPTED,
        ACCEPTED,
        DECLINED,
        PAYED,
        PAY_AT_SCHOOL,
        NOT_PAYED,

        HAVENT_PERMISSION_FORM,
        PERMISSION_FORM_SIGNED,
        PERMISSION_FORM_NOT_SIGNED,
    }

    /**
     * Builds the fragment for an already loaded event; each optional value is stored only when
     * non-null, so onViewCreated leaves the matching field null when it was not given.
     */
    public static EventInfoRedesignFragment newInstance(@NonNull EventModel eventModel,
                                                        @Nullable String studentId,
                                                        @Nullable Boolean fromPayments,
                                                        @Nullable Boolean fromFeed) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_EVENT, eventModel);
        if (studentId != null) {
            bundle.putString(ARG_STUDENT_ID, studentId);
        }
        if (fromPayments != null) {
            bundle.putBoolean(ARG_FROM_PAYMENTS, fromPayments);
        }
        if (fromFeed != null) {
            bundle.putBoolean(ARG_FROM_FEED, fromFeed);
        }
        EventInfoRedesignFragment eventFragment = new EventInfoRedesignFragment();
        eventFragment.setArguments(bundle);
        return eventFragment;
    }

    /**
     * Builds the fragment from an event id with an optional MyGcmListenerService action; the event
     * is then fetched once the view exists, and the action decides whether the calendar entry is
     * removed or written.
     */
    public static EventInfoRedesignFragment newInstance(String eventId, @Nullable MyGcmListenerService.Action action,
                                                        @Nullable String studentId, @Nullable Boolean fromFeed) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_EVENT_ID, eventId);
        if (action != null) {
            bundle.putSerializable(ARG_EVENT_ACTION, action);
        }
        if (studentId != null) {
            bundle.putString(ARG_STUDENT_ID, studentId);
        }
        if (fromFeed != null) {
            bundle.putBoolean(ARG_FROM_FEED, fromFeed);
        }
        EventInfoRedesignFragment eventFragment = new EventInfoRedesignFragment();
        eventFragment.setArguments(bundle);
        return eventFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected receives the toolbar's home arrow.
        setHasOptionsMenu(true);
        uid = Prefs.getString(R.string.pref_uid);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_info_redesign, container, false);
        // Must run before any view field is used, including locationView on the next lines.
        ButterKnife.inject(this, view);

        // The map is created from the saved state here and saved again in onSaveInstanceState; the
        // lifecycle methods below forward every stage to it.
        locationView.initMap(savedInstanceState);
        locationView.setMapClickListener(this);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved before super so the map state is part of the bundle the fragment hands back.
        locationView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows Google's resolution dialog or a toast when Play services are not usable; the
        // screen carries on loading either way.
        checkPlayServices();

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Optional arguments are read only when their key is present, so the fields keep null
        // otherwise.
        if (getArguments().containsKey(ARG_STUDENT_ID)) {
            studentId = getArguments().getString(ARG_STUDENT_ID);
        }

        if (getArguments().containsKey(ARG_FROM_PAYMENTS)) {
            fromPayments = getArguments().getBoolean(ARG_FROM_PAYMENTS, false);
        }

        if (getArguments().containsKey(ARG_FROM_FEED)) {
            fromFeed = getArguments().getBoolean(ARG_FROM_FEED, false);
        }

        // A whole model renders immediately without a request; otherwise the id and optional
        // action are read and the event is loaded. With neither a model nor an id nothing is
        // loaded and the content stays hidden.
        if (getArguments().containsKey(ARG_EVENT)) {
            eventModel = getArguments().getParcelable(ARG_EVENT);
            assert eventModel != null;
            eventId = eventModel.getId();
            setData();
        } else {
            eventId = getArguments().getString(ARG_EVENT_ID);
            if (getArguments().containsKey(ARG_EVENT_ACTION)) {
                eventAction = (MyGcmListenerService.Action) getArguments().getSerializable(ARG_EVENT_ACTION);
            }

            if (eventId != null) {
                loadData();
            }
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-resolvable error shows Google's
     * error dialog and returns false; when the error cannot be resolved by the user, or no dialog
     * comes back, a toast is shown and false is returned.
     */
    private boolean checkPlayServices() {
        final int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());

        if (resultCode != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                Dialog alert = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST);
                if (alert != null) {
                    alert.show();
                    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (ConnectionResult.SERVICE_INVALID == resultCode) {
                            }
                        }
                    });
                    return false;
                }
            }

            Toast.makeText(getActivity(), getString(R.string.not_supported_gps_message), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * locationView holds a map view, which needs every lifecycle stage forwarded; resume is passed
     * on before super and pause, destroy, low memory and stop after it.
     */
    @Override
    public void onResume() {
        locationView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        locationView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        locationView.onLowMemory();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so onEvent runs only while the fragment is
        // visible.
        EventBus.getDefault().register(this);
        locationView.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
        locationView.onStop();
    }

    /**
     * Called by EventBus. It reloads only when an event is already shown and the pushed event has
     * the same id, and it keeps the pushed action so that a DELETE removes the calendar entry on
     * reload.
     */
    @SuppressWarnings("unused")
    public void onEvent(EventEvent event) {
        if (eventModel != null && event.getCustom().getEvent().getId().equals(eventModel.getId())) {
            eventAction = event.getCustom().getAction();
            loadData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's home arrow uses the host's back handling, the same path as the device
            // back key.
            case android.R.id.home:
                getActivity().onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The retry button sits in the info layout that the error paths of loadData make visible.
     */
    @OnClick(R.id.btn_retry)
    void retry() {
        loadData();
    }

    /**
     * Fetches the event again and re-renders it. Marking reloadData and RESULT_OK first tells both
     * backPressed and the calling screen that the event may have changed, even if the request then
     * fails; content and the info layout are hidden while the progress bar shows.
     */
    private void loadData() {
        reloadData = true;
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
        }

        content.setVisibility(View.GONE);
        linearLayoutInfo.setVisibility(View.GONE);
        showProgress();
        // The second argument lists the related data requested with the event; the feedback,
        // payment, invite, pay type and creator parts are the ones the fill methods below read.
        App.getInstance().getApiService().event(eventId,
                "students,sections,provider,payTypes,declinedPays,paymentStudents,payment,payment.creator," +
                        "feedback,feedback.parent,payment.payTypeOrders.payType,payment.payTypeOrders.student,invites.student," +
                        "creator",
                new Callback<EventInfoResponse>() {
                    @Override
                    public void success(EventInfoResponse eventInfoResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(EventInfoRedesignFragment.class), "event success");
                        hideProgress();

                        // Three outcomes: a server error shows its message, a response whose data
                        // or students are not valid shows the invalid-data message, and only a
                        // valid response replaces eventModel and renders it.
                        if (!eventInfoResponse.hasError()) {
                            if (eventInfoResponse.isValid() && eventInfoResponse.getData().studentsIsValid()) {
                                // Reset before rendering because setData's steps build status up
                                // from scratch and read each other's values.
                                status = Status.DEFAULT;
                                eventModel = eventInfoResponse.getData();
                                eventId = eventModel.getId();
                                // Calendar sync runs before rendering; a DELETE action only
                                // removes the entry, any other action writes it again.
                                if (eventAction == MyGcmListenerService.Action.DELETE) {
                                    updateCalendarEvents(eventModel, true);
                                } else {
                                    updateCalendarEvents(eventModel, false);
                                }

                                // The callback can arrive after the fragment has left its
                                // activity; setData needs the activity for strings and images, so
                                // rendering is skipped then.
                                if (getActivity() != null) {
                                    setData();
                                }
                            } else {
                                textViewInfoMessage.setText(R.string.invalid_data);
                                linearLayoutInfo.setVisibility(View.VISIBLE);
                                if (getActivity() != null) {
                                    DialogHelper.invalidDataDialog(getActivity());
                                }
                            }
                        } else {
                            textViewInfoMessage.setText(eventInfoResponse.getErrorMessage());
                            linearLayoutInfo.setVisibility(View.VISIBLE);
                            if (getActivity() != null) {
                                DialogHelper.showErrorDialog(getActivity(), eventInfoResponse.getErrorMessage());
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(EventInfoRedesignFragment.class), "failure. "
                                + error.getKind() + ", m - " + error.getMessage());
                        hideProgress();

                        int errorMessageId;
                        // Network failures get the connection message and every other kind gets
                        // the server error; the text also goes into the info layout so the retry
                        // button is shown with it.
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            errorMessageId = R.string.check_your_network_connection;
                        } else {
                            errorMessageId = R.string.internal_server_error;
                        }
                        textViewInfoMessage.setText(errorMessageId);
                        linearLayoutInfo.setVisibility(View.VISIBLE);
                        if (getActivity() != null) {
                            DialogHelper.showErrorDialog(getActivity(), errorMessageId);
                        }
                    }
                });
    }

    /**
     * Does nothing unless calendar sync is on in the preferences. The removal always runs first
     * and the add runs only when delete is false; an SQLException is printed and otherwise
     * ignored, so a calendar problem never stops the screen.
     */
    private void updateCalendarEvents(EventModel eventModel, boolean delete) {
        if (Prefs.getBoolean(R.string.pref_key_sync_calendar)) {
            try {
                if (getActivity() != null) {
                    CalendarHelper.deleteEventFromSystemCalendar(getActivity(), eventModel);
                    if (!delete) {
                        CalendarHelper.addEventToSystemCalendar(getActivity(), eventModel);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders eventModel into every section. The last calls run in a fixed order because they
     * share status: hideStatus clears the status text, initAcceptedDeclined sets the feedback
     * state, initPaymentInfo acts on ACCEPTED, and initPermissionForm reads that result and writes
     * status last.
     */
    private void setData() {
        content.setVisibility(View.VISIBLE);
        collapsingToolbarLayout.setTitle(eventModel.getName());
        textViewName.setText(eventModel.getName());
        textViewDate.setText(Utils.getDateForEventInfoRedesign(eventModel));
        // The cover photo is used only when it has a 1080 thumbnail URL. With a valid size the
        // view gets width over height, so a 1080 by 720 photo gives 1.5; otherwise -1 is passed to
        // the view.
        if (eventModel.getCoverPhoto() != null && !TextUtils.isEmpty(eventModel.getCoverPhoto().getThumb1080())) {
            if (eventModel.getCoverPhoto().isValidPhotoSize()) {
                imageViewHeader.setAspectRatio((float) eventModel.getCoverPhoto().getWidth() / eventModel.getCoverPhoto().getHeight());
            } else {
                imageViewHeader.setAspectRatio(-1);
            }
            Picasso.with(getActivity()).load(eventModel.getCoverPhoto().getThumb1080()).placeholder(R.drawable.placeholder_resize).into(imageViewHeader);
        } else {
            // Without a usable cover photo a fixed header drawable is shown instead.
            imageViewHeader.setImageResource(R.drawable.image_event_payment_header);
        }

        // The days-left line is hidden whenever the helper returns an empty text.
        String daysLeftText = Utils.getEventInfoDaysLeft(getActivity(), eventModel);
        if (!TextUtils.isEmpty(daysLeftText)) {
            textViewDaysLeft.setVisibility(View.VISIBLE);
            textViewDaysLeft.setText(daysLeftText);
        } else {
            textViewDaysLeft.setVisibility(View.GONE);
        }

        // initDescription also caps the lines and adds the see-more label when needed, so it runs
        // only for a non-empty description.
        if (!TextUtils.isEmpty(eventModel.getDescription())) {
            initDescription();
        } else {
            textViewDescription.setVisibility(View.GONE);
        }

        // Provider name and avatar are set only when present; otherwise the layout's own values
        // stay.
        if (eventModel.getProvider() != null) {
            if (!TextUtils.isEmpty(eventModel.getProvider().getName())) {
                textViewProviderName.setText(eventModel.getProvider().getName());
            }

            if (eventModel.getProvider().getAvatar() != null && !TextUtils.isEmpty(eventModel.getProvider().getAvatar().getThumb300())) {
                Picasso.with(getActivity()).load(eventModel.getProvider().getAvatar().getThumb300()).into(imageViewProviderImage);
            }
        }

        // Section names are joined with ", ", so sections named Art and Music give "Art, Music";
        // an empty or invalid list leaves the view untouched.
        if (eventModel.getSections() != null && !eventModel.getSections().getData().isEmpty() && eventModel.getSections().isValid()) {
            boolean firstTime = true;
            StringBuilder sectionsStringBuilder = new StringBuilder();
            for (SectionModel sectionModel : eventModel.getSections().getData()) {
                if (firstTime) {
                    firstTime = false;
                } else {
                    sectionsStringBuilder.append(", ");
                }
                sectionsStringBuilder.append(sectionModel.getName());
            }
            textViewSectionName.setText(sectionsStringBuilder);

        }

        initLocation();

        // The creator of the event never sees the checklist.
        if (uid.equals(eventModel.getCreatorId())) {
            checklistView.setVisibility(View.GONE);
        } else {
            checklistView.setData(eventModel);
        }
        initInvites();
        initInviteAcceptedDeclined();
        hideStatus();
        initAcceptedDeclined();
        initPaymentInfo();

        initPermissionForm();
    }

    /**
     * Both permission views start hidden. A signed form shows the info block, with the signer line
     * only when the signer and sign date are valid, and a view button that is enabled only once
     * the signed form URL exists, with a progress bar until then. An unsigned form may show the
     * sign button. Events without a form end with HAVENT_PERMISSION_FORM.
     */
    private void initPermissionForm() {
        buttonSignPermissionForm.setVisibility(View.GONE);
        linearLayoutPermissionInfo.setVisibility(View.GONE);
        if (eventModel.isPermission()) {
            if (eventModel.isPermissionSigned()) {
                linearLayoutPermissionInfo.setVisibility(View.VISIBLE);

                if (eventModel.getPermissionSignUser() != null && eventModel.getPermissionSignUser().isValid() && !TextUtils.isEmpty(eventModel.getPermissionSignDate())) {
                    textViewPermissionSignUserInfo.setVisibility(View.VISIBLE);
                    textViewPermissionSignUserInfo.setText(getString(R.string.permission_sign_user_info,
                            eventModel.getPermissionSignUser().getName(),
                            Utils.getMonthDayYear(eventModel.getPermissionSignDate())));
                } else {
                    textViewPermissionSignUserInfo.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(eventModel.getSignedPermissionFormUrl())) {
                    buttonViewSignedForm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewingPdfActivity.run(getActivity(), eventModel.getSignedPermissionFormUrl(),
                                    eventModel.getName(), eventModel.getName());
                        }
                    });
                    buttonViewSignedForm.setEnabled(true);
                    progressBarSignedForm.setVisibility(View.GONE);
                } else {
                    buttonViewSignedForm.setEnabled(false);
                    progressBarSignedForm.setVisibility(View.VISIBLE);
                }
                status = Status.PERMISSION_FORM_SIGNED;
            } else {
                // Reads the status the earlier steps left: the sign button appears only when there
                // is nothing left to accept, decline or pay. ACCEPTED, PAYED, PAY_AT_SCHOOL and
                // HAVENT_FEEDBACK show it; NOT_ACCEPTED, DECLINED and NOT_PAYED keep their own
                // buttons or text alone.
                if (status == Status.HAVENT_FEEDBACK ||status == Status.ACCEPTED || status == Status.PAYED || status == Status.PAY_AT_SCHOOL) {
                    hideStatus();
                    bottomPaymentContainer.setVisibility(View.VISIBLE);
                    buttonSignPermissionForm.setVisibility(View.VISIBLE);
                }
                status = Status.PERMISSION_FORM_NOT_SIGNED;
            }
        } else {
            status = Status.HAVENT_PERMISSION_FORM;
        }
    }

    /**
     * Decides what the feedback area shows. When the event asks for feedback, the entries are
     * scanned: the first accepted entry ends the scan, hasEmpty records an unanswered one seen
     * before that, and the last declined one is remembered. An accepted entry always wins;
     * otherwise any unanswered entry shows the accept and decline buttons; otherwise a declined
     * entry shows the declined status.
     */
    private void initAcceptedDeclined() {
        bottomPaymentContainer.setVisibility(View.GONE);
        buttonAccept.setVisibility(View.GONE);
        buttonDecline.setVisibility(View.GONE);

        if (eventModel.isFeedback()) {
            boolean hasEmpty = false;
            FeedbackModel acceptedFeedbackModel = null;
            FeedbackModel declinedFeedbackModel = null;
            if (eventModel.getFeedback() != null && eventModel.getFeedback().isValid()) {
                for (FeedbackModel feedbackModel : eventModel.getFeedback().getData()) {
                    if (feedbackModel.getAccepted() == null) {
                        hasEmpty = true;
                    }
                    if (feedbackModel.getAccepted() != null) {
                        if (feedbackModel.getAccepted()) {
                            acceptedFeedbackModel = feedbackModel;
                            break;
                        } else {
                            declinedFeedbackModel = feedbackModel;
                        }
                    }
                }
            }
            // Worked cases: answers [unanswered, accepted] show Accepted; [declined, unanswered]
            // show the buttons; [declined, declined] show Declined. When no entry exists, nothing
            // is shown and status stays as it was.
            if (hasEmpty) {
                if (acceptedFeedbackModel == null) {
                    showAcceptDecline();
                } else {
                    showStatusAcceptedDeclined(acceptedFeedbackModel, true);
                }
            } else {
                if (acceptedFeedbackModel != null) {
                    showStatusAcceptedDeclined(acceptedFeedbackModel, true);
                } else if (declinedFeedbackModel != null) {
                    showStatusAcceptedDeclined(declinedFeedbackModel, false);
                }
            }
        } else {
            status = Status.HAVENT_FEEDBACK;
        }
    }

    /**
     * NOT_ACCEPTED keeps initPaymentInfo from showing pay buttons, and the sign button is hidden
     * so that only accept and decline are offered.
     */
    private void showAcceptDecline() {
        status = Status.NOT_ACCEPTED;
        bottomPaymentContainer.setVisibility(View.VISIBLE);
        buttonAccept.setVisibility(View.VISIBLE);
        buttonDecline.setVisibility(View.VISIBLE);

        buttonSignPermissionForm.setVisibility(View.GONE);
    }

    /**
     * Shows the chosen answer with who gave it and when. Without a parent or a date only a toast
     * appears and status is left unchanged, so initPaymentInfo then shows no pay buttons either.
     */
    private void showStatusAcceptedDeclined(@NonNull FeedbackModel feedbackModel, boolean accepted) {
        if (feedbackModel.getParent() != null && !TextUtils.isEmpty(feedbackModel.getDate())) {
            bottomPaymentContainer.setVisibility(View.VISIBLE);
            textViewStatus.setVisibility(View.VISIBLE);
            textViewStatusUserInfo.setVisibility(View.VISIBLE);
            if (accepted) {
                textViewStatus.setText(R.string.status_accepted);
                status = Status.ACCEPTED;
            } else {
                textViewStatus.setText(R.string.status_declined);
                status = Status.DECLINED;
            }
            textViewStatusUserInfo.setText(getString(R.string.payer_info, feedbackModel.getParent().getName(), Utils.getMonthDayYear(feedbackModel.getDate())));
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.invalid_data, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void hideStatus() {
        textViewStatus.setVisibility(View.GONE);
        textViewStatusUserInfo.setVisibility(View.GONE);
    }

    /**
     * The invite buttons show only for someone other than the creator, and only when studentId is
     * given and that student's invite has no answer yet; the loop stops at the first such invite.
     */
    private void initInviteAcceptedDeclined() {
        bottomInviteContainer.setVisibility(View.GONE);
        buttonInviteAccept.setVisibility(View.GONE);
        buttonInviteDecline.setVisibility(View.GONE);

        //Show accept/decline invite buttons
        if (!uid.equals(eventModel.getCreatorId()) &&
                eventModel.getInvites() != null && eventModel.getInvites().isValid() &&
                !eventModel.getInvites().getData().isEmpty()) {
            for (InvitedModel invitedModel : eventModel.getInvites().getData()) {
                if (studentId != null && studentId.equals(invitedModel.getStudentId())
                        && invitedModel.isAccepted() == null) {
                    buttonInviteAccept.setVisibility(View.VISIBLE);
                    buttonInviteDecline.setVisibility(View.VISIBLE);
                    bottomInviteContainer.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Starts the signing screen for a result; an OK result reloads the event so the signed state
     * appears.
     */
    @OnClick(R.id.button_sign_permission_form)
    void signPermissionForm() {
        ViewingPdfActivity.runForPermission(EventInfoRedesignFragment.this, eventModel, REQUEST_PERMISSION);
    }

    /**
     * Only RESULT_OK is handled. The pay, pay-order and donate screens reload only while the
     * fragment has an activity, the permission screen always reloads, and cancelled results and
     * other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (resultCode) {
            case Activity.RESULT_OK:
                 switch (requestCode) {
                     case REQUEST_PAYMENT_OPTIONS:
                     case REQUEST_PAY_ORDER:
                     case REQUEST_DONATE_ORDER:
                         if (getActivity() != null) {
                             loadData();
                         }
                         break;
                     case REQUEST_PERMISSION:
                         loadData();
                         break;
                 }
                break;
        }
    }

    /**
     * The map appears only for events with a location text. The text is geocoded, and the first
     * result's latitude and longitude go into an Address for the map; an invalid response, a
     * status other than OK, no results or a failed request all hide the map.
     */
    private void initLocation() {
        if (!TextUtils.isEmpty(eventModel.getLocation())) {
            locationView.setVisibility(View.VISIBLE);
            locationView.setLocationTitle(getString(R.string.where));
            locationView.setLocation(eventModel.getLocation());
            Callback<GeocodeResponse> geocodeCallback = new Callback<GeocodeResponse>() {
                @Override
                public void success(GeocodeResponse geocodeResponse, Response response) {
                    if (geocodeResponse.isValid() && geocodeResponse.getStatus() == GeocodeResponse.Status.OK && !geocodeResponse.getResults().isEmpty()) {
                        GeocodeModel geocodeModel = geocodeResponse.getResults().get(0);
                        Address address = new Address(Locale.getDefault());
                        address.setLatitude(geocodeModel.getGeometry().getLocation().getLat().floatValue());
                        address.setLongitude(geocodeModel.getGeometry().getLocation().getLng().floatValue());
                        locationView.showMap(address);
                    } else {
                        locationView.hideMap();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    locationView.hideMap();
                }
            };
            ApiClient.getApiService().geocode(null, eventModel.getLocation(), geocodeCallback);
        } else {
            locationView.setVisibility(View.GONE);
        }
    }

    /**
     * Everything starts hidden. A non-invitation event lists its students with declined ones
     * struck through. On an invitation, the creator sees the names that accepted, one per line,
     * and the invitees see the creator's name, the invited names and the chat button.
     */
    private void initInvites() {
        textViewInvitedTitle.setVisibility(View.GONE);
        textViewInvited.setVisibility(View.GONE);
        textViewWhosInvitedTitle.setVisibility(View.GONE);
        textViewWhosInvited.setVisibility(View.GONE);
        textViewCreatorNameTitle.setVisibility(View.GONE);
        textViewCreatorName.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);

        if (eventModel.getType() != EventModel.Type.INVITATION) {
            textViewWhosInvitedTitle.setVisibility(View.VISIBLE);
            textViewWhosInvited.setVisibility(View.VISIBLE);

            setInvitedPaidStudents(eventModel, textViewWhosInvited);
        } else {
            if (uid.equals(eventModel.getCreatorId())) {
                StringBuilder stringBuilder = new StringBuilder();
                boolean nobody = true;
                boolean isFirstTime = true;
                // Only invites whose answer is true are listed, each on its own line, so Ann and
                // Bob accepting gives "Ann\nBob".
                for (InvitedModel invitedModel : eventModel.getInvites().getData()) {
                    if (invitedModel.isAccepted() != null && invitedModel.isAccepted()) {
                        nobody = false;
                        if (isFirstTime) {
                            isFirstTime = false;
                        } else {
                            stringBuilder.append("\n");
                        }

                        stringBuilder.append(invitedModel.getStudent().getName());
                    }
                }
                // With no accepted invites the text is a line break followed by the nobody string,
                // so the word appears on the second line.
                if (nobody) {
                    stringBuilder.append("\n");
                    stringBuilder.append(getString(R.string.nobody));
                }
                textViewInvited.setText(stringBuilder.toString());

                textViewInvitedTitle.setVisibility(View.VISIBLE);
                textViewInvited.setVisibility(View.VISIBLE);
                fab.setVisibility(View.GONE);
            } else {
                textViewCreatorNameTitle.setVisibility(View.VISIBLE);
                textViewCreatorName.setVisibility(View.VISIBLE);
                textViewCreatorName.setText(eventModel.getCreator().getName());

                StringBuilder whoInvited = new StringBuilder();
                // With a studentId only that student's invites are named; without one every
                // invitee is joined with ", ".
                if (studentId != null) {
                    for (InvitedModel invitedModel : eventModel.getInvites().getData()) {
                        if (studentId.equals(invitedModel.getStudentId())) {
                            whoInvited.append(invitedModel.getStudent().getName());
                        }
                    }
                } else {
                    for (InvitedModel invitedModel : eventModel.getInvites().getData()) {
                        if (whoInvited.length() > 0) {
                            whoInvited.append(", ");
                        }
                        whoInvited.append(invitedModel.getStudent().getName());
                    }
                }
                textViewWhosInvited.setText(whoInvited.toString());

                textViewInvitedTitle.setVisibility(View.GONE);
                textViewInvited.setVisibility(View.GONE);
                textViewWhosInvitedTitle.setVisibility(View.VISIBLE);
                textViewWhosInvited.setVisibility(View.VISIBLE);

                fab.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs only for payable events and starts by hiding every payment view. A payment that is not
     * valid shows a toast and closes the screen. When the cost text cannot be parsed the method
     * stops after a toast, so labels, due date and buttons stay hidden.
     */
    private void initPaymentInfo() {
        textViewItemChooseTitle.setVisibility(View.GONE);
        textViewItemChoose.setVisibility(View.GONE);
        textViewCostTitle.setVisibility(View.GONE);
        textViewCost.setVisibility(View.GONE);
        buttonPay.setVisibility(View.GONE);
        textViewPaymentDueDateTitle.setVisibility(View.GONE);
        textViewPaymentDueDate.setVisibility(View.GONE);
        buttonPayAtSchool.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);

        if (eventModel.isPayable()) {
            if (eventModel.isPaymentValid()) {
                bottomPaymentContainer.setVisibility(View.VISIBLE);

                try {
                    String cost = getCost(getActivity(), eventModel);
                    textViewCost.setVisibility(View.VISIBLE);
                    textViewCost.setText(cost);
                    textViewCostTitle.setText(R.string.cost);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.invalid_data, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The pay type only changes labels here: MULTI_ITEM also lists its items, and
                // DONATION switches the button texts to the donate wording.
                switch (eventModel.getPayableType()) {
                    case MULTI_ITEM:
                        boolean firstTime = true;
                        final StringBuilder payTypesStringBuilder = new StringBuilder();
                        for (EventPayTypeModel eventPayTypeModel : eventModel.getPayTypes().getData()) {
                            StringBuilder type = new StringBuilder();
                            if (firstTime) {
                                firstTime = false;
                            } else {
                                type.append("\n");
                            }
                            // Each item reads as the name with its first letter in upper case, a
                            // dash and the formatted price, so an item named "t-shirt" at 10 gives
                            // "T-shirt - " and the formatted 10; items after the first start on a
                            // new line.
                            type.append(eventPayTypeModel.getName().substring(0, 1).toUpperCase())
                                    .append(eventPayTypeModel.getName().substring(1))
                                    .append(" - ")
                                    .append(Utils.getFormattedPrice(getActivity(), eventPayTypeModel.getPrice()));
                            payTypesStringBuilder.append(type);
                        }

                        textViewItemChooseTitle.setVisibility(View.VISIBLE);
                        textViewItemChoose.setVisibility(View.VISIBLE);
                        textViewItemChooseTitle.setText(R.string.items_to_choose);
                        textViewItemChoose.setText(payTypesStringBuilder.toString());
                        // The order breakdown is shown only when the payment holds a valid,
                        // non-empty list of pay type orders.
                        if (eventModel.getPayment() != null && eventModel.getPayment().getPayTypeOrders() != null &&
                                !eventModel.getPayment().getPayTypeOrders().getData().isEmpty() &&
                                eventModel.getPayment().getPayTypeOrders().isValid()) {
                            paymentOrderView.setPayTypeOrders(eventModel.getPayment().getPayTypeOrders());
                            paymentOrderView.setVisibility(View.VISIBLE);
                        }

                        textViewCostTitle.setVisibility(View.VISIBLE);
                        buttonPay.setText(R.string.pay);
                        buttonPayAtSchool.setText(R.string.pay_at_school);
                        break;
                    case ONE_PRICE:
                        textViewCostTitle.setVisibility(View.VISIBLE);
                        buttonPay.setText(R.string.pay);
                        buttonPayAtSchool.setText(R.string.pay_at_school);
                        break;
                    case DONATION:
                        textViewCostTitle.setVisibility(View.VISIBLE);
                        buttonPay.setText(R.string.donate);
                        buttonPayAtSchool.setText(R.string.donate_at_school);
                        break;
                }

                textViewPaymentDueDateTitle.setVisibility(View.VISIBLE);
                textViewPaymentDueDate.setVisibility(View.VISIBLE);
                textViewPaymentDueDate.setText(Utils.getPayMonthDayYear(eventModel.getPayableDueDate()));

                // A paid event shows the paid status and the amounts when payment details exist.
                // An unpaid one acts only when the feedback step left ACCEPTED, so with
                // NOT_ACCEPTED, DECLINED, HAVENT_FEEDBACK or DEFAULT no pay buttons appear.
                if (eventModel.isPaid()) {
                    if (eventModel.getPayment() != null) {
                        showStatusPayed();
                        showPayedInfo();
                    }
                } else {
                    if (status == Status.ACCEPTED) {
                        // When anyone already chose to pay at school, the pay-at-school status
                        // replaces the buttons; otherwise both pay buttons show and status becomes
                        // NOT_PAYED, which keeps the sign button hidden.
                        if (checkPayAtSchool()) {
                            showStatusPayAtSchool();
                        } else {
                            hideStatus();
                            if (showPaymentDialog) {
                                DialogHelper.showEventPaymentDialog(getActivity(), eventModel, this);
                                // Cleared right after showing, so the dialog appears once after an
                                // accept and not on later reloads.
                                showPaymentDialog = false;
                            }
                            buttonPay.setVisibility(View.VISIBLE);
                            buttonPayAtSchool.setVisibility(View.VISIBLE);
                            status = Status.NOT_PAYED;
                        }
                    }
                }
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.invalid_data, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * True as soon as the event has any valid, non-empty declined-pay list; it does not check
     * which student the entries belong to.
     */
    private boolean checkPayAtSchool() {
        return eventModel.getDeclinedPays() != null &&
                eventModel.getDeclinedPays().isValid() &&
                !eventModel.getDeclinedPays().getData().isEmpty();
    }

    /**
     * Shows the amount paid and the fee inside it. getOrderResult gives the amount before the fee
     * and the fee is that base times the percentage, so an amount of 105 with a fee of 5 gives a
     * base of 100 and a fee of 5.00. When parsing fails the base stays 0 and the fee shows as 0.
     */
    private void showPayedInfo() {
        resultContainer.setVisibility(View.VISIBLE);

        float cost = 0;
        try {
            cost = getOrderResult();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
        }
        String costString = Utils.getFormattedPrice(getActivity(), eventModel.getPayment().getAmount());
        textViewCostResult.setText(costString);
        textViewCost.setText(costString);
        textViewCostTitle.setText(R.string.total_paid);

        // The fee string is parsed again only when cost is non-zero, which means getOrderResult
        // has already parsed the same string.
        float fee = cost == 0 ? 0 : Float.parseFloat(eventModel.getFee()) * cost / 100;
        fee = convertPrice(fee);
        textViewFeeResult.setText(Utils.getFormattedPrice(getActivity(), Float.toString(fee)));
    }

    /**
     * Rounds to two decimals by scaling, rounding and scaling back, so 5.4567 becomes 545.67, then
     * 546, then 5.46.
     */
    public static float convertPrice(float num) {
        return Math.round(num * 100.0f) / 100f;
    }

    /**
     * Removes a percentage fee from a total that includes it, since total equals base times (100 +
     * fee) / 100. A total of 52.5 with a fee of 5 gives 52.5 * 100 / 105 = 50. Throws
     * NumberFormatException when the amount or the fee is not a number.
     */
    private float getOrderResult() throws NumberFormatException {
        float total = Float.parseFloat(eventModel.getPayment().getAmount());
        float fee = Float.parseFloat(eventModel.getFee());
        float result = total * 100 / (100 + fee);

        return result;
    }

    /**
     * Builds the cost line for any context, which is why it is static. MULTI_ITEM shows the
     * cheapest pay type as a "from" value, so prices 12, 8 and 15 give "from 8"; DONATION shows
     * the minimum donation as a "from" value; ONE_PRICE shows the price; any other type gives an
     * empty text. Throws NumberFormatException on a price that does not parse.
     */
    public static String getCost(Context context, EventModel eventModel) throws NumberFormatException {
        String cost;
        switch (eventModel.getPayableType()) {
            case MULTI_ITEM:
                if (eventModel.getPayTypes() != null && eventModel.getPayTypes().isValid() &&
                        !eventModel.getPayTypes().getData().isEmpty()) {
                    float price = Float.parseFloat(eventModel.getPayTypes().getData().get(0).getPrice());
                    for (EventPayTypeModel eventPayTypeModel : eventModel.getPayTypes().getData()) {
                        float p = Float.parseFloat(eventPayTypeModel.getPrice());
                        if (p < price) {
                            price = p;
                        }
                    }
                    cost = context.getString(R.string.from_value, Utils.getFormattedPrice(context, Float.toString(price)));
                    break;
                }
                // Without pay types the event price is shown
            case ONE_PRICE:
                cost = Utils.getFormattedPrice(context, eventModel.getPrice());
                break;
            case DONATION:
                cost = context.getString(R.string.from_value, Utils.getFormattedPrice(context, eventModel.getMinDonation()));
                break;
            default:
                cost = "";
                break;
        }
        return cost;
    }

    /**
     * Sets PAYED even when the payer line cannot be filled; that line needs the payment date and a
     * valid creator, and otherwise a toast appears while the fragment is attached.
     */
    private void showStatusPayed() {
        bottomPaymentContainer.setVisibility(View.VISIBLE);
        textViewStatus.setVisibility(View.VISIBLE);
        textViewStatusUserInfo.setVisibility(View.VISIBLE);
        textViewStatus.setText(R.string.paid);
        status = Status.PAYED;
        if (eventModel.getPayment() != null && eventModel.getPayment().getCreatedAt() != null && eventModel.getPayment().getCreator() != null
                && eventModel.getPayment().getCreator().isValid()) {
            textViewStatusUserInfo.setText(getString(R.string.payer_info, eventModel.getPayment().getCreator().getName(), Utils.getMonthDayYear(eventModel.getPayment().getCreatedAt())));
        } else {
            if (getActivity() != null && isAdded()) {
                Toast.makeText(getActivity(), R.string.invalid_data, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses the first declined-pay entry for the payer line, and only when it has a date and a user
     * with a name; otherwise the line is left unchanged. With no declined pays a toast appears
     * instead, but status is still PAY_AT_SCHOOL.
     */
    private void showStatusPayAtSchool() {
        bottomPaymentContainer.setVisibility(View.VISIBLE);
        textViewStatus.setVisibility(View.VISIBLE);
        textViewStatusUserInfo.setVisibility(View.VISIBLE);
        textViewStatus.setText(R.string.pay_at_school);
        status = Status.PAY_AT_SCHOOL;
        if (eventModel.getDeclinedPays() != null && eventModel.getDeclinedPays().isValid()
                && !eventModel.getDeclinedPays().getData().isEmpty()) {
            EventDeclinePayStudentModel eventPaymentStudentModel = eventModel.getDeclinedPays().getData().get(0);
            if (eventPaymentStudentModel.getCreatedAt() != null && eventPaymentStudentModel.getUser() != null && !TextUtils
                    .isEmpty(eventPaymentStudentModel.getUser().getName())) {
                textViewStatusUserInfo.setText(getString(R.string.payer_info,
                        eventPaymentStudentModel.getUser().getName(),
                        Utils.getMonthDayYear(eventPaymentStudentModel.getCreatedAt())));
            }
        } else {
            if (getActivity() != null && isAdded()) {
                Toast.makeText(getActivity(), R.string.invalid_data, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the description capped at the resource's line count, with links clickable. The
     * pre-draw listener runs once, after layout: it checks for an ellipsis, removes itself, and
     * adds the see-more label when the text has more lines than fit. Returning false cancels that
     * drawing pass so the changed text is drawn on the next one.
     */
    private void initDescription() {
        textViewDescription.setVisibility(View.VISIBLE);
        textViewDescription.setMovementMethod(LinkMovementMethod.getInstance());
        textViewDescription.setText(eventModel.getDescription());
        textViewDescription.setMaxLines(getResources().getInteger(R.integer.provider_announcement_max_lines));
        ViewTreeObserver observer = textViewDescription.getViewTreeObserver();
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                checkEllipsizedTextView();

                if (preDrawListener != null) {
                    textViewDescription.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                }

                int maxVisibleLines = (textViewDescription.getHeight() / textViewDescription.getLineHeight());
                if (textViewDescription.getLineCount() > maxVisibleLines) {
                    addPostfix(maxVisibleLines);
                }

                return false;
            }
        };
        observer.addOnPreDrawListener(preDrawListener);
    }

    /**
     * Tapping toggles the description: at the capped line count it shows the whole text with no
     * cap, otherwise initDescription runs again and collapses it. While the view is disabled the
     * tap does not reach this method, so a short text cannot toggle.
     */
    @OnClick(R.id.tv_description)
    void showAllText() {
        int maxLines = TextViewCompat.getMaxLines(textViewDescription);
        if (maxLines == getResources().getInteger(R.integer.provider_announcement_max_lines)) {
            textViewDescription.setMaxLines(Integer.MAX_VALUE);
            textViewDescription.setText(eventModel.getDescription());
        } else {
            initDescription();
        }
    }

    /**
     * When the last laid-out line is ellipsized, the label is added after the current line count.
     * Otherwise the view is disabled, which turns off the toggle for text that already fits.
     */
    private void checkEllipsizedTextView() {
        Layout layout = textViewDescription.getLayout();
        if (null != layout) {
            int lineCount = layout.getLineCount();
            if (lineCount > 0) {
                if (layout.getEllipsisCount(lineCount - 1) > 0) {
                    addPostfix(textViewDescription.getLineCount());
                    return;
                }
            }
        }
        textViewDescription.setEnabled(false);
    }

    private void addPostfix(int maxVisibleLines) {
        // Cuts the last visible line short so that "... " plus the see-more label still fit. A
        // line end of 200, the 4-char "... " and an 8-char label keep the first 188 chars. A line
        // end shorter than their combined length keeps none of the text.
        int lineEndIndex = textViewDescription.getLayout().getLineEnd(maxVisibleLines - 1);
        String regionIsFollowing = "... ";
        String seeMore = getString(R.string.see_more);
        String text = textViewDescription.getText().subSequence(0, Math.max(0, lineEndIndex - regionIsFollowing.length() - seeMore.length())) + regionIsFollowing + seeMore;
        Spannable spannable = new SpannableString(text);
        // Only the see-more label at the end is coloured: for a text of length n and a label of
        // length k the span covers n - k up to n.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), android.R.color.black)), spannable.length() - seeMore.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewDescription.setText(spannable);
        // Re-enabled so that a tap can expand the text.
        textViewDescription.setEnabled(true);
    }

    /**
     * Called by the host on back. It does nothing unless something was loaded or answered; then it
     * reopens the main screen on the matching list: the feed when opened from the feed, the
     * payment events list when opened from payments for a payable event, and the events list
     * otherwise. CLEAR_TOP with SINGLE_TOP returns to an existing main screen instead of stacking
     * a new one.
     */
    public void backPressed() {
        if (reloadData) {
            Intent intent = new Intent(getActivity(), MainParentActivity.class);
            MainParentActivity.ExtrasType extrasType;
            if (fromFeed != null && fromFeed) {
                extrasType = MainParentActivity.ExtrasType.FEED;
            } else if (fromPayments != null && fromPayments) {
                if (eventModel != null && eventModel.isPayable()) {
                    extrasType = MainParentActivity.ExtrasType.PAYMENT_EVENT;
                } else {
                    extrasType = MainParentActivity.ExtrasType.EVENT;
                }
            } else {
                extrasType = MainParentActivity.ExtrasType.EVENT;
            }
            intent.putExtra("type", extrasType);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * Sends the invite acceptance for this event and studentId behind a progress dialog that
     * outside taps cannot close. On success it marks the screen for reload, sets RESULT_OK, shows
     * a toast and leaves the screen; failures show the network or server message.
     */
    @OnClick(R.id.button_invite_accept)
    void acceptInviteEvent() {
        LogHelper.e(LogHelper.getTag(EventInfoRedesignActivity.class), "acceptInviteEvent");

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        App.getInstance().getApiService().acceptInviteEvent(eventModel.getId(), studentId, new Callback<Response>() {
            @Override
            public void success(Response event, Response response) {
                LogHelper.e(LogHelper.getTag(EventInfoRedesignActivity.class), "acceptInviteEvent success");
                progressDialog.dismiss();
                if (getActivity() != null) {
                    // Accepting adds the event to the system calendar when sync is on; declining
                    // makes no calendar change.
                    updateCalendarEvents(eventModel, false);
                    reloadData = true;
                    getActivity().setResult(Activity.RESULT_OK);
                    Toast.makeText(getActivity(), getString(R.string.invite_accepted), Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(EventInfoRedesignActivity.class), "acceptInviteEvent failure. " + error.getMessage());
                progressDialog.dismiss();

                int errorMessageId;
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    errorMessageId = R.string.check_your_network_connection;
                } else {
                    errorMessageId = R.string.internal_server_error;
                }
                if (getActivity() != null) {
                    DialogHelper.showErrorDialog(getActivity(), errorMessageId);
                }
            }
        });
    }

    private void updateCalendarTimetables(EventModel eventModel, boolean delete) {
        if (Prefs.getBoolean(R.string.pref_key_sync_calendar)) {
            try {
                CalendarHelper.deleteTimetableFromSystemCalendar(getActivity(), eventModel);
                if (!delete) {
                    CalendarHelper.addTimetableToSystemCalendar(getActivity(), eventModel);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the invite refusal the same way as acceptInviteEvent; on success it marks the reload,
     * sets RESULT_OK, shows a toast and leaves the screen.
     */
    @OnClick(R.id.button_invite_decline)
    void declineInviteEvent() {
        LogHelper.e(LogHelper.getTag(EventInfoRedesignActivity.class), "declineInviteEvent");

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        App.getInstance().getApiService().declineInviteEvent(eventModel.getId(), studentId, new Callback<Response>() {
            @Override
            public void success(Response event, Response response) {
                LogHelper.e(LogHelper.getTag(EventInfoRedesignActivity.class), "declineInviteEvent success");
                progressDialog.dismiss();
                if (getActivity() != null) {
                    reloadData = true;
                    getActivity().setResult(Activity.RESULT_OK);
                    Toast.makeText(getActivity(), getString(R.string.invite_declined), Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(EventInfoRedesignActivity.class), "declineInviteEvent failure. " + error.getMessage());
                progressDialog.dismiss();

                int errorMessageId;
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    errorMessageId = R.string.check_your_network_connection;
                } else {
                    errorMessageId = R.string.internal_server_error;
                }
                if (getActivity() != null) {
                    DialogHelper.showErrorDialog(getActivity(), errorMessageId);
                }
            }
        });
    }

    /**
     * Accepts for every student whose feedback has no answer yet; each gets a key "data[" + id +
     * "]" with the value "1", so students 7 and 9 send data[7]=1 and data[9]=1.
     */
    @OnClick(R.id.button_accept)
    void accept() {
        List<StudentModel> finalNotAcceptedStudents = getFeedbackStudents(eventModel);
        HashMap<String, String> payHashMap = new HashMap<>();
        for (StudentModel studentModel : finalNotAcceptedStudents) {
            payHashMap.put("data[" + studentModel.getId() + "]", "1");
        }
        feedback(true, payHashMap);
    }

    /**
     * Shared by accept and decline. A response that reports an error shows its message and reloads
     * nothing; a good response reloads, and an accept first sets showPaymentDialog so the reloaded
     * screen offers payment once.
     */
    private void feedback(final boolean accept, HashMap<String, String> idMap) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        App.getInstance().getApiService().feedbackMultiEventPay(eventModel.getId(), idMap, new Callback<StatusResponse>() {
            @Override
            public void success(StatusResponse statusResponse, Response response) {
                progressDialog.dismiss();
                if (getActivity() != null) {
                    if (statusResponse.hasError()) {
                        DialogHelper.showErrorDialog(getActivity(), statusResponse.getErrorMessage());
                    } else {
                        if (accept) {
                            showPaymentDialog = true;
                        }
                        loadData();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();

                int errorMessageId;
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    errorMessageId = R.string.check_your_network_connection;
                } else {
                    errorMessageId = R.string.internal_server_error;
                }
                if (getActivity() != null) {
                    DialogHelper.showErrorDialog(getActivity(), errorMessageId);
                }
            }
        });
    }

    /**
     * Lets the parent decline for one student or for all. The list holds the unanswered students,
     * plus an "all kids" item when there is more than one: three students give four items, and the
     * fourth sends "0" for all three, while a single student gives one item.
     */
    @OnClick(R.id.button_decline)
    void declineEvent() {
        final List<StudentModel> finalNotAcceptedStudents = getFeedbackStudents(eventModel);
        int size = finalNotAcceptedStudents.size();
        if (finalNotAcceptedStudents.size() > 1) {
            size++;
        }
        final CharSequence[] charSequences = new CharSequence[size];
        for (int i = 0; i < finalNotAcceptedStudents.size(); i++) {
            charSequences[i] = finalNotAcceptedStudents.get(i).getName();
        }
        // With several students the last item declines for all of them
        if (finalNotAcceptedStudents.size() > 1) {
            charSequences[charSequences.length - 1] = getString(R.string.all_kids);
        }

        final MaterialDialog.ListCallback listCallback = new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                HashMap<String, String> payHashMap = new HashMap<>();
                // The last item means all only when the extra item was added; with one student
                // position 0 is that student.
                if (finalNotAcceptedStudents.size() > 1 && position == charSequences.length - 1) {
                    for (StudentModel studentModel : finalNotAcceptedStudents) {
                        payHashMap.put("data[" + studentModel.getId() + "]", "0");
                    }
                } else {
                    payHashMap.put("data[" + finalNotAcceptedStudents.get(position).getId() + "]", "0");
                }
                feedback(false, payHashMap);
            }
        };

        new MaterialDialog.Builder(getActivity())
                .title(R.string.no_thanks)
                .items(charSequences)
                .itemsCallback(listCallback)
                .negativeText(android.R.string.cancel)
                .show();
    }

    /**
     * Joins the event's student names with ", " and strikes through those whose feedback is a
     * decline. Each range starts after the separator is appended, so "Ann, Bob" with Bob declined
     * strikes 5 to 8. BufferType.SPANNABLE makes the view's text a Spannable, which the cast after
     * setText depends on.
     */
    public static void setInvitedPaidStudents(EventModel eventModel, TextView textView) {
        List<StudentModel> studentModels = eventModel.getStudents().getData();
        class StrikePosition {
            private int start;
            private int end;

            public StrikePosition(int start, int end) {
                this.start = start;
                this.end = end;
            }
        }
        List<StrikePosition> strikePositions = new ArrayList<>();

        StringBuilder studentNames = new StringBuilder();
        for (StudentModel studentModel : studentModels) {
            if (!studentNames.toString().isEmpty()) {
                studentNames.append(", ");
            }

            if (eventModel.getFeedback() != null && eventModel.getFeedback().isValid()) {
                if (checkFeedbackStudent(eventModel, studentModel, false, true)) {
                    strikePositions.add(new StrikePosition(studentNames.length(), studentNames.length() + studentModel.getName().length()));
                }
            }

            studentNames.append(studentModel.getName());
        }
        textView.setText(studentNames.toString(), TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) textView.getText();
        for (StrikePosition strikePosition : strikePositions) {
            spannable.setSpan(new StrikethroughSpan(), strikePosition.start, strikePosition.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Lists the students canPaid accepts, in the event's student order; payAtSchool sends these
     * ids.
     */
    @NonNull
    public static ArrayList<StudentModel> getPossibilityPaidStudentModels(EventModel eventModel) {
        List<StudentModel> studentModels = eventModel.getStudents().getData();
        ArrayList<StudentModel> possibilityPaidStudentModels = new ArrayList<>();
        for (StudentModel studentModel : studentModels) {
            if (canPaid(eventModel, studentModel)) {
                possibilityPaidStudentModels.add(studentModel);
            }
        }
        return possibilityPaidStudentModels;
    }

    /**
     * Lists the students whose feedback has no answer yet; it is empty when the feedback list is
     * absent or not valid, which leaves accept with no keys and decline with no items.
     */
    private List<StudentModel> getFeedbackStudents(EventModel eventModel) {
        List<StudentModel> finalNotAcceptedStudents = new ArrayList<>();
        if (eventModel.getFeedback() != null && eventModel.getFeedback().isValid()) {
            for (StudentModel studentModel : eventModel.getStudents().getData()) {
                if (checkFeedbackStudent(eventModel, studentModel, false, false)) {
                    finalNotAcceptedStudents.add(studentModel);
                }
            }
        }
        return finalNotAcceptedStudents;
    }

    /**
     * Lists the students whose feedback is an acceptance, with the same empty result when feedback
     * is absent or not valid.
     */
    public static List<StudentModel> getAcceptedStudents(EventModel eventModel) {
        List<StudentModel> finalAcceptedStudents = new ArrayList<>();
        if (eventModel.getFeedback() != null && eventModel.getFeedback().isValid()) {
            for (StudentModel studentModel : eventModel.getStudents().getData()) {
                if (checkFeedbackStudent(eventModel, studentModel, true, false)) {
                    finalAcceptedStudents.add(studentModel);
                }
            }
        }
        return finalAcceptedStudents;
    }

    /**
     * The flags choose the test: both false asks for an unanswered entry, isAccepted for an
     * acceptance, isDeclined for a decline. An unanswered entry for the student ends the search;
     * an answer that does not match lets the search go on to later entries for the same student. A
     * student with no entry gives false.
     */
    private static boolean checkFeedbackStudent(EventModel eventModel, StudentModel studentModel, boolean isAccepted, boolean isDeclined) {
        boolean result = false;
        for (FeedbackModel feedbackModel : eventModel.getFeedback().getData()) {
            if (feedbackModel.getStudentId().equals(studentModel.getId())) {
                if (feedbackModel.getAccepted() == null) {
                    if (!isAccepted && !isDeclined) {
                        result = true;
                    }
                    break;
                } else {
                    if (isAccepted && feedbackModel.getAccepted()) {
                        result = true;
                        break;
                    } else if (isDeclined && !feedbackModel.getAccepted()) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * A student can still pay only when they appear in neither the declined-pay list nor the
     * payment-student list; when both lists are absent or not valid, every student can pay.
     */
    public static boolean canPaid(EventModel eventModel, StudentModel studentModel) {
        if (eventModel.getDeclinedPays() != null && eventModel.getDeclinedPays().isValid()) {
            for (EventDeclinePayStudentModel eventDeclinePayStudentModel : eventModel.getDeclinedPays().getData()) {
                if (eventDeclinePayStudentModel.getStudentId().equals(studentModel.getId())) {
                    return false;
                }
            }
        }
        if (eventModel.getPaymentStudents() != null && eventModel.getPaymentStudents().isValid()) {
            for (EventPaymentStudentModel eventPaymentStudentModel : eventModel.getPaymentStudents().getData()) {
                if (eventPaymentStudentModel.getStudent().getId().equals(studentModel.getId())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Grants only when both fine and coarse location are held. Otherwise it asks for both and
     * returns false, and onRequestPermissionsResult fetches the location after a grant; without an
     * activity it returns false without asking.
     */
    @Override
    public boolean locationPermissionGranted() {
        boolean granted = false;
        if (getActivity() != null) {
            granted = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, ACCESS_LOCATION_PERMISSION);
            }
        }
        return granted;
    }

    /**
     * Opens the full map for the geocoded address with the event name.
     */
    @Override
    public void onMapClick(Address address) {
        MapActivity.run(getActivity(), eventModel.getName(), address);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case ACCESS_LOCATION_PERMISSION:

                // Only the first result, which is the fine location request, is checked; a denial
                // leaves the map as it is.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationView.getCurrentLocation();
                }
                break;
        }
    }

    /**
     * Sends each pay type to its own screen for a result; an OK result from any of them reloads
     * the event through onActivityResult.
     */
    @Override
    @OnClick(R.id.button_pay)
    public void pay() {
        switch (eventModel.getPayableType()) {
            case MULTI_ITEM:
                EventPayOrderActivity.runForResult(this, eventModel, REQUEST_PAY_ORDER);
                break;
            case ONE_PRICE:
                PaymentOptionsActivity.runForResult(this, false, eventModel, null, null, REQUEST_PAYMENT_OPTIONS);
                break;
            case DONATION:
                EventDonateOrderActivity.runForResult(this, eventModel, REQUEST_DONATE_ORDER);
                break;
        }
    }

    /**
     * Marks the students who can still pay as paying at school, sending their ids joined by
     * commas, such as "7,9". On success the reload finds the declined pays and shows the
     * pay-at-school status.
     */
    @Override
    @OnClick(R.id.button_pay_at_school)
    public void payAtSchool() {
        ArrayList<StudentModel> possibilityPaidStudentModels = getPossibilityPaidStudentModels(eventModel);

        StringBuilder ids = new StringBuilder();
        boolean isFirstTime = true;
        for (StudentModel studentModel : possibilityPaidStudentModels) {
            if (isFirstTime) {
                isFirstTime = false;
            } else {
                ids.append(",");
            }
            ids.append(studentModel.getId());
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        App.getInstance().getApiService().declineEventPay(eventModel.getId(), ids.toString(), new Callback<Response>() {
            @Override
            public void success(Response statusResponse, Response response) {
                progressDialog.dismiss();
                if (getActivity() != null) {
                    loadData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();

                int errorMessageId;
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    errorMessageId = R.string.check_your_network_connection;
                } else {
                    errorMessageId = R.string.internal_server_error;
                }
                if (getActivity() != null) {
                    DialogHelper.showErrorDialog(getActivity(), errorMessageId);
                }
            }
        });
    }

    /**
     * Opens a chat with the event's creator, passing the creator id as "parent_id"; the button
     * shows only to invitees of invitation events.
     */
    @OnClick(R.id.fab)
    void openChat() {
        Intent intent = new Intent(getActivity(), ParentChatActivity.class);
        intent.putExtra("parent_id", eventModel.getCreatorId());
        startActivity(intent);
    }
}
