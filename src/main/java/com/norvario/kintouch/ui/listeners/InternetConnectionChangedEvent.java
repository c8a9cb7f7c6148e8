/*
 * Carries no data; the object's type alone conveys the event.
 */
package com.norvario.kintouch.ui.listeners;

public class InternetConnectionChangedEvent {
}
