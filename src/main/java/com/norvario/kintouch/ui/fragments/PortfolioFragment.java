/*
 * Shows a student's report card summaries and photos in a swipe-to-refresh list, loading them with
 * two chained API calls. onCreateView binds the views, reads the student from the arguments,
 * attaches a PortfolioAdapter that holds the same list object this fragment fills, and starts the
 * first load; onRefresh starts the same load again. The photos request is sent only after a valid
 * summaries response. The list is cleared and refilled only when both responses are valid, so
 * earlier rows stay on screen after an error. Footer and row clicks open other activities for the
 * same student.
 */
package com.norvario.kintouch.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.norvario.kintouch.api.models.ReportCardSummaryModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.response.PhotosResponse;
import com.norvario.kintouch.api.response.ReportCardSummariesResponse;
import com.norvario.kintouch.ui.activities.PortfolioPhotosActivity;
import com.norvario.kintouch.ui.activities.ReportCardChartActivity;
import com.norvario.kintouch.ui.adapters.PortfolioAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemReportCardViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.PortfolioFooterViewHolder;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PortfolioFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener,
        PortfolioFooterViewHolder.PortfolioFooterViewHolderClicksListener,
        ItemReportCardViewHolder.ViewHolderClicksListener {

    /**
     * Argument key for the StudentModel that onCreateView reads; the fragment needs it set, since
     * the student's id goes into every request.
     */
    public static final String ARG_STUDENT = "student";


    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.pb)
    ProgressBar progressBar;

    @InjectView(R.id.tv_message)
    TextView textViewMessage;

    private StudentModel student;
    private PortfolioAdapter adapter;
    /**
     * Owned by this fragment but shared with the adapter by reference, so it is changed in place
     * with clear and addAll and never reassigned; the adapter shows the changes after
     * notifyDataSetChanged.
     */
    private List<ReportCardSummaryModel> reportCardSummaryModels = new ArrayList<>();

    /**
     * Set by onRefresh and cleared on every completion path. Every successful load replaces the
     * list instead of appending to it.
     */
    protected boolean refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_timetable, container, false);
        ButterKnife.inject(this, rootView);
        // Must run before loadData, which reads student.getId(); arguments without this key leave
        // student null and the first request throws.
        student = getArguments().getParcelable(ARG_STUDENT);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setOnRefreshListener(this);

        // The fragment is passed twice, once as the footer click listener and once as the row
        // click listener.
        adapter = new PortfolioAdapter(reportCardSummaryModels, this, this);
        adapter.setHeaderStudent(student);
        recyclerView.setAdapter(adapter);

        // The bar stays visible until a response arrives; hideProgress runs on every path except a
        // valid summaries response, where it waits for the photos call to finish.
        showProgress();
        loadData();

        return rootView;
    }

    private void loadData() {
        loadReportCardSummmaries();
    }

    private void loadReportCardSummmaries() {
        // First step of the load: on a valid response it hands the summaries to loadPhotos without
        // touching the list; an invalid response or a failure ends the load here and keeps the
        // current rows.
        App.getInstance().getApiService().getReportCardSummary(student.getId(),
                null, null, null, "provider", new Callback<ReportCardSummariesResponse>() {
            @Override
            public void success(ReportCardSummariesResponse reportCardSummariesResponse, Response response) {
                LogHelper.e(LogHelper.getTag(PortfolioFragment.class), "getReportCards success.");
                if (reportCardSummariesResponse.isValid()) {
                    loadPhotos(reportCardSummariesResponse);
                } else {
                    hideProgress();
                    refresh = false;
                    swipeRefreshLayout.setRefreshing(false);

                    DialogHelper.invalidDataDialog(getActivity());
                    // The inline message is shown only when nothing is listed; with earlier rows
                    // present, only the dialog reports the problem.
                    if (reportCardSummaryModels.size() > 0)
                        textViewMessage.setVisibility(View.GONE);
                    else {
                        textViewMessage.setVisibility(View.VISIBLE);
                        textViewMessage.setText(R.string.invalid_data_try_again_swipe);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(PortfolioFragment.class), "getReportCards failure.");
                hideProgress();
                refresh = false;
                swipeRefreshLayout.setRefreshing(false);

                // Network errors get the connection message and every other error kind gets the
                // server error message; the same resource id goes to both the dialog and the
                // inline text.
                int errorMessage =
                        error.getKind() == RetrofitError.Kind.NETWORK ?
                                R.string.check_your_network_connection_try_again_swipe :
                                R.string.internal_server_error_try_again_swipe;
                DialogHelper.showErrorDialog(getActivity(), errorMessage);
                if (reportCardSummaryModels.size() > 0)
                    textViewMessage.setVisibility(View.GONE);
                else {
                    textViewMessage.setText(errorMessage);
                    textViewMessage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadPhotos(final ReportCardSummariesResponse reportCardSummariesResponse) {
        // Second step, sent only after valid summaries; the summaries response is final so this
        // callback can add its data once the photos arrive.
        App.getInstance().getApiService().getStudentPhotos(student.getId(),
                50, null, new Callback<PhotosResponse>() {
                    @Override
                    public void success(PhotosResponse photosResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(PortfolioFragment.class), "loadReportCardAchievements success");
                        hideProgress();

                        if (photosResponse.isValid()) {
                            // Clearing here, not in onRefresh, keeps the old rows visible during a
                            // refresh and after any error; only a load with both responses valid
                            // replaces them.
                            clearData();
                            refresh = false;
                            swipeRefreshLayout.setRefreshing(false);

                            adapter.setPhotosResponse(photosResponse);
                            reportCardSummaryModels.addAll(reportCardSummariesResponse.getData());
                            // The empty message appears only when both lists are empty; for
                            // example, 0 summaries and 3 photos still hides it and enables the
                            // footer.
                            if (reportCardSummaryModels.size() <= 0 && photosResponse.getData().size() <= 0) {
                                textViewMessage.setVisibility(View.VISIBLE);
                                textViewMessage.setText(R.string.empty_data_message_and_swipe_to_refresh);
                            } else {
                                textViewMessage.setVisibility(View.GONE);
                                adapter.enableFooter(true);
                            }
                            // The header is enabled even when both lists are empty.
                            adapter.enableHeader(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Progress was already hidden above; the summaries just received are
                            // dropped and the previous list is kept.
                            refresh = false;
                            swipeRefreshLayout.setRefreshing(false);

                            DialogHelper.invalidDataDialog(getActivity());
                            if (reportCardSummaryModels.size() > 0)
                                textViewMessage.setVisibility(View.GONE);
                            else {
                                textViewMessage.setVisibility(View.VISIBLE);
                                textViewMessage.setText(R.string.invalid_data_try_again_swipe);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(PortfolioFragment.class), "loadReportCardAchievements failure. " +
                                error.getKind() + ", m - " + error.getMessage());
                        hideProgress();
                        refresh = false;
                        swipeRefreshLayout.setRefreshing(false);
                        int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK ?
                                R.string.check_your_network_connection_try_again_swipe : R.string.internal_server_error_try_again_swipe;
                        DialogHelper.showErrorDialog(getActivity(), errorMessage);

                        if (reportCardSummaryModels.size() > 0) textViewMessage.setVisibility(View.GONE);
                        else {
                            textViewMessage.setText(errorMessage);
                            textViewMessage.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFooterClick() {
        Intent intent = new Intent(getActivity(), PortfolioPhotosActivity.class);
        // Uses the literal key "student"; the cast picks the Parcelable overload of putExtra.
        intent.putExtra("student", (Parcelable) student);
        startActivity(intent);
    }

    protected void clearData() {
        reportCardSummaryModels.clear();
    }

    @Override
    public void onRefresh() {
        // Skips the refresh while the layout is not bound; a refresh during a running load starts
        // a second request chain alongside the first.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            refresh = true;
            loadData();
        }
    }

    @Override
    public void onItemClick(ReportCardSummaryModel model) {
        // Opens the chart for the tapped summary together with the current student's id.
        ReportCardChartActivity.run(getActivity(), student.getId(), model);
    }
}
