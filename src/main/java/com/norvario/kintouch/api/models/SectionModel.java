/*
 * Describes one section of a provider, with its avatar, the provider object and its students. It
 * also holds three client-set values: a selected student's id and name, and a menu item id. It
 * implements both Parcelable and Serializable, so it can go through a parcel or Java
 * serialization. Validation covers only the section's own id, name, provider id and avatar.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.StudentsResponse;

import java.io.Serializable;

public class SectionModel extends BaseModel implements Parcelable, Serializable {

    private String id;
    private String providerId;
    private String name;
    private PhotoModel avatar;
    private ProviderModel provider;
    private StudentsResponse students;

    /**
     * Filled through setters and not checked by isValid; they still travel through the parcel.
     */
    private String studentId;
    private String studentName;

    /**
     * Defaults to 0 until setMenuItemId is called; it is parceled along with the other fields.
     */
    private int menuItemId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PhotoModel getAvatar() {
        return avatar;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setMenuItemId(int menuItemId) {
        this.menuItemId = menuItemId;
    }

    public int getMenuItemId() {
        return menuItemId;
    }

    public ProviderModel getProvider() {
        return provider;
    }

    public StudentsResponse getStudents() {
        return students;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    @Override
    public boolean isValid() {
        // provider and students are not checked, so a section that passes may still have them
        // null; the avatar must be present and pass its own isValid.
        return !TextUtils.isEmpty(id) &&
                !TextUtils.isEmpty(name) &&
                !TextUtils.isEmpty(providerId) &&
                avatar != null &&
                avatar.isValid();
    }

    public SectionModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order differs from field declaration order: id, name, avatar, providerId,
        // menuItemId, provider, students, studentId, studentName; the Parcel constructor must read
        // in exactly this sequence.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.avatar, 0);
        dest.writeString(this.providerId);
        dest.writeInt(this.menuItemId);
        dest.writeParcelable(this.provider, 0);
        dest.writeParcelable(this.students, 0);
        dest.writeString(this.studentId);
        dest.writeString(this.studentName);
    }

    /**
     * Mirrors writeToParcel step by step; reading menuItemId as an int in the fifth slot depends
     * on providerId having been read as a string just before.
     */
    protected SectionModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.avatar = in.readParcelable(PhotoModel.class.getClassLoader());
        this.providerId = in.readString();
        this.menuItemId = in.readInt();
        this.provider = in.readParcelable(ProviderModel.class.getClassLoader());
        this.students = in.readParcelable(StudentsResponse.class.getClassLoader());
        this.studentId = in.readString();
        this.studentName = in.readString();
    }

    public static final Creator<SectionModel> CREATOR = new Creator<SectionModel>() {
        @Override
        public SectionModel createFromParcel(Parcel source) {
            return new SectionModel(source);
        }

        @Override
        public SectionModel[] newArray(int size) {
            return new SectionModel[size];
        }
    };
}
