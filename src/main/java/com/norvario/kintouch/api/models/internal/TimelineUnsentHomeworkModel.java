/*
 * Wraps an UnsentHomeworkModel as a timeline entry, passing both the direct and the Parcel
 * construction paths straight to TimelineBaseModel.
 */
package com.norvario.kintouch.api.models.internal;

import android.os.Parcel;

import com.norvario.kintouch.api.models.TimelineBaseModel;

public class TimelineUnsentHomeworkModel extends TimelineBaseModel<UnsentHomeworkModel> {
    public TimelineUnsentHomeworkModel(UnsentHomeworkModel model) {
        super(model);
    }

    protected TimelineUnsentHomeworkModel(Parcel in) {
        super(in);
    }
}
