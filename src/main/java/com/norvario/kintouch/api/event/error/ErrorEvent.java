/*
 * Base for error events: subclasses supply the message text, and an optional flag set at
 * construction marks the error as unimportant, default false.
 */
package com.norvario.kintouch.api.event.error;

import com.norvario.kintouch.api.event.BaseEvent;

public abstract class ErrorEvent extends BaseEvent {

    private boolean unimportantError = false;

    public ErrorEvent() {
    }

    public ErrorEvent(boolean unimportantError) {
        this.unimportantError = unimportantError;
    }

    public boolean isUnimportantError() {
        return unimportantError;
    }

    public abstract String getMessage();
}
