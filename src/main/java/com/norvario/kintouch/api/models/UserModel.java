/*
 * Parcelable user whose type and access status are mapped from text by two enums, through
 * SerializedName for JSON and through fromString for plain strings. isValid accepts a user only
 * with an id and a valid avatar, so a user without a photo is rejected whatever else it carries.
 * Each enum is parcelled as its ordinal, with -1 for null. The write and read order of the ten
 * parcelled fields must stay aligned.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.StudentsResponse;
import com.norvario.kintouch.utils.NameHelper;
import com.google.gson.annotations.SerializedName;

/**
 * A parent, a teacher or another user of the service. students and selected are filled on the
 * client only.
 */
public class UserModel extends BaseModel implements Parcelable {

    private String id;
    private String name;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private PhotoModel avatar;
    private UserType type;
    private AccessStatus accessStatus;

    /**
     * Attached later through setStudents. Unlike selected, it is parcelled, so it survives passing
     * the user between screens.
     */
    private StudentsResponse students;

    private boolean selected;

    public String getId() {
        return id;
    }

    /**
     * Built by NameHelper from firstName and lastName, falling back to name.
     */
    public String getName() {
        return NameHelper.getName(firstName, lastName, name);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public PhotoModel getAvatar() {
        return avatar;
    }

    public UserType getType() {
        return type;
    }

    public AccessStatus getAccessStatus() {
        return accessStatus;
    }

    public StudentsResponse getStudents() {
        return students;
    }

    public void setStudents(StudentsResponse students) {
        this.students = students;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isValid() {
        // For example, a user with an id but a null avatar, or with an avatar whose own isValid
        // fails, is invalid; name, email and phone are never checked.
        return !TextUtils.isEmpty(id)
                && avatar != null
                && avatar.isValid();
    }

    public enum UserType {
        @SerializedName("parent")
        PARENT("parent"),
        @SerializedName("teacher")
        TEACHER("teacher");

        private final String value;

        UserType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            // Returns the wire text, so string concatenation yields "parent" rather than the
            // constant name PARENT.
            return value;
        }

        /**
         * Null for null or unknown text.
         */
        public static UserType fromString(String text) {
            // The match ignores case, so "Teacher" or "TEACHER" gives TEACHER, while "admin"
            // matches nothing and falls through to null.
            if (text != null) {
                for (UserType type : UserType.values()) {
                    if (text.equalsIgnoreCase(type.value)) {
                        return type;
                    }
                }
            }
            return null;
        }
    }

    public enum AccessStatus {
        @SerializedName("full")
        FULL("full"),
        @SerializedName("market_only")
        MARKET_ONLY("market_only");

        private final String value;

        AccessStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }

        /**
         * Null for null or unknown text.
         */
        public static AccessStatus fromString(String text) {
            if (text != null) {
                for (AccessStatus status : AccessStatus.values()) {
                    // Same case-insensitive scan as UserType.fromString, so "Market_Only" gives
                    // MARKET_ONLY.
                    if (text.equalsIgnoreCase(status.value)) {
                        return status;
                    }
                }
            }
            return null;
        }
    }

    public UserModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // selected is not written, so a copy read from a parcel starts unselected.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeParcelable(this.avatar, flags);
        // PARENT is written as 0 and TEACHER as 1, so the order of the constants is part of the
        // parcel layout, as it is for AccessStatus on the next line.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.accessStatus == null ? -1 : this.accessStatus.ordinal());
        dest.writeParcelable(this.students, flags);
    }

    protected UserModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.avatar = in.readParcelable(PhotoModel.class.getClassLoader());
        int tmpType = in.readInt();
        // -1 becomes null; any other number indexes UserType.values().
        this.type = tmpType == -1 ? null : UserType.values()[tmpType];
        int tmpAccessStatus = in.readInt();
        this.accessStatus = tmpAccessStatus == -1 ? null : AccessStatus.values()[tmpAccessStatus];
        // Read last because it is written last; a null students list written by writeParcelable
        // comes back as null.
        this.students = in.readParcelable(StudentsResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel source) {
            return new UserModel(source);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
}
