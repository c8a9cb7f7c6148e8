/*
 * Carries just the MyGcmListenerService.Custom.LearningStory part of a payload, not the whole
 * Custom; it is fixed at construction and returned as given, null included.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class PostLearningStoryEvent {

    private MyGcmListenerService.Custom.LearningStory learningStory;

    public PostLearningStoryEvent(MyGcmListenerService.Custom.LearningStory learningStory) {
        this.learningStory = learningStory;
    }

    public MyGcmListenerService.Custom.LearningStory getLearningStory() {
        return learningStory;
    }

}
