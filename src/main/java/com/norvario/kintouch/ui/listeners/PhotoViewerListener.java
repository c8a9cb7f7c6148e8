/*
 * One method that supplies a Bitmap to whoever holds the implementer; nothing here says whether it
 * may return null.
 */
package com.norvario.kintouch.ui.listeners;

import android.graphics.Bitmap;

public interface PhotoViewerListener {

    public Bitmap getBitmap();

}
