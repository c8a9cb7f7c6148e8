/*
 * Shows a 360-degree panorama downloaded from an image URL passed in the fragment's arguments.
 * `newInstance` stores the URL. `onCreateView` binds the views, configures the panorama widget and
 * starts a Picasso load into the `target` field. On success that callback hides the progress bar
 * and hands the bitmap to the widget as a mono panorama. Touch tracking is switched on only in the
 * fullscreen display modes. Rendering is paused and resumed with the fragment, and on destroy the
 * load is cancelled before the widget is shut down. Subclasses can supply another layout through
 * `getLayout` and react to taps through `onPanoClick`.
 */
package com.norvario.kintouch.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.utils.LogHelper;
import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class Photo360ViewerFragment extends BaseFragment {

    protected static final String ARG_IMAGE_URL = "image_url";

    protected String imageUrl;

    @InjectView(R.id.pano_view)
    VrPanoramaView panoWidgetView;

    @InjectView(R.id.pb)
    ProgressBar progressBar;

    /**
     * For example, `newInstance(url)` yields arguments holding { "image_url": url }, which
     * `onCreateView` reads back.
     */
    public static Photo360ViewerFragment newInstance(String imageUrl) {
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        Photo360ViewerFragment photoViewerFragment = new Photo360ViewerFragment();
        photoViewerFragment.setArguments(args);
        return photoViewerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayout(), container, false);
        ButterKnife.inject(this, rootView);
        imageUrl = getArguments().getString(ARG_IMAGE_URL);

        // Picasso keeps only a weak reference to a Target, so the view's tag also holds a
        // reference to it.
        panoWidgetView.setTag(target);
        // Touch tracking starts off for the embedded view; the listener below switches it on only
        // for the fullscreen modes.
        panoWidgetView.setTouchTrackingEnabled(false);
        panoWidgetView.setEventListener(new VrPanoramaEventListener() {
            @Override
            public void onDisplayModeChanged(int newDisplayMode) {
                LogHelper.d(LogHelper.getTag(getClass()), "newDisplayMode = " + newDisplayMode);
                // For example, FULLSCREEN_MONO or FULLSCREEN_STEREO enables tracking, while any
                // other mode, such as embedded, disables it again.
                switch (newDisplayMode){
                    case VrPanoramaView.DisplayMode.FULLSCREEN_MONO:
                    case VrPanoramaView.DisplayMode.FULLSCREEN_STEREO:
                        panoWidgetView.setTouchTrackingEnabled(true);
                        break;
                    default:
                        panoWidgetView.setTouchTrackingEnabled(false);
                        break;
                }
            }

            @Override
            public void onClick() {
                onPanoClick();
            }
        });
        // `target` is assigned by its field initializer during construction, so it is non-null
        // here even though it is declared further down.
        Picasso.with(getActivity())
                .load(imageUrl)
                .into(target);
        return rootView;
    }

    /**
     * A subclass layout must still contain `pano_view` and `pb`, since both are required views.
     */
    protected int getLayout() {
        return R.layout.fragment_360_photo_viewer;
    }

    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            progressBar.setVisibility(View.GONE);
            Bitmap checkSizeBitmap = bitmap;
            VrPanoramaView.Options panoOptions = new VrPanoramaView.Options();
            // TYPE_MONO has the widget treat the bitmap as a single panorama rather than a stacked
            // stereo pair.
            panoOptions.inputType = VrPanoramaView.Options.TYPE_MONO;
            panoWidgetView.loadImageFromBitmap(checkSizeBitmap, panoOptions);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            progressBar.setVisibility(View.GONE);
            // The toast needs a context, so it is skipped when the fragment is already detached.
            if(getActivity() != null) {
                Toast.makeText(getActivity(), R.string.loading_of_image_failure, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * A no-op hook that is called on widget clicks and is meant to be overridden.
     */
    protected void onPanoClick(){
    };

    @Override
    public void onPause() {
        // Rendering is paused before the superclass pause, and resumed only after the superclass
        // resume.
        panoWidgetView.pauseRendering();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        panoWidgetView.resumeRendering();
    }

    @Override
    public void onDestroy() {
        // A bitmap still loading must not reach the widget after it is shut down.
        Picasso.with(getActivity()).cancelRequest(target);
        // The widget is shut down only after the pending load has been cancelled, and it must not
        // be used afterwards.
        panoWidgetView.shutdown();
        super.onDestroy();
    }
}
