/*
 * Carries an unsent post count fixed at construction, with no range check.
 */
package com.norvario.kintouch.ui.listeners;

public class CountUnsentPostsEvent {

    private int countUnsentPost;

    public CountUnsentPostsEvent(int countUnsentPost) {
        this.countUnsentPost = countUnsentPost;
    }

    public int getCountUnsentPost() {
        return countUnsentPost;
    }

}
