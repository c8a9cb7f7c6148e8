/*
 * Wraps a report result id and its list of entries, and is valid only when the entries list is
 * valid too.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.ReportEntriesResponse;

public class ReportResultModel extends BaseModel implements Parcelable {

    private String id;
    private ReportEntriesResponse entries;

    public String getId() {
        return id;
    }

    public ReportEntriesResponse getEntries() {
        return entries;
    }

    @Override
    public boolean isValid() {
        // Validity delegates to ReportEntriesResponse.isValid, so an entries list that is present
        // but fails its own check makes the whole result invalid.
        return !TextUtils.isEmpty(id)
                && entries != null
                && entries.isValid();
    }

    public ReportResultModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Written in the order id, then entries; the Parcel constructor must read in that order.
        dest.writeParcelable(this.entries, flags);
    }

    protected ReportResultModel(Parcel in) {
        this.id = in.readString();
        this.entries = in.readParcelable(ReportEntriesResponse.class.getClassLoader());
    }

    public static final Creator<ReportResultModel> CREATOR = new Creator<ReportResultModel>() {
        @Override
        public ReportResultModel createFromParcel(Parcel source) {
            return new ReportResultModel(source);
        }

        @Override
        public ReportResultModel[] newArray(int size) {
            return new ReportResultModel[size];
        }
    };
}
