/*
 * Wraps an UnsentReportModel as a timeline entry, passing both the direct and the Parcel
 * construction paths straight to TimelineBaseModel.
 */
package com.norvario.kintouch.api.models.internal;

import android.os.Parcel;

import com.norvario.kintouch.api.models.TimelineBaseModel;

public class TimelineUnsentReportModel extends TimelineBaseModel<UnsentReportModel> {
    public TimelineUnsentReportModel(UnsentReportModel model) {
        super(model);
    }

    protected TimelineUnsentReportModel(Parcel in) {
        super(in);
    }
}
