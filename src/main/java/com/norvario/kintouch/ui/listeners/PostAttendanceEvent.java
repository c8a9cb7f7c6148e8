/*
 * Wraps one MyGcmListenerService.Custom payload set once in the constructor; no setter exists and
 * null is not rejected.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class PostAttendanceEvent {

    private MyGcmListenerService.Custom custom;

    public PostAttendanceEvent(MyGcmListenerService.Custom custom) {
        this.custom = custom;
    }

    public MyGcmListenerService.Custom getCustom() {
        return custom;
    }
}
