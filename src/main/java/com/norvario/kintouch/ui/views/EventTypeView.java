/*
 * Shows one payment type's name, its formatted price and a count that the user steps with minus
 * and plus buttons. Each step changes the count on the bound EventPayTypeModel itself, redraws the
 * count and hands the model to the listener, so the caller sees the same object it passed in. A
 * model must be set before either button is tapped, as both handlers read it.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventPayTypeModel;
import com.norvario.kintouch.utils.Utils;

public class EventTypeView extends LinearLayout {

	@InjectView(R.id.tv_title)
	TextView textViewTitle;
	@InjectView(R.id.tv_price)
	TextView textViewPrice;
	@InjectView(R.id.tv_amount)
	TextView textViewAmount;

	private EventPayTypeModel eventPayTypeModel;
	private EventTypeViewListener eventTypeViewListener;

	public EventTypeView(Context context) {
		super(context);
		initialize(context, null, 0);
	}

	public EventTypeView(Context context,
						 AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs, 0);
	}

	public EventTypeView(Context context,
						 AttributeSet attrs,
						 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context, attrs, defStyleAttr);
	}

	private void initialize(Context context, AttributeSet attrs, int defStyle) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_event_pay_type, this, true);

		setGravity(Gravity.CENTER_VERTICAL);
		// Injection follows inflation so the injector finds tv_title, tv_price, tv_amount,
		// tv_minus and tv_plus among the new children.
		ButterKnife.inject(this);
	}

	public void setEventTypeViewListener(EventTypeViewListener eventTypeViewListener) {
		this.eventTypeViewListener = eventTypeViewListener;
	}

	public void setEventPayTypeModel(EventPayTypeModel eventPayTypeModel) {
		this.eventPayTypeModel = eventPayTypeModel;

		textViewTitle.setText(eventPayTypeModel.getName());
		textViewPrice.setText(Utils.getFormattedPrice(getContext(), eventPayTypeModel.getPrice()));
		// Setting the model does not notify the listener; only button steps do.
		textViewAmount.setText(Integer.toString(eventPayTypeModel.getAmount()));
	}

	@OnClick(R.id.tv_minus)
	void minusAmount() {
		// The count stops at 0. From 1, a tap gives 0; further taps then do nothing and do not
		// call the listener.
		if (eventPayTypeModel.getAmount() != 0) {
			int amount = eventPayTypeModel.getAmount();
			amount--;
			eventPayTypeModel.setAmount(amount);
			updateCountAmount();
		}
	}

	@OnClick(R.id.tv_plus)
	void plusAmount() {
		// There is no upper bound: each tap adds 1, so 2 becomes 3 and the listener receives the
		// model.
		int amount = eventPayTypeModel.getAmount();
		amount++;
		eventPayTypeModel.setAmount(amount);
		updateCountAmount();
	}

	/**
	 * Both buttons share this method, so the label and the listener always follow the model's new
	 * count.
	 */
	private void updateCountAmount() {
		textViewAmount.setText(Integer.toString(eventPayTypeModel.getAmount()));

		if (eventTypeViewListener != null) {
			eventTypeViewListener.changeEventTypeAmount(eventPayTypeModel);
		}
	}

	public interface EventTypeViewListener {
		void changeEventTypeAmount(EventPayTypeModel eventPayTypeModel);
	}
}
