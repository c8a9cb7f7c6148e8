/*
 * Shows a paged list of timeline events with sticky headers that can be filtered to hosted or
 * guest events. Pages load through the API service, and the events can also be copied into the
 * device calendar. onCreateView binds the views, wires the adapter and an endless-scroll listener,
 * then starts the first load. A swipe, an event-bus message, a returned new-event screen and a
 * type change all go through refresh(boolean), which marks the next response as replacing the
 * list. loadData, shared by every path, takes the next-page cursor from the last response, and its
 * callbacks drop stale replies using the selected type and a generation counter.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.api.response.EventsResponse;
import com.norvario.kintouch.ui.activities.EventInfoRedesignActivity;
import com.norvario.kintouch.ui.activities.NewEventActivity;
import com.norvario.kintouch.ui.activities.TimetableInfoActivity;
import com.norvario.kintouch.ui.adapters.EventsAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemEventViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimetableViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;
import com.norvario.kintouch.ui.listeners.EndlessRecyclerViewOnScrollListener;
import com.norvario.kintouch.ui.listeners.EventEvent;
import com.norvario.kintouch.ui.views.EventsTypeLayout;
import com.norvario.kintouch.utils.CalendarHelper;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the swipe, item-click, footer-retry and type-switch listener for the views it owns, so
 * every user action comes back to this class.
 */
public class EventsTimelineFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ItemEventViewHolder.ItemEventViewHolderClicksListener, ItemTimetableViewHolder.ItemTimetableViewHolderClicksListener, ProgressViewHolder.ViewHolderClicksListener, EventsTypeLayout.EventsTypeClickListener {

    /**
     * These are argument keys read in onCreateView. The fragment must be created with an arguments
     * bundle, because getArguments() is used without a null check.
     */
    public static final String ARG_SECTION_ID = "section_id";
    public static final String ARG_STUDENT_ID = "student_id";
    /**
     * This is the request code for NewEventActivity, launched from addNewEvent. A RESULT_OK reply
     * with this code reloads the list.
     */
    public static final int REQUEST_ADD_SPECIAL_EVENT = 3;
    public static final String EXTRA_ADDED_EVENT_DATE = "added_event_date";

    /**
     * Set by refresh(boolean), and it keeps its last value. When the list already has items, it
     * decides whether a network failure raises a dialog. The first load from onCreateView leaves
     * it at its default of false.
     */
    protected boolean userRefresh;
    /**
     * True while the next valid response must replace the list rather than be appended. It also
     * stops a cursor from being sent, so the first page is requested.
     */
    protected boolean refresh;
    /**
     * Incremented for each request sent. A callback whose captured value no longer matches this
     * field knows that a newer request has replaced it.
     */
    private int loadGeneration;

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    @InjectView(R.id.tv_message)
    TextView textViewMessage;
    @InjectView(R.id.events_type)
    EventsTypeLayout eventsTypeLayout;

