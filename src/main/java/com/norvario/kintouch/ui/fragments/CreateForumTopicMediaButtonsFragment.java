package com.norvario.kintouch.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.interfaces.CreateForumTopicListener;

/**
 * Footer with four media buttons. Each click is forwarded to the host callback.
 */
public class CreateForumTopicMediaButtonsFragment extends BaseInteractionFragment<CreateForumTopicListener> {

    public static CreateForumTopicMediaButtonsFragment newInstance() {
        return new CreateForumTopicMediaButtonsFragment();
    }

    public CreateForumTopicMediaButtonsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_forum_topic_footer, container, false);

        ButterKnife.inject(this, view);

        return view;
    }

    @OnClick(R.id.button_add_photo)
    void addPhoto() {
        // callback must be set by BaseInteractionFragment before a click arrives.
        callback.addPhoto();
    }

    @OnClick(R.id.button_add_video)
    void addVideo() {
        callback.addVideo();
    }

    @OnClick(R.id.button_take_photo)
    void takePhoto() {
        callback.takePhoto();
    }

    @OnClick(R.id.button_take_video)
    void takeVideo() {
        callback.takeVideo();
    }

}
