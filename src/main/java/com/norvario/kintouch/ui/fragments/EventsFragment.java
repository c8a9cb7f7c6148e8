/*
 * Shows a horizontal strip of days with event markers above a vertical list of the selected day's
 * events, loaded from the API one month at a time. onCreateView sets up both lists and starts the
 * first load, and loadData sends a request whose date range depends on the refresh flag. success
 * either replaces or appends the events, optionally copies them into the system calendar, and
 * extends the day strip through updateCalendar. Scrolling the strip toward its end loads the next
 * month, picking a day filters the shared events list into dayEvents, and swipe-to-refresh
 * restarts from the current time.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.content.Intent;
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
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.api.response.EventsResponse;
import com.norvario.kintouch.ui.activities.CalendarModel;
import com.norvario.kintouch.ui.activities.EventInfoActivity;
import com.norvario.kintouch.ui.activities.NewEventActivity;
import com.norvario.kintouch.ui.activities.TimetableInfoActivity;
import com.norvario.kintouch.ui.adapters.CalendarAdapter;
import com.norvario.kintouch.ui.adapters.EventsAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemCalendarViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemEventViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimetableViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;
import com.norvario.kintouch.ui.listeners.EndlessRecyclerViewOnScrollListener;
import com.norvario.kintouch.ui.views.SwipeRefreshLayoutContainsHorizontalScrolledView;
import com.norvario.kintouch.ui.views.WrapContentLinearLayoutManager;
import com.norvario.kintouch.utils.CalendarHelper;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Используется для отображения событий у учеников или провайдеров.
 * входящие параметры аргументов это идентификаиционные номера секции "section_id" или ученика "student_id".
 */

