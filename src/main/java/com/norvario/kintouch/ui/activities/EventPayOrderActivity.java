package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.EventPayTypeModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.models.internal.StudentEventPayOrderModel;
import com.norvario.kintouch.ui.adapters.StudentEventPayOrderAdapter;
import com.norvario.kintouch.ui.fragments.EventInfoRedesignFragment;
import com.norvario.kintouch.ui.views.EventTypeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The order of a multi-item event: for each accepted student, a count of each of the event's pay
 * types, with the total in the footer. "Pay now" goes on to payment options with the ordered items,
 * and the paid result is passed back to the caller.
 */
public class EventPayOrderActivity extends BaseActivity implements EventTypeView.EventTypeViewListener {

    private static final String EXTRA_EVENT = "event";
    private static final String STATE_ORDERS = "studentEventPayOrderModels";
    private static final int REQUEST_PAYMENT_OPTIONS = 1;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    private EventModel eventModel;
    private ArrayList<StudentEventPayOrderModel> studentEventPayOrderModels;
    private StudentEventPayOrderAdapter adapter;

    public static void runForResult(Activity activity, EventModel eventModel, int requestCode) {
        activity.startActivityForResult(intent(activity, eventModel), requestCode);
    }

    public static void runForResult(Fragment fragment, EventModel eventModel, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), eventModel), requestCode);
    }

    private static Intent intent(Context context, EventModel eventModel) {
        Intent intent = new Intent(context, EventPayOrderActivity.class);
        intent.putExtra(EXTRA_EVENT, eventModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_pay_order);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        eventModel = getIntent().getParcelableExtra(EXTRA_EVENT);
        setTitle(eventModel.getName());

        List<EventPayTypeModel> payTypes = eventModel.getPayTypes().getData();
        if (savedInstanceState != null) {
            studentEventPayOrderModels = savedInstanceState.getParcelableArrayList(STATE_ORDERS);
        } else {
            // Each student gets copies of the pay types, so counts are kept per student. Counts
            // start at 0.
            studentEventPayOrderModels = new ArrayList<>();
            for (StudentModel studentModel : EventInfoRedesignFragment.getAcceptedStudents(eventModel)) {
                List<EventPayTypeModel> studentPayTypes = new ArrayList<>();
                for (EventPayTypeModel payType : payTypes) {
                    studentPayTypes.add(new EventPayTypeModel(payType.getId(), payType.getName(), payType.getPrice()));
                }
                studentEventPayOrderModels.add(new StudentEventPayOrderModel(studentModel, studentPayTypes));
            }
        }

        adapter = new StudentEventPayOrderAdapter(studentEventPayOrderModels, payTypes.size(), this);
        adapter.enableFooter(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_ORDERS, studentEventPayOrderModels);
    }

    /**
     * The view has already changed the count in the model; only the footer total is redrawn.
     */
    @Override
    public void changeEventTypeAmount(EventPayTypeModel eventPayTypeModel) {
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }

    @OnClick(R.id.button_pay_now)
    void payNow() {
        float order = StudentEventPayOrderAdapter.getOrder(studentEventPayOrderModels);
        if (order == -1) {
            Toast.makeText(this, R.string.incorrect_data, Toast.LENGTH_SHORT).show();
            return;
        }
        if (order == 0) {
            Toast.makeText(this, R.string.invalid_amount, Toast.LENGTH_SHORT).show();
            return;
        }
        PaymentOptionsActivity.runForResult(this, false, eventModel, getOrderedItems(), null, REQUEST_PAYMENT_OPTIONS);
    }

    /**
     * Only pay types with a count go on to payment, and only students with at least one of them.
     */
    private ArrayList<StudentEventPayOrderModel> getOrderedItems() {
        ArrayList<StudentEventPayOrderModel> orderedItems = new ArrayList<>();
        for (StudentEventPayOrderModel studentEventPayOrderModel : studentEventPayOrderModels) {
            List<EventPayTypeModel> orderedPayTypes = new ArrayList<>();
            for (EventPayTypeModel eventPayTypeModel : studentEventPayOrderModel.getEventPayTypes()) {
                if (eventPayTypeModel.getAmount() > 0) {
                    orderedPayTypes.add(eventPayTypeModel);
                }
            }
            if (!orderedPayTypes.isEmpty()) {
                orderedItems.add(new StudentEventPayOrderModel(studentEventPayOrderModel.getStudent(), orderedPayTypes));
            }
        }
        return orderedItems;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAYMENT_OPTIONS && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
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
}
