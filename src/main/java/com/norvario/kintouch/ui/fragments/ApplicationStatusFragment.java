/*
 * Shows one application's status as a list, built either from an ApplicationModel passed in or
 * from an id that is fetched from the API with its related records. onViewCreated picks the
 * source, and loadData hides the content, shows the spinner and, on success, stores the model and
 * calls setData. setData titles the activity with the provider's name, installs the adapter and
 * toggles the bottom actions and the schedule button. While the fragment is started it listens on
 * the event bus and reloads when an event names the shown application. A RESULT_OK from the slot
 * or invoice screen also triggers a reload.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.api.response.ApplicationResponse;
import com.norvario.kintouch.api.response.StatusResponse;
import com.norvario.kintouch.ui.activities.ApplicationSlotsActivity;
import com.norvario.kintouch.ui.activities.InvoiceInfoActivity;
import com.norvario.kintouch.ui.adapters.ApplicationStatusesAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemApplicationStatusViewHolder;
import com.norvario.kintouch.ui.listeners.MarketApplicationEvent;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApplicationStatusFragment extends BaseFragment implements
        ItemApplicationStatusViewHolder.ApplicationStatusClickListener {
    public static final String TAG = ApplicationStatusFragment.class.getSimpleName();

    private static final String ARG_APPLICATION = "application";
    private static final String ARG_APPLICATION_ID = "application_id";

    /**
     * The two request codes tell the slot and invoice screens apart in onActivityResult, though
     * both lead to the same reload.
     */
    private static final int REQUEST_SLOT = 0;
    private static final int REQUEST_INVOICE = 1;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.bottom_container)
    View bottomContainer;

    @InjectView(R.id.pb)
    ProgressBar progressBar;

    @InjectView(R.id.tv_info_message)
    TextView textViewInfoMessage;

    @InjectView(R.id.ll_info)
    LinearLayout linearLayoutInfo;

    @InjectView(R.id.button_schedule_interview)
    Button buttonScheduleInterview;

    /**
     * Stays null until it is read from the arguments or a load succeeds; onEvent checks for null
     * before comparing ids.
     */
    private ApplicationModel applicationModel;
    private String applicationId;

    /**
     * With a model, the screen is filled at once in onViewCreated, with no network call.
     */
    public static ApplicationStatusFragment newInstance(@NonNull ApplicationModel applicationModel) {
        final Bundle args = new Bundle();
        args.putParcelable(ARG_APPLICATION, applicationModel);
        final ApplicationStatusFragment applicationStatusFragment = new ApplicationStatusFragment();
        applicationStatusFragment.setArguments(args);
        return applicationStatusFragment;
    }

    /**
     * With only an id, the data is fetched in onViewCreated; a null id means no request is made.
     */
    public static ApplicationStatusFragment newInstance(String applicationId) {
        final Bundle args = new Bundle();
        args.putString(ARG_APPLICATION_ID, applicationId);
        final ApplicationStatusFragment applicationStatusFragment = new ApplicationStatusFragment();
        applicationStatusFragment.setArguments(args);
        return applicationStatusFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives the toolbar's home/up click.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_application_status, container, false);
        ButterKnife.inject(this, view);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // When both keys could exist, the model argument wins and the id argument is ignored.
        if (getArguments().containsKey(ARG_APPLICATION)) {
            this.applicationModel = getArguments().getParcelable(ARG_APPLICATION);
            assert applicationModel != null;
            this.applicationId = applicationModel.getId();
            setData();
        } else {
            this.applicationId = getArguments().getString(ARG_APPLICATION_ID);
            if (this.applicationId != null) {
                loadData();
            }
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE rather than GONE, so the spinner keeps its space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.button_retry)
    void retry() {
        loadData();
    }

    /**
     * Any load marks the activity's result as RESULT_OK before the request, so the screen that
     * opened it sees OK whenever the activity later finishes.
     */
    private void loadData() {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
        }

        // The list, the bottom actions and the info panel are all hidden first, so a stale list or
        // an earlier error message is not shown during the request.
        recyclerView.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        linearLayoutInfo.setVisibility(View.GONE);
        showProgress();
        // The include string asks the API to embed the related records that setData, the adapter
        // and the slot check read.
        App.getInstance().getApiService().getApplication(applicationId, "user,program,provider,slots,forms,invoice,invoice.details,waitList,events.user", new Callback<ApplicationResponse>() {
            @Override
            public void success(ApplicationResponse applicationResponse, Response response) {
                LogHelper.e(LogHelper.getTag(ApplicationStatusFragment.class), "success");
                hideProgress();

                // Three outcomes follow. A reported error shows the server's message, a response
                // that is not valid shows the invalid-data text, and otherwise the model is
                // replaced and redrawn. Each failing branch shows its message in the info panel,
                // and also in a dialog while an activity is still attached.
                if (!applicationResponse.hasError()) {
                    if (applicationResponse.isValid()) {
                        applicationModel = applicationResponse.getData();
                        applicationId = applicationModel.getId();
                        setData();
                    } else {
                        textViewInfoMessage.setText(R.string.invalid_data);
                        linearLayoutInfo.setVisibility(View.VISIBLE);
                        if (getActivity() != null) {
                            DialogHelper.invalidDataDialog(getActivity());
                        }
                    }
                } else {
                    textViewInfoMessage.setText(applicationResponse.getErrorMessage());
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        DialogHelper.showErrorDialog(getActivity(), applicationResponse.getErrorMessage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(ApplicationStatusFragment.class), "failure. " + error.getKind() + ", m - " + error.getMessage());
                hideProgress();

                // Only a NETWORK failure gets the connection message; every other kind falls back
                // to the internal-server-error text.
                int message = R.string.internal_server_error;
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    message = R.string.check_your_network_connection;
                }
                textViewInfoMessage.setText(message);
                linearLayoutInfo.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                    DialogHelper.showErrorDialog(getActivity(), message);
                }
            }
        });
    }

    /**
     * Requires applicationModel to be set with a provider, since the title is read from it
     * whenever an activity is attached.
     */
    private void setData() {
        if (getActivity() != null) {
            getActivity().setTitle(applicationModel.getProvider().getName());
        }

        final ApplicationStatusesAdapter adapter = new ApplicationStatusesAdapter(applicationModel, false);
        adapter.setApplicationStatusClickListener(this);

        // Closed and completed applications hide the bottom actions; every other admin status
        // shows them.
        if (applicationModel.getAdminStatus() == ApplicationModel.AdminStatus.CLOSED
                || applicationModel.getAdminStatus() == ApplicationModel.AdminStatus.COMPLETED) {
            bottomContainer.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
        }

        // The schedule button shows only when there are slots and none of them is picked yet.
        if (hasSlotsNotChosen()) {
            buttonScheduleInterview.setVisibility(View.VISIBLE);
        } else {
            buttonScheduleInterview.setVisibility(View.GONE);
        }

        adapter.enableFooter(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the started
        // period; EventBus finds onEvent by its name and parameter type.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEvent(MarketApplicationEvent event) {
        // Events about other applications are ignored, as is any event that arrives before a model
        // exists.
        if (applicationModel != null && event.getApplication().getId().equals(applicationModel.getId())) {
            loadData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up/home closes the activity and returns true to consume the click.
            case android.R.id.home:
                result = true;
                getActivity().finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @OnClick(R.id.button_cancel_application)
    void cancelApplication() {
        // A confirmation dialog comes first; the cancel button's null listener just closes it
        // without calling the API.
        new AlertDialogWrapper.Builder(getActivity())
                .setTitle(R.string.warning)
                .setMessage(R.string.decline_application_question)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A blocking progress dialog covers the decline request, and touches
                        // outside it do not dismiss it.
                        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setMessage(getResources().getString(R.string.loading));
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();

                        App.getInstance().getApiService().declineApplication(applicationModel.getId(), new Callback<StatusResponse>() {
                            @Override
                            public void success(StatusResponse response, Response response2) {
                                progressDialog.dismiss();
                                Activity activity = getActivity();
                                if (activity != null) {
                                    // hasError is checked before isValid, so a response with an
                                    // error never reaches the success path.
                                    if (response.hasError()) {
                                        DialogHelper.showErrorDialog(activity, response.getErrorMessage());
                                    } else if (response.isValid()) {
                                        Toast.makeText(activity, R.string.application_is_declined, Toast.LENGTH_SHORT).show();
                                        // Declining sets RESULT_OK and finishes the activity, so
                                        // the caller can refresh its list.
                                        activity.setResult(Activity.RESULT_OK);
                                        activity.finish();
                                    } else {
                                        DialogHelper.invalidDataDialog(activity);
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                progressDialog.dismiss();
                                int errorMessage = R.string.internal_server_error;
                                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                                    errorMessage = R.string.check_your_network_connection;
                                }
                                Activity activity = getActivity();
                                if (activity != null) {
                                    DialogHelper.showErrorDialog(activity, errorMessage);
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @OnClick(R.id.button_schedule_interview)
    void scheduleInterview() {
        ApplicationSlotsActivity.runForResult(this, applicationModel, REQUEST_SLOT);
    }

    /**
     * Worked cases: slots null gives false, an empty slot list gives false, two unpicked slots
     * give true, and an unpicked then a picked slot gives false once the loop reaches the picked
     * one.
     */
    private boolean hasSlotsNotChosen() {
        boolean result = false;

        if (applicationModel.getSlots() != null) {
            if (!applicationModel.getSlots().getData().isEmpty()) {
                result = true;
                for (ApplicationModel.SlotModel slotModel : applicationModel.getSlots().getData()) {
                    if (slotModel.isPicked()) {
                        result = false;
                        break;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes share one branch, and only RESULT_OK reloads; any other result leaves
        // the screen as it is.
        switch (requestCode) {
            case REQUEST_SLOT:
            case REQUEST_INVOICE:
                if (resultCode == Activity.RESULT_OK) {
                    loadData();
                }
                break;
        }
    }

    @Override
    public void onPayInvoiceClick(ApplicationModel applicationModel) {
        // Called through ApplicationStatusClickListener, which setData registered on the adapter;
        // returning from the invoice screen with OK reloads via REQUEST_INVOICE.
        InvoiceInfoActivity.runForResult(this, applicationModel, REQUEST_INVOICE);
    }
}
