/*
 * Models one node of a category tree, where a category either holds child categories or, when it
 * has none, a set of skills. isLeaf decides which branch applies, and isValid uses it to require
 * valid skills on a leaf or valid children otherwise. Both nested responses travel inside the
 * parcel with the incoming flags.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.PostCategoriesResponse;
import com.norvario.kintouch.api.response.PostSkillsResponse;

public class PostCategoryModel extends BaseModel implements Parcelable {
    private String id;
    private String name;
    private PostSkillsResponse skills;
    private PostCategoriesResponse categories;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PostSkillsResponse getSkills() {
        return skills;
    }

    public PostCategoriesResponse getCategories() {
        return categories;
    }

    /**
     * getData() is reached only when categories is non-null, thanks to the short-circuit; a
     * present but empty child list also counts as a leaf.
     */
    public boolean isLeaf() {
        return categories == null || categories.getData().isEmpty();
    }

    @Override
    public boolean isValid() {
        // && binds tighter than ||, so id and name are always required, then either (leaf with
        // valid skills) or (valid categories). Example: categories present with an empty list and
        // skills null makes the leaf branch fail, leaving the result to categories.isValid().
        return
                !TextUtils.isEmpty(id)
                        && !TextUtils.isEmpty(name)
                        && (isLeaf() && skills != null && skills.isValid()
                                || categories != null && categories.isValid());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.skills, flags);
        dest.writeParcelable(this.categories, flags);
    }

    public PostCategoryModel() {

    }

    /**
     * Field order must mirror writeToParcel: id, name, skills, categories.
     */
    protected PostCategoryModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.skills = in.readParcelable(PostSkillsResponse.class.getClassLoader());
        this.categories = in.readParcelable(PostCategoriesResponse.class.getClassLoader());
    }

    public static final Creator<PostCategoryModel> CREATOR = new Creator<PostCategoryModel>() {
        @Override
        public PostCategoryModel createFromParcel(Parcel source) {
            return new PostCategoryModel(source);
        }

        @Override
        public PostCategoryModel[] newArray(int size) {
            return new PostCategoryModel[size];
        }
    };
}
