/*
 * Represents one chat message with text or audio, the creator and student, delivery routes and a
 * delivery Status. The Status enum maps lowercase strings to constants through Gson SerializedName
 * and fromString. Parcelling writes strings, nested models and finally the status ordinal, and the
 * constructor reads them back in the same order. Only the creator can be replaced after loading.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.MessagesRoutesResponse;
import com.google.gson.annotations.SerializedName;

public class MessageModel extends BaseModel implements Parcelable {

    private String id;
    /**
     * Has no getter but is still parcelled, so it survives a copy.
     */
    private String chatId;
    private String studentId;
    private String sectionId;
    private String text;
    private AudioModel audio;
    private String creatorId;
    private String createdAt;

    /**
     * Nested route data, parcelled after the timestamps.
     */
    private MessagesRoutesResponse messageRoutes;

    private UserModel creator;
    private UserModel student;

    public String getId() {
        return id;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getText() {
        return text;
    }

    public AudioModel getAudio() {
        return audio;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public MessagesRoutesResponse getMessageRoutes() {
        return messageRoutes;
    }

    public void setCreator(UserModel creator) {
        this.creator = creator;
    }

    public UserModel getCreator() {
        return creator;
    }

    public UserModel getStudent() {
        return student;
    }

    /**
     * Declared after the getters but parcelled last and required by isValid.
     */
    private Status status;

    @Override
    public boolean isValid() {
        // A message needs an id, a status, and either non-null text or a valid audio item. Text ""
        // passes because only null is tested, so id "m1", text "", status PENDING is valid, while
        // text null with audio null fails.
        return !TextUtils.isEmpty(id) && (text != null || (audio != null && audio.isValid())) && status != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.chatId);
        dest.writeString(this.studentId);
        dest.writeString(this.sectionId);
        dest.writeString(this.text);
        dest.writeParcelable(this.audio, flags);
        dest.writeString(this.creatorId);
        dest.writeString(this.createdAt);
        dest.writeParcelable(this.messageRoutes, flags);
        dest.writeParcelable(this.creator, flags);
        dest.writeParcelable(this.student, flags);
        // The ordinal is written with -1 for null; the reader below maps -1 back to null.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
    }

    public MessageModel() {
    }

    /**
     * Reads exactly the sequence written by writeToParcel, ending with the status int.
     */
    protected MessageModel(Parcel in) {
        this.id = in.readString();
        this.chatId = in.readString();
        this.studentId = in.readString();
        this.sectionId = in.readString();
        this.text = in.readString();
        this.audio = in.readParcelable(AudioModel.class.getClassLoader());
        this.creatorId = in.readString();
        this.createdAt = in.readString();
        this.messageRoutes = in.readParcelable(MessagesRoutesResponse.class.getClassLoader());
        this.creator = in.readParcelable(UserModel.class.getClassLoader());
        this.student = in.readParcelable(UserModel.class.getClassLoader());
        int tmpStatus = in.readInt();
        // Depends on Status keeping its constant order; adding a constant before an existing one
        // would change what old parcels decode to.
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
    }

    public static final Parcelable.Creator<MessageModel> CREATOR = new Parcelable.Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel source) {
            return new MessageModel(source);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

    /**
     * Each constant carries its wire string, and SerializedName makes Gson map the same lowercase
     * strings.
     */
    public enum Status {
        @SerializedName("delivered")
        DELIVERED("delivered"),
        @SerializedName("pending")
        PENDING("pending"),
        @SerializedName("blocked")
        BLOCKED("blocked");

        private final String text;

        Status(String text) {
            this.text = text;
        }

        /**
         * Returns the lowercase wire text, for example "pending" for PENDING.
         */
        public String getValue() {
            return text;
        }

        /**
         * toString also gives the wire text instead of the constant name, so string concatenation
         * yields "blocked", not "BLOCKED".
         */
        @Override
        public String toString() {
            return text;
        }

        /**
         * Matches case-insensitively, so "Delivered" gives DELIVERED. A null argument or text
         * matching no constant throws IllegalArgumentException instead of returning null.
         */
        public static Status fromString(String text) {
            if (text != null) {
                for (Status type : Status.values()) {
                    if (text.equalsIgnoreCase(type.text)) {
                        return type;
                    }
                }
            }
            throw new IllegalArgumentException("No constant with text " + text + " found");
        }
    }
}
