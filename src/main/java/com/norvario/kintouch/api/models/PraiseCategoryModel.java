/*
 * Represents a praise category with an id, a name and its collection of praises, checked for
 * completeness and passed through a Parcel in id, name, praises order.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.PraisesResponse;

public class PraiseCategoryModel extends BaseModel implements Parcelable {
    private String id;
    private String name;
    private PraisesResponse praises;

    @Override
    public boolean isValid() {
        // Requires non-empty id and name and that the praises collection reports itself valid.
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name) && praises.isValid();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PraisesResponse getPraises() {
        return praises;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // The nested praises object is written with flags 0 instead of the incoming flags.
        dest.writeParcelable(this.praises, 0);
    }

    public PraiseCategoryModel() {

    }

    /**
     * Reads id, name, praises in the order writeToParcel wrote them.
     */
    protected PraiseCategoryModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.praises = in.readParcelable(PraisesResponse.class.getClassLoader());
    }

    public static final Creator<PraiseCategoryModel> CREATOR = new Creator<PraiseCategoryModel>() {
        @Override
        public PraiseCategoryModel createFromParcel(Parcel source) {
            return new PraiseCategoryModel(source);
        }

        @Override
        public PraiseCategoryModel[] newArray(int size) {
            return new PraiseCategoryModel[size];
        }
    };
}