//TODO этот не используем, но еще не удален.
@Deprecated
public class EventsFragment extends Fragment implements Callback<EventsResponse>,
        SwipeRefreshLayout.OnRefreshListener,
        ItemEventViewHolder.ItemEventViewHolderClicksListener,
        ItemCalendarViewHolder.ItemCalendarViewHolderClicksListener,
        ItemTimetableViewHolder.ItemTimetableViewHolderClicksListener,
        ProgressViewHolder.ViewHolderClicksListener {

    public static final String ARG_SECTION_ID = "section_id";
    public static final String ARG_STUDENT_ID = "student_id";
    /**
     * Result extra read in onActivityResult after adding an event, holding that event's date in
     * epoch millis.
     */
    public static final String EXTRA_ADDED_EVENT_DATE = "added_event_date";

    /**
     * Request code passed to NewEventActivity and matched in onActivityResult.
     */
    public static final int REQUEST_ADD_SPECIAL_EVENT = 3;

    /**
     * Paging stops once the accumulated events reach this count. At that point success no longer
     * re-enables the endless listener and hides the strip's footer.
     */
    public static final int MAX_EVENT_SIZE = 1000;

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayoutContainsHorizontalScrolledView swipeRefreshLayout;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.recycler_view_calendar)
    RecyclerView recyclerViewCalendar;

    @InjectView(R.id.pb)
    ProgressBar progressBar;

    @InjectView(R.id.tv_message)
    TextView textViewMessage;

    @InjectView(R.id.tv_date)
    TextView textViewDate;

    private EventsResponse eventsResponse;
    /**
     * Holds every event loaded so far across pages. Both the day strip and each day's list are
     * derived from it.
     */
    private List<EventModel> events;
    /**
     * Holds only the selected day's events. EventsAdapter holds this same list, so it is cleared
     * and refilled in place and never reassigned.
     */
    private List<EventModel> dayEvents;
    /**
     * The day last picked, used to reselect a day after a refresh and as the default date for a
     * new event.
     */
    private Calendar selectedDate;

    private String sectionId;
    private String studentId;

    private ArrayList<SectionModel> sections;

    private EventsAdapter adapter;

    private CalendarAdapter calendarAdapter;
    /**
     * One entry per day in the strip, in date order, shared with CalendarAdapter in the same way
     * as dayEvents.
     */
    private List<CalendarModel> calendarModels;

    private LinearLayoutManager layoutManager;
    private LinearLayoutManager layoutManagerCalendar;

    /**
     * When true, the next response replaces all data and rebuilds the strip from the request
     * range. success and failure reset it to false, so later loads append.
     */
    protected boolean refresh;

    /**
     * Range of the request last sent.
     */
    private Calendar dateFromRequest;
    private Calendar dateToRequest;

    /**
     * Window for the next page. loadData copies it into the request range, and updateCalendar
     * moves dateFrom up to dateTo and pushes dateTo one month on.
     */
    private Calendar dateFrom;
    private Calendar dateTo;

    private EndlessRecyclerViewOnScrollListener endlessListener;

    /**
     * The lists are created once here so the adapters built in onCreateView keep pointing at the
     * same instances. selectedDate starts at the current time, so the first load selects today.
     */
    public EventsFragment() {
        events = new ArrayList<EventModel>();
        dayEvents = new ArrayList<EventModel>();
        calendarModels = new ArrayList<CalendarModel>();
        selectedDate = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_events, container, false);
        ButterKnife.inject(this, rootView);

        // The fragment must be created with an arguments bundle; the "sections" list is passed on
        // to NewEventActivity in addNewEvent.
        sectionId = getArguments().getString(ARG_SECTION_ID);
        studentId = getArguments().getString(ARG_STUDENT_ID);
        sections = getArguments().getParcelableArrayList("sections");

        swipeRefreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given the same instance as dayEvents, so onDayClick only needs
        // notifyDataSetChanged; the three this arguments are the click listeners.
        adapter = new EventsAdapter(dayEvents, this, this, this);
        recyclerView.setAdapter(adapter);

        layoutManagerCalendar = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewCalendar.setLayoutManager(layoutManagerCalendar);

        recyclerViewCalendar.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (swipeRefreshLayout != null) {
                    // Pull-to-refresh is switched off while the strip moves, so a horizontal drag
                    // is not taken as a vertical pull. It is switched back on once scrolling
                    // stops.
                    swipeRefreshLayout.setEnabled(newState == RecyclerView.SCROLL_STATE_IDLE);
                }
                // State 0 is SCROLL_STATE_IDLE, so once the strip stops it snaps to leave a whole
                // day at the left edge. For a 100px item at left -70 and right 30, 30 < 50, so it
                // scrolls by 30 and the next day aligns. At left -20 and right 80 it scrolls by
                // -20, back to the partly hidden day.
                if (newState == 0) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    int posFirstEl = layoutManager.findFirstVisibleItemPosition();
                    View firstEl = recyclerView.getLayoutManager().findViewByPosition(posFirstEl);
                    if (firstEl.getRight() < firstEl.getWidth() / 2) {
                        recyclerView.smoothScrollBy(firstEl.getRight(), 0);
                    } else {
                        recyclerView.smoothScrollBy(firstEl.getLeft(), 0);
                    }
                }
            }
        });
        // When the strip nears its end, loadData fetches the next month. loadData disables this
        // listener until a valid response re-enables it, so one scroll does not fire several
        // requests.
        endlessListener = new EndlessRecyclerViewOnScrollListener(layoutManagerCalendar) {
            @Override
            public void onLoadMore(int current_page) {
                LogHelper.e(LogHelper.getTag(EventsFragment.class), "endlessListener recyclerViewCalendar");
                loadData();
            }
        };

        endlessListener.setEnabled(true);
        recyclerViewCalendar.addOnScrollListener(endlessListener);

        calendarAdapter = new CalendarAdapter(calendarModels, this, this);
        recyclerViewCalendar.setAdapter(calendarAdapter);

        //TODO разобраться что делать когда в начале скролишь кнопку слева - не видно.
        recyclerViewCalendar.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The header follows the first visible day and shows its month and year.
                textViewDate.setText(Utils.getMonthYear(calendarModels.get(layoutManagerCalendar.findFirstVisibleItemPosition()).getDate()));
            }
        });
        swipeRefreshLayout.setOnChildScrollUpListener(new SwipeRefreshLayoutContainsHorizontalScrolledView.OnChildScrollUpListener() {

            @Override
            public boolean canChildScrollUp() {
                // Reports that the events list can still scroll up when it is past its first item
                // or that item is partly above the top. In that case the swipe layout scrolls the
                // list instead of starting a refresh.
                return layoutManager.findFirstVisibleItemPosition() > 0 || (layoutManager.getChildAt(0) != null && layoutManager.getChildAt(0).getTop() < 0);
            }
        });

        // Must run before loadData, which reads dateFromRequest and dateFrom.
        initDate();

        // The first load is treated as a refresh, so success takes the rebuild path and selects
        // today.
        refresh = true;
        showProgress();
        loadData();
        return rootView;
    }

    @OnClick(R.id.button_today)
    void scrollToToday() {
        // After a refresh the strip starts at the moment of loading, so index 0 is today.
        if (calendarModels.size() > 0) {
            recyclerViewCalendar.getLayoutManager().smoothScrollToPosition(recyclerView, null, 0);
            calendarAdapter.setCheckedItem(calendarModels.get(0));
            onDayClick(calendarModels.get(0));
        }
    }

    /**
     * Starting on March 5, the request covers March 5 to April 5 and the next page window is April
     * 5 to May 5.
     */
    private void initDate() {
        dateFromRequest = Calendar.getInstance();
        dateToRequest = Calendar.getInstance();
        dateToRequest.add(Calendar.MONTH, 1);

        dateFrom = Calendar.getInstance();
        dateFrom.setTimeInMillis(dateToRequest.getTimeInMillis());

        dateTo = Calendar.getInstance();
        dateTo.setTimeInMillis(dateToRequest.getTimeInMillis());
        dateTo.add(Calendar.MONTH, 1);
    }

    private void loadData() {
        LogHelper.d(LogHelper.getTag(getClass()), "dateFromRequest = " + dateFromRequest.getTimeInMillis());
        endlessListener.setEnabled(false);
        // A page load requests the next window. A refresh restarts at the current time but keeps
        // dateToRequest, so it reloads everything up to the farthest end requested so far.
        if (refresh == false) {
            dateFromRequest.setTimeInMillis(dateFrom.getTimeInMillis());
            dateToRequest.setTimeInMillis(dateTo.getTimeInMillis());
        } else {
            dateFromRequest = Calendar.getInstance();
        }
        //TODO делать в зависимости от entity
        App.getInstance().getApiService().events("students,provider,invites.student,creator",
                Utils.getDateFromEventsRequest(dateFromRequest),
                Utils.getDateFromEventsRequest(dateToRequest),
                EventModel.Type.EVENT,
                this);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void success(EventsResponse eventsResponse, Response response) {
        LogHelper.e(LogHelper.getTag(EventsFragment.class), "eventsResponse success");
        LogHelper.d("LOG KAN", "eventsResponse success");
        hideProgress();
        if (eventsResponse.isValid()) {
            // Data is cleared only after a valid response arrives, so a failed refresh leaves the
            // old data on screen.
            if (refresh) {
                clearData();
            }
            swipeRefreshLayout.setRefreshing(false);
            this.eventsResponse = eventsResponse;
            // Pages are appended, and events is emptied only by clearData on a refresh.
            events.addAll(eventsResponse.getData());

            //TODO хотелось бы от этой проверки избавиться
            if (events.size() < MAX_EVENT_SIZE) {
                // Under the cap, paging resumes: the listener is re-enabled and checked against
                // the current scroll, and the footer is shown.
                endlessListener.setEnabled(true);
                endlessListener.checkScroll(recyclerView);
                calendarAdapter.enableFooter(true);
                endlessListener.onRefresh();
            } else {
                // At or above the cap the listener stays disabled from loadData, so no more pages
                // load until a refresh.
                calendarAdapter.enableFooter(false);
            }

            // A valid but empty response shows a hint to scroll for more.
            if (events.size() == 0) {
                textViewMessage.setText(R.string.no_events_scroll_to_load_more);
                textViewMessage.setVisibility(View.VISIBLE);
            }
            LogHelper.d(LogHelper.getTag(getClass()), "events.size() = " + events.size());
            // The whole accumulated list, not just the new page, goes to both the sync and the
            // strip builder.
            addingEventsToSystemCalendar(events);
            updateCalendar(events);
            LogHelper.d(LogHelper.getTag(getClass()), "events.size() = " + events.size());
            // Must come after updateCalendar, which picks its branch from this flag.
            refresh = false;
        } else {
            // The user sees an invalid body like a failure: the footer is hidden, a dialog is
            // shown and the refresh flag is cleared. The footer is marked with a network problem
            // only when the listener's current page is not 0.
            calendarAdapter.enableFooter(false);
            swipeRefreshLayout.setRefreshing(false);
            refresh = false;
            DialogHelper.invalidDataDialog(getActivity());
            if (endlessListener.getCurrentPage() != 0) {
                calendarAdapter.isNetworkProblem(true);
                calendarAdapter.notifyDataSetChanged();
            }
            if (events.size() == 0) {
                textViewMessage.setText(R.string.invalid_data_try_again_swipe);
                textViewMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    //TODO проверить синхронизацию на обоих версиях андроида
    private void addingEventsToSystemCalendar(List<EventModel> events) {
        // Runs only when calendar sync is enabled in preferences. Plain events are always copied.
        // Timetables are copied only if their start, or their nearest occurrence when they have
        // none, falls before seven days after the request start. A failed insert is printed and
        // the loop moves on to the next event.
        if (Prefs.getBoolean(R.string.pref_key_sync_calendar)) {
            Calendar calendarTimetableEnd = Calendar.getInstance();
            calendarTimetableEnd.setTimeInMillis(dateFromRequest.getTimeInMillis());
            // For a request starting March 5 the cutoff is March 12, so a timetable starting March
            // 12 or later is left out.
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
                            Calendar calendarStartAtOfTimetable = CalendarHelper.getNearestTimetable(eventModel);
                            startTimetableAt = calendarStartAtOfTimetable.getTimeInMillis();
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

    /**
     * Both branches build one CalendarModel per day over a half-open range. A day is marked if any
     * event starts on it, or a timetable's nearest occurrence falls on it, comparing year and day
     * of year. A page extends the strip over dateFrom to dateTo and advances the window. A refresh
     * rebuilds over the request range and then reselects a day.
     */
    private void updateCalendar(List<EventModel> events) {
        if (refresh == false) {
            boolean isIntersection = false;
            // For the window April 5 to May 5 this adds April 5 through May 4. Afterwards dateFrom
            // is May 5, and dateTo is then moved to June 5.
            while (dateFrom.before(dateTo)) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(dateFrom.getTimeInMillis());
                Calendar calendarEvent;
                for (EventModel eventModel : events) {
                    if (eventModel.getStartAt() != null) {
                        calendarEvent = Utils.getCalendar(eventModel.getStartAt());
                    } else {
                        calendarEvent = CalendarHelper.getNearestTimetable(eventModel);
                    }
                    if (calendarEvent.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
                            calendarEvent.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
                        isIntersection = true;
                        // The first matching event is enough to mark the day.
                        break;
                    }
                }
                // cal is a fresh copy, so the later changes to dateFrom do not move the stored
                // days.
                calendarModels.add(new CalendarModel(cal, isIntersection));
                isIntersection = false;
                dateFrom.add(Calendar.DAY_OF_MONTH, 1);
            }
            dateTo.add(Calendar.MONTH, 1);
            calendarAdapter.isNetworkProblem(false);
            calendarAdapter.notifyDataSetChanged();
        } else {
            Calendar from = Calendar.getInstance();
            from.setTimeInMillis(dateFromRequest.getTimeInMillis());
            Calendar to = Calendar.getInstance();
            to.setTimeInMillis(dateToRequest.getTimeInMillis());
            boolean isIntersection = false;
            // No window is advanced on this path; the page window keeps the value set by initDate,
            // an earlier page or changedSelectedDay.
            while (from.before(to)) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(from.getTimeInMillis());
                Calendar calendarEvent;
                for (EventModel eventModel : events) {
                    if (eventModel.getStartAt() != null) {
                        calendarEvent = Utils.getCalendar(eventModel.getStartAt());
                    } else {
                        calendarEvent = CalendarHelper.getNearestTimetable(eventModel);
                    }
                    if (calendarEvent.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
                            calendarEvent.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
                        isIntersection = true;
                        break;
                    }
                }
                calendarModels.add(new CalendarModel(cal, isIntersection));
                isIntersection = false;
                from.add(Calendar.DAY_OF_MONTH, 1);
            }
            calendarAdapter.isNetworkProblem(false);
            calendarAdapter.notifyDataSetChanged();
            // Only the refresh path reselects a day; appended pages keep the current selection.
            findDayForClick();
        }
    }

    /**
     * Looks for selectedDate by year and day of year. On a match it scrolls the strip there,
     * checks the day, shows its events and sets the month header. With no match the first day is
     * used instead.
     */
    private void findDayForClick() {
        for (int i = 0; i < calendarModels.size(); i++) {
            CalendarModel cm = calendarModels.get(i);
            LogHelper.d(LogHelper.getTag(EventsFragment.class), "cm.DofY = " + cm.getDate().get(Calendar.DAY_OF_YEAR) + ", sd.DofY = " + selectedDate.get(Calendar.DAY_OF_YEAR));
            if ((cm.getDate().get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)) && (cm.getDate().get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR))) {
                recyclerViewCalendar.getLayoutManager().smoothScrollToPosition(recyclerView, null, i);
                calendarAdapter.setCheckedItem(cm);
                onDayClick(cm);
                textViewDate.setText(Utils.getMonthYear(cm.getDate()));

                return;
            }
        }
        //Если такой день не был найден
        //TODO не работает
        recyclerViewCalendar.getLayoutManager().smoothScrollToPosition(recyclerView, null, 0);
        calendarAdapter.setCheckedItem(calendarModels.get(0));
        onDayClick(calendarModels.get(0));
        textViewDate.setText(Utils.getMonthYear(calendarModels.get(0).getDate()));
    }

    @Override
    public void failure(RetrofitError error) {
        LogHelper.e(LogHelper.getTag(getClass()), "failure. " + error.getKind() + ", m - " + error.getMessage());
        hideProgress();
        // dateFrom and dateTo are left untouched on failure, so a retry asks for the same window.
        refresh = false;
        swipeRefreshLayout.setRefreshing(false);
        // Network failures get one message and every other kind gets another. The same string id
        // is shown in the dialog and, when nothing is loaded yet, in the message view.
        int errorMessage = (error.getKind() == RetrofitError.Kind.NETWORK) ? R.string.check_your_network_connection_try_again_swipe
                : R.string.internal_server_error_try_again_swipe;

        DialogHelper.showErrorDialog(getActivity(), errorMessage);
        if (endlessListener.getCurrentPage() != 0) {
            calendarAdapter.isNetworkProblem(true);
            calendarAdapter.notifyDataSetChanged();
        }
        if (events.size() == 0) {
            textViewMessage.setText(errorMessage);
            textViewMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemEventClick(EventModel eventModel) {
        Intent intent = new Intent(getActivity(), EventInfoActivity.class);
        intent.putExtra("event", eventModel);
        startActivity(intent);
    }

    @Override
    public void onDayClick(CalendarModel calendarModel) {
        LogHelper.e(LogHelper.getTag(EventsFragment.class), "onDayClick");
        // The list is rebuilt from scratch for the picked day, matching events by their start date
        // or, when they have none, by their nearest timetable occurrence.
        dayEvents.clear();
        selectedDate.setTimeInMillis(calendarModel.getDate().getTimeInMillis());
        Calendar calendarEvent;
        for (EventModel eventModel : events) {
            if (eventModel.getStartAt() != null) {
                calendarEvent = Utils.getCalendar(eventModel.getStartAt());
            } else {
                calendarEvent = CalendarHelper.getNearestTimetable(eventModel);
            }
            if (calendarEvent.get(Calendar.YEAR) == calendarModel.getDate().get(Calendar.YEAR) &&
                    calendarEvent.get(Calendar.DAY_OF_YEAR) == calendarModel.getDate().get(Calendar.DAY_OF_YEAR)) {
                boolean isIntersection = false;
                for (EventModel dayEventModel : dayEvents) {
                    // Ids are compared so that an event present more than once in events is listed
                    // only once. The ids must not be null.
                    if (eventModel.getId().equals(dayEventModel.getId())) {
                        isIntersection = true;
                    }
                }
                if (isIntersection == false)
                    dayEvents.add(eventModel);
                LogHelper.d(LogHelper.getTag(getClass()), "eventModel.getName() = " + eventModel.getName());
            }
        }
        if (dayEvents.size() > 0) {
            textViewMessage.setVisibility(View.GONE);
        } else {
            textViewMessage.setVisibility(View.VISIBLE);
            // With no events, the message names the date and adds the no-events text on a new
            // line.
            textViewMessage.setText(Utils.getDateFromEventsMessageNoEventOnThisDate(calendarModel.getDate()));
            textViewMessage.append("\n" + App.getInstance().getString(R.string.no_events));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReloadOfLoadMore() {
        // Retries with the current window, which moves only after a valid response.
        loadData();
    }

    @Override
    public void onItemTimetableClick(EventModel eventModel) {
        Intent intent = new Intent(getActivity(), TimetableInfoActivity.class);
        intent.putExtra("event", eventModel);
        // Started from the activity rather than the fragment, so request code 2 comes back to the
        // activity's onActivityResult, not to this fragment's.
        getActivity().startActivityForResult(intent, 2);
    }

    /**
     * Called only on a refresh, before the new data is appended. When sync is on, it removes the
     * system calendar's events in the current request range and every timetable before the new set
     * is written again.
     */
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
        events.clear();
        dayEvents.clear();
        calendarModels.clear();
        // Only the events adapter is notified here; the strip is notified by updateCalendar after
        // it refills calendarModels.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // The null check skips the refresh when the views have not been injected.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            endlessListener.onRefresh();
            // Set before loadData, which reads it to restart the request at the current time.
            refresh = true;
            loadData();
        }
    }

    public void addNewEvent() {
        Intent intent = new Intent(getActivity(), NewEventActivity.class);
        intent.putParcelableArrayListExtra("sections", sections);
        // The new-event screen receives the selected day in epoch millis as its default date.
        intent.putExtra("event_date", selectedDate.getTimeInMillis());
        startActivityForResult(intent, REQUEST_ADD_SPECIAL_EVENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d(LogHelper.getTag(EventsFragment.class), "onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_SPECIAL_EVENT:
                    LogHelper.d(LogHelper.getTag(EventsFragment.class), "REQUEST_ADD_SPECIAL_EVENT");
                    // Without the extra, the date stays the selected day. Once changedSelectedDay
                    // has refreshed, findDayForClick selects this date.
                    long addedEventDate = data.getLongExtra(EXTRA_ADDED_EVENT_DATE, selectedDate.getTimeInMillis());
                    selectedDate.setTimeInMillis(addedEventDate);
                    changedSelectedDay();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * If the added event lies past the request end, the request end moves to the day after it, so
     * the refresh covers it, and the next page starts there. Example: with the end on April 10 and
     * an event on April 20, the end becomes April 21 and April 20 is then selected.
     */
    private void changedSelectedDay() {
        LogHelper.d(LogHelper.getTag(EventsFragment.class), "changedSelectedDay");
        if (selectedDate.getTimeInMillis() > dateToRequest.getTimeInMillis()) {
            dateToRequest.setTimeInMillis(selectedDate.getTimeInMillis());
            dateToRequest.add(Calendar.DAY_OF_MONTH, 1);
            dateFrom.setTimeInMillis(dateToRequest.getTimeInMillis());
            dateTo.setTimeInMillis(dateToRequest.getTimeInMillis());
            dateTo.add(Calendar.MONTH, 1);
        }
        onRefresh();

    }
}
