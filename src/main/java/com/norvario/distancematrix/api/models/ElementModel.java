/*
 * Holds the distance and travel time of one origin-destination pair, each as the service's display
 * text, and carries them between Android components as a Parcelable. isValid accepts an element
 * only when both text objects exist. writeToParcel and the Parcel constructor must list the two
 * fields in the same order, and the nested TextModel parcels its single string the same way.
 */
package com.norvario.distancematrix.api.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One origin-destination pair of a distance matrix row.
 */
public class ElementModel extends BaseModel implements Parcelable {
    private TextModel distance;
    private TextModel duration;

    public TextModel getDistance() {
        return distance;
    }

    public TextModel getDuration() {
        return duration;
    }

    /**
     * Only the wrapper objects are checked, so a TextModel whose text is null still passes.
     */
    @Override
    public boolean isValid() {
        // An element the service could not route (NOT_FOUND, ZERO_RESULTS) has neither field, and
        // callers read both unchecked.
        return distance != null && duration != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Distance is written before duration, and the Parcel constructor reads them back in that
        // order, so swapping one side would swap the values. A null field is written as null and
        // read back as null.
        dest.writeParcelable(this.distance, flags);
        dest.writeParcelable(this.duration, flags);
    }

    public ElementModel() {
    }

    protected ElementModel(Parcel in) {
        this.distance = in.readParcelable(TextModel.class.getClassLoader());
        this.duration = in.readParcelable(TextModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<ElementModel> CREATOR = new Parcelable.Creator<ElementModel>() {
        @Override
        public ElementModel createFromParcel(Parcel source) {
            return new ElementModel(source);
        }

        @Override
        public ElementModel[] newArray(int size) {
            return new ElementModel[size];
        }
    };

    /**
     * A distance or a duration as the service words it, e.g. "12.3 km" or "17 mins".
     */
    public static class TextModel implements Parcelable {
        /**
         * Null when the service omits it; writeString and readString carry a null through a parcel
         * unchanged.
         */
        private String text;

        public String getText() {
            return text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
        }

        public TextModel() {
        }

        protected TextModel(Parcel in) {
            this.text = in.readString();
        }

        public static final Parcelable.Creator<TextModel> CREATOR = new Parcelable.Creator<TextModel>() {
            @Override
            public TextModel createFromParcel(Parcel source) {
                return new TextModel(source);
            }

            @Override
            public TextModel[] newArray(int size) {
                return new TextModel[size];
            }
        };
    }
}
