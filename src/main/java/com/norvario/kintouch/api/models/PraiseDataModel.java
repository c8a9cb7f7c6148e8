/*
 * Joins a given praise to its category, with its own id, points and free text. Validity inspects
 * the nested category name and praise text directly instead of calling their own isValid methods.
 * Both nested objects are parcelled after the plain fields.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PraiseDataModel extends BaseModel implements Parcelable {
    private String id;
    private int points;
    private String text;
    private PraiseCategoryModel category;
    private PraiseModel praise;

    @Override
    public boolean isValid() {
        // Only the category name and praise text are checked, so a category with a name but an
        // empty id passes here even though PraiseCategoryModel.isValid would reject it; points and
        // text are not checked.
        return !TextUtils.isEmpty(id) && category != null && !TextUtils.isEmpty(category.getName()) &&
                praise != null && !TextUtils.isEmpty(praise.getText());
    }

    public String getId() {
        return id;
    }

    public int getPoints() {
        return points;
    }

    public String getText() {
        return text;
    }

    public PraiseModel getPraise() {
        return praise;
    }

    public PraiseCategoryModel getCategory() {
        return category;
    }

    public PraiseDataModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.points);
        dest.writeString(this.text);
        dest.writeParcelable(this.category, 0);
        dest.writeParcelable(this.praise, 0);
    }

    /**
     * Order must match writeToParcel: id, points, text, category, praise.
     */
    protected PraiseDataModel(Parcel in) {
        this.id = in.readString();
        this.points = in.readInt();
        this.text = in.readString();
        this.category = in.readParcelable(PraiseCategoryModel.class.getClassLoader());
        this.praise = in.readParcelable(PraiseModel.class.getClassLoader());
    }

    public static final Creator<PraiseDataModel> CREATOR = new Creator<PraiseDataModel>() {
        @Override
        public PraiseDataModel createFromParcel(Parcel source) {
            return new PraiseDataModel(source);
        }

        @Override
        public PraiseDataModel[] newArray(int size) {
            return new PraiseDataModel[size];
        }
    };
}
