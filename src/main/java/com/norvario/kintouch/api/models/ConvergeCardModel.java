/*
 * Describes a card: id, description, expiry date, type and number, all kept as strings and exposed
 * through getters. The five strings are written to a Parcel and read back in the same order by the
 * protected constructor that CREATOR calls. isValid requires the id, expiry date and number,
 * leaving description and type optional.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ConvergeCardModel extends BaseModel implements Parcelable {

    private String id;
    private String description;
    private String expDate;
    private String type;
    private String number;

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id) &&
                !TextUtils.isEmpty(expDate) &&
                !TextUtils.isEmpty(number);
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is id, description, expDate, type, number. Because every field is a String, a
     * mismatch with the constructor would not fail; it would put values into the wrong fields,
     * such as the number landing in type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.description);
        dest.writeString(this.expDate);
        dest.writeString(this.type);
        dest.writeString(this.number);
    }

    public ConvergeCardModel() {
    }

    protected ConvergeCardModel(Parcel in) {
        this.id = in.readString();
        this.description = in.readString();
        this.expDate = in.readString();
        this.type = in.readString();
        this.number = in.readString();
    }

    public static final Parcelable.Creator<ConvergeCardModel> CREATOR = new Parcelable.Creator<ConvergeCardModel>() {
        @Override
        public ConvergeCardModel createFromParcel(Parcel source) {
            return new ConvergeCardModel(source);
        }

        @Override
        public ConvergeCardModel[] newArray(int size) {
            return new ConvergeCardModel[size];
        }
    };
}
