/*
 * Wraps the id returned for a family-member invitation and can be passed between components as a
 * Parcelable. It has a single field, so parcelling is one string written and read back.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class InviteFamilyMemberModel extends BaseModel implements Parcelable {

    private String id;

    public String getId() {
        return id;
    }

    @Override
    public boolean isValid() {
        // Valid only when the id is neither null nor empty.
        return !TextUtils.isEmpty(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field; the parcel constructor reads this one string back.
        dest.writeString(this.id);
    }

    public InviteFamilyMemberModel() {
    }

    protected InviteFamilyMemberModel(Parcel in) {
        this.id = in.readString();
    }

    public static final Parcelable.Creator<InviteFamilyMemberModel> CREATOR = new Parcelable.Creator<InviteFamilyMemberModel>() {
        @Override
        public InviteFamilyMemberModel createFromParcel(Parcel source) {
            return new InviteFamilyMemberModel(source);
        }

        @Override
        public InviteFamilyMemberModel[] newArray(int size) {
            return new InviteFamilyMemberModel[size];
        }
    };
}
