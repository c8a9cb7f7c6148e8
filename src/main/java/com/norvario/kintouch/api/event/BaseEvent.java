package com.norvario.kintouch.api.event;

/**
 * Common root type for every event; it carries no state of its own.
 */
public abstract class BaseEvent {
    // super class for all events
}
