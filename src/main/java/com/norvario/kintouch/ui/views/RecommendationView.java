/*
 * Inflates the recommendation layout into this vertical LinearLayout and exposes its inner
 * container as linearLayoutRecommendations.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;

public class RecommendationView extends LinearLayout {
    @InjectView(R.id.ll_recommendations)
    LinearLayout linearLayoutRecommendations;

    public RecommendationView(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public RecommendationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public RecommendationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    /**
     * Inflation attaches the layout's views as children of this view before
     * ButterKnife.inject(this) searches them, so inject must stay after inflate.
     */
    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_recommendation, this, true);

        setOrientation(LinearLayout.VERTICAL);

        ButterKnife.inject(this);
    }
}
