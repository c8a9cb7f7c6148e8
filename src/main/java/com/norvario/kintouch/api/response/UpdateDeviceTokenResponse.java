/*
 * Fixes BaseDataResponse's single data value to an UpdateDeviceTokenModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.UpdateDeviceTokenModel;

public class UpdateDeviceTokenResponse extends BaseDataResponse<UpdateDeviceTokenModel> {}
