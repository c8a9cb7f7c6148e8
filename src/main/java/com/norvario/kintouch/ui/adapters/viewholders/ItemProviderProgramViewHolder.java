/*
 * Shows one provider program in a list card: its name, age period, an optional availability count,
 * an optional cover image and the prices of the program's first plan. The constructor injects the
 * views, and setData fills them from a ProviderProgramModel and keeps that model. A click on the
 * card hands the kept model to the listener set through setItemProviderProgramListener. Because
 * holders are reused for other rows, setData shows or hides every optional view explicitly and
 * clears the price rows before rebuilding them on each bind.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProviderProgramModel;
import com.norvario.kintouch.utils.ProgramPeriodHelper;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class ItemProviderProgramViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.card_view)
    CardView cardView;
    @InjectView(R.id.tv_program_name)
    TextView textViewProgramName;
    @InjectView(R.id.prices_container)
    ViewGroup pricesContainer;
    @InjectView(R.id.tv_years_old)
    TextView textViewYearsOld;
    @InjectView(R.id.tv_years_old_title)
    TextView textViewYearsOldTitle;
    @InjectView(R.id.available_container)
    ViewGroup availableContainer;
    @InjectView(R.id.tv_available)
    TextView textViewAvailable;
    @InjectView(R.id.iv_program_cover_image)
    ImageView imageViewProgramCoverImage;

    /**
     * Optional; while it is null a card click is ignored.
     */
    private ItemProviderProgramListener itemProviderProgramListener;
    /**
     * Last model passed to setData, and the one onItemClick reports. It is null if the card is
     * clicked before any bind.
     */
    private ProviderProgramModel providerProgramModel;

    public ItemProviderProgramViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setItemProviderProgramListener(ItemProviderProgramListener itemProviderProgramListener) {
        this.itemProviderProgramListener = itemProviderProgramListener;
    }

    public void setData(ProviderProgramModel providerProgramModel) {
        this.providerProgramModel = providerProgramModel;
        textViewProgramName.setText(providerProgramModel.getName());
        textViewYearsOld.setText(ProgramPeriodHelper.getPeriod(providerProgramModel));
        textViewYearsOldTitle.setText(ProgramPeriodHelper.getPeriodTitleShort(itemView.getContext(), providerProgramModel));

        // A null or non-positive availability hides the whole container. For example 3 is shown as
        // "3", formatted with the device locale, while 0 hides it.
        if (providerProgramModel.getAvailability() != null && providerProgramModel.getAvailability() > 0) {
            textViewAvailable.setText(String.format(Locale.getDefault(), "%d", providerProgramModel.getAvailability()));
            availableContainer.setVisibility(View.VISIBLE);
        } else {
            availableContainer.setVisibility(View.GONE);
        }

        // The image is hidden when there is no cover photo or its 300 thumbnail URL is null or
        // empty. Otherwise Picasso shows the placeholder until the download completes.
        if (providerProgramModel.getCoverPhoto() != null && !TextUtils.isEmpty(providerProgramModel.getCoverPhoto().getThumb300())) {
            imageViewProgramCoverImage.setVisibility(View.VISIBLE);
            Picasso.with(itemView.getContext()).load(providerProgramModel.getCoverPhoto().getThumb300())
                    .placeholder(R.drawable.placeholder).into(imageViewProgramCoverImage);
        } else {
            imageViewProgramCoverImage.setVisibility(View.GONE);
        }

        initPrices(itemView.getContext(), providerProgramModel, pricesContainer, R.color.gray_color);
    }

    private void initPrices(Context context, ProviderProgramModel providerProgramModel, ViewGroup pricesContainer, @ColorRes int color) {
        // Removes rows left from the program this holder showed before, so the prices of two
        // programs never mix.
        pricesContainer.removeAllViews();
        // Only the prices of the first plan are shown
        for (ProviderProgramModel.PlanModel planModel : providerProgramModel.getPlans().getData()) {
            // Adds one row per price, each inflated from item_program_price, with the price
            // formatted by Utils and the period text resolved through the context. An empty plan
            // list leaves the container empty.
            for (ProviderProgramModel.PlanModel.PriceModel priceModel : planModel.getPrices().getData()) {
                View pricesRow = View.inflate(itemView.getContext(), R.layout.item_program_price, null);
                TextView textViewPrice = (TextView) pricesRow.findViewById(R.id.tv_price);
                TextView textViewPeriod = (TextView) pricesRow.findViewById(R.id.tv_period);
                // The color argument is a resource id, which is resolved to an actual color here.
                textViewPrice.setTextColor(ContextCompat.getColor(context, color));
                textViewPrice.setText(Utils.getFormattedPrice(context, priceModel.getPrice()));
                textViewPeriod.setText(priceModel.getPeriod().getValue(itemView.getContext()));
                pricesContainer.addView(pricesRow);
            }
            break;
        }
    }

    @OnClick(R.id.card_view)
    void onItemClick() {
        if (itemProviderProgramListener != null) {
            itemProviderProgramListener.onItemProviderProgramClick(providerProgramModel);
        }
    }

    /**
     * Implemented by the list owner to react when a program card is tapped; it receives the model
     * currently bound to the holder.
     */
    public interface ItemProviderProgramListener {
        void onItemProviderProgramClick(ProviderProgramModel providerProgramModel);
    }
}
