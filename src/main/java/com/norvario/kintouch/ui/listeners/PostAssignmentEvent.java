/*
 * Wraps one MyGcmListenerService.Custom payload fixed at construction; the getter returns the same
 * reference, null included.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class PostAssignmentEvent {

    private MyGcmListenerService.Custom custom;

    public PostAssignmentEvent(MyGcmListenerService.Custom custom) {
        this.custom = custom;
    }

    public MyGcmListenerService.Custom getCustom() {
        return custom;
    }
}
