/*
 * Single-item response whose payload is one ApplicationModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.ApplicationModel;

public class ApplicationResponse extends BaseDataResponse<ApplicationModel> {}
