/*
 * Shows one application slot as a date plus a start-to-end time range, and reports a card click to
 * the listener given at construction.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.utils.Utils;

public class ItemApplicationSlotViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_date) TextView textViewDate;
    @InjectView(R.id.tv_time) TextView textViewTime;

    private ViewHolderClicksListener viewHolderClicksListener;
    /**
     * Set by setData and handed back on click, so a click before any setData call delivers null.
     */
    private ApplicationModel.SlotModel slotModel;

    public ItemApplicationSlotViewHolder(View views, ViewHolderClicksListener viewHolderClicksListener) {
        super(views);
        this.viewHolderClicksListener = viewHolderClicksListener;
        ButterKnife.inject(this, views);
    }

    public void setData(ApplicationModel.SlotModel slotModel) {
        this.slotModel = slotModel;
        textViewDate.setText(Utils.getDateForApplicationSlot(slotModel.getStartAt()));
        // Start and end times use the same formatter and are joined with " - ", while the date row
        // shows only the start.
        String time = Utils.getTimeForApplicationSlot(slotModel.getStartAt()) + " - " +
                Utils.getTimeForApplicationSlot(slotModel.getEndAt());
        textViewTime.setText(time);
    }

    @OnClick(R.id.card_view)
    void openForumTopic() {
        // A null listener is allowed; clicks are then ignored.
        if(viewHolderClicksListener != null) {
            viewHolderClicksListener.onApplicationSlotItemClick(slotModel);
        }
    }

    public interface ViewHolderClicksListener {
        void onApplicationSlotItemClick(ApplicationModel.SlotModel slotModel);
    }
}
