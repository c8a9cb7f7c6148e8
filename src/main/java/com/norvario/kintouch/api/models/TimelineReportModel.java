/*
 * Timeline entry typed to a report result payload, restored from a Parcel through the base
 * constructor only.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;

public class TimelineReportModel extends TimelineBaseModel<ReportResultModel> {
    protected TimelineReportModel(Parcel in) {
        super(in);
    }
}
