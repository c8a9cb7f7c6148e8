// Stand-in for Google Play services vision: com.google.android.gms.vision.Frame.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

/**
 * An image handed to a detector, which reads its bitmap.
 */
public class Frame {
    private final Bitmap bitmap;

    private Frame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap image) {
            this.bitmap = image;
            return this;
        }

        public Frame build() {
            return new Frame(bitmap);
        }
    }
}
