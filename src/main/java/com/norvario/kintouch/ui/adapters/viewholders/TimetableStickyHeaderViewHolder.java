/*
 * Sticky header row that shows the weekday name which Utils.getWeekdayName produces for the int
 * passed to setData.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.utils.Utils;

public class TimetableStickyHeaderViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;

    public TimetableStickyHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setData(int weekday) {
        textViewTitle.setText(Utils.getWeekdayName(weekday));
    }
}
