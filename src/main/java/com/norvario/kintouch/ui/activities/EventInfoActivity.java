package com.norvario.kintouch.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.MyGcmListenerService;
import com.norvario.kintouch.api.models.EventDeclinePayStudentModel;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.EventPayTypeModel;
import com.norvario.kintouch.api.models.EventPaymentStudentModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.response.EventInfoResponse;
import com.norvario.kintouch.ui.listeners.EventEvent;
import com.norvario.kintouch.ui.views.ChecklistView;
import com.norvario.kintouch.utils.CalendarHelper;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows one event with its description, permission slip and payment state. It is opened either
 * with a full EventModel under EXTRA_EVENT, or with EXTRA_EVENT_ID plus an optional
 * EXTRA_EVENT_ACTION, in which case it loads the event from the API.
 */
@Deprecated
public class EventInfoActivity extends AppCompatActivity {
  public static final String EXTRA_EVENT_ACTION = "event_action";
  private static final int REQUEST_PAYMENT_OPTIONS = 1;
  private static final int REQUEST_PAY_ORDER = 2;
  private static final int REQUEST_DONATE_ORDER = 3;
  private static final int REQUEST_PERMISSION = 4;
  public static final String EXTRA_EVENT_ID = "event_id";
  public static final String EXTRA_EVENT = "event";
  @InjectView(R.id.toolbar)
  Toolbar toolbar;
  @InjectView(R.id.tv_time)
  TextView textViewTime;
  @InjectView(R.id.tv_location)
  TextView textViewLocation;
  @InjectView(R.id.tv_price)
  TextView textViewPrice;
  @InjectView(R.id.tv_description)
  TextView textViewDescription;
  @InjectView(R.id.pb)
  ProgressBar progressBar;
  @InjectView(R.id.scroll_view)
  ScrollView scrollView;
  @InjectView(R.id.tv_event_action)
  TextView textViewAction;
  @InjectView(R.id.tv_info_message)
  TextView textViewInfoMessage;
  @InjectView(R.id.ll_info)
  LinearLayout linearLayoutInfo;
  @InjectView(R.id.checklist)
  ChecklistView checklistView;
  @InjectView(R.id.layout_payment_info)
  LinearLayout linearLayoutPaymentInfo;
  @InjectView(R.id.button_pay_decline)
  Button buttonDecline;
  @InjectView(R.id.button_order_now)
  Button buttonOrder;
  @InjectView(R.id.tv_payment_day)
  TextView textViewPaymentDay;
  @InjectView(R.id.tv_fee)
  TextView textViewFee;
  @InjectView(R.id.iv_visa_mc)
  ImageView imageViewVisaMc;
  @InjectView(R.id.tv_order_status)
  TextView textViewOrderStatus;
  @InjectView(R.id.tv_payer_info)
  TextView textViewPayerInfo;
  @InjectView(R.id.ll_secure)
  LinearLayout linearLayoutSecure;
  @InjectView(R.id.button_sign)
  Button buttonSign;
  @InjectView(R.id.layout_permission_info)
  LinearLayout linearLayoutPermissionInfo;
  @InjectView(R.id.tv_permission_sign_user_info)
  TextView textViewPermissionSignUserInfo;

