/*
 * Wraps the geometry of one geocode result and can be written to and read back from a Parcel. It
 * is valid only when the geometry exists and is itself valid.
 */
package com.norvario.distancematrix.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GeocodeModel extends BaseModel implements Parcelable {
    private GeometryModel geometry;

    public GeometryModel getGeometry() {
        return geometry;
    }

    @Override
    public boolean isValid() {
        return geometry != null && geometry.isValid();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.geometry, flags);
    }

    public GeocodeModel() {
    }

    protected GeocodeModel(Parcel in) {
        // GeometryModel's class loader is passed so the nested Parcelable class can be found on
        // reading. A null geometry that was written comes back as null.
        this.geometry = in.readParcelable(GeometryModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<GeocodeModel> CREATOR = new Parcelable.Creator<GeocodeModel>() {
        @Override
        public GeocodeModel createFromParcel(Parcel source) {
            return new GeocodeModel(source);
        }

        @Override
        public GeocodeModel[] newArray(int size) {
            return new GeocodeModel[size];
        }
    };
}
