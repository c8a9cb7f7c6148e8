/*
 * Carries one MyGcmListenerService.Custom.Application rather than the whole Custom payload; it is
 * fixed at construction and returned as given.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class MarketApplicationEvent {

    private MyGcmListenerService.Custom.Application application;

    public MarketApplicationEvent(MyGcmListenerService.Custom.Application application) {
        this.application = application;
    }

    public MyGcmListenerService.Custom.Application getApplication() {
        return application;
    }

}