    /**
     * Holds the events of all loaded pages and is handed to the adapter at construction. The code
     * changes this same list in place and then calls notifyDataSetChanged.
     */
    private List<EventModel> events = new ArrayList<>();
    private EventsAdapter adapter;
    private EndlessRecyclerViewOnScrollListener endlessListener;
    private String sectionId;
    private String studentId;
    /**
     * The last valid response, kept as the source of the next-page cursor. clearData sets it to
     * null, so the next load starts from the first page.
     */
    private EventsResponse eventsResponse;
    private ArrayList<SectionModel> sections;
    /**
     * Starts from the layout's current selection and is replaced by changedEventsType. Null means
     * no type filter is sent.
     */
    private EventsTypeLayout.EventsType eventsType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_events, container, false);
        ButterKnife.inject(this, rootView);

        sectionId = getArguments().getString(ARG_SECTION_ID);
        studentId = getArguments().getString(ARG_STUDENT_ID);
        sections = getArguments().getParcelableArrayList("sections");
        eventsTypeLayout.setEventsTypeClickListener(this);
        eventsType = eventsTypeLayout.getEventsType();

        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EventsAdapter(events, this, this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));

        // Scrolling near the end asks for the next page. loadData disables this listener for every
        // request, so scrolling cannot start a second page load while one is pending.
        endlessListener = new EndlessRecyclerViewOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                LogHelper.e(LogHelper.getTag(NewEventsFragment.class), "endlessListener recyclerViewCalendar");
                loadData();
            }
        };
        endlessListener.setEnabled(true);
        recyclerView.addOnScrollListener(endlessListener);

        // The first load counts as a refresh, so no cursor is sent and its response replaces the
        // list.
        refresh = true;
        showProgress();
        loadData();

        return rootView;
    }

    private void loadData() {
        // Only the success path with a non-empty page turns the listener back on.
        endlessListener.setEnabled(false);
        String cursor = null;
        // A cursor is used only when appending, and only if the last response has meta, cursor and
        // next all present.
        if (!refresh && eventsResponse != null && eventsResponse.getMeta() != null && eventsResponse.getMeta().getCursor() != null && eventsResponse.getMeta().getCursor().getNext() != null) {
            cursor = eventsResponse.getMeta().getCursor().getNext();
        }
        // With no refresh and no cursor, the last page has already been loaded, so the else branch
        // only stops the spinners and makes no API call.
        if (refresh || !TextUtils.isEmpty(cursor)) {
            // HOSTED sends "host" and GUEST sends "guest". Any other type, or no selection, leaves
            // the parameter null.
            String eventsTypeString = null;
            if (eventsType != null) {
                switch (eventsType) {
                    case HOSTED:
                        eventsTypeString = "host";
                        break;
                    case GUEST:
                        eventsTypeString = "guest";
                        break;
                    default:
                        break;
                }
            }
            // Captured so both callbacks can drop a response whose type was switched away, or that a
            // later request superseded, while it was in flight.
            final EventsTypeLayout.EventsType requestEventsType = eventsType;
            // Example: a load sends generation 4, then a swipe sends 5 before 4 answers. The reply
            // for 4 no longer matches 5 and is dropped, so only the newest reply changes the list.
            final int generation = ++loadGeneration;
            App.getInstance().getApiService().timelineEvents(
                    cursor,
                    "students,sections,provider,invites.student,creator,payTypes,declinedPays,paymentStudents,payment,payment.creator,feedback,feedback.parent,payment.payTypeOrders.payType,payment.payTypeOrders.student",
                    null,
                    null,
                    eventsTypeString,
                    new Callback<EventsResponse>() {
                        @Override
                        public void success(EventsResponse eventsResponse, Response response) {
                            // Ignore responses for an events type that is no longer selected,
                            // or for a request a later one superseded
                            if (requestEventsType != eventsType || generation != loadGeneration) {
                                return;
                            }
                            LogHelper.e(LogHelper.getTag(NewEventsFragment.class), "eventsResponse success");
                            hideProgress();
                            // Both the response and its students must validate before anything
                            // changes. Only then is the old list cleared on a refresh, so a
                            // rejected reply leaves the previous items on screen.
                            if (eventsResponse.isValid() && eventsResponse.studentsIsValid()) {
                                if (refresh) {
                                    refresh = false;
                                    clearData();
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                EventsTimelineFragment.this.eventsResponse = eventsResponse;
                                events.addAll(eventsResponse.getData());
                                adapter.notifyDataSetChanged();
                                // A non-empty page means more may follow, so the footer is shown
                                // and paging is re-enabled. An empty page hides the footer and
                                // leaves the listener disabled, which ends paging until the next
                                // refresh.
                                if (eventsResponse.getData().size() != 0) {
                                    adapter.enableFooter(true);
                                    endlessListener.setEnabled(true);
                                    endlessListener.checkScroll(recyclerView);
                                    endlessListener.onRefresh();
                                } else {
                                    adapter.enableFooter(false);
                                }
                                // This checks the whole list, not just this page: an empty second
                                // page after a full first page keeps the message hidden.
                                if (events.size() == 0) {
                                    textViewMessage.setText(R.string.no_events);
                                    textViewMessage.setVisibility(View.VISIBLE);
                                } else {
                                    textViewMessage.setVisibility(View.GONE);
                                }

                                // The whole accumulated list is passed each time, not only the
                                // page just received.
                                addingEventsToSystemCalendar(events);
                            } else {
                                adapter.enableFooter(false);
                                swipeRefreshLayout.setRefreshing(false);
                                refresh = false;
                                DialogHelper.invalidDataDialog(getActivity());

                                // A non-zero current page means the load was for a later page, so
                                // the adapter is flagged to show its network-problem state. A
                                // retry reuses the unchanged stored response and so asks for the
                                // same page again.
                                if (endlessListener.getCurrentPage() != 0) {
                                    adapter.isNetworkProblem(true);
                                    adapter.notifyDataSetChanged();
                                }
                                if (events.size() == 0) {
                                    textViewMessage.setText(R.string.invalid_data_try_again_swipe);
                                    textViewMessage.setVisibility(View.VISIBLE);
                                } else {
                                    textViewMessage.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (requestEventsType != eventsType || generation != loadGeneration) {
                                return;
                            }
                            LogHelper.e(LogHelper.getTag(getClass()), "failure. " + error.getKind() + ", m - " + error.getMessage());
                            hideProgress();
                            refresh = false;
                            swipeRefreshLayout.setRefreshing(false);

                            int errorMessage;
                            // Only connectivity failures get the network message. Every other
                            // kind, including HTTP errors, gets the server-error text.
                            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                                errorMessage = R.string.check_your_network_connection_try_again_swipe;
                            } else {
                                errorMessage = R.string.internal_server_error_try_again_swipe;
                            }

                            if (endlessListener.getCurrentPage() != 0) {
                                adapter.isNetworkProblem(true);
                                adapter.notifyDataSetChanged();
                            }

                            if (events.size() == 0) {
                                textViewMessage.setText(errorMessage);
                                textViewMessage.setVisibility(View.VISIBLE);
                            } else {
                                textViewMessage.setVisibility(View.GONE);
                                // When items are already shown, a non-network error always raises
                                // a dialog. A network error raises one only if userRefresh is set,
                                // so page loads after the first load stay quiet, while those after
                                // any refresh show the dialog.
                                if (error.getKind() != RetrofitError.Kind.NETWORK || userRefresh) {
                                    DialogHelper.showErrorDialog(getActivity(), errorMessage);
                                }
                            }
                        }
                    }
            );
        } else {
            hideProgress();
            swipeRefreshLayout.setRefreshing(false);
            // Runs 100 ms later on this thread's looper, so the footer is hidden after the current
            // scroll callback has returned rather than during it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    adapter.enableFooter(false);
                }
            }, 100);
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void addingEventsToSystemCalendar(List<EventModel> events) {
        if (!Prefs.getBoolean(R.string.pref_key_sync_calendar)) {
            return;
        }

        for (EventModel eventModel : events) {
            // Items that are neither TIMETABLE nor EVENT are skipped. A SQLException in either
            // case is only printed, and the loop moves on to the next item.
            switch (eventModel.getType()) {
                case TIMETABLE:
                    long startTimetableAt;
                    // The stated start is used when present; otherwise CalendarHelper supplies the
                    // nearest occurrence.
                    if (eventModel.getStartAt() != null) {
                        startTimetableAt = Utils.getMillisecondFromDate(eventModel.getStartAt());
                    } else {
                        Calendar date = CalendarHelper.getNearestTimetable(eventModel);
                        startTimetableAt = date.getTimeInMillis();
                    }
                    Calendar calendarTimetableEnd = Calendar.getInstance();
                    calendarTimetableEnd.add(Calendar.DATE, 7);
                    // The only limit is "before seven days from now". Example: a start three days
                    // ahead is added, one ten days ahead is skipped, and any past start passes.
                    if (startTimetableAt < calendarTimetableEnd.getTimeInMillis()) {
                        try {
                            CalendarHelper.addTimetableToSystemCalendar(getActivity(), eventModel);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case EVENT:
                    try {
                        CalendarHelper.addEventToSystemCalendar(getActivity(), eventModel);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemEventClick(EventModel model) {
        EventInfoRedesignActivity.run(
                getActivity(),
                model,
                null,
                false
        );
    }

    @Override
    public void onItemTimetableClick(EventModel model) {
        Intent intent = new Intent(getActivity(), TimetableInfoActivity.class);
        intent.putExtra("event", model);
        // This is started through the activity rather than the fragment, so the result for request
        // code 2 goes to the host activity and not to this fragment's onActivityResult.
        getActivity().startActivityForResult(intent, 2);
    }

    /**
     * When sync is on, timetables already copied to the device calendar are deleted here. Calendar
     * entries are then added again from the list once new data arrives.
     */
    protected void clearData() {
        if (Prefs.getBoolean(R.string.pref_key_sync_calendar)) {
            try {
                CalendarHelper.deleteAllTimetablesFromSystemCalendar(getActivity());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        eventsResponse = null;
        events.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * This is the footer retry after a failed page. With refresh false, it resumes from the stored
     * cursor.
     */
    @Override
    public void onReloadOfLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        refresh(true);
    }

    /**
     * Every shown caller comes through here or onRefresh, so userRefresh is true for every load
     * except the first.
     */
    public void refresh() {
        refresh(true);
    }

    public void refresh(boolean userRefresh) {
        this.userRefresh = userRefresh;
        // Before onCreateView has bound the views, this only records userRefresh. The same check
        // keeps endlessListener, which is created in onCreateView, from being used while still
        // null.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            endlessListener.onRefresh();
            refresh = true;
            loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because registration lasts only from onStart to onStop, onEvent is called only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Any EventEvent posted on the default bus reloads the list from its first page.
     */
    public void onEvent(EventEvent event) {
        refresh();
    }

    /**
     * Does nothing while detached. The fragment's own startActivityForResult sends the reply to
     * onActivityResult below, and the current time is passed as the event date.
     */
    public void addNewEvent() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), NewEventActivity.class);
            intent.putParcelableArrayListExtra("sections", sections);
            intent.putExtra("event_date", Calendar.getInstance().getTimeInMillis());
            startActivityForResult(intent, REQUEST_ADD_SPECIAL_EVENT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d(LogHelper.getTag(NewEventsFragment.class), "onActivityResult");
        // Only a successful return from the add screen reloads the list. Other results and request
        // codes just go on to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_SPECIAL_EVENT:
                    refresh();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A response still pending for the old type is dropped by the callbacks' checks. refresh then
     * replaces the list when the new type's first page arrives.
     */
    @Override
    public void changedEventsType(EventsTypeLayout.EventsType eventsType) {
        this.eventsType = eventsType;
        refresh();
    }

}
