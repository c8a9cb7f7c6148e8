// Stand-in for Google VR SDK: com.google.vr.sdk.widgets.video.VrVideoEventListener.
package com.google.vr.sdk.widgets.video;

/**
 * Events of a VrVideoView. Subclasses override the ones they need.
 */
public class VrVideoEventListener {

    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }

    public void onClick() {
    }

    public void onNewFrame() {
    }

    public void onCompletion() {
    }
}
