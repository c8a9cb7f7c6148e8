/*
 * Wraps a sign-in result, a token plus the signed-in user, as BaseDataResponse's single data
 * value. SignInModel keeps the user inside a UserResponse envelope. When parcelled, it writes the
 * token and only the envelope's UserModel, and the Parcel constructor wraps that model in a new
 * UserResponse. isValid requires a non-empty token and a valid user.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.models.BaseModel;
import com.norvario.kintouch.api.models.UserModel;

public class SignInResponse extends BaseDataResponse<SignInResponse.SignInModel> {

    /**
     * The session token and the signed-in user.
     */
    public static class SignInModel extends BaseModel implements Parcelable {

        private String token;
        private UserResponse user;

        public String getToken() {
            return token;
        }

        public UserResponse getUser() {
            return user;
        }

        @Override
        public boolean isValid() {
            // Checks run in order and stop at the first failure. A token "abc" with a user whose
            // isValid is true passes, while an empty or null token fails at once. A null user
            // fails before user.isValid could be called.
            return !TextUtils.isEmpty(token)
                    && user != null
                    && user.isValid();
        }

        public SignInModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The user envelope is not Parcelable, so only its model is written.
            dest.writeString(this.token);
            // A null user writes a null parcelable, which the constructor reads back as null,
            // leaving user unset.
            dest.writeParcelable(this.user != null ? this.user.getData() : null, flags);
        }

        protected SignInModel(Parcel in) {
            // Reads in the same order as writeToParcel: the token first, then the user model.
            this.token = in.readString();
            UserModel userModel = in.readParcelable(UserModel.class.getClassLoader());
            if (userModel != null) {
                this.user = new UserResponse();
                // Only the model was written, so the rebuilt envelope holds just data and none of
                // the original UserResponse's other state.
                this.user.data = userModel;
            }
        }

        public static final Parcelable.Creator<SignInModel> CREATOR = new Parcelable.Creator<SignInModel>() {
            @Override
            public SignInModel createFromParcel(Parcel source) {
                return new SignInModel(source);
            }

            @Override
            public SignInModel[] newArray(int size) {
                return new SignInModel[size];
            }
        };
    }
}
