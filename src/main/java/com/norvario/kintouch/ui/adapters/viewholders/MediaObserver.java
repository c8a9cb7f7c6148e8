/*
 * Declares a single stop callback, onStop, for implementing classes.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

public interface MediaObserver {
    void onStop();
}
