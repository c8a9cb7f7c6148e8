/*
 * Wraps the point the geocode service returns for a place and carries it through Parcels.
 * LocationModel keeps latitude and longitude as boxed Doubles, so a coordinate missing from the
 * response stays null instead of turning into 0.0. GeometryModel.isValid rejects the geometry
 * unless the location and both coordinates are present.
 */
package com.norvario.distancematrix.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GeometryModel extends BaseModel implements Parcelable {
    private LocationModel location;

    public LocationModel getLocation() {
        return location;
    }

    @Override
    public boolean isValid() {
        // Boxed values let 0.0 pass: a point with lat 0.0 and lng 12.5 is valid, while a response
        // without lat leaves it null and fails.
        return location != null && location.getLat() != null && location.getLng() != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.location, flags);
    }

    public GeometryModel() {
    }

    protected GeometryModel(Parcel in) {
        this.location = in.readParcelable(LocationModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<GeometryModel> CREATOR = new Parcelable.Creator<GeometryModel>() {
        @Override
        public GeometryModel createFromParcel(Parcel source) {
            return new GeometryModel(source);
        }

        @Override
        public GeometryModel[] newArray(int size) {
            return new GeometryModel[size];
        }
    };

    /**
     * A point in degrees.
     */
    public static class LocationModel implements Parcelable {
        private Double lat;
        private Double lng;

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue tags each value with its type, so a null coordinate survives the parcel
            // as null. The constructor reads lat, then lng, in this same order.
            dest.writeValue(this.lat);
            dest.writeValue(this.lng);
        }

        public LocationModel() {
        }

        protected LocationModel(Parcel in) {
            this.lat = (Double) in.readValue(Double.class.getClassLoader());
            this.lng = (Double) in.readValue(Double.class.getClassLoader());
        }

        public static final Parcelable.Creator<LocationModel> CREATOR = new Parcelable.Creator<LocationModel>() {
            @Override
            public LocationModel createFromParcel(Parcel source) {
                return new LocationModel(source);
            }

            @Override
            public LocationModel[] newArray(int size) {
                return new LocationModel[size];
            }
        };
    }
}
