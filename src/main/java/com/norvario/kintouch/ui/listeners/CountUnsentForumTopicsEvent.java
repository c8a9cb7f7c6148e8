/*
 * Carries an unsent forum topic count fixed at construction; nothing checks that the count is
 * non-negative.
 */
package com.norvario.kintouch.ui.listeners;

public class CountUnsentForumTopicsEvent {

    private int countUnsentForumTopics;

    public CountUnsentForumTopicsEvent(int countUnsentForumTopics) {
        this.countUnsentForumTopics = countUnsentForumTopics;
    }

    public int getCountUnsentForumTopics() {
        return countUnsentForumTopics;
    }

}
