/*
 * Shows timetable events in a RecyclerView with sticky headers, loaded from the API service and
 * reloaded by swipe-to-refresh. onCreateView binds the views, wires the adapter over the shared
 * eventModels list and starts the first load. The fragment is its own Retrofit callback, so both
 * success and failure hide the progress bar, stop the refresh spinner and set the message text.
 * The refresh flag set by onRefresh makes success clear old events before appending, so the first
 * load appends while a swipe replaces the list.
 */
package com.norvario.kintouch.ui.fragments;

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
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.response.EventsResponse;
import com.norvario.kintouch.ui.activities.TimetableInfoActivity;
import com.norvario.kintouch.ui.adapters.TimetableAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimetableViewHolder;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TimetableFragment extends Fragment implements Callback<EventsResponse>, SwipeRefreshLayout.OnRefreshListener,
		ItemTimetableViewHolder.ItemTimetableViewHolderClicksListener {

	public final static String ARG_STUDENT_ID = "student_id";
	public final static String ARG_SECTION_ID = "section_id";

	@InjectView(R.id.recycler_view)
	RecyclerView recyclerView;
	@InjectView(R.id.tv_message)
	TextView textViewMessage;
	@InjectView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout swipeRefreshLayout;
	@InjectView(R.id.pb)
	ProgressBar progressBar;

	/**
	 * The adapter holds this same list, so changes here show only after notifyDataSetChanged.
	 */
	private List<EventModel> eventModels = new ArrayList<>();
	private TimetableAdapter adapter;

	private String sectionId;
	private String studentId;
	private EventsResponse eventsResponse;

	/**
	 * True only between a swipe and its reply; every response path resets it.
	 */
	protected boolean refresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_timetable, container, false);
		// Views must be injected before the lines below use recyclerView or swipeRefreshLayout.
		ButterKnife.inject(this, rootView);

		this.sectionId = getArguments().getString("section_id");
		this.studentId = getArguments().getString("student_id");

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		swipeRefreshLayout.setOnRefreshListener(this);

		adapter = new TimetableAdapter(eventModels, this);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));

		showProgress();
		loadData();

		return rootView;
	}

	private void loadData() {
		// The reply arrives in success or failure because this fragment is passed as the callback.
		App.getInstance().getApiService().events("students,provider", null, null, EventModel.Type.TIMETABLE, this);
	}

	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void success(EventsResponse eventsResponse, Response response) {
		LogHelper.e(LogHelper.getTag(TimetableFragment.class), "success");

		//remove progress
		hideProgress();

		//valid
		if (!eventsResponse.isValid() || !eventsResponse.studentsIsValid()) {
			refresh = false;
			swipeRefreshLayout.setRefreshing(false);
			DialogHelper.invalidDataDialog(getActivity());
			if (eventModels.size() > 0) {
				textViewMessage.setVisibility(View.GONE);
			} else {
				textViewMessage.setText(R.string.invalid_data_try_again_swipe);
				textViewMessage.setVisibility(View.VISIBLE);
			}
			return;
		}

		//refresh
		if (refresh) {
			clearData();
		}

		refresh = false;
		swipeRefreshLayout.setRefreshing(false);

		//save
		this.eventsResponse = eventsResponse;

		//add
		eventModels.addAll(eventsResponse.getData());

		if (eventModels.size() > 0) {
			textViewMessage.setVisibility(View.GONE);
		} else {
			textViewMessage.setVisibility(View.VISIBLE);
			textViewMessage.setText(R.string.empty_data_message_and_swipe_to_refresh);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void failure(RetrofitError error) {
		LogHelper.e(LogHelper.getTag(TimetableFragment.class), "failure. " + error.getKind() + ", m - " + error.getMessage());

		//remove progress
		hideProgress();

		refresh = false;
		swipeRefreshLayout.setRefreshing(false);

		// The NETWORK kind picks the connection message; every other kind picks the server error
		// message.
		int errorMessage = (error.getKind() == RetrofitError.Kind.NETWORK) ?
				R.string.check_your_network_connection_try_again_swipe : R.string.internal_server_error_try_again_swipe;

		DialogHelper.showErrorDialog(getActivity(), errorMessage);

		if (eventModels.size() > 0) {
			textViewMessage.setVisibility(View.GONE);
		} else {
			textViewMessage.setText(errorMessage);
			textViewMessage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemTimetableClick(EventModel model) {
		// The tapped event goes in the "event" extra; because the activity starts the screen, its
		// result goes to the activity, not this fragment.
		final Intent intent = new Intent(getActivity(), TimetableInfoActivity.class);
		intent.putExtra("event", model);
		getActivity().startActivityForResult(intent, 2);
	}

	protected void clearData() {
		this.eventsResponse = null;
		eventModels.clear();
	}

	@Override
	public void onRefresh() {
		// Setting refresh before loadData makes the reply replace the list rather than extend it.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(true);
			refresh = true;
			loadData();
		}
	}

}
