/*
 * Shows a section's attendance for today in a grid, lets the user select students, and sends or
 * updates the attendance report through the API service. onCreateView injects the views and builds
 * the adapter, then onViewCreated calls loadAttendance. That request fills attendanceModels, and
 * when today has a report it stores reportId. Taps go through onItemClick, which keeps
 * selectedAttendanceModels limited to one status group. That list drives the send menu item's
 * visibility and title. Sending passes this fragment as the Retrofit callback, and a successful
 * send clears the selection and reloads the list.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AttendanceModel;
import com.norvario.kintouch.api.models.AttendanceReportModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.response.AttendanceReportsResponse;
import com.norvario.kintouch.api.response.StatusResponse;
import com.norvario.kintouch.ui.adapters.AttendanceAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemAttendanceViewHolder;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AttendanceFragment extends Fragment implements ItemAttendanceViewHolder.ViewHolderClicksListener, Callback<StatusResponse> {

    /**
     * Computed once, when the class loads, from the student item dimension. The grid's column
     * count and the width of full-span rows both use it.
     */
    public static final int SPAN_COUNT = Utils.getSpanCountInPagingGrid(App.getInstance().getResources().getDimensionPixelSize(R.dimen.item_class_student));

    private static final String ARG_STUDENTS = "students";
    private static final String ARG_SECTION_ID = "sectionId";

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.ll_info)
    LinearLayout linearLayoutInfo;
    @InjectView(R.id.tv_info_message)
    TextView textViewInfoMessage;
    @InjectView(R.id.pb)
    ProgressBar progressBar;

    private ArrayList<StudentModel> studentModels;
    private ArrayList<AttendanceModel> attendanceModels;
    private AttendanceAdapter attendanceAdapter;

    private MenuItem menuItemSend;
    /**
     * Shares model objects with attendanceModels. Every member belongs to a single status group
     * enforced by isValidSelectedStatus, and an empty list hides the send item.
     */
    private ArrayList<AttendanceModel> selectedAttendanceModels;

    /**
     * Empty until a loaded report is found. While it stays empty, sendAttendance creates a new
     * report rather than updating one.
     */
    private String reportId;

    private String sectionId;

    private ProgressDialog progressDialog;

    public static AttendanceFragment newInstance(ArrayList<StudentModel> studentModels, String sectionId){
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_STUDENTS, studentModels);
        args.putString(ARG_SECTION_ID, sectionId);
        AttendanceFragment attendanceFragment = new AttendanceFragment();
        attendanceFragment.setArguments(args);
        return attendanceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // If the students or the section id are missing, the hosting activity is finished. The
        // fields below are set up either way.
        studentModels = getArguments().getParcelableArrayList(ARG_STUDENTS);
        sectionId = getArguments().getString(ARG_SECTION_ID);
        if(studentModels == null || studentModels.isEmpty() || TextUtils.isEmpty(sectionId)){
            Toast.makeText(getActivity(), R.string.empty, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
        attendanceModels = new ArrayList<>();
        selectedAttendanceModels = new ArrayList<>();
        // One dialog instance is reused for every send. It is shown in sendAttendance and
        // dismissed in this class's success and failure callbacks.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_attendance, container, false);
        // The views must be injected before they are used below. The adapter renders
        // attendanceModels, which the load callback fills before calling notifyDataSetChanged.
        ButterKnife.inject(this, v);
        attendanceAdapter = new AttendanceAdapter(attendanceModels, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize;
                // Items whose view type equals that constant span all SPAN_COUNT columns, and
                // every other item takes one cell.
                switch (attendanceAdapter.getItemViewType(position)){
                    // full-width row
                    case -2147483647:
                        spanSize = SPAN_COUNT;
                        break;
                    default:
                        spanSize = 1;
                }
                return spanSize;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.very_smallest_padding),
                getResources().getDimensionPixelSize(R.dimen.very_smallest_padding),
                getResources().getDimensionPixelSize(R.dimen.very_smallest_padding),
                getResources().getDimensionPixelSize(R.dimen.very_smallest_padding));
        recyclerView.setAdapter(attendanceAdapter);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadAttendance();
    }

    private void loadAttendance(){
        // Hides the info panel from any earlier error before the request starts. showProgress then
        // hides the list until a valid response arrives.
        linearLayoutInfo.setVisibility(View.GONE);
        showProgress();
        // Asks for reports of type "list" for this section from today to tomorrow, as returned by
        // Utils.
        App.getInstance().getApiService().getAttendanceReports("list", sectionId, Utils.getTodayDay(), Utils.getTomorrowDay(), new Callback<AttendanceReportsResponse>() {
            @Override
            public void success(AttendanceReportsResponse attendanceReportsResponse, Response response) {
                LogHelper.e(LogHelper.getTag(AttendanceFragment.class), "success");
                hideProgress();
                // The list is cleared here rather than before the request, so the old rows stay in
                // the model until a valid answer replaces them.
                if(attendanceReportsResponse.isValid()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    attendanceModels.clear();
                    if(!attendanceReportsResponse.getData().isEmpty()){
                        // Only the first report is used. Its id makes later sends go through
                        // updateAttendance, and the footer is enabled only in this case.
                        AttendanceReportModel attendanceReportModel = attendanceReportsResponse.getData().get(0);
                        reportId = attendanceReportModel.getId();
                        attendanceModels.addAll(attendanceReportModel.getList().getData());
                        attendanceAdapter.enableFooter(true);
                    } else {
                        // With no report for today, the code builds one model per student,
                        // pre-selected, and puts all of them in the selection. For three students,
                        // all three become selected and the send item appears.
                        for (StudentModel studentModel : studentModels) {
                            AttendanceModel attendanceModel = new AttendanceModel(studentModel);
                            attendanceModel.setSelected(true);
                            attendanceModels.add(attendanceModel);
                        }
                        selectedAttendanceModels.addAll(attendanceModels);
                        // for call "onPrepareOptionsMenu"
                        Activity activity = getActivity();
                        if(activity != null){
                            getActivity().invalidateOptionsMenu();
                        }
                    }
                    attendanceAdapter.notifyDataSetChanged();
                } else {
                    textViewInfoMessage.setText(R.string.invalid_data);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    Activity activity = getActivity();
                    if(activity != null){
                        DialogHelper.invalidDataDialog(getActivity());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure shows the connectivity message, and any other kind shows the
                // server error message. The info panel with its retry button is shown in both
                // cases.
                LogHelper.e(LogHelper.getTag(AttendanceFragment.class), "failure. " + error.getKind() + ", m - " + error.getMessage());
                hideProgress();
                int errorMessage;
                if(error.getKind() == RetrofitError.Kind.NETWORK) {
                    errorMessage = R.string.check_your_network_connection;
                } else {
                    errorMessage = R.string.internal_server_error;
                }
                textViewInfoMessage.setText(errorMessage);
                linearLayoutInfo.setVisibility(View.VISIBLE);
                Activity activity = getActivity();
                if(activity != null){
                    DialogHelper.showErrorDialog(activity, errorMessage);
                }
            }
        });
    }

    private void showProgress(){
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress(){
        // INVISIBLE keeps the bar's layout space. The list becomes visible again only in the
        // valid-response branch.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.button_retry)
    void retry(){
        loadAttendance();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_send, menu);
        menuItemSend = menu.findItem(R.id.action_send);
        // Hidden at first. onPrepareOptionsMenu decides visibility and title whenever the menu is
        // invalidated.
        menuItemSend.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if(selectedAttendanceModels.isEmpty()){
            menuItemSend.setVisible(false);
        } else {
            // The title comes from the current selection, so it reads check out when any selected
            // student is present or late.
            menuItemSend.setTitle(getSendingText());
            menuItemSend.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                result = true;
                break;
            case R.id.action_send:
                sendAttendance();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void sendAttendance(){
        // Kept visible until success or failure dismisses it, which blocks further taps outside
        // it.
        progressDialog.show();
        StringBuilder studentIds = new StringBuilder();
        boolean firstTime = true;
        // Joins student ids with commas and no trailing separator. For example, ids 7, 9 and 12
        // become "7,9,12".
        for(AttendanceModel attendanceModel : selectedAttendanceModels){
            if(firstTime){
                firstTime = false;
            } else {
                studentIds.append(",");
            }
            studentIds.append(attendanceModel.getStudentModel().getId());
        }
        if(TextUtils.isEmpty(reportId)){
            App.getInstance().getApiService().sendAttendance(sectionId, Utils.getDateForAttendance(Calendar.getInstance()), studentIds.toString(), this);
        } else {
            // An existing report is updated with the status from getSendingStatus. A new report is
            // sent without a status field.
            App.getInstance().getApiService().updateAttendance(reportId, Utils.getDateForAttendance(Calendar.getInstance()), studentIds.toString(), getSendingStatus(), this);
        }
    }

    private String getSendingStatus(){
        // Returns the checked-out value if any selected student is present or late, and otherwise
        // the present value. For example, the selection [ABSENT] sends PRESENT, while [LATE] sends
        // CHECKED_OUT.
        String status = AttendanceModel.Status.PRESENT.getValue();
        for(AttendanceModel attendanceModel: selectedAttendanceModels){
            if(attendanceModel.getStatus() == AttendanceModel.Status.PRESENT || attendanceModel.getStatus() == AttendanceModel.Status.LATE){
                status = AttendanceModel.Status.CHECKED_OUT.getValue();
                break;
            }
        }
        return status;
    }

    private String getSendingText(){
        // Follows the same rule as getSendingStatus, so the menu title always matches the status
        // that will be sent.
        String text = getString(R.string.check_in);
        for(AttendanceModel attendanceModel: selectedAttendanceModels){
            if(attendanceModel.getStatus() == AttendanceModel.Status.PRESENT || attendanceModel.getStatus() == AttendanceModel.Status.LATE){
                text = getString(R.string.check_out);
                break;
            }
        }
        return text;
    }

    @Override
    public void success(StatusResponse statusResponse, Response response) {
        LogHelper.e(LogHelper.getTag(AttendanceFragment.class), "sendAttendance success");
        FragmentActivity activity = getActivity();
        if(activity != null){
            // The activity check only guards the dialog, toast and reload. The progress dialog
            // below is dismissed in every path.
            if(statusResponse.hasError()){
                DialogHelper.showErrorDialog(activity, statusResponse.getErrorMessage());
            } else {
                // Clearing the selection before invalidating makes onPrepareOptionsMenu hide the
                // send item. The reload then picks up the stored report id and the new statuses.
                selectedAttendanceModels.clear();
                Toast.makeText(activity, R.string.report_sent, Toast.LENGTH_SHORT).show();
                // for call "onPrepareOptionsMenu"
                if(getActivity() != null){
                    getActivity().invalidateOptionsMenu();
                }
                loadAttendance();
            }
        }
        progressDialog.dismiss();
    }

    @Override
    public void failure(RetrofitError error) {
        LogHelper.e(LogHelper.getTag(AttendanceFragment.class), "sendAttendance failure");
        progressDialog.dismiss();
        int errorMessage;
        if(error.getKind() == RetrofitError.Kind.NETWORK) {
            errorMessage = R.string.check_your_network_connection;
        } else {
            errorMessage = R.string.internal_server_error;
        }
        FragmentActivity activity = getActivity();
        if(activity != null){
            DialogHelper.showErrorDialog(activity, errorMessage);
        }
    }

    @Override
    public void onItemClick(AttendanceModel attendanceModel) {
        // possibleSelecting reads isSelected before the toggle, so it updates the selection list
        // from the old state. The menu and adapter are refreshed only if the tap was accepted.
        if(possibleSelecting(attendanceModel)) {
            attendanceModel.setSelected(!attendanceModel.isSelected());
            getActivity().invalidateOptionsMenu();
            attendanceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @return true - possible
     *         false - not possible
     */
    private boolean possibleSelecting(AttendanceModel attendanceModel){
        // There are three cases. With an empty selection, a student who is not checked out is
        // added directly. An already selected student is removed. Otherwise the student is added
        // only if isValidSelectedStatus accepts them.
        boolean result = true;
        if(selectedAttendanceModels.isEmpty() && attendanceModel.getStatus() != AttendanceModel.Status.CHECKED_OUT){
            selectedAttendanceModels.add(attendanceModel);
        } else if(attendanceModel.isSelected()){
            if(selectedAttendanceModels.contains(attendanceModel)) {
                selectedAttendanceModels.remove(attendanceModel);
            }
        } else {
            result = isValidSelectedStatus(attendanceModel);
            if(result){
                selectedAttendanceModels.add(attendanceModel);
            }
        }
        return result;
    }

    /**
     * @return true - valid
     */
    private boolean isValidSelectedStatus(AttendanceModel attendanceModel) {
        boolean result = false;
        // A student can join only when every selected student shares their group. NONE goes only
        // with NONE and ABSENT only with ABSENT, while PRESENT and LATE mix. For example, a LATE
        // student joins [PRESENT, LATE] but is rejected from [ABSENT]. Any other status falls to
        // default and is rejected.
        switch (attendanceModel.getStatus()){
            case NONE:
                result = true;
                for (AttendanceModel am : selectedAttendanceModels) {
                    if (am.getStatus() != AttendanceModel.Status.NONE) {
                        result = false;
                        break;
                    }
                }
                break;
            case ABSENT:
                result = true;
                for (AttendanceModel am : selectedAttendanceModels) {
                    if (am.getStatus() != AttendanceModel.Status.ABSENT) {
                        result = false;
                        break;
                    }
                }
                break;
            case PRESENT:
            case LATE:
                result = true;
                for (AttendanceModel am : selectedAttendanceModels) {
                    if (am.getStatus() != AttendanceModel.Status.PRESENT && am.getStatus() != AttendanceModel.Status.LATE) {
                        result = false;
                        break;
                    }
                }
                break;
            default:
                break;
        }
        return result;
    }
}
