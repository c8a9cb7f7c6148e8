/*
 * Fixes BaseDataResponse's single data value to a StatusResponseModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.StatusResponseModel;

public class StatusResponse extends BaseDataResponse<StatusResponseModel> {}
