// Stand-in for Google Play services maps: com.google.android.gms.maps.UiSettings.
package com.google.android.gms.maps;

/**
 * The stand-in map pans with a drag when scroll gestures are on. It draws no zoom controls and
 * does not rotate, so those settings are only kept.
 */
public final class UiSettings {
    boolean scrollGesturesEnabled = true;
    boolean rotateGesturesEnabled = true;
    boolean zoomControlsEnabled;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        rotateGesturesEnabled = enabled;
    }
}
