/*
 * Full-screen tutorial overlay with two panels. Every constructor inflates the layout and injects
 * the views once. The what button hides the empty panel and shows the first one, and the got-it
 * button stores a preference flag and detaches the overlay from its parent.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.utils.Prefs;

public class TimelineTutorialView extends FrameLayout {

    @InjectView(R.id.timeline_tutorial_empty) View timelineTutorialEmpty;
    @InjectView(R.id.timeline_tutorial_1) View timelineTutorialFirst;

    public TimelineTutorialView(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public TimelineTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public TimelineTutorialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_timeline_tutorial, this, true);
        // Injection must follow inflation, because the ids it looks up belong to the layout just
        // added as children of this view.
        ButterKnife.inject(this);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        // Being clickable, the overlay consumes touches, so views underneath do not react while it
        // is shown.
        setClickable(true);

    }

    @OnClick(R.id.button_what) void onWhatClick(){
        timelineTutorialEmpty.setVisibility(GONE);
        timelineTutorialFirst.setVisibility(VISIBLE);
    }

    @OnClick(R.id.button_got_it) void gotIt(){
        Prefs.putBoolean(R.string.pref_key_timeline_tutorial_got_it, true);
        remove();
    }

    /**
     * Casts the parent to ViewGroup, so the view must be attached to a ViewGroup parent when this
     * runs.
     */
    public void remove(){
        ((ViewGroup)getParent()).removeView(this);
    }

}
