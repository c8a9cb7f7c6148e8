/*
 * Wraps one MyGcmListenerService.Custom payload set in the constructor, with no setter; null is
 * stored and returned unchanged.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class NewMessageEvent {

    private MyGcmListenerService.Custom custom;

    public NewMessageEvent(MyGcmListenerService.Custom custom) {
        this.custom = custom;
    }

    public MyGcmListenerService.Custom getCustom() {
        return custom;
    }
}
