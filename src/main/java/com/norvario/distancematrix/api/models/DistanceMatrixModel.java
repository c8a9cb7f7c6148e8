/*
 * Holds a parsed distance matrix reply: a status, an optional error message, the resolved origin
 * and destination addresses, and rows whose validity is checked down through RowModel. Gson fills
 * the fields by name or by their SerializedName keys. The Parcelable half lets the model be passed
 * between Android components. The writer and the reading constructor must keep the same field
 * order, with status first and rows last.
 */
package com.norvario.distancematrix.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DistanceMatrixModel extends BaseModel implements Parcelable {
    private Status status;
    @SerializedName("error_message")
    private String errorMessage;
    @SerializedName("origin_addresses")
    private ArrayList<String> originAddresses;
    @SerializedName("destination_addresses")
    private ArrayList<String> destinationAddresses;
    /**
     * Declared as the validating list so that isValid can check each row. getRows hands it out as
     * a plain ArrayList.
     */
    private BaseListDataResponse<RowModel> rows;

    public Status getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ArrayList<String> getOriginAddresses() {
        return originAddresses;
    }

    public ArrayList<String> getDestinationAddresses() {
        return destinationAddresses;
    }

    public ArrayList<RowModel> getRows() {
        return rows;
    }

    @Override
    public boolean isValid() {
        // A reply is valid when it has a status and non-null rows in which each row is valid.
        // Status is not compared with OK here, so an error reply with an empty rows array still
        // passes.
        return status != null && rows != null && rows.isValid();
    }

    /**
     * Gson maps the JSON status string to a constant by its name, and value holds that same text.
     */
    public enum Status {
        OK("OK"),
        INVALID_REQUEST("INVALID_REQUEST"),
        MAX_ELEMENTS_EXCEEDED("MAX_ELEMENTS_EXCEEDED"),
        OVER_QUERY_LIMIT("OVER_QUERY_LIMIT"),
        REQUEST_DENIED("REQUEST_DENIED"),
        UNKNOWN_ERROR("UNKNOWN_ERROR");

        private String value;

        Status(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Status is written as its ordinal, with -1 standing for null. The reading constructor
        // indexes Status.values() with it, so 2 comes back as MAX_ELEMENTS_EXCEEDED. Writer and
        // reader must therefore share the same constant order.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.errorMessage);
        dest.writeStringList(this.originAddresses);
        dest.writeStringList(this.destinationAddresses);
        dest.writeTypedList(this.rows);
    }

    public DistanceMatrixModel() {
    }

    protected DistanceMatrixModel(Parcel in) {
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        this.errorMessage = in.readString();
        this.originAddresses = in.createStringArrayList();
        this.destinationAddresses = in.createStringArrayList();
        // Parcel creates a plain ArrayList, so copy it into the validating list type
        ArrayList<RowModel> tmpRows = in.createTypedArrayList(RowModel.CREATOR);
        // If rows was null when written, the parcel yields null here. rows then stays null, and
        // isValid returns false after the round trip.
        if (tmpRows != null) {
            this.rows = new BaseListDataResponse<>();
            this.rows.addAll(tmpRows);
        }
    }

    public static final Parcelable.Creator<DistanceMatrixModel> CREATOR =
            new Parcelable.Creator<DistanceMatrixModel>() {
                @Override
                public DistanceMatrixModel createFromParcel(Parcel source) {
                    return new DistanceMatrixModel(source);
                }

                @Override
                public DistanceMatrixModel[] newArray(int size) {
                    return new DistanceMatrixModel[size];
                }
            };
}
