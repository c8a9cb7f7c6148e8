// Stand-in for Google Play services vision: com.google.android.gms.vision.face.Face.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

/**
 * A face found in a frame: its box's top-left corner and size in pixels, and its head tilt in
 * degrees.
 */
public class Face {
    private final PointF position;
    private final float width;
    private final float height;
    private final float eulerZ;

    public Face(PointF position, float width, float height, float eulerZ) {
        this.position = position;
        this.width = width;
        this.height = height;
        this.eulerZ = eulerZ;
    }

    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEulerZ() {
        return eulerZ;
    }
}
