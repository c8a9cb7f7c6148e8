/*
 * Holds a market region's id and name and carries them through Parcels in that order; isValid
 * requires both to be non-empty.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MarketRegionModel extends BaseModel implements Parcelable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so a region with an id but a blank name is
        // rejected.
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name);
    }

    public MarketRegionModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Id is written first, then name, and the Parcel constructor reads them in the same order,
        // so swapping one side would swap the two strings.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected MarketRegionModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<MarketRegionModel> CREATOR = new Parcelable.Creator<MarketRegionModel>() {
        @Override
        public MarketRegionModel createFromParcel(Parcel source) {
            return new MarketRegionModel(source);
        }

        @Override
        public MarketRegionModel[] newArray(int size) {
            return new MarketRegionModel[size];
        }
    };
}
