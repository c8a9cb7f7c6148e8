package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.norvario.kintouch.ui.views.EventsTypeLayout;
import com.norvario.kintouch.utils.CalendarHelper;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows events in month-long windows, loaded page by page on scroll until two years ahead, and
 * filtered by the chosen events type. allEvents keeps every loaded item and events holds the
 * filtered view.
 */
public class NewEventsFragment extends Fragment
        implements Callback<EventsResponse>, SwipeRefreshLayout.OnRefreshListener,
        ItemEventViewHolder.ItemEventViewHolderClicksListener,
        ItemTimetableViewHolder.ItemTimetableViewHolderClicksListener,
        ProgressViewHolder.ViewHolderClicksListener,
        EventsTypeLayout.EventsTypeClickListener {

    public static final String ARG_SECTION_ID = "section_id";
    public static final String ARG_STUDENT_ID = "student_id";
    public static final int REQUEST_ADD_SPECIAL_EVENT = 3;
    public static final String EXTRA_ADDED_EVENT_DATE = "added_event_date";
    private List<EventModel> allEvents = new ArrayList<>();
    /**
     * The adapter holds this exact list instance, so it must be changed in place and never
     * reassigned.
     */
    private List<EventModel> events = new ArrayList<>();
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
    protected boolean refresh;
    private EventsAdapter adapter;
    private EndlessRecyclerViewOnScrollListener endlessListener;
    private String sectionId;
    private String studentId;
    private Calendar dateFromRequest;
    private Calendar dateToRequest;
    private Calendar dateLimit;
    private EventsTypeLayout.EventsType eventsType;
    private ArrayList<SectionModel> sections;
    private EventsResponse eventsResponse;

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

        // Each page request moves the date window forward; currentPage is not used to build the
        // request.
        endlessListener = new EndlessRecyclerViewOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                LogHelper.e(LogHelper.getTag(NewEventsFragment.class), "endlessListener recyclerViewCalendar");
                NewEventsFragment.this.loadData();
            }
        };
        endlessListener.setEnabled(true);
        recyclerView.addOnScrollListener(endlessListener);
        // Dates must be set before the first loadData, which reads dateFromRequest for logging.
        initDate();
        refresh = true;
        showProgress();
        loadData();

        return rootView;
    }

    /**
     * The first window runs from now to one month later, and paging stops two years out. For
     * example, from 10 Mar to 10 Apr, with the limit at 10 Mar two years later.
     */
    private void initDate() {
        dateFromRequest = Calendar.getInstance();
        dateToRequest = Calendar.getInstance();
        dateToRequest.setTimeInMillis(dateFromRequest.getTimeInMillis());
        dateToRequest.add(Calendar.MONTH, 1);

        dateLimit = Calendar.getInstance();
        dateLimit.setTimeInMillis(dateFromRequest.getTimeInMillis());
        dateLimit.add(Calendar.YEAR, 2);

        LogHelper.d(LogHelper.getTag(getClass()), "initDate = " + dateFromRequest.getTimeInMillis());
    }

    private void loadData() {
        LogHelper.d(LogHelper.getTag(getClass()), "dateFromRequest = " + dateFromRequest.getTimeInMillis());
        // Scroll paging is off while a request is in flight so no second page is requested. Only
        // success re-enables it, and only while below dateLimit. After a failure, a new load comes
        // from the footer reload or a swipe.
        endlessListener.setEnabled(false);
        if (refresh) {
            initDate();
        }
        App.getInstance().getApiService().events(
                "students,provider,invites.student,creator",
                Utils.getDateFromEventsRequest(dateFromRequest),
                Utils.getDateFromEventsRequest(dateToRequest),
                EventModel.Type.EVENT, this);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void success(EventsResponse eventsResponse, Response response) {
        LogHelper.e(LogHelper.getTag(NewEventsFragment.class), "eventsResponse success");
        hideProgress();
        // A response counts as usable only when both the events and their students are valid.
        if (eventsResponse.isValid() && eventsResponse.studentsIsValid()) {
            if (refresh) {
                refresh = false;
                // This must run before incrementDateRequest, because clearData removes system
                // calendar events for the window that was just requested.
                clearData();
            }
            swipeRefreshLayout.setRefreshing(false);
            this.eventsResponse = eventsResponse;
            incrementDateRequest();

            // The server data is sorted in place before being copied into both lists.
            sortEvents(eventsResponse.getData());

            allEvents.addAll(eventsResponse.getData());
            events.addAll(getEvents(eventsResponse.getData()));

            // Checked after the window moves forward, so the last page is the one whose next start
            // would reach dateLimit.
            if (dateFromRequest.getTimeInMillis() < dateLimit.getTimeInMillis()) {
                endlessListener.setEnabled(true);
                endlessListener.checkScroll(recyclerView);
                adapter.enableFooter(true);
                endlessListener.onRefresh();
            } else {
                adapter.enableFooter(false);
            }
            if (events.size() == 0) {
                textViewMessage.setText(R.string.no_events);
                textViewMessage.setVisibility(View.VISIBLE);
            } else {
                textViewMessage.setVisibility(View.GONE);
            }
            addingEventsToSystemCalendar(events);
            adapter.notifyDataSetChanged();
        } else {
            adapter.enableFooter(false);
            swipeRefreshLayout.setRefreshing(false);
            refresh = false;
            DialogHelper.invalidDataDialog(getActivity());
            // Page 0 means nothing was paged in yet, so the error goes to the message text instead
            // of the footer.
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

    /**
     * Bubble sort by start time, ascending. An item with no startAt uses its nearest timetable
     * occurrence. Swapping only on strictly greater keeps equal times in their order. Lists of
     * zero or one item are left as they are.
     */
    private void sortEvents(List<EventModel> data) {
        for (int i = 0; i < data.size() - 1; i++) {
            for (int j = 0; j < data.size() - i - 1; j++) {
                long startAtJ1;
                if (data.get(j).getStartAt() != null) {
                    startAtJ1 = Utils.getMillisecondFromDate(data.get(j).getStartAt());
                } else {
                    startAtJ1 = CalendarHelper.getNearestTimetable(data.get(j)).getTimeInMillis();
                }
                long startAtJ2;
                if (data.get(j + 1).getStartAt() != null) {
                    startAtJ2 = Utils.getMillisecondFromDate(data.get(j + 1).getStartAt());
                } else {
                    startAtJ2 = CalendarHelper.getNearestTimetable(data.get(j + 1)).getTimeInMillis();
                }
                if (startAtJ1 > startAtJ2)
                    Collections.swap(data, j, j + 1);
            }
        }
    }

    /**
     * The next window starts the day after the old end and ends one month after it. For example,
     * 10 Mar–10 Apr becomes 11 Apr–10 May.
     */
    public void incrementDateRequest() {
        dateFromRequest.setTimeInMillis(dateToRequest.getTimeInMillis());
        dateFromRequest.add(Calendar.DAY_OF_MONTH, 1);
        dateToRequest.add(Calendar.MONTH, 1);
        LogHelper.d(LogHelper.getTag(getClass()), "incrementDateRequest = " + dateFromRequest.getTimeInMillis());
    }

    /**
     * Runs only when calendar sync is on. It gets the whole filtered list, not just the newest
     * page. Timetables go in only if they start within 7 days of the already advanced
     * dateFromRequest. A SQLException skips that one item, and the loop continues.
     */
    private void addingEventsToSystemCalendar(List<EventModel> events) {
        if (Prefs.getBoolean(R.string.pref_key_sync_calendar)) {
            Calendar calendarTimetableEnd = Calendar.getInstance();
            calendarTimetableEnd.setTimeInMillis(dateFromRequest.getTimeInMillis());
            calendarTimetableEnd.add(Calendar.DAY_OF_MONTH, 7);

            for (EventModel eventModel : events) {
                switch (eventModel.getType()) {
                    case EVENT:
                        try {
                            CalendarHelper.addEventToSystemCalendar(getActivity(), eventModel);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        break;
                    case TIMETABLE:
                        long startTimetableAt;
                        if (eventModel.getStartAt() != null) {
                            startTimetableAt = Utils.getMillisecondFromDate(eventModel.getStartAt());
                        } else {
                            startTimetableAt = CalendarHelper.getNearestTimetable(eventModel).getTimeInMillis();
                        }
                        if (startTimetableAt < calendarTimetableEnd.getTimeInMillis()) {
                            try {
                                CalendarHelper.addTimetableToSystemCalendar(getActivity(), eventModel);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }

            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        LogHelper.e(LogHelper.getTag(getClass()), "failure. " + error.getKind() + ", m - " + error.getMessage());
        hideProgress();
        refresh = false;
        swipeRefreshLayout.setRefreshing(false);
        int errorMessage;
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            errorMessage = R.string.check_your_network_connection_try_again_swipe;
        } else {
            errorMessage = R.string.internal_server_error_try_again_swipe;
        }
        DialogHelper.showErrorDialog(getActivity(), errorMessage);
        if (endlessListener.getCurrentPage() != 0) {
            adapter.isNetworkProblem(true);
            adapter.notifyDataSetChanged();
        }
        if (events.size() == 0) {
            textViewMessage.setText(errorMessage);
            textViewMessage.setVisibility(View.VISIBLE);
        } else {
            textViewMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemEventClick(EventModel model) {
        EventInfoRedesignActivity.run(getActivity(), model, null, false);
    }

    @Override
    public void onItemTimetableClick(EventModel model) {
        Intent intent = new Intent(getActivity(), TimetableInfoActivity.class);
        intent.putExtra("event", model);
        // Started from the activity, so the result for request 2 goes to the activity, not to this
        // fragment's onActivityResult.
        getActivity().startActivityForResult(intent, 2);
    }

    protected void clearData() {
        if (Prefs.getBoolean(R.string.pref_key_sync_calendar)) {
            try {
                CalendarHelper.deleteEventsFromSystemCalendar(getActivity(), dateFromRequest, dateToRequest);
                CalendarHelper.deleteAllTimetablesFromSystemCalendar(getActivity());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        eventsResponse = null;
        allEvents.clear();
        events.clear();

        adapter.notifyDataSetChanged();
    }

    //ProgressViewHolder.ViewHolderClicksListener
    @Override
    public void onReloadOfLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        // The view fields are null before injection and after reset, so a refresh in that state
        // does nothing.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            endlessListener.onRefresh();
            // refresh makes loadData reset the window to now and makes success clear old data
            // first.
            refresh = true;
            loadData();
        }
    }

    public void addNewEvent() {
        Intent intent = new Intent(getActivity(), NewEventActivity.class);
        intent.putParcelableArrayListExtra("sections", sections);
        // The current time is sent as the default date for the new event.
        intent.putExtra("event_date", Calendar.getInstance().getTimeInMillis());
        startActivityForResult(intent, REQUEST_ADD_SPECIAL_EVENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d(LogHelper.getTag(NewEventsFragment.class), "onActivityResult");
        // Only a confirmed new event leads to a full reload. Other results just go on to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_SPECIAL_EVENT:
                    LogHelper.d(LogHelper.getTag(NewEventsFragment.class), "REQUEST_ADD_SPECIAL_EVENT");
                    onRefresh();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void changedEventsType(EventsTypeLayout.EventsType eventsType) {
        this.eventsType = eventsType;
        updateEventsType();
    }

    /**
     * Filters allEvents again without a network request. The lists the adapter reads are only
     * changed in onPostExecute, on the UI thread.
     */
    private void updateEventsType() {
        swipeRefreshLayout.setRefreshing(true);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                events.clear();
                events.addAll(getEvents(allEvents));
                swipeRefreshLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();
                endlessListener.checkScroll(recyclerView);
                endlessListener.onRefresh();
                if (events.size() == 0) {
                    textViewMessage.setText(R.string.no_events);
                    textViewMessage.setVisibility(View.VISIBLE);
                } else {
                    textViewMessage.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**
     * ALL returns the same list it was given, not a copy. HOSTED keeps everything except
     * INVITATION, and GUEST keeps only INVITATION. An empty input gives an empty new list.
     */
    private List<EventModel> getEvents(List<EventModel> events) {
        List<EventModel> filterEvents = new ArrayList<>();
        for (EventModel eventModel : events) {
            switch (eventsType) {
                case ALL:
                    return events;
                case HOSTED:
                    if (eventModel.getType() != EventModel.Type.INVITATION) {
                        filterEvents.add(eventModel);
                    }
                    break;
                case GUEST:
                    if (eventModel.getType() == EventModel.Type.INVITATION) {
                        filterEvents.add(eventModel);
                    }
                    break;
            }
        }
        return filterEvents;
    }
}
