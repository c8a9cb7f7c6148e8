/*
 * Mutable holder passed between registration screens, each of which sets its own part and hands
 * the object on in a parcel. It carries the QR-code invite together with the child's names and the
 * parent's names, email and password. Nothing here validates the fields. The eight fields are
 * parcelled in one fixed order mirrored by the Parcel constructor.
 */
package com.norvario.kintouch.api.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvario.kintouch.api.models.QrCodeInfoModel;

/**
 * What the registration screens collect step by step, passed from one screen to the next. With
 * addChild set, only the child step is shown and the child is added to the signed-in parent.
 */
public class RegistrationInternalModel implements Parcelable {

    /**
     * The invite this registration runs under. It is parcelled through QrCodeInfoModel's CREATOR
     * and is null until set.
     */
    private QrCodeInfoModel qrCodeInfoModel;
    /**
     * Defaults to false, so a newly built model describes a full registration unless
     * setAddChild(true) is called.
     */
    private boolean addChild;
    private String childFirstName;
    private String childLastName;
    private String firstName;
    private String lastName;
    private String email;
    private String password;

    public QrCodeInfoModel getQrCodeInfoModel() {
        return qrCodeInfoModel;
    }

    public void setQrCodeInfoModel(QrCodeInfoModel qrCodeInfoModel) {
        this.qrCodeInfoModel = qrCodeInfoModel;
    }

    public boolean isAddChild() {
        return addChild;
    }

    public void setAddChild(boolean addChild) {
        this.addChild = addChild;
    }

    public String getChildFirstName() {
        return childFirstName;
    }

    public void setChildFirstName(String childFirstName) {
        this.childFirstName = childFirstName;
    }

    public String getChildLastName() {
        return childLastName;
    }

    public void setChildLastName(String childLastName) {
        this.childLastName = childLastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public RegistrationInternalModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.qrCodeInfoModel, flags);
        // The flag is sent as one byte, 1 for true and 0 for false.
        dest.writeByte(this.addChild ? (byte) 1 : (byte) 0);
        dest.writeString(this.childFirstName);
        dest.writeString(this.childLastName);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.password);
    }

    protected RegistrationInternalModel(Parcel in) {
        this.qrCodeInfoModel = in.readParcelable(QrCodeInfoModel.class.getClassLoader());
        // Any non-zero byte reads as true. The flag is read second because it was written second.
        this.addChild = in.readByte() != 0;
        this.childFirstName = in.readString();
        this.childLastName = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.password = in.readString();
    }

    public static final Parcelable.Creator<RegistrationInternalModel> CREATOR = new Parcelable.Creator<RegistrationInternalModel>() {
        @Override
        public RegistrationInternalModel createFromParcel(Parcel source) {
            return new RegistrationInternalModel(source);
        }

        @Override
        public RegistrationInternalModel[] newArray(int size) {
            return new RegistrationInternalModel[size];
        }
    };
}
