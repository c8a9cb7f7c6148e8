/*
 * Wraps one MyGcmListenerService.Custom payload fixed at construction; the getter hands back that
 * same reference, null included.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class PostForumTopicEvent {

    private MyGcmListenerService.Custom custom;

    public PostForumTopicEvent(MyGcmListenerService.Custom custom) {
        this.custom = custom;
    }

    public MyGcmListenerService.Custom getCustom() {
        return custom;
    }
}
