// Stand-in for Google VR SDK: com.google.vr.sdk.widgets.pano.VrPanoramaView.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a panorama as a flat picture filling the view. It stays in the embedded display mode; a
 * tap is reported to the listener's onClick.
 */
public class VrPanoramaView extends FrameLayout {

    public static class DisplayMode {
        public static final int FULLSCREEN_MONO = 2;
        public static final int FULLSCREEN_STEREO = 3;
    }

    public static class Options {
        public static final int TYPE_MONO = 1;

        public int inputType = TYPE_MONO;
    }

    private final ImageView imageView;
    private VrPanoramaEventListener eventListener;

    public VrPanoramaView(Context context) {
        this(context, null);
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onClick();
                }
            }
        });
    }

    public void setEventListener(VrPanoramaEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * A flat picture has no view direction to follow, so there is nothing to track.
     */
    public void setTouchTrackingEnabled(boolean enabled) {
    }

    /**
     * Shows the whole bitmap as one mono picture, whatever the options say.
     */
    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * A still picture is not rendered frame by frame, so there is nothing to pause.
     */
    public void pauseRendering() {
    }

    public void resumeRendering() {
    }

    /**
     * Lets go of the picture.
     */
    public void shutdown() {
        imageView.setImageDrawable(null);
    }
}
