/*
 * Single-item response whose payload is one AttendanceReportModel.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.AttendanceReportModel;

public class AttendanceReportResponse extends BaseDataResponse<AttendanceReportModel> {}
