/*
 * Wraps one MyGcmListenerService.Custom payload fixed at construction and returned exactly as
 * given.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class PostFeedEvent {

    private MyGcmListenerService.Custom custom;

    public PostFeedEvent(MyGcmListenerService.Custom custom) {
        this.custom = custom;
    }

    public MyGcmListenerService.Custom getCustom() {
        return custom;
    }

}
