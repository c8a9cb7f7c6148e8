/*
 * Describes a skill by id and name, with an optional template skill and a list of categories that
 * callers attach through setPathCategoryModels. Validity looks only at id and name. The parcel
 * carries the template as a nested Parcelable and the category list as a typed list, so the whole
 * chain of category models travels with the skill.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class PostSkillModel extends BaseModel implements Parcelable {
    private String id;
    private String name;
    private TemplateSkill template;
    /**
     * Not filled by the constructors here beyond parcel reading; callers supply it, and isValid
     * ignores it.
     */
    private ArrayList<PostCategoryModel> pathCategoryModels;

    @Override
    public boolean isValid() {
        // Template and category list are not required, so a skill with neither still passes.
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TemplateSkill getTemplate() {
        return template;
    }

    public ArrayList<PostCategoryModel> getPathCategoryModels() {
        return pathCategoryModels;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through this
     * model.
     */
    public void setPathCategoryModels(ArrayList<PostCategoryModel> pathCategoryModels) {
        this.pathCategoryModels = pathCategoryModels;
    }

    public PostSkillModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.template, flags);
        // writeTypedList writes each category with its own writeToParcel; a null list is written
        // as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.pathCategoryModels);
    }

    protected PostSkillModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.template = in.readParcelable(TemplateSkill.class.getClassLoader());
        // Uses the element CREATOR to rebuild each category, which in turn rebuilds its nested
        // skills and child categories.
        this.pathCategoryModels = in.createTypedArrayList(PostCategoryModel.CREATOR);
    }

    public static final Creator<PostSkillModel> CREATOR = new Creator<PostSkillModel>() {
        @Override
        public PostSkillModel createFromParcel(Parcel source) {
            return new PostSkillModel(source);
        }

        @Override
        public PostSkillModel[] newArray(int size) {
            return new PostSkillModel[size];
        }
    };

    /**
     * An id and name pair attached to a skill; valid when both are non-empty and parcelled as two
     * strings in id, name order.
     */
    public static class TemplateSkill extends BaseModel implements Parcelable {
        private String id;
        private String name;

        @Override
        public boolean isValid() {
            return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name);
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
        }

        public TemplateSkill() {

        }

        /**
         * Reads id then name, matching writeToParcel.
         */
        protected TemplateSkill(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
        }

        public static final Creator<TemplateSkill> CREATOR = new Creator<TemplateSkill>() {
            @Override
            public TemplateSkill createFromParcel(Parcel source) {
                return new TemplateSkill(source);
            }

            @Override
            public TemplateSkill[] newArray(int size) {
                return new TemplateSkill[size];
            }
        };
    }

}
