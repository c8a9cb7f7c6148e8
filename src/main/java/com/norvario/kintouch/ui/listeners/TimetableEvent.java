/*
 * Wraps one MyGcmListenerService.Custom payload fixed at construction; the getter returns that
 * reference, null included.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class TimetableEvent {

    private MyGcmListenerService.Custom custom;

    public TimetableEvent(MyGcmListenerService.Custom custom) {
        this.custom = custom;
    }

    public MyGcmListenerService.Custom getCustom() {
        return custom;
    }
}
