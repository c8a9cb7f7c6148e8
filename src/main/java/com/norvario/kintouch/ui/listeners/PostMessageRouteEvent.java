/*
 * Carries just the MyGcmListenerService.Custom.MessageRoute part of a payload, set in the
 * constructor with no setter; the getter returns that same reference, null included.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.MyGcmListenerService;

public class PostMessageRouteEvent {

    private MyGcmListenerService.Custom.MessageRoute messageRoute;

    public PostMessageRouteEvent(MyGcmListenerService.Custom.MessageRoute messageRoute) {
        this.messageRoute = messageRoute;
    }

    public MyGcmListenerService.Custom.MessageRoute getMessageRoute() {
        return messageRoute;
    }

}
