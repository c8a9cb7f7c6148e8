/*
 * Single-item response whose payload is one CheckInviteModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.CheckInviteModel;

public class CheckInviteResponse extends BaseDataResponse<CheckInviteModel> {}
