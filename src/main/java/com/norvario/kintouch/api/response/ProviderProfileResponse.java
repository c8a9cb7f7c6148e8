/*
 * Fixes BaseDataResponse's data value to a single ProviderProfileModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.ProviderProfileModel;

public class ProviderProfileResponse extends BaseDataResponse<ProviderProfileModel> {}
