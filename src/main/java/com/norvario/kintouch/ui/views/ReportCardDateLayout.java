/*
 * Provides a white rounded card with three mutually exclusive buttons for week, month and all
 * time. Each button carries its DatePeriod as its tag, and the card itself is their click
 * listener. A click clears every button, selects the clicked one, records its period and reports
 * it to the DatePeriodClickListener when one is set. Construction ends by clicking the all-time
 * button, so getDatePeriod returns ALL before any user input.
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

public class ReportCardDateLayout extends CardView implements View.OnClickListener {
    @InjectView(R.id.button_week)
    Button buttonWeek;
    @InjectView(R.id.button_month)
    Button buttonMonth;
    @InjectView(R.id.button_all)
    Button buttonAllTime;

    private DatePeriodClickListener changedDatePeriod;

    private DatePeriod datePeriod;

    /**
     * Order matters: index 2 is buttonAllTime, the button clicked by default in initialize.
     */
    private List<Button> typeButtons = new ArrayList<>();

    public enum DatePeriod {
        WEEK, MONTH, ALL
    }

    public interface DatePeriodClickListener {
        void changedDatePeriod(DatePeriod datePeriod);
    }

    public ReportCardDateLayout(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public ReportCardDateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public ReportCardDateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_report_card_date, this, true);

        setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        setRadius(getResources().getDimensionPixelSize(R.dimen.selector_card_view_corner_radius));

        // Must run after inflate, since the buttons tagged next come from the inflated layout.
        ButterKnife.inject(this);

        buttonWeek.setTag(DatePeriod.WEEK);
        buttonMonth.setTag(DatePeriod.MONTH);
        buttonAllTime.setTag(DatePeriod.ALL);

        typeButtons.add(buttonWeek);
        typeButtons.add(buttonMonth);
        typeButtons.add(buttonAllTime);

        boolean firstTime = true;
        for (Button button : typeButtons) {
            if (firstTime) {
                firstTime = false;
            }
            button.setOnClickListener(this);
        }

        // Select "all time" by default
        typeButtons.get(2).performClick();
    }

    /**
     * Set only after construction, so the default ALL selection made in initialize never reaches
     * it; read getDatePeriod for the starting value.
     */
    public void setChangedDatePeriod(DatePeriodClickListener changedOptionDate) {
        this.changedDatePeriod = changedOptionDate;
    }

    public DatePeriod getDatePeriod() {
        return datePeriod;
    }

    /**
     * Relies on the tags set in initialize; for example, tapping Month deselects Week and All,
     * selects Month and sends MONTH.
     */
    @Override
    public void onClick(View v) {
        deselectAllButton();

        v.setSelected(true);

        datePeriod = (DatePeriod) v.getTag();

        if (changedDatePeriod != null) {
            changedDatePeriod.changedDatePeriod(datePeriod);
        }
    }

    private void deselectAllButton() {
        for (Button button : typeButtons) {
            button.setSelected(false);
        }
    }
}
