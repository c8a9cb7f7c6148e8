/*
 * Shows a video's thumbnail in the photo viewer with zoom turned off, shows the iv_360 image only
 * for 360 videos, and starts ExoPlayerActivity when the photo is tapped. newInstance stores the
 * video URL, thumbnail and 360 flag as arguments. onCreateView reads them after the parent has
 * built the view.
 */
package com.norvario.kintouch.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.ExoPlayerActivity;

public class VideoThumbViewerFragment extends PhotoViewerFragment {

	private static final String ARG_VIDEO_URL = "video_url";
	private static final String ARG_IS_360 = "is_360";

	@InjectView(R.id.iv_360)
	ImageView imageView360;

	private String videoUrl;
	private boolean is360;

	public VideoThumbViewerFragment() {
	}

	public static VideoThumbViewerFragment newInstance(String videoUrl, String thumbnail, boolean is360) {
		Bundle args = new Bundle();
		args.putString(ARG_VIDEO_URL, videoUrl);
		args.putString("image_url", thumbnail);
		args.putBoolean(ARG_IS_360, is360);

		VideoThumbViewerFragment videoThumbViewerFragment = new VideoThumbViewerFragment();
		videoThumbViewerFragment.setArguments(args);
		return videoThumbViewerFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		videoUrl = getArguments().getString(ARG_VIDEO_URL);
		// A missing flag reads as false, which hides the 360 image.
		is360 = getArguments().getBoolean(ARG_IS_360);

		if (is360) {
			imageView360.setVisibility(View.VISIBLE);
		} else {
			imageView360.setVisibility(View.GONE);
		}

		imageViewPhoto.setZoomable(false);

		return v;
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_video_thumb_viewer;
	}

	@OnClick(R.id.iv_photo)
	void showVideo() {
		// Both trailing arguments are null, so the player gets only the video URL.
		ExoPlayerActivity.run(getActivity(), videoUrl, null, null);
	}

}
