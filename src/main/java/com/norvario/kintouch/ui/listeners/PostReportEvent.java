/*
 * Carries only the MyGcmListenerService.Custom.Report part of a payload, set once in the
 * constructor and returned as given, null included.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class PostReportEvent {

    private MyGcmListenerService.Custom.Report report;

    public PostReportEvent(MyGcmListenerService.Custom.Report report) {
        this.report = report;
    }

    public MyGcmListenerService.Custom.Report getReport() {
        return report;
    }

}
