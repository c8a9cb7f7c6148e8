/*
 * Footer row of an application-slot list with one button. A tap is forwarded to the listener given
 * at construction, as onApplicationSlotSuggestOtherTimeClick.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.kintouch.R;

public class FooterApplicationSlotViewHolder extends RecyclerView.ViewHolder {

    private ViewHolderClicksListener viewHolderClicksListener;

    public FooterApplicationSlotViewHolder(View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        // The listener is stored before injection. Injection only attaches the click handler, and
        // a null listener makes taps do nothing.
        this.viewHolderClicksListener = viewHolderClicksListener;
        ButterKnife.inject(this, itemView);
    }

    @OnClick(R.id.button_suggest_other_time)
    void onSuggestOtherTimeClick() {
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onApplicationSlotSuggestOtherTimeClick();
        }
    }

    public interface ViewHolderClicksListener {

        void onApplicationSlotSuggestOtherTimeClick();
    }
}
