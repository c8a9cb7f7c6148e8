/*
 * Represents an announcement from a provider: ids, name, message, a creation time string,
 * attachments and a local opened flag. Gson fills the snake_case JSON keys through SerializedName
 * annotations. isValid requires an id and message and uses attachmentIsValid, which accepts
 * missing or empty attachments. All fields, including the opened flag, go through the Parcel in a
 * fixed order.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.AttachmentsResponse;
import com.google.gson.annotations.SerializedName;

public class ProviderAnnouncementModel extends BaseModel implements Parcelable {
    private String id;
    /**
     * Gson reads this from the JSON key provider_id; renaming the Java field keeps that mapping.
     */
    @SerializedName("provider_id")
    private String providerId;
    private String name;
    private String message;
    @SerializedName("creator_id")
    private String creatorId;
    @SerializedName("created_at")
    private String createdAt;
    private AttachmentsResponse attachments;
    /**
     * No SerializedName, so Gson matches it by the field name isOpened; setIsOpened changes it
     * locally.
     */
    private boolean isOpened;

    public String getId() {
        return id;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public AttachmentsResponse getAttachments() {
        return attachments;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setIsOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }

    @Override
    public boolean isValid() {
        // name, providerId, creatorId and createdAt are not required.
        return
                !TextUtils.isEmpty(id) &&
                        !TextUtils.isEmpty(message) &&
                        attachmentIsValid();
    }

    /**
     * No attachments object, or one with an empty list, counts as valid; only a non-empty list is
     * checked. Example: attachments with 0 items returns true before attachments.isValid() is ever
     * called.
     */
    public boolean attachmentIsValid() {
        return
                attachments == null
                        || attachments.getData().isEmpty()
                        || attachments.isValid();
    }

    public ProviderAnnouncementModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.providerId);
        dest.writeString(this.name);
        dest.writeString(this.message);
        dest.writeString(this.creatorId);
        dest.writeString(this.createdAt);
        dest.writeParcelable(this.attachments, 0);
        // The opened flag goes last as a 1 or 0 byte, read back as true for any non-zero byte.
        dest.writeByte(this.isOpened ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the eight fields in exactly the order writeToParcel wrote them.
     */
    protected ProviderAnnouncementModel(Parcel in) {
        this.id = in.readString();
        this.providerId = in.readString();
        this.name = in.readString();
        this.message = in.readString();
        this.creatorId = in.readString();
        this.createdAt = in.readString();
        this.attachments = in.readParcelable(AttachmentsResponse.class.getClassLoader());
        this.isOpened = in.readByte() != 0;
    }

    public static final Creator<ProviderAnnouncementModel> CREATOR = new Creator<ProviderAnnouncementModel>() {
        @Override
        public ProviderAnnouncementModel createFromParcel(Parcel source) {
            return new ProviderAnnouncementModel(source);
        }

        @Override
        public ProviderAnnouncementModel[] newArray(int size) {
            return new ProviderAnnouncementModel[size];
        }
    };
}
