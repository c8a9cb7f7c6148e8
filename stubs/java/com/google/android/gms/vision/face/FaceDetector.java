// Stand-in for Google Play services vision: com.google.android.gms.vision.face.FaceDetector.
// It hands on to the platform's own detector, android.media.FaceDetector.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

/**
 * Finds faces with android.media.FaceDetector. Each face's box is centred on the midpoint between
 * its eyes and sized from the eye distance; its tilt is the platform's EULER_Z pose. Where the
 * platform finds none (it has no native part under Robolectric), the result is empty and callers
 * keep their manual masks.
 */
public class FaceDetector {
    public static final int ALL_LANDMARKS = 1;
    public static final int ACCURATE_MODE = 1;

    private static final int MAX_FACES = 16;

    private FaceDetector() {
    }

    public boolean isOperational() {
        return true;
    }

    public SparseArray<Face> detect(Frame frame) {
        Bitmap image = frame.getBitmap();
        // The platform's detector takes an RGB_565 bitmap of even width.
        Bitmap rgb = Bitmap.createBitmap(image, 0, 0, image.getWidth() & ~1, image.getHeight())
                .copy(Bitmap.Config.RGB_565, false);
        android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
        int count = new android.media.FaceDetector(rgb.getWidth(), rgb.getHeight(), MAX_FACES).findFaces(rgb, found);
        SparseArray<Face> faces = new SparseArray<>();
        PointF eyes = new PointF();
        for (int i = 0; i < count; i++) {
            found[i].getMidPoint(eyes);
            // A face is about twice as wide as its eyes are apart, and a quarter taller than wide.
            float width = 2 * found[i].eyesDistance();
            float height = 1.25f * width;
            faces.put(i, new Face(new PointF(eyes.x - width / 2, eyes.y - height / 2), width, height,
                    found[i].pose(android.media.FaceDetector.Face.EULER_Z)));
        }
        return faces;
    }

    public void release() {
    }

    /**
     * The options shape what a trained model would find; the platform's detector takes none.
     */
    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
