/*
 * Extends the timeline screen: it refreshes when a forum topic is posted for its section or the
 * unsent-topic count event arrives, checks that count on resume, and after each data update shows
 * a tutorial view while the timeline is empty, until the tutorial preference is set.
 */
package com.norvario.kintouch.ui.fragments;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.listeners.CountUnsentForumTopicsEvent;
import com.norvario.kintouch.ui.listeners.PostForumTopicEvent;
import com.norvario.kintouch.ui.views.TimelineTutorialView;
import com.norvario.kintouch.utils.Prefs;

public class ParentTimelineFragment extends com.norvario.kintouch.ui.fragments.TimelineFragment {

    private TimelineTutorialView timelineTutorialView;

    /**
     * EventBus Events
     *
     * @param event
     */
    public void onEvent(PostForumTopicEvent event) {
        // A fragment with no section refreshes for any topic; one with a section refreshes only
        // when the topic's section id is non-null and equal to it.
        if (sectionId == null || (event.getCustom().getForumTopic().getSectionId() != null
                && event.getCustom().getForumTopic().getSectionId().equals(sectionId)))
            refresh();
    }

    public void onEvent(CountUnsentForumTopicsEvent countUnsentForumTopicsEvent) {
        if (adapter != null)
            refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the update only when the adapter's count differs from the one stored in
        // preferences.
        if (adapter.getCountUnsentForumTopics() != Prefs.getInt(R.string.pref_key_count_unsent_forum_topics)) {
            updateCountUnsentForumTopics();
        }
    }

    @Override
    protected void updateData() {
        super.updateData();
        // Once the tutorial preference is set nothing here runs; otherwise a non-empty timeline
        // removes the view and an empty one adds it once, the null checks preventing duplicates
        // and skipping a detached fragment.
        if (!Prefs.getBoolean(R.string.pref_key_timeline_tutorial_got_it)) {
            if (timelineModels.size() > 0) {
                if (timelineTutorialView != null) {
                    timelineTutorialView.remove();
                    timelineTutorialView = null;
                }
            } else {
                if (timelineTutorialView == null && getActivity() != null) {
                    timelineTutorialView = new TimelineTutorialView(getActivity());
                    viewGroupContainer.addView(timelineTutorialView);
                }
            }
        }
    }
}
