/*
 * Models a program group with an id, name, hidden flag, its provider categories and an icon, plus
 * two nested types. ProviderCategoryModel ties a category to a group by groupId and can also hold
 * the group object itself once setGroup is called. IconModel holds three size-named strings and
 * always counts as valid. Each type parcels its fields in a fixed order that its Parcel
 * constructor mirrors, with booleans encoded as single bytes.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.ProviderCategoriesResponse;

public class ProgramGroupModel extends BaseModel implements Parcelable {
    private String id;
    private String name;
    /**
     * Reported by isHidden() but not considered by isValid.
     */
    private boolean isHidden;
    private ProviderCategoriesResponse categories;
    private IconModel icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isHidden() {
        return isHidden;
    }

    /**
     * Replaces the categories response with the caller's object, so groups can be given categories
     * after they are built.
     */
    public void setCategories(ProviderCategoriesResponse categories) {
        this.categories = categories;
    }

    public ProviderCategoriesResponse getCategories() {
        return categories;
    }

    public IconModel getIcon() {
        return icon;
    }

    @Override
    public boolean isValid() {
        // Categories, icon and the hidden flag are not required; only id and name must be
        // non-empty.
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name);
    }

    public ProgramGroupModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // Parcel has no boolean write here, so the flag goes out as 1 or 0 and is read back as
        // true for any non-zero byte.
        dest.writeByte(this.isHidden ? (byte) 1 : (byte) 0);
        // Categories then icon; the Parcel constructor reads them in the same order.
        dest.writeParcelable(this.categories, flags);
        dest.writeParcelable(this.icon, flags);
    }

    protected ProgramGroupModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.isHidden = in.readByte() != 0;
        this.categories = in.readParcelable(ProviderCategoriesResponse.class.getClassLoader());
        this.icon = in.readParcelable(IconModel.class.getClassLoader());
    }

    public static final Creator<ProgramGroupModel> CREATOR = new Creator<ProgramGroupModel>() {
        @Override
        public ProgramGroupModel createFromParcel(Parcel source) {
            return new ProgramGroupModel(source);
        }

        @Override
        public ProgramGroupModel[] newArray(int size) {
            return new ProgramGroupModel[size];
        }
    };

    /**
     * A provider category that names its group through groupId and may also carry the group
     * object. The object starts null and stays so until setGroup is called or a parcel supplies
     * one.
     */
    public static class ProviderCategoryModel extends BaseModel implements Parcelable {
        private String id;
        private String name;
        private boolean isHidden;
        private String groupId;
        private ProgramGroupModel group;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isHidden() {
            return isHidden;
        }

        public String getGroupId() {
            return groupId;
        }

        public ProgramGroupModel getProgramGroupModel() {
            return group;
        }

        /**
         * Stores the given group without comparing its id to groupId.
         */
        public void setGroup(ProgramGroupModel group) {
            this.group = group;
        }

        @Override
        public boolean isValid() {
            // Validity needs the groupId string, not the group object, so a category with no
            // attached group still passes.
            return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(groupId);
        }

        public ProviderCategoryModel() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeByte(this.isHidden ? (byte) 1 : (byte) 0);
            dest.writeString(this.groupId);
            // The whole group, with its own categories and icon, is written nested inside each
            // category.
            dest.writeParcelable(this.group, flags);
        }

        protected ProviderCategoryModel(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.isHidden = in.readByte() != 0;
            this.groupId = in.readString();
            // Rebuilds the nested group with its own CREATOR via the class loader, after the
            // hidden byte and groupId.
            this.group = in.readParcelable(ProgramGroupModel.class.getClassLoader());
        }

        public static final Creator<ProviderCategoryModel> CREATOR = new Creator<ProviderCategoryModel>() {
            @Override
            public ProviderCategoryModel createFromParcel(Parcel source) {
                return new ProviderCategoryModel(source);
            }

            @Override
            public ProviderCategoryModel[] newArray(int size) {
                return new ProviderCategoryModel[size];
            }
        };
    }

    /**
     * Holds three strings named by size and parcels them in x128, x256, x512 order.
     */
    public static class IconModel extends BaseModel implements Parcelable {
        private String x128;
        private String x256;
        private String x512;

        public IconModel() {

        }

        public String getX128() {
            return x128;
        }

        public String getX256() {
            return x256;
        }

        public String getX512() {
            return x512;
        }

        @Override
        public boolean isValid() {
            // Always true, so an icon with every string null still passes.
            return true;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.x128);
            dest.writeString(this.x256);
            dest.writeString(this.x512);
        }

        /**
         * Reads the three strings in the same order writeToParcel writes them.
         */
        protected IconModel(Parcel in) {
            this.x128 = in.readString();
            this.x256 = in.readString();
            this.x512 = in.readString();
        }

        public static final Creator<IconModel> CREATOR = new Creator<IconModel>() {
            @Override
            public IconModel createFromParcel(Parcel source) {
                return new IconModel(source);
            }

            @Override
            public IconModel[] newArray(int size) {
                return new IconModel[size];
            }
        };
    }
}