  private EventModel eventModel;
  private String eventId;
  private MyGcmListenerService.Action eventAction;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_event_info);
    ButterKnife.inject(this);

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // A parcelled model takes priority. With it there is no network load and eventAction stays
    // null, so no action banner is shown and back does not route to MainParentActivity.
    if (getIntent() != null && getIntent().getExtras() != null) {
      eventModel = getIntent().getExtras().getParcelable(EXTRA_EVENT);
    } else {
      finish();
    }
    if (eventModel != null) {
      eventId = eventModel.getId();
      setData();
    } else {
      eventId = getIntent().getExtras().getString(EXTRA_EVENT_ID);
      eventAction = (MyGcmListenerService.Action) getIntent().getExtras().get(EXTRA_EVENT_ACTION);
      if (eventId != null) {
        loadData();
      } else {
        finish();
      }
    }

    // Makes links in the description clickable. It is set on both paths, even before the async
    // load fills the text.
    textViewDescription.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    LogHelper.e(LogHelper.getTag(EventInfoActivity.class), "onNewIntent");
    // A reused instance takes the new id and action and always reloads. EXTRA_EVENT is not read
    // here.
    eventId = intent.getExtras().getString(EXTRA_EVENT_ID);
    eventAction = (MyGcmListenerService.Action) intent.getExtras().get(EXTRA_EVENT_ACTION);
    if (eventId != null) {
      loadData();
    } else {
      finish();
    }
  }

  @OnClick(R.id.button_retry)
  void retry() {
    loadData();
  }

  /**
   * Requires a non-null eventModel. The action banner is only ever made visible here; a null
   * action leaves it as it was.
   */
  private void setData() {
    scrollView.setVisibility(View.VISIBLE);
    if (eventAction != null) {
      textViewAction.setVisibility(View.VISIBLE);
      switch (eventAction) {
        case CREATE:
          textViewAction.setText(getString(R.string.event_action_new));
          break;
        case UPDATE:
          textViewAction.setText(getString(R.string.event_action_updated));
          break;
        case DELETE:
          textViewAction.setText(getString(R.string.event_action_deleted));
          break;
      }
    }
    setTitle(eventModel.getName());
    textViewTime.setText(Utils.getDateForEventInfo(eventModel.getStartAt()));
    if (!TextUtils.isEmpty(eventModel.getEndAt())) {
      textViewTime.append("\n" + Utils.getDateForEventInfo(eventModel.getEndAt()));
    }

    if (!TextUtils.isEmpty(eventModel.getLocation())) {
      textViewLocation.setVisibility(View.VISIBLE);
      textViewLocation.setText(eventModel.getLocation());
    } else {
      textViewLocation.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(eventModel.getDescription())) {
      textViewDescription.setText(eventModel.getDescription());
      textViewDescription.setVisibility(View.VISIBLE);
    } else {
      textViewDescription.setVisibility(View.GONE);
    }

    // When no permission is required, the sign button and signer info keep their layout defaults.
    if (eventModel.isPermission()) {
      if (eventModel.isPermissionSigned()) {
        buttonSign.setVisibility(View.GONE);
        linearLayoutPermissionInfo.setVisibility(View.VISIBLE);

        // The signer line appears only with a valid signer and a non-empty sign date.
        if (eventModel.getPermissionSignUser() != null && eventModel.getPermissionSignUser().isValid()
            && !TextUtils.isEmpty(eventModel.getPermissionSignDate())) {
          textViewPermissionSignUserInfo.setVisibility(View.VISIBLE);
          textViewPermissionSignUserInfo.setText(getString(R.string.permission_sign_user_info,
              eventModel.getPermissionSignUser().getName(),
              Utils.getMonthDayYear(eventModel.getPermissionSignDate())));
        } else {
          textViewPermissionSignUserInfo.setVisibility(View.GONE);
        }
      } else {
        buttonSign.setVisibility(View.VISIBLE);
        linearLayoutPermissionInfo.setVisibility(View.GONE);
      }
    }

    checklistView.setData(eventModel);

    initPaymentInfo();
  }

  /**
   * The payment section appears only when the event is both payable and payment-valid. Status
   * precedence is: paid, then no student left to pay, then due date passed, and otherwise the live
   * order controls.
   */
  private void initPaymentInfo() {
    if (eventModel.isPayable() && eventModel.isPaymentValid()) {
      linearLayoutPaymentInfo.setVisibility(View.VISIBLE);
      buttonDecline.setVisibility(View.VISIBLE);
      String stringFee;
      switch (eventModel.getPayableType()) {
        case MULTI_ITEM:
          boolean isFirstTime = true;
          StringBuilder payTypes = new StringBuilder();
          // Each pay type goes on its own line as "Name - price", with a newline before every
          // entry but the first. For example, "lunch" at 5 becomes "Lunch - " plus the formatted
          // 5.
          for (EventPayTypeModel eventPayTypeModel : eventModel.getPayTypes().getData()) {
            StringBuilder payTypeInfo = new StringBuilder();
            if (isFirstTime) {
              isFirstTime = false;
            } else {
              payTypeInfo.append("\n");
            }
            // Upper-cases only the first character, so each pay type name must be at least one
            // character long.
            payTypeInfo.append(eventPayTypeModel.getName().substring(0, 1).toUpperCase())
                .append(eventPayTypeModel.getName().substring(1))
                .append(" - ").append(Utils.getFormattedPrice(this, eventPayTypeModel.getPrice()));
            payTypes.append(payTypeInfo);
          }
          textViewPrice.setText(payTypes.toString());
          buttonOrder.setText(R.string.pay_now);
          break;

        case ONE_PRICE:
          String price = getString(R.string.event_title_price) + " " +
              Utils.getFormattedPrice(this, eventModel.getPrice());
          textViewPrice.setText(price);
          buttonOrder.setText(R.string.pay_now);
          break;

        case DONATION:
          String donation = getString(R.string.min_donation_amount,
              Utils.getFormattedPrice(this, eventModel.getMinDonation()));
          textViewPrice.setText(donation);
          buttonOrder.setText(R.string.donate_now);
          break;
      }
      textViewPaymentDay.setText(getString(R.string.last_day_of_payment,
          Utils.getPayMonthDayYear(eventModel.getPayableDueDate())));

      // The fee value is inserted as is between the two resource strings, without price
      // formatting.
      stringFee = getString(R.string.fee_info_start) + eventModel.getFee() +
          getString(R.string.fee_info_end);
      textViewFee.setText(stringFee);

      // An empty list means every student of the event has either declined or already paid.
      ArrayList<StudentModel> possibilityPaidStudentModels = getPossibilityPaidStudentModels(eventModel);
      if (eventModel.isPaid()) {
        textViewOrderStatus.setText(R.string.paid);
        setVisibilityPaymentInfo(false);

        if (eventModel.getPayment() != null &&
            eventModel.getPayment().getCreatedAt() != null &&
            eventModel.getCreator() != null && eventModel.getCreator().isValid()) {
          textViewPayerInfo.setText(getString(R.string.payer_info,
              eventModel.getPayment().getCreator().getName(),
              Utils.getMonthDayYear(eventModel.getPayment().getCreatedAt())));
        } else {
          textViewPayerInfo.setVisibility(View.GONE);
        }
      } else if (possibilityPaidStudentModels.isEmpty()) {
        textViewOrderStatus.setText(R.string.declined);
        setVisibilityPaymentInfo(false);
        textViewPayerInfo.setVisibility(View.GONE);
      } else if (!Utils.paymentDayIsValid(eventModel.getPayableDueDate())) {
        textViewOrderStatus.setText(R.string.payments_not_accepting);
        setVisibilityPaymentInfo(false);
        textViewPayerInfo.setVisibility(View.GONE);
      } else {
        setVisibilityPaymentInfo(true);
      }
    } else {
      linearLayoutPaymentInfo.setVisibility(View.GONE);
      buttonDecline.setVisibility(View.GONE);
    }
  }

  /**
   * true shows the order, fee, card and secure views and the decline button, and hides status and
   * payer info. false does the reverse.
   */
  private void setVisibilityPaymentInfo(boolean visible) {
    textViewOrderStatus.setVisibility(visible ? View.GONE : View.VISIBLE);
    textViewPayerInfo.setVisibility(visible ? View.GONE : View.VISIBLE);
    buttonOrder.setVisibility(visible ? View.VISIBLE : View.GONE);

    imageViewVisaMc.setVisibility(visible ? View.VISIBLE : View.GONE);
    textViewFee.setVisibility(visible ? View.VISIBLE : View.GONE);
    textViewPaymentDay.setVisibility(visible ? View.VISIBLE : View.GONE);
    linearLayoutSecure.setVisibility(visible ? View.VISIBLE : View.GONE);

    buttonDecline.setVisibility(!visible ? View.GONE : View.VISIBLE);
  }

  /**
   * Hides content and the error panel while loading; both callbacks hide the progress bar again.
   * The include list requests the related data that canPaid, the payer line and the pay-type list
   * read.
   */
  private void loadData() {
    scrollView.setVisibility(View.GONE);
    linearLayoutInfo.setVisibility(View.GONE);
    showProgress();
    App.getInstance().getApiService().event(eventId,
        "students,provider,payTypes,declinedPays,paymentStudents,payment,payment.creator", new Callback<EventInfoResponse>() {
          @Override
          public void success(EventInfoResponse eventInfoResponse, Response response) {
            LogHelper.e(LogHelper.getTag(EventInfoActivity.class), "event success");
            hideProgress();
            if (eventInfoResponse.isValid()) {
              eventModel = eventInfoResponse.getData();
              // A DELETE push removes the event from the system calendar; any other case rewrites
              // it.
              if (eventAction == MyGcmListenerService.Action.DELETE) {
                updateCalendarEvents(eventModel, true);
              } else {
                updateCalendarEvents(eventModel, false);
              }
              setData();
            } else {
              textViewInfoMessage.setText(R.string.invalid_data);
              linearLayoutInfo.setVisibility(View.VISIBLE);
              DialogHelper.invalidDataDialog(EventInfoActivity.this);
            }
          }

          @Override
          public void failure(RetrofitError error) {
            LogHelper.e(LogHelper.getTag(EventInfoActivity.class), "failure. " +
                error.getKind() + ", m - " + error.getMessage());
            hideProgress();
            int errorMessage;
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
              errorMessage = R.string.check_your_network_connection;
            } else {
              errorMessage = R.string.internal_server_error;
            }
            textViewInfoMessage.setText(errorMessage);
            linearLayoutInfo.setVisibility(View.VISIBLE);
            DialogHelper.showErrorDialog(EventInfoActivity.this, errorMessage);
          }
        });
  }

  /**
   * Runs only when calendar sync is enabled in Prefs. Deleting first means an update replaces the
   * existing entry instead of adding a second one. An SQLException is only printed, and the screen
   * still renders.
   */
  private void updateCalendarEvents(EventModel eventModel, boolean delete) {
    if (Prefs.getBoolean(R.string.pref_key_sync_calendar)) {
      try {
        CalendarHelper.deleteEventFromSystemCalendar(this, eventModel);
        if (!delete) {
          CalendarHelper.addEventToSystemCalendar(this, eventModel);
        }
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }

  private void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
  }

  private void hideProgress() {
    // INVISIBLE keeps the bar's layout space, so the content does not shift.
    progressBar.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onStart() {
    super.onStart();
    // The activity receives EventBus events only between onStart and onStop; pushes arriving while
    // it is stopped are not seen here.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  /**
   * Reloads only when the pushed event matches the displayed one. During the first id-based load
   * eventModel is null, so pushes are ignored until a load succeeds.
   */
  public void onEvent(EventEvent event) {
    if (eventModel != null &&
        event.getCustom().getEvent().getId().equals(eventModel.getId())) {
      eventAction = event.getCustom().getAction();
      loadData();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    switch (item.getItemId()) {
      case android.R.id.home:
        // Up runs the same routing as back, then closes this screen.
        backPressed();
        finish();
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }

  /**
   * Only when opened from a push (eventAction set) does this bring MainParentActivity forward.
   * CLEAR_TOP with SINGLE_TOP reuses an existing instance and drops activities above it. "type"
   * selects the payment list for payable events and the event list otherwise.
   */
  private void backPressed() {
    if (eventAction != null) {
      Intent intent = new Intent(this, MainParentActivity.class);
      MainParentActivity.ExtrasType type;
      if (eventModel != null && eventModel.isPayable()){
        type = MainParentActivity.ExtrasType.PAYMENT_EVENT;
      } else {
        type = MainParentActivity.ExtrasType.EVENT;
      }
      intent.putExtra("type", type);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(intent);
    }
  }

  @Override
  public void onBackPressed() {
    backPressed();
    super.onBackPressed();
  }

  @OnClick(R.id.button_order_now)
  void orderNow() {
    // Each payable type opens its own order flow; their results come back in onActivityResult.
    switch (eventModel.getPayableType()) {
      case MULTI_ITEM:
        EventPayOrderActivity.runForResult(this, eventModel, REQUEST_PAY_ORDER);
        break;
      case ONE_PRICE:
        PaymentOptionsActivity.runForResult(this, false, eventModel, null, null, REQUEST_PAYMENT_OPTIONS);
        break;
      case DONATION:
        EventDonateOrderActivity.runForResult(this, eventModel, REQUEST_DONATE_ORDER);
        break;
    }
  }

  @OnClick(R.id.button_pay_decline)
  void noThanks() {
    final ArrayList<StudentModel> possibilityPaidStudentModels = getPossibilityPaidStudentModels(eventModel);

    // There is one item per student, plus a trailing "all kids" item only when there are two or
    // more. For example, 3 students give 4 items, and index 3 means all.
    int size = possibilityPaidStudentModels.size();
    if (possibilityPaidStudentModels.size() > 1) {
      size++;
    }

    final CharSequence[] charSequences = new CharSequence[size];
    for (int i = 0; i < possibilityPaidStudentModels.size(); i++) {
      charSequences[i] = possibilityPaidStudentModels.get(i).getName();
    }

    if (possibilityPaidStudentModels.size() > 1) {
      charSequences[charSequences.length - 1] = getString(R.string.all_kids);
    }

    new MaterialDialog.Builder(this)
        .title(R.string.no_thanks)
        .items(charSequences)
        .itemsCallback(new MaterialDialog.ListCallback() {
          @Override
          public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
            // The "all" item sends every payable student id joined by commas, for example 7, 9 and
            // 12 become "7,9,12". Other indexes map directly to one student.
            if (possibilityPaidStudentModels.size() > 1 && which == charSequences.length - 1) {
              StringBuilder studentIds = new StringBuilder();
              boolean isFirstTime = true;
              for (StudentModel studentModel : possibilityPaidStudentModels) {
                if (isFirstTime) {
                  isFirstTime = false;
                } else {
                  studentIds.append(",");
                }
                studentIds.append(studentModel.getId());
              }
              declinedEventPay(studentIds.toString());
            } else {
              declinedEventPay(possibilityPaidStudentModels.get(which).getId());
            }
          }
        })
        .negativeText(android.R.string.cancel)
        .show();
  }

  @OnClick(R.id.button_sign)
  void sign() {
    ViewingPdfActivity.runForPermission(this, eventModel, REQUEST_PERMISSION);
  }

  @NonNull
  public static ArrayList<StudentModel> getPossibilityPaidStudentModels(EventModel eventModel) {
    List<StudentModel> studentModels = eventModel.getStudents().getData();

    ArrayList<StudentModel> students = new ArrayList<>();
    for (StudentModel studentModel : studentModels) {
      if (canPaid(eventModel, studentModel)) {
        students.add(studentModel);
      }
    }
    return students;
  }

  // A student can pay unless the payment was declined for them or already made for them.
  public static boolean canPaid(EventModel eventModel, StudentModel studentModel) {
    // A missing or invalid declined or paid list counts as nobody in it. Ids are compared with
    // equals.
    if (eventModel.getDeclinedPays() != null && eventModel.getDeclinedPays().isValid()) {
      for (EventDeclinePayStudentModel declinedPay : eventModel.getDeclinedPays().getData()) {
        if (declinedPay.getStudentId().equals(studentModel.getId())) return false;
      }
    }
    if (eventModel.getPaymentStudents() != null && eventModel.getPaymentStudents().isValid()) {
      for (EventPaymentStudentModel eventPaymentStudentModel : eventModel.getPaymentStudents().getData()) {
        if (eventPaymentStudentModel.getStudent().getId().equals(studentModel.getId())) return false;
      }
    }
    return true;
  }

  /**
   * studentIds is either one id or a comma-joined list. On success the result is RESULT_OK and the
   * screen closes so the caller can refresh. On failure the screen stays open with an error
   * dialog.
   */
  private void declinedEventPay(String studentIds) {
    final ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getResources().getString(R.string.loading));
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
    App.getInstance().getApiService().declineEventPay(eventModel.getId(), studentIds, new Callback<Response>() {
      @Override
      public void success(Response statusResponse, Response response) {
        progressDialog.dismiss();
        Toast.makeText(EventInfoActivity.this, getString(R.string.event_declined),
            Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
      }

      @Override
      public void failure(RetrofitError error) {
        progressDialog.dismiss();
        int errorMessage;
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
          errorMessage = R.string.check_your_network_connection;
        } else {
          errorMessage = R.string.internal_server_error;
        }
        DialogHelper.showErrorDialog(EventInfoActivity.this, errorMessage);
      }
    });

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Non-OK results are ignored. Finished payment flows close this screen with RESULT_OK, while a
    // signed permission reloads here to show the signed state.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_PAYMENT_OPTIONS:
        case REQUEST_PAY_ORDER:
        case REQUEST_DONATE_ORDER:
          setResult(RESULT_OK);
          finish();
          break;
        case REQUEST_PERMISSION:
          loadData();
          break;
      }
    }
  }
}
