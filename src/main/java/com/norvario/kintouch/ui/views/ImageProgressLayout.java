/*
 * A photo tile that inflates its own layout, loads one photo with a progress indicator, can show a
 * "see all" count label and reports taps to a listener. Each constructor inflates and binds the
 * child views, so setData and setTotalCount can use them at once. setData stores the photo model
 * that both click handlers later hand to the listener, so a tap before setData passes null.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PhotoModel;
import com.norvario.kintouch.utils.ImageLoadingHelper;

public class ImageProgressLayout extends FrameLayout {

    @InjectView(R.id.iv_photo)
    ImageView imageViewPhoto;
    @InjectView(R.id.tv_total_count)
    TextView textViewTotalCount;
    @InjectView(R.id.pb)
    ProgressBar progressBar;

    private ImageProgressListener imageProgressListener;
    private PhotoModel photoModel;

    public ImageProgressLayout(Context context) {
        super(context);
        init();
    }

    public ImageProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the inflated children part of this FrameLayout; the injection
        // below needs them in place to find its views.
        layoutInflater.inflate(R.layout.layout_image_progress, this, true);
        ButterKnife.inject(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if(imageProgressListener != null) {
                    imageProgressListener.onImageClick(photoModel);
                }
            }
        });
    }

    public void setImageProgressListener(ImageProgressListener imageProgressListener) {
        this.imageProgressListener = imageProgressListener;
    }

    public void setData(PhotoModel photoModel, boolean small) {

        this.photoModel = photoModel;
        imageViewPhoto.setVisibility(View.VISIBLE);

        // small picks the 300 thumbnail, otherwise the 1080 one; the progress bar is handed to the
        // helper along with the target image view.
        ImageLoadingHelper.loadImage(
                small ? photoModel.getThumb300() : photoModel.getThumb1080(),
                progressBar,
                imageViewPhoto);
    }

    public void setTotalCount(int totalCount) {
        textViewTotalCount.setVisibility(View.VISIBLE);
        // The count is a format argument of the see_all string, so 12 fills its placeholder with
        // 12.
        textViewTotalCount.setText(getContext().getString(R.string.see_all, totalCount));
        // The label reports the same photo model as a tap on the whole tile.
        textViewTotalCount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imageProgressListener != null) {
                    imageProgressListener.onImageClick(photoModel);
                }
            }
        });
    }

    public interface ImageProgressListener {
        void onImageClick(PhotoModel photoModel);
    }
}
