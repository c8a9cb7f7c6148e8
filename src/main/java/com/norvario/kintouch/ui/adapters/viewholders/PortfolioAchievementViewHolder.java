/*
 * Fills one achievement row with its name, its hour count, a pluralised hour label, and an icon
 * that Picasso loads while showing a placeholder until the image arrives.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PortfolioAchievementModel;
import com.squareup.picasso.Picasso;

public class PortfolioAchievementViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_name)
    TextView textViewName;
    @InjectView(R.id.tv_hours)
    TextView textViewHours;
    @InjectView(R.id.tv_hours_title)
    TextView textViewHoursTitle;
    @InjectView(R.id.tv_hours_title_invisible)
    TextView textViewHoursInvisible;
    @InjectView(R.id.iv_icon)
    ImageView imageViewIcon;

    public PortfolioAchievementViewHolder(View itemView) {
        super(itemView);

        ButterKnife.inject(this, itemView);
    }

    public void setData(PortfolioAchievementModel portfolioAchievementModel) {

        textViewName.setText(portfolioAchievementModel.getName());
        // Concatenating with an empty string turns the count into text; passing the int straight
        // to setText would make it be read as a string resource id.
        textViewHours.setText(portfolioAchievementModel.getHours() + "");
        textViewHoursTitle.setText(itemView.getContext().getResources().getQuantityString(R.plurals.hour, portfolioAchievementModel.getHours()));
        // The hidden label always uses the plural form for 9, whatever this row's hours are; for
        // example, with 1 hour the visible label takes the quantity for 1 while this one stays on
        // the quantity for 9.
        textViewHoursInvisible.setText(itemView.getContext().getResources().getQuantityString(R.plurals.hour, 9));

        Picasso.with(itemView.getContext())
                .load(portfolioAchievementModel.getIcon().getUrl())
                .placeholder(R.drawable.placeholder)
                .into(imageViewIcon);
    }
}
