package com.norvario.kintouch.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class ShareHelper {

    /**
     * An ACTION_SEND intent carrying the bitmap. The bitmap is first saved to the shared image
     * store, which needs WRITE_EXTERNAL_STORAGE on older devices.
     */
    public static Intent getDefaultIntent(Context context, Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "image_" + System.currentTimeMillis(), null);
        if (url != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        } else {
            LogHelper.e(LogHelper.getTag(ShareHelper.class), "the image could not be saved for sharing");
        }
        return intent;
    }
}
