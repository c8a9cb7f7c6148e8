/*
 * A card that shows three mutually exclusive buttons for choosing ALL, HOSTED or GUEST events.
 * Each constructor inflates the layout into the card, binds the buttons, tags each one with its
 * enum value and registers the card as their click listener. A click clears every selection,
 * selects the tapped button, reads its tag into eventsType and reports it to the listener if one
 * is set. The first button is clicked during construction, before any listener can be attached, so
 * getEventsType returns ALL at the start but that first choice is never reported.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;

import java.util.ArrayList;
import java.util.List;

public class EventsTypeLayout extends CardView implements View.OnClickListener {

    @InjectView(R.id.button_all)
    Button buttonAll;
    @InjectView(R.id.button_hosted)
    Button buttonHosted;
    @InjectView(R.id.button_guest)
    Button buttonGuest;

    private List<Button> typeButtons = new ArrayList<>();
    private EventsTypeClickListener eventsTypeClickListener;

    private EventsType eventsType;

    public EventsTypeLayout(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public EventsTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public EventsTypeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated buttons become children of this card and
        // ButterKnife.inject below can find them.
        inflater.inflate(R.layout.layout_events_type, this, true);
        setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        setRadius(getResources().getDimensionPixelSize(R.dimen.selector_card_view_corner_radius));
        // Must follow the inflation, because the required views are looked up among this card's
        // children.
        ButterKnife.inject(this);
        // onClick reads these tags back as the selected type, so each button in typeButtons needs
        // one.
        buttonAll.setTag(EventsType.ALL);
        buttonHosted.setTag(EventsType.HOSTED);
        buttonGuest.setTag(EventsType.GUEST);
        typeButtons.add(buttonAll);
        typeButtons.add(buttonHosted);
        typeButtons.add(buttonGuest);
        boolean firstTime = true;
        for (Button button : typeButtons) {
            if (firstTime) {
                firstTime = false;
            }
            button.setOnClickListener(this);
        }
        // Runs the same onClick path for ALL; the listener is still null here, so nothing is
        // notified.
        typeButtons.get(0).performClick();
    }


    public void setEventsTypeClickListener(EventsTypeClickListener eventsTypeClickListener) {
        this.eventsTypeClickListener = eventsTypeClickListener;
    }

    public EventsType getEventsType() {
        return eventsType;
    }

    @Override
    public void onClick(View v) {
        // Clearing all buttons first leaves exactly one selected at a time.
        deselectAllButton();
        v.setSelected(true);
        eventsType = ((EventsType) v.getTag());
        if (eventsTypeClickListener != null) {
            eventsTypeClickListener.changedEventsType(eventsType);
        }
    }

    private void deselectAllButton() {
        for (Button button : typeButtons) {
            button.setSelected(false);
        }
    }

    public enum EventsType {
        ALL, HOSTED, GUEST
    }

    /**
     * Called on every click, including a click on the button that is already selected.
     */
    public interface EventsTypeClickListener {
        void changedEventsType(EventsType type);
    }

}
