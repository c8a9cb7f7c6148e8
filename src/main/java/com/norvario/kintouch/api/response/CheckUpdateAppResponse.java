/*
 * Single-item response whose payload is one CheckUpdateAppModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.CheckUpdateAppModel;

public class CheckUpdateAppResponse extends BaseDataResponse<CheckUpdateAppModel> {}
