/*
 * Binds a PortfolioAchievementViewHolder to its item view by looking up the name, hours,
 * hours-title, hidden hours-title and icon views and storing each one in its field. No click
 * listeners are attached, and reset sets all five fields back to null.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norvario.kintouch.R;

public class PortfolioAchievementViewHolder$$ViewInjector<T extends PortfolioAchievementViewHolder> implements ButterKnife.Injector<T> {
    @Override @SuppressWarnings("unchecked")
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: a missing id throws with the quoted field description, so the
        // layout must contain all five views.
        view = finder.findRequiredView(source, R.id.tv_name, "field 'textViewName'");
        target.textViewName = finder.castView(view, R.id.tv_name, "field 'textViewName'");
        view = finder.findRequiredView(source, R.id.tv_hours, "field 'textViewHours'");
        target.textViewHours = finder.castView(view, R.id.tv_hours, "field 'textViewHours'");
        view = finder.findRequiredView(source, R.id.tv_hours_title, "field 'textViewHoursTitle'");
        target.textViewHoursTitle = finder.castView(view, R.id.tv_hours_title, "field 'textViewHoursTitle'");
        view = finder.findRequiredView(source, R.id.tv_hours_title_invisible, "field 'textViewHoursInvisible'");
        target.textViewHoursInvisible = finder.castView(view, R.id.tv_hours_title_invisible, "field 'textViewHoursInvisible'");
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'imageViewIcon'");
        target.imageViewIcon = finder.castView(view, R.id.iv_icon, "field 'imageViewIcon'");
    }

    /**
     * reset must clear every field set in inject, so any field added there needs a matching line
     * here.
     */
    @Override public void reset(T target) {
        target.textViewName = null;
        target.textViewHours = null;
        target.textViewHoursTitle = null;
        target.textViewHoursInvisible = null;
        target.imageViewIcon = null;
    }
}
