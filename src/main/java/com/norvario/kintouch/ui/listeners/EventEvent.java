/*
 * Wraps one MyGcmListenerService.Custom payload fixed at construction; a null payload is stored
 * and returned unchanged.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class EventEvent {

    private MyGcmListenerService.Custom custom;

    public EventEvent(MyGcmListenerService.Custom custom) {
        this.custom = custom;
    }

    public MyGcmListenerService.Custom getCustom() {
        return custom;
    }
}
