/*
 * Wraps one MyGcmListenerService.Custom payload set in the constructor and only read afterward;
 * null passes through unchanged.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class InviteAcceptEvent {

    private MyGcmListenerService.Custom custom;

    public InviteAcceptEvent(MyGcmListenerService.Custom custom) {
        this.custom = custom;
    }

    public MyGcmListenerService.Custom getCustom() {
        return custom;
    }
}
