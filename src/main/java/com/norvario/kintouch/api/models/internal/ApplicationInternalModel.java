/*
 * Mutable holder for an application form that is filled across several screens: each screen sets
 * its own fields through the setters and passes the whole object on in a parcel. Nothing here
 * checks the values, so any field may be null until its screen sets it. The exception is interest,
 * which starts empty and is changed only through the list that getInterest returns. The sixteen
 * fields are parcelled in one fixed order that the Parcel constructor mirrors.
 */
package com.norvario.kintouch.api.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvario.kintouch.api.models.ProviderProfileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the application screens collect step by step for POST /applications, passed from one
 * screen to the next.
 */
public class ApplicationInternalModel implements Parcelable {

    /**
     * Parcelled through ProviderProfileModel's own CREATOR, and null until a screen sets it.
     */
    private ProviderProfileModel providerProfileModel;
    private String programId;
    private String childFirstName;
    private String childLastName;
    /**
     * Kept as text in whatever form the setting screen writes; this class never parses it, so the
     * format is agreed between that screen and the code that reads it.
     */
    private String childBirthOfDate;
    /**
     * Id of the chosen plan; nothing here checks that it belongs to the program named by
     * programId.
     */
    private String programPlanId;
    private String startDate;
    private String relationship;
    private String phone;
    private String email;
    private String password;
    /**
     * Kept next to password so that the screens can compare the two; this class never compares
     * them.
     */
    private String confirmPassword;
    private String firstName;
    private String lastName;
    private String commentary;
    /**
     * Never null; the interest checkboxes add and remove their labels in place.
     */
    private List<String> interest = new ArrayList<>();

    public ProviderProfileModel getProviderProfileModel() {
        return providerProfileModel;
    }

    public void setProviderProfileModel(ProviderProfileModel providerProfileModel) {
        this.providerProfileModel = providerProfileModel;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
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

    public String getChildBirthOfDate() {
        return childBirthOfDate;
    }

    public void setChildBirthOfDate(String childBirthOfDate) {
        this.childBirthOfDate = childBirthOfDate;
    }

    public String getProgramPlanId() {
        return programPlanId;
    }

    public void setProgramPlanId(String programPlanId) {
        this.programPlanId = programPlanId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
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

    public String getCommentary() {
        return commentary;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    /**
     * Returns the live list, not a copy, so a caller's additions and removals appear in the next
     * parcel; interest has no setter.
     */
    public List<String> getInterest() {
        return interest;
    }

    public ApplicationInternalModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first and read first. Every write below must keep the same order as the reads in
        // the Parcel constructor.
        dest.writeParcelable(this.providerProfileModel, flags);
        dest.writeString(this.programId);
        dest.writeString(this.childFirstName);
        dest.writeString(this.childLastName);
        dest.writeString(this.childBirthOfDate);
        dest.writeString(this.programPlanId);
        dest.writeString(this.startDate);
        dest.writeString(this.relationship);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.password);
        dest.writeString(this.confirmPassword);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.commentary);
        // writeStringList records the size and then each element, keeping the order and any
        // duplicates.
        dest.writeStringList(this.interest);
    }

    protected ApplicationInternalModel(Parcel in) {
        this.providerProfileModel = in.readParcelable(ProviderProfileModel.class.getClassLoader());
        this.programId = in.readString();
        this.childFirstName = in.readString();
        this.childLastName = in.readString();
        this.childBirthOfDate = in.readString();
        this.programPlanId = in.readString();
        this.startDate = in.readString();
        this.relationship = in.readString();
        this.phone = in.readString();
        this.email = in.readString();
        this.password = in.readString();
        this.confirmPassword = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.commentary = in.readString();
        // interest is never null when it is written, so createStringArrayList returns a new
        // non-null ArrayList here, and the never-null rule holds after a round trip.
        this.interest = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ApplicationInternalModel> CREATOR = new Parcelable.Creator<ApplicationInternalModel>() {
        @Override
        public ApplicationInternalModel createFromParcel(Parcel source) {
            return new ApplicationInternalModel(source);
        }

        @Override
        public ApplicationInternalModel[] newArray(int size) {
            return new ApplicationInternalModel[size];
        }
    };
}
