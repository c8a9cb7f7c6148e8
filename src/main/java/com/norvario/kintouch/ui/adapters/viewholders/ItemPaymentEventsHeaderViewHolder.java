/*
 * A header row for the payment events list. Its only behavior is a tap on its card, wired by the
 * injector, that opens the payments history screen.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.PaymentsHistoryActivity;

public class ItemPaymentEventsHeaderViewHolder extends RecyclerView.ViewHolder {

    public ItemPaymentEventsHeaderViewHolder(
            View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @OnClick(R.id.card_view)
    void onItemClick() {
        // The Intent carries no extras, only the target screen, and it is started from the item
        // view's context.
        Intent intent = new Intent(itemView.getContext(), PaymentsHistoryActivity.class);
        itemView.getContext().startActivity(intent);
    }

}
