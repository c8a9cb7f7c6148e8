package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norvario.kintouch.R;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a photo fitted to the screen width and draws masks over faces, either pixelated or a
 * smiley. Mask rects are in view coordinates; dividing by scale maps them to bitmap pixels.
 */
public class FaceOverlayView extends View {

    private Bitmap mBitmap;
    private SparseArray<Face> mFaces;
    private Bitmap maskSmileBitmap;
    private boolean pixelateMask;

    /**
     * Holds every mask added so far. faceImages holds the ones currently drawn, and a tap removes
     * a mask only from faceImages.
     */
    private List<FaceImage> faceImagesAll = new ArrayList<>();
    private List<FaceImage> faceImages = new ArrayList<>();

    /**
     * View pixels per bitmap pixel.
     */
    private double scale;
    // Half side of a mask, averaged over the detected faces
    private float averageA;
    private boolean isManual;
    private FaceViewListener faceViewListener;

    public FaceOverlayView(Context context) {
        this(context, null);
    }

    public FaceOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        String maskType = Prefs.getString(R.string.pref_key_mask_type);
        // "0" selects pixelation. Any other value loads the smiley, so maskSmileBitmap is null
        // only when pixelating.
        if ("0".equals(maskType)) {
            pixelateMask = true;
        } else {
            maskSmileBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_smile);
        }
    }

    /**
     * Nulling mBitmap makes onDraw skip the recycled bitmap.
     */
    public void clearBitmap() {
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = null;
        invalidate();
    }

    public void clearMask() {
        faceImagesAll.clear();
        faceImages.clear();
        invalidate();
    }

    /**
     * Decoding and scaling run on a background thread, while the layout and masks are applied on
     * the main thread in onPostExecute. Without recognition, savedFaceImages restores earlier
     * masks. When it is null or empty, the listener is told recognition is complete with no masks.
     */
    public void init(final String imageFile, final boolean recognize, @Nullable final List<FaceImage> savedFaceImages) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int screenWidth = size.x;
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = getBitmap(screenWidth, imageFile);
                // getBitmap already sets the longer side to screenWidth, so this comes out 1.0.
                scale = getScale(screenWidth, bitmap);
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (recognize) {
                    setBitmap(bitmap, true);
                } else {
                    setBitmap(bitmap, false);
                    if (savedFaceImages != null && !savedFaceImages.isEmpty()) {
                        setFaces(savedFaceImages);
                    } else if (faceViewListener != null) {
                        faceViewListener.completeRecognition();
                    }
                }
            }
        }.execute();
    }

    @NonNull
    public static Bitmap getBitmap(int screenWidth, String imageFile) {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile,
                bmOptions);
        int newHeight;
        int newWidth;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            newHeight = screenWidth;
            newWidth = screenWidth * bitmap.getWidth() / bitmap.getHeight();
        } else {
            newWidth = screenWidth;
            newHeight = screenWidth * bitmap.getHeight() / bitmap.getWidth();
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Picks the smaller ratio so both sides fit inside a screenWidth square. For example,
     * 2000x1000 at 1080 gives min(0.54, 1.08) = 0.54.
     */
    public static double getScale(int screenWidth, Bitmap bitmap) {
        double imageWidth = bitmap.getWidth();
        double imageHeight = bitmap.getHeight();
        double scaleX = screenWidth / imageWidth;
        double scaleY = screenWidth / imageHeight;
        return Math.min(scaleX, scaleY);
    }

    public void setBitmap(Bitmap bitmap, boolean recognizing) {
        mBitmap = bitmap;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        double imageWidth = mBitmap.getWidth();
        double imageHeight = mBitmap.getHeight();
        FrameLayout.LayoutParams layoutParams;
        // Gives the view the image's aspect ratio. Wide images take the full width with a
        // proportional height; tall ones get a proportional width and the parent's height.
        if (imageWidth >= imageHeight) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) (screenWidth * imageHeight / imageWidth));
        } else {
            layoutParams = new FrameLayout.LayoutParams((int) (screenWidth * imageWidth
                    / imageHeight), FrameLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams.gravity = Gravity.CENTER;
        // These parameters take effect only inside a FrameLayout parent.
        setLayoutParams(layoutParams);
        if (recognizing) {
            FaceDetector detector = new FaceDetector.Builder(getContext())
                    .setTrackingEnabled(true)
                    .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                    .setMode(FaceDetector.ACCURATE_MODE)
                    .build();
            // When the detector is not operational, mFaces keeps its previous value, but
            // gettingFaces still runs and notifies the listener.
            if (detector.isOperational()) {
                Frame frame = new Frame.Builder().setBitmap(mBitmap).build();
                mFaces = detector.detect(frame);
            }
            // A new detector is built for each call and released after use.
            detector.release();
            gettingFaces();
        }
        invalidate();
    }

    /**
     * Rebuilds both mask lists from mFaces and sets averageA, the half side later used for tapped
     * masks.
     */
    private void gettingFaces() {
        faceImagesAll.clear();
        faceImages.clear();
        int x;
        int y;
        float a;
        Face face;
        int width;
        int height;
        Bitmap croppedBitmap;
        Bitmap resizedBitmap;
        Bitmap bitmap;
        float sumA = 0;
        if (mFaces != null && mFaces.size() > 0) {
            for (int i = 0; i < mFaces.size(); i++) {
                face = mFaces.valueAt(i);
                // A face partly off the top or left edge has a negative position, so the crop
                // origin is clamped to 0.
                x = (face.getPosition().x > 0) ? (int) face.getPosition().x : 0;
                y = (face.getPosition().y > 0) ? (int) face.getPosition().y : 0;
                // Width and height are trimmed so the crop ends at the bitmap's right and bottom
                // edges.
                width = (int) ((face.getPosition().x + face.getWidth()) > mBitmap.getWidth() ? (mBitmap.getWidth() - face.getPosition().x) : face.getWidth());
                height = (int) ((face.getPosition().y + face.getHeight()) > mBitmap.getHeight() ? (mBitmap.getHeight() - face.getPosition().y) : face.getHeight());
                // Converts the crop box from bitmap pixels to view coordinates.
                float left = (float) (x * scale);
                float top = (float) (y * scale);
                float right = (float) scale * (x + width);
                float bottom = (float) scale * (y + height);
                // Half the mean of width and height. For example, a 200x160 box gives a = 90.
                a = ((right - left) / 2 + (bottom - top) / 2) / 2f;
                if (pixelateMask) {
                    bitmap = Bitmap.createBitmap(mBitmap, x, y, width, height);
                    // The oval is rotated by the negated Euler Z angle so it follows the tilt of
                    // the head.
                    croppedBitmap = getCroppedBitmap(bitmap, -face.getEulerZ());
                    bitmap.recycle();
                    resizedBitmap = pixelateBitmap(croppedBitmap);
                    croppedBitmap.recycle();
                    FaceImage faceImage = new FaceImage(new Rect((int) left, (int) top, (int) right, (int) bottom));
                    faceImage.setBitmap(resizedBitmap);
                    faceImagesAll.add(faceImage);
                } else {
                    float centerX = left + (right - left) / 2;
                    float centerY = top + (bottom - top) / 2;
                    // A smiley mask is a square of side 2a centred on the face box.
                    FaceImage faceImage = new FaceImage(new Rect((int) (centerX - a), (int) (centerY - a), (int) (centerX + a), (int) (centerY + a)));
                    faceImage.setBitmap(maskSmileBitmap);
                    faceImagesAll.add(faceImage);
                }
                sumA += a;
            }
        }
        faceImages.addAll(faceImagesAll);
        // With no masks, tapped masks fall back to the mask_size dimension.
        averageA = !faceImagesAll.isEmpty() ? sumA / faceImagesAll.size() : getResources().getDimensionPixelSize(R.dimen.mask_size);
        if (faceViewListener != null) {
            faceViewListener.completeRecognition();
        }
    }

    /**
     * Returns an ARGB_8888 bitmap of the same size. Only the oval inscribed in the input, rotated
     * by angle degrees about its centre, keeps pixels; the rest is transparent.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap, float angle) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int color = 0xFF424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.save();
        canvas.rotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        canvas.drawOval(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        canvas.restore();

        // SRC_IN keeps source pixels only where the oval was painted, so the oval's colour never
        // shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Shrinks the shorter side to 10 px, then scales back up without filtering to produce blocks.
     * For example, 120x180 becomes 10x15 and then 120x180 again, in 12 px blocks. The input bitmap
     * is recycled.
     */
    public static Bitmap pixelateBitmap(Bitmap bitmap) {
        int pixelSize = 10;
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();
        int newWidth;
        int newHeight;
        if (bitmap.getWidth() < bitmap.getHeight()) {
            newWidth = pixelSize;
            newHeight = pixelSize * bitmap.getHeight() / bitmap.getWidth();
        } else {
            newHeight = pixelSize;
            newWidth = pixelSize * bitmap.getWidth() / bitmap.getHeight();
        }
        if (newWidth <= 0) {
            newWidth = 1;
        }
        if (newHeight <= 0) {
            newHeight = 1;
        }
        Bitmap resizeBitmap = getResizedBitmap(bitmap, newWidth, newHeight);
        bitmap.recycle();
        Bitmap resizedBitmap = getResizedBitmap(resizeBitmap, oldWidth, oldHeight);
        resizeBitmap.recycle();
        return resizedBitmap;
    }

    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // Filtering off gives nearest-neighbour sampling, which keeps the block edges hard.
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if ((mBitmap != null)) {
            double scale = drawBitmap(canvas);
            // Masks are drawn whenever any are present.
            if ((!faceImages.isEmpty())) {
                LogHelper.d(LogHelper.getTag(getClass()), "scale = " + scale);
                drawFace(canvas);
            }
        }
    }

    private double drawBitmap(Canvas canvas) {
        double imageWidth = mBitmap.getWidth();
        double imageHeight = mBitmap.getHeight();
        Rect destBounds = new Rect(0, 0, (int) (scale * imageWidth), (int) (scale * imageHeight));
        canvas.drawBitmap(mBitmap, null, destBounds, null);
        return scale;
    }

    private void drawFace(Canvas canvas) {
        Paint paint = new Paint();
        for (FaceImage mFaceImage : faceImages) {
            Bitmap bitmap = mFaceImage.bitmap;
            canvas.drawBitmap(bitmap, null, mFaceImage.rect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogHelper.d(LogHelper.getTag(getClass()), "onTouchEvent");
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        Bitmap bitmap;
        Bitmap croppedBitmap;
        Bitmap resizedBitmap;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // In manual mode a touch adds a square mask of side 2*averageA centred on the
                // finger. Otherwise, touching a mask removes it.
                if (isManual) {
                    final FaceImage faceImage = new FaceImage(new Rect((int) (x - averageA),
                            (int) (y - averageA), (int) (x + averageA), (int) (y + averageA)));
                    if (pixelateMask) {
                        // Maps the mask box back to bitmap pixels, clamped at the left and top and
                        // trimmed at the right and bottom edges.
                        int leftMask = ((x - averageA) / scale > 0) ? (int) ((x - averageA) / scale) : 0;
                        int topMask = ((y - averageA) / scale > 0) ? (int) ((y - averageA) / scale) : 0;
                        int widthMask = ((x - averageA + averageA * 2) / scale > mBitmap.getWidth()) ? (int) (mBitmap.getWidth() - (x - averageA) / scale) : (int) (averageA * 2 / scale);
                        int heightMask = ((y - averageA + averageA * 2) / scale > mBitmap.getHeight()) ? (int) (mBitmap.getHeight() - (y - averageA) / scale) : (int) (averageA * 2 / scale);
                        bitmap = Bitmap.createBitmap(mBitmap, leftMask, topMask, widthMask, heightMask);
                        // Tapped masks use an upright oval.
                        croppedBitmap = getCroppedBitmap(bitmap, 0);
                        bitmap.recycle();
                        resizedBitmap = pixelateBitmap(croppedBitmap);
                        croppedBitmap.recycle();
                        faceImage.setBitmap(resizedBitmap);
                    } else {
                        faceImage.setBitmap(maskSmileBitmap);
                    }
                    faceImagesAll.add(faceImage);
                    faceImages.add(faceImage);
                    invalidate();
                    if (faceViewListener != null) {
                        faceViewListener.changedFaces();
                    }
                    // This falls through to return false, so the view does not claim the rest of
                    // the gesture.
                    break;
                } else {
                    // Tapping a mask removes it
                    for (int i = 0; i < faceImages.size(); i++) {
                        FaceImage faceImage = faceImages.get(i);
                        if (x >= faceImage.rect.left && x < faceImage.rect.right
                                && y >= faceImage.rect.top && y < faceImage.rect.bottom) {
                            faceImages.remove(i);
                            if (faceViewListener != null) {
                                faceViewListener.changedFaces();
                            }
                            invalidate();
                            break;
                        }
                    }
                    // In remove mode the down event is always consumed, even when no mask was hit.
                    return true;
                }
        }
        return false;
    }

    public void mergeFaceImages() {
        for (FaceImage image : faceImagesAll) {
            if (!faceImages.contains(image)) {
                faceImages.add(image);
            }
        }
    }

    public void removeFaces() {
        faceImagesAll.clear();
        faceImages.clear();
        invalidate();
        if (faceViewListener != null) {
            faceViewListener.changedFaces();
        }
    }

    /**
     * Both lists receive the same instances. Their bitmaps are regenerated from mBitmap because a
     * parcelled FaceImage carries only its rect.
     */
    public void setFaces(List<FaceImage> faceImages) {
        this.faceImages.clear();
        faceImagesAll.clear();
        this.faceImages.addAll(faceImages);
        faceImagesAll.addAll(faceImages);
        initFaceImagesBitmap(mBitmap, faceImages, scale, pixelateMask, maskSmileBitmap);
        if (faceViewListener != null) {
            faceViewListener.completeRecognition();
        }
    }

    /**
     * Rects are in view coordinates, so dividing by scale gives bitmap pixels. Pixelated masks are
     * re-cropped from originalBitmap with an upright oval, and smiley masks share one bitmap.
     */
    public static void initFaceImagesBitmap(Bitmap originalBitmap, List<FaceImage> faceImages,
                                            double scale, boolean pixelateMask, Bitmap maskSmileBitmap) {
        Bitmap croppedBitmap;
        Bitmap bitmap;
        Bitmap resizedBitmap;
        for (FaceImage faceImage : faceImages) {
            if (pixelateMask) {
                int leftMask = (faceImage.rect.left / scale > 0) ? (int) (faceImage.rect.left / scale) : 0;
                int topMask = (faceImage.rect.top / scale > 0) ? (int) (faceImage.rect.top / scale) : 0;
                int widthMask = (faceImage.rect.right / scale > originalBitmap.getWidth()) ? (int) (originalBitmap.getWidth() - (faceImage.rect.left) / scale) : (int) ((faceImage.rect.right - faceImage.rect.left) / scale);
                int heightMask = (faceImage.rect.bottom / scale > originalBitmap.getHeight()) ? (int) (originalBitmap.getHeight() - (faceImage.rect.top) / scale) : (int) ((faceImage.rect.bottom - faceImage.rect.top) / scale);
                bitmap = Bitmap.createBitmap(originalBitmap, leftMask, topMask, widthMask, heightMask);
                croppedBitmap = getCroppedBitmap(bitmap, 0);
                bitmap.recycle();
                resizedBitmap = pixelateBitmap(croppedBitmap);
                croppedBitmap.recycle();
                faceImage.setBitmap(resizedBitmap);
            } else {
                faceImage.setBitmap(maskSmileBitmap);
            }
        }
    }

    public List<FaceImage> getFaces() {
        return faceImages;
    }

    public void setManual(boolean isManual) {
        this.isManual = isManual;
    }

    public Bitmap getOriginalBitmap() {
        return mBitmap;
    }

    public double getScale() {
        return scale;
    }

    /**
     * True while any mask is still shown.
     */
    public boolean imageWasChanged() {
        return !faceImages.isEmpty();
    }

    /**
     * Draws the masks onto a mutable ARGB_8888 copy at bitmap resolution, or returns null when
     * originalBitmap is null. For example, at scale 0.5 a rect starting at x = 100 lands at x =
     * 200.
     */
    public static Bitmap getResultBitmap(Bitmap originalBitmap, List<FaceImage> faceImages, double scale) {
        Bitmap resultBitmap = originalBitmap == null ? null : originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (resultBitmap != null) {
            Canvas canvas = new Canvas(resultBitmap);
            Paint paint = new Paint();
            for (FaceImage faceImage : faceImages) {
                Rect rect = new Rect((int) (faceImage.rect.left / scale), (int) (faceImage.rect.top / scale),
                        (int) (faceImage.rect.right / scale), (int) (faceImage.rect.bottom / scale));
                canvas.drawBitmap(faceImage.bitmap, null, rect, paint);
            }
        }
        return resultBitmap;
    }

    public void setFaceViewListener(FaceViewListener faceViewListener) {
        this.faceViewListener = faceViewListener;
    }

    /**
     * Only the rect is parcelled, so bitmap is null after unparcelling until initFaceImagesBitmap
     * fills it.
     */
    public static class FaceImage implements Parcelable {
        Rect rect;
        Bitmap bitmap;

        public FaceImage(Rect rect) {
            this.rect = rect;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Rect getRect() {
            return rect;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.rect, flags);
        }

        protected FaceImage(Parcel in) {
            this.rect = in.readParcelable(Rect.class.getClassLoader());
        }

        public static final Parcelable.Creator<FaceImage> CREATOR = new Parcelable.Creator<FaceImage>() {
            @Override
            public FaceImage createFromParcel(Parcel source) {
                return new FaceImage(source);
            }

            @Override
            public FaceImage[] newArray(int size) {
                return new FaceImage[size];
            }
        };
    }

    public interface FaceViewListener {
        void completeRecognition();

        void changedFaces();
    }
}
