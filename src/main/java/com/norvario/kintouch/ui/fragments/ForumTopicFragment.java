/*
 * Restricts the inherited timeline to forum topics. It reloads when forum-topic events arrive on
 * the bus, or when the stored count of unsent topics differs from the adapter's count.
 */
package com.norvario.kintouch.ui.fragments;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.TimelineBaseModel;
import com.norvario.kintouch.ui.listeners.CountUnsentForumTopicsEvent;
import com.norvario.kintouch.ui.listeners.PostForumTopicEvent;
import com.norvario.kintouch.utils.Prefs;

import java.util.Arrays;
import java.util.List;

public class ForumTopicFragment extends TimelineFragment {

    @Override
    protected List<TimelineBaseModel.ModelType> getModelTypes() {
        return Arrays.asList(TimelineBaseModel.ModelType.FORUM_TOPIC);
    }

    public void onEvent(PostForumTopicEvent event) {
        // Refreshes when no section is set or the posted topic's section equals this one. A topic
        // without a section refreshes only a list with no section filter.
        if (sectionId == null || (event.getCustom().getForumTopic().getSectionId() != null && event.getCustom().getForumTopic().getSectionId().equals(sectionId))) {
            refresh();
        }
    }

    public void onEvent(CountUnsentForumTopicsEvent event) {
        if (adapter != null) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates only when the adapter's unsent count differs from the stored preference. adapter
        // must already be set by the time the fragment resumes.
        if (adapter.getCountUnsentForumTopics() != Prefs.getInt(R.string.pref_key_count_unsent_forum_topics)) {
            updateCountUnsentForumTopics();
        }
    }
}
