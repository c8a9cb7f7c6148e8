/*
 * Shows the event payments fetched from the API service as a list, with a progress bar while
 * loading and an info panel for empty, invalid or failed results. `onCreateView` binds the views
 * and builds the adapter over the fragment's own `eventPaymentModels` list. `onViewCreated` then
 * starts the first load, and the retry button repeats it. The request callback clears and refills
 * that shared list in place and notifies the adapter, so the adapter and the fragment always work
 * on one list instance. Selecting the home menu item finishes the hosting activity.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventPaymentModel;
import com.norvario.kintouch.api.response.EventPaymentsResponse;
import com.norvario.kintouch.ui.adapters.PaymentsHistoryAdapter;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaymentsHistoryFragment extends Fragment {

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.tv_info_message)
    TextView textViewInfoMessage;

    @InjectView(R.id.button_retry)
    Button buttonRetry;

    @InjectView(R.id.ll_info)
    LinearLayout linearLayoutInfo;

    @InjectView(R.id.pb)
    ProgressBar progressBar;

    private PaymentsHistoryAdapter paymentsHistoryAdapter;
    /**
     * This is the exact list instance handed to the adapter, so it has to be changed in place with
     * clear/addAll; assigning a new list would leave the adapter on the old one.
     */
    private ArrayList<EventPaymentModel> eventPaymentModels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's `onOptionsItemSelected` would not receive the home
        // item.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain all five ids bound by the injector, because each one is looked
        // up as a required view.
        View rootView = inflater.inflate(R.layout.fragment_attendance, container, false);
        ButterKnife.inject(this, rootView);
        // The adapter is rebuilt whenever the view is recreated, but it wraps the same field list,
        // so rows from an earlier load are still there.
        paymentsHistoryAdapter = new PaymentsHistoryAdapter(eventPaymentModels);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The same small padding dimension is applied to all four sides of the list.
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.very_smallest_padding),
                getResources().getDimensionPixelSize(R.dimen.very_smallest_padding),
                getResources().getDimensionPixelSize(R.dimen.very_smallest_padding),
                getResources().getDimensionPixelSize(R.dimen.very_smallest_padding));
        recyclerView.setAdapter(paymentsHistoryAdapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the views are bound, because both callbacks write to the
        // injected views.
        loadPaymentsHistory();
    }

    /**
     * Hides the list while loading; `hideProgress` does not bring it back, so only the
     * valid-response path makes it visible again.
     */
    private void showProgress() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE rather than GONE, so the bar keeps its space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.button_retry)
    void retry() {
        loadPaymentsHistory();
    }

    private void loadPaymentsHistory() {
        // Hides any message from an earlier attempt before a reload starts.
        linearLayoutInfo.setVisibility(View.GONE);
        showProgress();
        // The comma-separated string is passed unchanged as the first argument to
        // `getEventPayments`; the response arrives in one of the two callback methods below.
        App.getInstance().getApiService().getEventPayments("event,creator,payTypeOrders.payType,payTypeOrders.student",
                new Callback<EventPaymentsResponse>() {
                    @Override
                    public void success(EventPaymentsResponse eventPaymentsResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(AttendanceFragment.class), "success");
                        hideProgress();
                        // For a valid response the list is shown and cleared before branching, so
                        // rows from an earlier load are dropped before new data is added.
                        if (eventPaymentsResponse.isValid()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            eventPaymentModels.clear();
                            // When the data list is empty, the info panel shows the no-payments
                            // text with the retry button hidden, and the adapter is not notified
                            // on this path.
                            if (eventPaymentsResponse.getData().isEmpty()) {
                                textViewInfoMessage.setText(R.string.no_payments);
                                buttonRetry.setVisibility(View.GONE);
                                linearLayoutInfo.setVisibility(View.VISIBLE);
                            } else {
                                linearLayoutInfo.setVisibility(View.GONE);
                                eventPaymentModels.addAll(eventPaymentsResponse.getData());
                                paymentsHistoryAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // For an invalid response the list stays hidden from `showProgress`,
                            // and the info panel shows the invalid-data text with retry enabled.
                            textViewInfoMessage.setText(R.string.invalid_data);
                            linearLayoutInfo.setVisibility(View.VISIBLE);
                            buttonRetry.setVisibility(View.VISIBLE);
                            // `getActivity()` returns null once the fragment is detached, in which
                            // case the dialog is skipped.
                            if(getActivity() != null) {
                                DialogHelper.invalidDataDialog(getActivity());
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(AttendanceFragment.class), "failure. "
                                + error.getKind() + ", m - " + error.getMessage());
                        hideProgress();
                        int errorMessage;
                        // Only `Kind.NETWORK` maps to the connectivity message; every other
                        // Retrofit kind (HTTP, conversion, unexpected) maps to the internal server
                        // error text.
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            errorMessage = R.string.check_your_network_connection;
                        } else {
                            errorMessage = R.string.internal_server_error;
                        }
                        // The same string resource is used for both the inline panel and the error
                        // dialog.
                        textViewInfoMessage.setText(errorMessage);
                        linearLayoutInfo.setVisibility(View.VISIBLE);
                        buttonRetry.setVisibility(View.VISIBLE);
                        Activity activity = getActivity();
                        if (activity != null) {
                            DialogHelper.showErrorDialog(activity, errorMessage);
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true, because the home case is handled here; every other item falls through
        // to the superclass's result.
        boolean retval = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }
}
