// Stand-in for Google VR SDK: com.google.vr.sdk.widgets.pano.VrPanoramaEventListener.
package com.google.vr.sdk.widgets.pano;

/**
 * Events of a VrPanoramaView. Subclasses override the ones they need.
 */
public class VrPanoramaEventListener {

    public void onDisplayModeChanged(int newDisplayMode) {
    }

    public void onClick() {
    }
}
