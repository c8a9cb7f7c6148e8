/*
 * Lists applications fetched from the API and reloads them on a swipe, on a
 * MarketApplicationEvent, or when the status screen returns RESULT_OK. The fragment is its own
 * Retrofit callback: onCreateView and onRefresh call loadData, and success or failure stop both
 * spinners. A valid response replaces the list, and a message is shown only while the list is
 * empty. The adapter wraps applicationModels itself, so the list is changed in place and
 * notifyDataSetChanged redraws it. Clicking an item opens the status screen and waits for its
 * result.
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

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.api.response.ApplicationsResponse;
import com.norvario.kintouch.ui.activities.ApplicationStatusActivity;
import com.norvario.kintouch.ui.adapters.MyApplicationsAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemMyApplicationViewHolder;
import com.norvario.kintouch.ui.listeners.MarketApplicationEvent;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyApplicationsFragment extends Fragment
        implements Callback<ApplicationsResponse>,
                   SwipeRefreshLayout.OnRefreshListener,
                   ItemMyApplicationViewHolder.ViewHolderClicksListener {

    /**
     * The same code is matched in onActivityResult, so both places must keep the same value.
     */
    private static final int REQUEST_APPLICATION_STATUS = 0;

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    @InjectView(R.id.tv_message)
    TextView textViewMessage;

    /**
     * True while a reload is pending. Every load fetches the whole list, so each valid response
     * replaces it.
     */
    protected boolean refresh;

    private MyApplicationsAdapter adapter;
    /**
     * This instance is shared with the adapter, so it must be cleared and refilled, never
     * reassigned. As a fragment field it also outlives view recreation.
     */
    private List<ApplicationModel> applicationModels = new ArrayList<>();

    public static MyApplicationsFragment newInstance() {
        return new MyApplicationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_timetable, container, false);
        ButterKnife.inject(this, rootView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setOnRefreshListener(this);

        // A new adapter is made on each onCreateView but wraps the same list, so earlier rows show
        // at once in a recreated view.
        adapter = new MyApplicationsAdapter(applicationModels, this);
        recyclerView.setAdapter(adapter);

        showProgress();
        loadData();

        return rootView;
    }

    private void loadData() {
        // The result comes back to this fragment's success or failure methods.
        App.getInstance().getApiService().getApplications(
                "user,program,provider,slots,forms,invoice,invoice.details,waitList,events.user",
                this);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void success(ApplicationsResponse applicationsResponse, Response response) {
        LogHelper.e(LogHelper.getTag(MyApplicationsFragment.class), "success");
        hideProgress();

        if (applicationsResponse.isValid()) {
            // The old rows are cleared only once a valid response is in hand. An invalid or failed
            // reload keeps the rows that were showing.
            clearData();
            refresh = false;
            swipeRefreshLayout.setRefreshing(false);
            applicationModels.addAll(applicationsResponse.getData());
            // For example, a valid response with zero items leaves the list empty, so the empty
            // message with the swipe hint is shown.
            if (applicationModels.size() > 0) {
                textViewMessage.setVisibility(View.GONE);
            } else {
                textViewMessage.setVisibility(View.VISIBLE);
                textViewMessage.setText(R.string.empty_data_message_and_swipe_to_refresh);
            }
            // The adapter sees the list's new contents only after this call.
            adapter.notifyDataSetChanged();
        } else {
            refresh = false;
            swipeRefreshLayout.setRefreshing(false);
            DialogHelper.invalidDataDialog(getActivity());
            if (applicationModels.size() > 0) {
                textViewMessage.setVisibility(View.GONE);
            } else {
                textViewMessage.setText(R.string.invalid_data_try_again_swipe);
                textViewMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        LogHelper.e(LogHelper.getTag(MyApplicationsFragment.class),
                "failure. " + error.getKind() + ", m - " + error.getMessage());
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
        // With rows still listed, for example three rows and then a failed refresh, the rows stay
        // and the message is hidden, leaving the dialog as the only sign of the error.
        if (applicationModels.size() > 0) {
            textViewMessage.setVisibility(View.GONE);
        } else {
            textViewMessage.setText(errorMessage);
            textViewMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMyApplicationItemClick(ApplicationModel applicationModel) {
        ApplicationStatusActivity.run(this, applicationModel, REQUEST_APPLICATION_STATUS);
    }

    protected void clearData() {
        applicationModels.clear();
    }

    @Override
    public void onRefresh() {
        // swipeRefreshLayout is null until the views are injected, so a refresh requested before
        // then does nothing.
        if (swipeRefreshLayout != null) {
            // The spinner is turned on here by hand because onRefresh is also called for events
            // and activity results, where no swipe started it.
            swipeRefreshLayout.setRefreshing(true);
            refresh = true;
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_APPLICATION_STATUS:
                // Only RESULT_OK triggers a reload, so cancelling the status screen leaves the
                // list as it was.
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus finds this handler by its onEvent name and MarketApplicationEvent parameter, and
     * each such event reloads the list through onRefresh.
     */
    public void onEvent(MarketApplicationEvent event) {
        onRefresh();
    }

}
