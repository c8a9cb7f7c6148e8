/*
 * Teacher timeline that supplies the base TimelineFragment with six content types and reloads it
 * when unsent-post or unsent-learning-story count events arrive.
 */
package com.norvario.kintouch.ui.fragments;

import com.norvario.kintouch.api.models.TimelineBaseModel;
import com.norvario.kintouch.ui.listeners.CountUnsentLearningStoryEvent;
import com.norvario.kintouch.ui.listeners.CountUnsentPostsEvent;

import java.util.Arrays;
import java.util.List;

public class TeacherTimelineFragment extends TimelineFragment{

    @Override
    protected List<TimelineBaseModel.ModelType> getModelTypes() {
        // Fixed-size list; the base fragment receives these six types in this order.
        return Arrays.asList(TimelineBaseModel.ModelType.FEED, TimelineBaseModel.ModelType.REPORT_CARD,
                TimelineBaseModel.ModelType.REPORT, TimelineBaseModel.ModelType.PRAISE,
                TimelineBaseModel.ModelType.ASSIGNMENT, TimelineBaseModel.ModelType.LEARNING_STORY);
    }

    public void onEvent(CountUnsentPostsEvent countUnsentPostsEvent){
        // Skips the refresh until the base fragment has created its adapter.
        if (adapter != null) {
            refresh();
        }
    }

    public void onEvent(CountUnsentLearningStoryEvent countUnsentLearningStoryEvent){
        // Same guard: a count event that arrives before the adapter exists is ignored.
        if (adapter != null) {
            refresh();
        }
    }

}
