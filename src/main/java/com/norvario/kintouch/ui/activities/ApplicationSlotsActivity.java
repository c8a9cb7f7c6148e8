/*
 * Copies the application's slots into SlotsAdapter, whose slot rows and footer report clicks back
 * to this activity. Each click shows a progress dialog and sends one request with a
 * StatusCallback. The callback dismisses the dialog and then checks isActivityDestroyed before
 * touching the screen. The progressDialog field is replaced on every showProgress, and onDestroy
 * closes the last one if it is still showing.
 */
package com.norvario.kintouch.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.api.response.StatusResponse;
import com.norvario.kintouch.ui.adapters.HeaderFooterRecycleViewAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.FooterApplicationSlotViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemApplicationSlotViewHolder;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists the interview slots offered for an application. Picking one, or suggesting another time
 * with a comment, is sent to the server and closes the screen with RESULT_OK, so the status screen
 * reloads.
 */
public class ApplicationSlotsActivity extends BaseActivity implements
        ItemApplicationSlotViewHolder.ViewHolderClicksListener,
        FooterApplicationSlotViewHolder.ViewHolderClicksListener {

    private static final String EXTRA_APPLICATION = "application";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ApplicationModel applicationModel;
    private ProgressDialog progressDialog;

    /**
     * Started from a fragment, so the RESULT_OK set by StatusCallback reaches that fragment's
     * onActivityResult under requestCode.
     */
    public static void runForResult(Fragment fragment, ApplicationModel applicationModel, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ApplicationSlotsActivity.class);
        intent.putExtra(EXTRA_APPLICATION, applicationModel);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_list);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.schedule_interview);

        applicationModel = getIntent().getParcelableExtra(EXTRA_APPLICATION);
        List<ApplicationModel.SlotModel> slotModels = new ArrayList<>();
        // An application with no slots gives an empty list, so only the footer is shown.
        if (applicationModel.getSlots() != null) {
            slotModels.addAll(applicationModel.getSlots().getData());
        }

        SlotsAdapter adapter = new SlotsAdapter(slotModels);
        // The footer holds "suggest other time" and is enabled even when there are zero slots, so
        // the user always has an option.
        adapter.enableFooter(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onApplicationSlotItemClick(ApplicationModel.SlotModel slotModel) {
        showProgress();
        // Sends the application id and the chosen slot id; on success the toast reports that the
        // interview is scheduled.
        App.getInstance().getApiService().pickApplicationSlot(applicationModel.getId(), slotModel.getId(),
                new StatusCallback(R.string.interview_scheduled));
    }

    @Override
    public void onApplicationSlotSuggestOtherTimeClick() {
        DialogHelper.showInputDialog(this, getString(R.string.suggest_other_time), new DialogHelper.InputDialogListener() {
            @Override
            public void send(String text, MaterialDialog dialog) {
                // The input dialog is closed before the progress dialog opens, so only one dialog
                // is on screen while the request runs.
                dialog.dismiss();
                showProgress();
                // The typed text goes to the server as is, with no check that it is non-empty.
                App.getInstance().getApiService().applicationReschedule(applicationModel.getId(), text,
                        new StatusCallback(R.string.interview_reschedule_request));
            }
        });
    }

    private void showProgress() {
        // A new dialog is created on every call, and only the latest one is kept for the callbacks
        // and onDestroy.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // A touch outside the dialog does not close it, which keeps the user from sending a second
        // request while one is in flight.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // closed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Both requests answer with a status. A clean answer shows doneMessage and closes the screen
     * with RESULT_OK.
     */
    private class StatusCallback implements Callback<StatusResponse> {

        /**
         * A string resource id, either R.string.interview_scheduled or
         * R.string.interview_reschedule_request.
         */
        private final int doneMessage;

        StatusCallback(int doneMessage) {
            this.doneMessage = doneMessage;
        }

        @Override
        public void success(StatusResponse statusResponse, Response response) {
            // The dialog is closed first, before the destroyed check, so it does not stay open
            // when the answer arrives.
            progressDialog.dismiss();
            if (isActivityDestroyed()) {
                return;
            }
            // Checked in order: a server error shows its message and keeps the screen open so the
            // user can try again, a valid answer closes the screen, and anything else shows the
            // invalid data dialog.
            if (statusResponse.hasError()) {
                DialogHelper.showErrorDialog(ApplicationSlotsActivity.this, statusResponse.getErrorMessage());
            } else if (statusResponse.isValid()) {
                Toast.makeText(ApplicationSlotsActivity.this, doneMessage, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            } else {
                DialogHelper.invalidDataDialog(ApplicationSlotsActivity.this);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Logged before the destroyed check, so the failure is recorded even when the screen
            // is already gone.
            LogHelper.e(LogHelper.getTag(ApplicationSlotsActivity.class), "failure. " + error.getKind() + ", m - " + error.getMessage());
            progressDialog.dismiss();
            if (isActivityDestroyed()) {
                return;
            }
            // For example, a timeout or lost connection has kind NETWORK and shows the connection
            // message; HTTP, conversion and unexpected errors all show the server error message.
            int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK ? R.string.check_your_network_connection : R.string.internal_server_error;
            DialogHelper.showErrorDialog(ApplicationSlotsActivity.this, errorMessage);
        }
    }

    /**
     * One row per slot and the "suggest other time" footer.
     */
    private class SlotsAdapter extends HeaderFooterRecycleViewAdapter {

        private final List<ApplicationModel.SlotModel> slotModels;

        SlotsAdapter(List<ApplicationModel.SlotModel> slotModels) {
            this.slotModels = slotModels;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            // This adapter has no header: it returns no holder and binds nothing.
            return null;
        }

        @Override
        public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_application_slot, parent, false);
            // The activity is the footer's click listener, so a tap reaches
            // onApplicationSlotSuggestOtherTimeClick.
            return new FooterApplicationSlotViewHolder(view, ApplicationSlotsActivity.this);
        }

        /**
         * The footer is static and has no data to bind.
         */
        @Override
        public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_application_slot, parent, false);
            // Row taps reach onApplicationSlotItemClick with the row's slot.
            return new ItemApplicationSlotViewHolder(view, ApplicationSlotsActivity.this);
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
            ((ItemApplicationSlotViewHolder) holder).setData(slotModels.get(position));
        }

        @Override
        public int getBasicItemCount() {
            // With three slots the list holds three slot rows plus the footer.
            return slotModels.size();
        }

        @Override
        public int getBasicItemType(int position) {
            // Every slot row uses the same layout, so a single type is enough.
            return 0;
        }
    }
}
