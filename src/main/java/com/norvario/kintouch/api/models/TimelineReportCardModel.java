/*
 * Timeline entry typed to a report card payload; restoring from a Parcel fills only the base
 * fields.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;

public class TimelineReportCardModel extends TimelineBaseModel<ReportCardModel> {
    protected TimelineReportCardModel(Parcel in) {
        super(in);
    }
}
