/*
 * Fixes BaseDataResponse's single data value to a ReportResultModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.ReportResultModel;

public class ReportResultResponse extends BaseDataResponse<ReportResultModel> {}
