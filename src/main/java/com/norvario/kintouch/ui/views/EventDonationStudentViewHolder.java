/*
 * Shows one student's donation in a list row. The row holds a formatted amount that, when tapped,
 * gives way to an edit field and a minimum hint, and goes back to a formatted label once the field
 * loses focus. Typed text is written straight into the bound order model, checked against its
 * minimum, and the updated model is passed to the listener. setData rebinds the same views to a
 * new model each time the row is reused, so it swaps out the previous text watcher before adding a
 * new one.
 */
package com.norvario.kintouch.ui.views;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventDonationOrderModel;
import com.norvario.kintouch.utils.Utils;

public class EventDonationStudentViewHolder extends RecyclerView.ViewHolder {

	@InjectView(R.id.tv_title)
	TextView textViewTitle;
	@InjectView(R.id.tv_min_donation)
	TextView textViewMinDonation;
	@InjectView(R.id.tv_donation)
	TextView textViewDonation;
	@InjectView(R.id.et_donation)
	EditText editTextDonation;

	/**
	 * The watcher and the focus listener read this field through the outer instance rather than
	 * the setData parameter, so they act on whichever model was bound last.
	 */
	private EventDonationOrderModel eventDonationOrderModel;
	private EventDonationViewHolderListener eventDonationViewHolderListener;
	private TextWatcher amountTextWatcher;

	public EventDonationStudentViewHolder(View itemView) {
		super(itemView);
		ButterKnife.inject(this, itemView);
	}

	public void setEventDonationViewHolderListener(EventDonationViewHolderListener eventDonationViewHolderListener) {
		this.eventDonationViewHolderListener = eventDonationViewHolderListener;
	}

	public void setData(final EventDonationOrderModel eventDonationOrderModel) {
		this.eventDonationOrderModel = eventDonationOrderModel;

		textViewTitle.setText(eventDonationOrderModel.getStudent().getName());
		textViewMinDonation.setHint(itemView.getResources().getString(R.string.min_donation_amount, Utils.getFormattedPrice(itemView.getContext(), eventDonationOrderModel.getMinAmount())));
		textViewDonation.setText(Utils.getFormattedPrice(itemView.getContext(), eventDonationOrderModel.getAmount()));
		// This setText runs before the old watcher is removed, so that watcher fires once: it
		// writes the amount into the newly bound model, which the field already points to, and
		// notifies the listener.
		editTextDonation.setText(eventDonationOrderModel.getAmount());

		// Sets the error and the label colour from the stored amount before any edit.
		checkAmountValid();

		// Without this removal, each reuse would add another watcher, and every keystroke would
		// notify the listener once per earlier bind.
		if (amountTextWatcher != null) {
			editTextDonation.removeTextChangedListener(amountTextWatcher);
		}
		amountTextWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence,
										  int i,
										  int i2,
										  int i3) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence,
									  int i,
									  int i2,
									  int i3) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Raw text is stored, including empty or non-numeric input, which amountIsValid
				// then rejects.
				EventDonationStudentViewHolder.this.eventDonationOrderModel.setAmount(editable.toString());

				checkAmountValid();

				if (eventDonationViewHolderListener != null) {
					eventDonationViewHolderListener.changeEventDonationStudent(EventDonationStudentViewHolder.this.eventDonationOrderModel);
				}
			}
		};
		editTextDonation.addTextChangedListener(amountTextWatcher);

		// This replaces any earlier focus listener, since a view holds only one.
		editTextDonation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view,
									  boolean b) {
				// Losing focus hides the editor and the hint and shows the formatted stored
				// amount; gaining focus changes nothing here.
				if (!b) {
					textViewDonation.setText(Utils.getFormattedPrice(itemView.getContext(), EventDonationStudentViewHolder.this.eventDonationOrderModel.getAmount()));
					textViewMinDonation.setVisibility(View.GONE);
					editTextDonation.setVisibility(View.GONE);
				}
			}
		});
	}

	private void checkAmountValid() {
		if (amountIsValid(eventDonationOrderModel)) {
			editTextDonation.setError(null);
			textViewDonation.setTextColor(ContextCompat.getColor(itemView.getContext(), android.R.color.black));
		} else {
			editTextDonation.setError(itemView.getResources().getString(R.string.invalid_amount));
			textViewDonation.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.red_color));
		}
	}

	/**
	 * Being static, it needs only the model. An amount of "5" against a minimum of "5" passes
	 * because equality counts, and "4.5" against "5" fails. Text such as "" or "abc" throws
	 * NumberFormatException, which is caught, so the method returns false.
	 */
	public static boolean amountIsValid(EventDonationOrderModel eventDonationOrderModel) {
		try {
//				minimal donation could be the same.
			return Float.parseFloat(eventDonationOrderModel.getAmount()) >= Float.parseFloat(eventDonationOrderModel.getMinAmount());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return false;
	}

	@OnClick(R.id.tv_donation)
	void changeDonation() {
		// While the field is open, the label shows the formatted empty price. requestFocus moves
		// input into the field, so a later loss of focus restores the label.
		textViewDonation.setText(Utils.getFormattedPrice(itemView.getContext(), ""));
		textViewMinDonation.setVisibility(View.VISIBLE);
		editTextDonation.setVisibility(View.VISIBLE);
		editTextDonation.requestFocus();
	}

	public interface EventDonationViewHolderListener {
		void changeEventDonationStudent(EventDonationOrderModel eventDonationOrderModel);
	}
}
