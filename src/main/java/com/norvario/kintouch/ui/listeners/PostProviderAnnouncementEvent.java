/*
 * Wraps one MyGcmListenerService.Custom payload set in the constructor; with no setter it stays
 * the same, and null passes through.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class PostProviderAnnouncementEvent {

    private MyGcmListenerService.Custom custom;

    public PostProviderAnnouncementEvent(MyGcmListenerService.Custom custom) {
        this.custom = custom;
    }

    public MyGcmListenerService.Custom getCustom() {
        return custom;
    }
}
