/*
 * Wraps one MyGcmListenerService.Custom payload fixed at construction and returned unchanged by
 * its getter, null included.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class PostReportCardEvent {

    private MyGcmListenerService.Custom custom;

    public PostReportCardEvent(MyGcmListenerService.Custom custom) {
        this.custom = custom;
    }

    public MyGcmListenerService.Custom getCustom() {
        return custom;
    }

}
