/*
 * Shows one photo or video attachment in a list row and relays taps on it. setData keeps the
 * MediaModel and checks its runtime type. For a photo, Picasso loads it into the target field,
 * scaled by BitmapTransform. For a video, a micro-size thumbnail is shown with a play overlay.
 * onItemClick opens a viewer for the kept model, while rotateImage and removeAttach pass it to the
 * listener set through setOnItemAttachmentViewHolderListener. The screen width is read once in the
 * constructor and bounds every photo this holder loads.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.MediaModel;
import com.norvario.kintouch.api.models.PhotoModel;
import com.norvario.kintouch.api.models.VideoModel;
import com.norvario.kintouch.ui.activities.ExoPlayerActivity;
import com.norvario.kintouch.ui.activities.PhotoViewerActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

public class ItemAttachmentViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.iv_photo)
    ImageView imageViewPhoto;

    @InjectView(R.id.iv_video_play_pause)
    ImageView imageViewVideoPlayPause;

    @InjectView(R.id.ib_rotate)
    ImageButton imageButtonRotate;

    /**
     * Display width in pixels, passed as both bounds of BitmapTransform, so a photo's longer side
     * matches the screen width.
     */
    private int screenWidth;

    /**
     * Last model from setData, read by all three click handlers. Before any setData, onItemClick
     * and rotateImage do nothing and removeAttach hands the listener null.
     */
    private MediaModel mediaModel;

    private OnItemAttachmentViewHolderListener onItemAttachmentViewHolderListener;

    public ItemAttachmentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);

        WindowManager wm = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    public void setData(MediaModel mediaModel) {
        this.mediaModel = mediaModel;
        if (mediaModel instanceof PhotoModel) {
            imageViewVideoPlayPause.setVisibility(View.GONE);
            imageButtonRotate.setVisibility(View.VISIBLE);
            // NO_CACHE skips the memory-cache lookup, so each bind decodes and transforms the
            // photo again.
            Picasso.with(App.getInstance().getApplicationContext()).load(mediaModel.getUrl()).transform(new BitmapTransform(screenWidth, screenWidth))
                    .memoryPolicy(MemoryPolicy.NO_CACHE).into(target);
        } else if (mediaModel instanceof VideoModel) {
            // A reused holder may still have a photo request pending; cancelling it stops a late
            // photo from replacing the video thumbnail.
            Picasso.with(App.getInstance().getApplicationContext()).cancelRequest(target);
            imageViewVideoPlayPause.setVisibility(View.VISIBLE);
            imageButtonRotate.setVisibility(View.GONE);
            // createVideoThumbnail returns null when it cannot read the video, and
            // setImageBitmap(null) then clears the image.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(mediaModel.getUrl(), MediaStore.Images.Thumbnails.MICRO_KIND);
            imageViewPhoto.setImageBitmap(thumb);
        }
    }

    /**
     * Picasso hands the decoded bitmap here instead of straight to the ImageView. The empty
     * callbacks leave the old image in place while loading and after a failure.
     */
    private Target target = new Target() {

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            try {
                imageViewPhoto.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }
    };

    @OnClick(R.id.media_parent)
    void onItemClick() {
        if (mediaModel instanceof PhotoModel) {
            PhotoViewerActivity.run(itemView.getContext(), mediaModel.getUrl());
        } else if (mediaModel instanceof VideoModel) {
            ExoPlayerActivity.run(itemView.getContext(), mediaModel.getUrl(), itemView.getContext().getString(R.string.attached_video), mediaModel.getThumb1080());
        }
    }

    @OnClick(R.id.ib_rotate)
    void rotateImage() {
        // The listener only ever receives photos here; a null listener or a non-photo model makes
        // the tap do nothing.
        if (onItemAttachmentViewHolderListener != null && mediaModel instanceof PhotoModel) {
            onItemAttachmentViewHolderListener.rotate((PhotoModel) mediaModel);
        }
    }

    @OnClick(R.id.ib_remove)
    void removeAttach() {
        if (onItemAttachmentViewHolderListener != null) {
            onItemAttachmentViewHolderListener.removeAttachment(mediaModel);
        }
    }

    public void setOnItemAttachmentViewHolderListener(OnItemAttachmentViewHolderListener onItemAttachmentViewHolderListener) {
        this.onItemAttachmentViewHolderListener = onItemAttachmentViewHolderListener;
    }

    public interface OnItemAttachmentViewHolderListener {
        void removeAttachment(MediaModel mediaModel);
        void rotate(PhotoModel photoModel);
    }

    /**
     * Scales a bitmap so its longer side equals the matching bound while keeping the aspect ratio.
     * For example, a 4000x3000 source with bounds 1080x1080 becomes 1080 wide and (int)(1080 *
     * 0.75) = 810 high. A square source takes the height branch, and sources smaller than the
     * bounds are scaled up.
     */
    public static class BitmapTransform implements Transformation {

        int maxWidth;
        int maxHeight;

        public BitmapTransform(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth, targetHeight;
            double aspectRatio;

            if (source.getWidth() > source.getHeight()) {
                targetWidth = maxWidth;
                aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                targetHeight = (int) (targetWidth * aspectRatio);
            } else {
                targetHeight = maxHeight;
                aspectRatio = (double) source.getWidth() / (double) source.getHeight();
                targetWidth = (int) (targetHeight * aspectRatio);
            }

            // filter=false picks nearest-neighbour sampling. The source is recycled only when a
            // new bitmap came back, since createScaledBitmap may return the same object when the
            // size is unchanged.
            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // Picasso tells transformed results apart by this key, for example "1080x1080".
            return String.valueOf(maxWidth) + "x" + String.valueOf(maxHeight);
        }
    }

}
