/*
 * Fixes BaseDataResponse's single data value to a ReportCardTemplateModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.ReportCardTemplateModel;

public class ReportCardTemplateResponse extends BaseDataResponse<ReportCardTemplateModel> {}
