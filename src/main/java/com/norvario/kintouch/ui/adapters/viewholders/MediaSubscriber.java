/*
 * Declares a single callback, sendStopMessage, for implementing classes.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

public interface MediaSubscriber {
    void sendStopMessage();
}
