/*
 * Wraps one MyGcmListenerService.Custom payload set once by the constructor, with no setter and no
 * null check.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class PostInviteEvent {

    private MyGcmListenerService.Custom custom;

    public PostInviteEvent(MyGcmListenerService.Custom custom) {
        this.custom = custom;
    }

    public MyGcmListenerService.Custom getCustom() {
        return custom;
    }
}
