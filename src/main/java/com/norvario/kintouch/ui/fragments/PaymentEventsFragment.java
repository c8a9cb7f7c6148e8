/*
 * Shows a paged, pull-to-refresh list of timeline events that the user can tap to open. A refresh
 * clears the cursor and loads the first page. Scrolling near the end calls loadData again, which
 * follows the cursor from the last valid response. The events list, eventsResponse, refresh and
 * loadGeneration are state shared between loadData, its callback and the refresh entry points.
 * Each response updates the list, the footer, the progress bar, the swipe indicator and the
 * empty-state message. An EventEvent posted on the default EventBus while the fragment is started
 * also triggers a refresh.
 */
package com.norvario.kintouch.ui.fragments;

import android.os.Bundle;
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
import com.norvario.kintouch.api.response.EventsResponse;
import com.norvario.kintouch.ui.activities.EventInfoRedesignActivity;
import com.norvario.kintouch.ui.adapters.PaymentEventsAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemPaymentEventViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;
import com.norvario.kintouch.ui.listeners.EndlessRecyclerViewOnScrollListener;
import com.norvario.kintouch.ui.listeners.EventEvent;
import com.norvario.kintouch.utils.CalendarHelper;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaymentEventsFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener,
                ItemPaymentEventViewHolder.ItemPaymentEventViewHolderClicksListener,
                ProgressViewHolder.ViewHolderClicksListener {

    /**
     * Accumulates every page loaded since the last clearData; it is handed to the adapter, and
     * notifyDataSetChanged runs after each change to it.
     */
    private List<EventModel> events = new ArrayList<>();
    /**
     * Last valid response; its meta cursor's next value is the page token for the following load,
     * and null means nothing has loaded since the last clear.
     */
    private EventsResponse eventsResponse;

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    @InjectView(R.id.tv_message)
    TextView textViewMessage;

    private PaymentEventsAdapter adapter;
    private EndlessRecyclerViewOnScrollListener endlessListener;

    /**
     * When true, the next valid response replaces the list instead of appending to it and the
     * cursor is ignored. Any response to a current request, valid or not, sets it back to false.
     */
    protected boolean refresh;
    /**
     * Bumped by every refresh request. Responses to requests made before the latest refresh are
     * ignored.
     */
    private int loadGeneration;
    /**
     * Set by refresh(boolean); when events are already shown, a network failure raises a dialog
     * only if this is true.
     */
    protected boolean userRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        ButterKnife.inject(this, rootView);

        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PaymentEventsAdapter(events, this, this);
        recyclerView.setAdapter(adapter);

        // Scrolling near the end of the list loads the next page, but only while the listener is
        // enabled.
        endlessListener = new EndlessRecyclerViewOnScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int current_page) {
                LogHelper.e(LogHelper.getTag(NewEventsFragment.class), "endlessListener recyclerViewCalendar");
                loadData();
            }
        };
        endlessListener.setEnabled(true);
        recyclerView.addOnScrollListener(endlessListener);

        // The first load counts as a refresh, so the cursor is ignored and loadGeneration moves
        // off its starting value.
        refresh = true;
        showProgress();
        loadData();

        return rootView;
    }

    /**
     * Starts at most one request and decides between a first page and a next page from refresh and
     * the saved cursor. When neither applies, it ends paging instead of calling the API.
     */
    private void loadData() {
        // Stops further scroll-triggered loads while a request is running; only a non-empty valid
        // page turns the listener back on.
        endlessListener.setEnabled(false);

        String next = null;
        // The cursor is read only when not refreshing and every link in the meta chain is
        // non-null.
        if (!refresh && eventsResponse != null && eventsResponse.getMeta() != null
                && eventsResponse.getMeta().getCursor() != null
                && eventsResponse.getMeta().getCursor().getNext() != null) {
            next = eventsResponse.getMeta().getCursor().getNext();
        }

        // Example: refresh is false and the last page had no next cursor, so next stays null and
        // control goes to the else branch, which hides the footer.
        if (refresh || !TextUtils.isEmpty(next)) {
            updateNotPaidInvoices();

            if (refresh) {
                // Example: the first refresh sets loadGeneration to 1 and the user swipes again
                // before it answers, moving it to 2. The answer tagged 1 then returns early in
                // both callbacks.
                loadGeneration++;
            }
            // Captured by the callback, so it can tell whether a newer refresh has started since
            // this request.
            final int generation = loadGeneration;

            App.getInstance().getApiService().timelineEvents(
                    next,
                    "students,sections,provider,invites.student,creator,payTypes,declinedPays,paymentStudents,payment,payment.creator,feedback,feedback.parent,payment.payTypeOrders.payType,payment.payTypeOrders.student",
                    true,
                    false,
                    null,
                    new Callback<EventsResponse>() {

                        @Override
                        public void success(EventsResponse eventsResponse, Response response) {
                            LogHelper.e(LogHelper.getTag(NewEventsFragment.class), "eventsResponse success");
                            // A stale response changes nothing, not even the progress bar, because
                            // the newer request still owns the UI.
                            if (generation != loadGeneration) {
                                return;
                            }
                            hideProgress();

                            if (eventsResponse.isValid() && eventsResponse.studentsIsValid()) {
                                // The old list is cleared only once valid replacement data has
                                // arrived, so a failed refresh keeps the current items on screen.
                                if (refresh) {
                                    refresh = false;
                                    clearData();
                                }
                                swipeRefreshLayout.setRefreshing(false);

                                PaymentEventsFragment.this.eventsResponse = eventsResponse;
                                events.addAll(eventsResponse.getData());

                                // An empty page leaves the listener disabled and hides the footer,
                                // which ends paging until the next refresh.
                                if (eventsResponse.getData().size() != 0) {
                                    adapter.enableFooter(true);
                                    endlessListener.setEnabled(true);
                                    endlessListener.checkScroll(recyclerView);
                                    endlessListener.onRefresh();
                                } else {
                                    adapter.enableFooter(false);
                                }

                                // After an empty refresh the list is empty, so the no-events
                                // message is shown in its place.
                                if (events.size() == 0) {
                                    textViewMessage
                                            .setText(R.string.no_events);
                                    textViewMessage
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    textViewMessage.setVisibility(View.GONE);
                                }

                                adapter.notifyDataSetChanged();
                            } else {
                                // Invalid data ends the refresh and paging, and always shows the
                                // invalid-data dialog.
                                adapter.enableFooter(false);

                                swipeRefreshLayout.setRefreshing(false);
                                refresh = false;
                                DialogHelper.invalidDataDialog(getActivity());
                                // A non-zero page means an earlier page is already shown, so the
                                // adapter is flagged to show the problem in place of the next
                                // page.
                                if (endlessListener.getCurrentPage() != 0) {
                                    adapter.isNetworkProblem(true);
                                    adapter.notifyDataSetChanged();
                                }
                                if (events.size() == 0) {
                                    textViewMessage
                                            .setText(R.string.invalid_data_try_again_swipe);
                                    textViewMessage
                                            .setVisibility(View.VISIBLE);
                                } else {
                                    textViewMessage.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (generation != loadGeneration) {
                                return;
                            }
                            LogHelper.e(LogHelper.getTag(getClass()),
                                    "failure. " + error.getKind() + ", m - "
                                            + error.getMessage());

                            hideProgress();
                            // Clearing refresh here means a later loadData falls back to the
                            // cursor in eventsResponse.
                            refresh = false;
                            swipeRefreshLayout.setRefreshing(false);
                            int errorMessage;
                            // Only NETWORK kinds get the connectivity message; all other failure
                            // kinds get the server-error message.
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
                                // With items on screen, a non-network failure always shows a
                                // dialog. A network failure shows one only during a user refresh.
                                if (error.getKind() != RetrofitError.Kind.NETWORK
                                        || userRefresh) {
                                    DialogHelper.showErrorDialog(
                                            getActivity(), errorMessage);
                                }
                            }
                        }
                    }
            );
        } else {
            // Nothing left to load: clears the loading indicators and removes the footer.
            hideProgress();
            swipeRefreshLayout.setRefreshing(false);
            adapter.enableFooter(false);
            adapter.notifyDataSetChanged();
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE keeps the bar's layout space, unlike GONE.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemEventClick(EventModel eventModel) {
        EventInfoRedesignActivity.run(getActivity(), eventModel, null, true);
    }

    /**
     * When calendar sync is on, also removes entries from the system calendar; an SQLException is
     * printed and the in-memory data is still cleared.
     */
    protected void clearData() {
        if (Prefs.getBoolean(R.string.pref_key_sync_calendar)) {
            try {
                CalendarHelper.deleteAllTimetablesFromSystemCalendar(
                        getActivity()
                );
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        eventsResponse = null;
        events.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Retrying from the footer repeats the load with whatever refresh and cursor are currently
     * set.
     */
    @Override
    public void onReloadOfLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        refresh(true);
    }

    public void refresh() {
        refresh(true);
    }

    /**
     * Does nothing until onCreateView has injected the views, because swipeRefreshLayout is null
     * before then.
     */
    public void refresh(boolean userRefresh) {
        this.userRefresh = userRefresh;
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            // The listener is told a refresh started, and refresh is set, before loadData, so
            // loadData bumps the generation and skips the cursor.
            endlessListener.onRefresh();
            refresh = true;
            loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the fragment is started, so EventEvent posts while stopped
        // do not refresh it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Invoked by EventBus for every posted EventEvent while registered; it counts as a user
     * refresh.
     */
    public void onEvent(EventEvent event) {
        refresh();
    }

    /**
     * Runs before each request; it is skipped when the fragment is detached or the host activity
     * does not implement the interface.
     */
    private void updateNotPaidInvoices() {
        if (getActivity() != null && getActivity() instanceof PaymentEventsFragmentInteraction) {
            ((PaymentEventsFragmentInteraction) getActivity()).updateNotPaidInvoices();
        }
    }

    /**
     * Host activities implement this to be notified each time the fragment starts loading events.
     */
    public interface PaymentEventsFragmentInteraction {
        void updateNotPaidInvoices();
    }
}
