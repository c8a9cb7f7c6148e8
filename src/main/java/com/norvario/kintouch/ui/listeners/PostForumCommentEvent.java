/*
 * Wraps one MyGcmListenerService.Custom payload set in the constructor and never changed; null is
 * stored as is.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class PostForumCommentEvent {

    private MyGcmListenerService.Custom custom;

    public PostForumCommentEvent(MyGcmListenerService.Custom custom) {
        this.custom = custom;
    }

    public MyGcmListenerService.Custom getCustom() {
        return custom;
    }
}
