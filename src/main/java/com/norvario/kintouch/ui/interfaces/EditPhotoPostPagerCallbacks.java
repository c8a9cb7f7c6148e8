/*
 * Single callback handing an updated EditPhotoPostModel to its implementer, grouped under the
 * marker interface.
 */
package com.norvario.kintouch.ui.interfaces;

import com.norvario.kintouch.api.models.internal.EditPhotoPostModel;

public interface EditPhotoPostPagerCallbacks extends BaseFragmentInteraction {
    void changedPhotoPostModel(EditPhotoPostModel editPhotoPostModel);
}
