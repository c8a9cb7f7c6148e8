/*
 * One row of a distance matrix, holding its elements in a validating list. The row is valid only
 * when that list exists and every element in it is valid. Elements are written as a typed list and
 * read back through ElementModel.CREATOR.
 */
package com.norvario.distancematrix.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RowModel extends BaseModel implements Parcelable {
    private BaseListDataResponse<ElementModel> elements;

    public BaseListDataResponse<ElementModel> getElements() {
        return elements;
    }

    @Override
    public boolean isValid() {
        return this.elements != null && this.elements.isValid();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.elements);
    }

    public RowModel() {
    }

    protected RowModel(Parcel in) {
        // Parcel creates a plain ArrayList, so copy it into the validating list type
        ArrayList<ElementModel> tmpElements = in.createTypedArrayList(ElementModel.CREATOR);
        // When a null list was written, elements stays null, so the row reads back as invalid.
        if (tmpElements != null) {
            this.elements = new BaseListDataResponse<>();
            this.elements.addAll(tmpElements);
        }
    }

    public static final Parcelable.Creator<RowModel> CREATOR = new Parcelable.Creator<RowModel>() {
        @Override
        public RowModel createFromParcel(Parcel source) {
            return new RowModel(source);
        }

        @Override
        public RowModel[] newArray(int size) {
            return new RowModel[size];
        }
    };
}
