/*
 * Wraps one MyGcmListenerService.Custom payload fixed at construction; null is neither rejected
 * nor replaced.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class PostPraiseEvent {

    private MyGcmListenerService.Custom custom;

    public PostPraiseEvent(MyGcmListenerService.Custom custom) {
        this.custom = custom;
    }

    public MyGcmListenerService.Custom getCustom() {
        return custom;
    }
}
