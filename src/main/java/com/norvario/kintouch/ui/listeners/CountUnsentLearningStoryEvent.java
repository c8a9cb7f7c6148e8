/*
 * Carries an unsent learning story count set once in the constructor; any int is accepted, zero
 * and negative values included.
 */
package com.norvario.kintouch.ui.listeners;

public class CountUnsentLearningStoryEvent {

    private int countUnsentLearningStories;

    public CountUnsentLearningStoryEvent(int countUnsentLearningStories) {
        this.countUnsentLearningStories = countUnsentLearningStories;
    }

    public int getCountUnsentLearningStories() {
        return countUnsentLearningStories;
    }

}
