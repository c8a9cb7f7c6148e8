/*
 * Four callbacks for taking or adding a photo or video, each without arguments or results.
 */
package com.norvario.kintouch.ui.interfaces;

public interface CreateForumTopicListener extends BaseFragmentInteraction {

    void takePhoto();
    void addPhoto();
    void takeVideo();
    void addVideo();

}
