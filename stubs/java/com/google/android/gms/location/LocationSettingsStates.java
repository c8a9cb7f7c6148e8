// Stand-in for Google Play services location: com.google.android.gms.location.LocationSettingsStates.
package com.google.android.gms.location;

/**
 * The per-provider states of a settings check. The app fetches them but reads none, so the
 * stand-in carries no states.
 */
public final class LocationSettingsStates {
}
