/*
 * Shows a 360 video's thumbnail through Photo360ViewerFragment with its own layout, and opens
 * PanoramaVideoActivity on a pano click. newInstance puts the video URL and thumbnail into the
 * arguments. onCreateView lets the parent build the view and then reads the URL, which onPanoClick
 * hands to the player together with imageUrl.
 */
package com.norvario.kintouch.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.PanoramaVideoActivity;

public class Video360ThumbViewerFragment extends Photo360ViewerFragment {

	private static final String ARG_VIDEO_URL = "video_url";

	private String videoUrl;

	public Video360ThumbViewerFragment() {
	}

	public static Video360ThumbViewerFragment newInstance(String videoUrl, String thumbnail) {
		Bundle args = new Bundle();
		args.putString(ARG_VIDEO_URL, videoUrl);
		args.putString("image_url", thumbnail);

		Video360ThumbViewerFragment videoThumbViewerFragment = new Video360ThumbViewerFragment();
		videoThumbViewerFragment.setArguments(args);
		return videoThumbViewerFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// Read after super.onCreateView and before any click can happen, since onPanoClick passes
		// videoUrl to the player.
		videoUrl = getArguments().getString(ARG_VIDEO_URL);

		return v;
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_360_video_viewer;
	}

	@Override
	protected void onPanoClick() {
		PanoramaVideoActivity.run(getActivity(), videoUrl, null, imageUrl);
	}

}
