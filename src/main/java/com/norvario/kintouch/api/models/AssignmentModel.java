/*
 * Holds one assignment: its id, text, due date, two PhotosResponse attachments and a category, all
 * read through getters only. The object can travel through an Android Parcel. writeToParcel writes
 * the six fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. isValid decides whether the assignment is usable by requiring a
 * non-empty id, text and due date plus a valid category.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.PhotosResponse;

public class AssignmentModel extends BaseModel implements Parcelable {

    private String id;
    private String text;
    private String dueDate;
    private PhotosResponse photos;
    private PhotosResponse files;
    private AssignmentCategoryModel category;

    /**
     * Uses TextUtils.isEmpty, so both null and "" fail; the category check is left to
     * AssignmentCategoryModel.isValid.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id) &&
                !TextUtils.isEmpty(text) &&
                !TextUtils.isEmpty(dueDate) &&
                category.isValid();
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public PhotosResponse getPhotos() {
        return photos;
    }

    public PhotosResponse getFiles() {
        return files;
    }

    public String getDueDate() {
        return dueDate;
    }

    public AssignmentCategoryModel getCategory() {
        return category;
    }

    public AssignmentModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly. Because photos and files share
     * one type, swapping them would still compile and would silently exchange their contents.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeString(this.dueDate);
        dest.writeParcelable(this.photos, 0);
        dest.writeParcelable(this.files, 0);
        dest.writeParcelable(this.category, 0);
    }

    protected AssignmentModel(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
        this.dueDate = in.readString();
        this.photos = in.readParcelable(PhotosResponse.class.getClassLoader());
        this.files = in.readParcelable(PhotosResponse.class.getClassLoader());
        this.category = in.readParcelable(AssignmentCategoryModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<AssignmentModel> CREATOR = new Parcelable.Creator<AssignmentModel>() {
        @Override
        public AssignmentModel createFromParcel(Parcel source) {
            return new AssignmentModel(source);
        }

        @Override
        public AssignmentModel[] newArray(int size) {
            return new AssignmentModel[size];
        }
    };
}
