/*
 * Fixes BaseDataResponse's single data value to a MediaHolderModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.MediaHolderModel;

public class MediaHolderResponse extends BaseDataResponse<MediaHolderModel> {}
