/*
 * Renders one event of an application's status timeline as a RecyclerView row. The constructor
 * binds the views through ButterKnife and sets the point icon and the connecting line's color
 * once. setData then fills in the status name and the created-at text. It chooses a layout from
 * the event type: a slot date and time, a button that opens forms or pays an invoice, a paid date,
 * or the event commentary. Finally it adjusts the connecting line according to the row's index.
 * Pay clicks go to the ApplicationStatusClickListener given at construction, which may be null.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.api.models.ApplicationModel.EventModel;
import com.norvario.kintouch.api.models.ApplicationModel.SlotModel;
import com.norvario.kintouch.ui.activities.AttachmentsActivity;
import com.norvario.kintouch.utils.Utils;

import java.util.ArrayList;

public class ItemApplicationStatusViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.iv_point)
    ImageView imageViewPoint;
    @InjectView(R.id.line)
    View line;
    @InjectView(R.id.tv_status)
    TextView textViewStatus;
    @InjectView(R.id.tv_description)
    TextView textViewDescription;
    @InjectView(R.id.slot_container)
    ViewGroup slotContainer;
    @InjectView(R.id.button)
    Button button;
    @InjectView(R.id.tv_date)
    TextView textViewDate;
    @InjectView(R.id.tv_time)
    TextView textViewTime;
    @InjectView(R.id.tv_created_at)
    TextView textViewCreatedAt;

    /**
     * May be null. The pay click checks for null before calling it, so a null listener just makes
     * the pay button do nothing.
     */
    private ApplicationStatusClickListener applicationStatusClickListener;
    private EventModel eventModel;

    public ItemApplicationStatusViewHolder(View view, ApplicationStatusClickListener applicationStatusClickListener) {
        super(view);
        this.applicationStatusClickListener = applicationStatusClickListener;
        // This must run before the next two lines, because imageViewPoint and line stay null until
        // injection fills them.
        ButterKnife.inject(this, itemView);

        imageViewPoint.setImageResource(R.drawable.ic_application_status_active);
        line.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.accent_color));
    }

    /**
     * index is this row's position in applicationModel's event list, and it drives the line margin
     * and the hiding of the line on the last row. Holders are reused, so every branch below sets
     * the visibility of slotContainer, textViewDescription and button explicitly. That way no
     * state from an earlier bind stays visible.
     */
    public void setData(EventModel eventModel, final ApplicationModel applicationModel, int index) {
        this.eventModel = eventModel;
        textViewStatus.setText(eventModel.getName());
        // The at_by_value format receives the formatted creation date and the user's name.
        // getUserModel() must therefore be non-null.
        textViewCreatedAt.setText(itemView.getResources().getString(R.string.at_by_value, Utils.getDateForEventInfo(eventModel.getCreatedAt()), eventModel.getUserModel().getName()));

        switch (eventModel.getType()) {
            case SCHEDULE_REQUEST_CONFIRMED:
                // Takes the first picked slot. A null result, from no slots or no picked slot,
                // falls back to showing the commentary.
                SlotModel slotModel = getChosenSlot(applicationModel);
                if (slotModel != null) {
                    slotContainer.setVisibility(View.VISIBLE);
                    textViewDescription.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);
                    textViewDate.setText(Utils.getDateForApplicationSlot(slotModel.getStartAt()));
                    textViewTime.setVisibility(View.VISIBLE);
                    String timeFrom = Utils.getTimeForApplicationSlot(slotModel.getStartAt());
                    String timeTo = Utils.getTimeForApplicationSlot(slotModel.getEndAt());
                    // The end time goes on a second line and trailing spaces are appended. Start A
                    // and end B give "A - \nB   ".
                    String time = timeFrom + " - \n" + timeTo + "   ";
                    textViewTime.setText(time);
                } else {
                    showDescription(eventModel.getCommentary());
                }
                break;
            case FORMS_SENT:
                // When getForms() is non-null, its getData() must also be non-null, or isEmpty
                // throws.
                if (applicationModel.getForms() != null && !applicationModel.getForms().getData().isEmpty()) {
                    slotContainer.setVisibility(View.GONE);
                    textViewDescription.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                    button.setText(R.string.see_attached_forms);
                    // The listener is replaced on every bind, so a reused holder opens the current
                    // application's forms. The raw cast requires getData() to return an ArrayList
                    // instance.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AttachmentsActivity.run(itemView.getContext(), (ArrayList) applicationModel.getForms().getData());
                        }
                    });
                } else {
                    showDescription(eventModel.getCommentary());
                }
                break;
            case INVOICE_SENT:
                if (applicationModel.getInvoice() != null) {
                    slotContainer.setVisibility(View.GONE);
                    textViewDescription.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                    button.setText(R.string.pay_invoice_now);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Validity is checked at click time, not at bind time. An invalid
                            // invoice shows a short toast and does not reach the listener.
                            if (applicationModel.getInvoice().isValid()) {
                                if (applicationStatusClickListener != null) {
                                    applicationStatusClickListener.onPayInvoiceClick(applicationModel);
                                }
                            } else {
                                Toast.makeText(itemView.getContext(), R.string.invalid_data, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                } else {
                    showDescription(eventModel.getCommentary());
                }
                break;
            case INVOICE_PAID:
                // A null or empty paidAt falls back to the commentary. Otherwise the paid date
                // reuses the slot container, and the time view is hidden.
                if (!TextUtils.isEmpty(applicationModel.getPaidAt())) {
                    slotContainer.setVisibility(View.VISIBLE);
                    textViewDescription.setVisibility(View.GONE);
                    button.setVisibility(View.GONE);
                    textViewDate.setText(Utils.getDateForApplicationSlot(applicationModel.getPaidAt()));
                    textViewTime.setVisibility(View.GONE);
                } else {
                    showDescription(eventModel.getCommentary());
                }
                break;
            default:
                showDescription(eventModel.getCommentary());
                break;
        }

        // The cast requires the line's layout params to be MarginLayoutParams. That holds only
        // when its parent layout supplies margin-capable params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) line.getLayoutParams();
        // The first row gets a top margin of smallest_padding, and every other row has its margins
        // reset to zero. The reset matters because a recycled holder may previously have been row
        // 0.
        if (index == 0) {
            layoutParams.setMargins(0, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.smallest_padding), 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }

        // The last row hides the line with INVISIBLE, which keeps its space in the layout. With 3
        // events, index 2 hides the line and indexes 0 and 1 show it.
        if (index == applicationModel.getEvents().getData().size() - 1) {
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fallback view that hides the slot container and button. A null or empty description hides
     * the text view as well.
     */
    private void showDescription(final String description) {
        button.setVisibility(View.GONE);
        slotContainer.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(description)) {
            textViewDescription.setVisibility(View.VISIBLE);
            textViewDescription.setText(description);
        } else {
            textViewDescription.setVisibility(View.GONE);
        }
    }

    @Nullable
    private SlotModel getChosenSlot(ApplicationModel applicationModel) {
        // Returns null when there are no slots. Otherwise it returns the first picked slot in list
        // order and ignores any later picked slots.
        if (applicationModel.getSlots() != null) {
            for (SlotModel slotModel : applicationModel.getSlots().getData()) {
                if (slotModel.isPicked()) {
                    return slotModel;
                }
            }
        }
        return null;
    }

    /**
     * Implemented by the owner of the holder to handle the invoice payment action; it is the only
     * callback this row raises.
     */
    public interface ApplicationStatusClickListener {
        void onPayInvoiceClick(ApplicationModel applicationModel);
    }
}
