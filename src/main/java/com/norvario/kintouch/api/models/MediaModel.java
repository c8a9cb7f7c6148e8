/*
 * Describes one media item: its URL, several thumbnail URLs, pixel size, a 360 flag and a message.
 * It can be both parcelled and Java-serialized. Only the URL can be set after loading.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Also Serializable, so all fields must stay serializable types for that path to keep working.
 */
public class MediaModel extends BaseModel implements Parcelable, Serializable {

    /**
     * Protected rather than private so subclasses can reach the URL directly.
     */
    protected String url;
    private String thumb;
    private String thumb50;
    private String thumb300;
    private String thumb1080;
    private int width;
    private int height;
    private boolean is360;
    private String message;

    public MediaModel() {
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumb50() {
        return thumb50;
    }

    public String getThumb300() {
        return thumb300;
    }

    public String getThumb1080() {
        return thumb1080;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean is360() {
        return is360;
    }

    public String getMessage() {
        return message;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean isValid() {
        // Either a URL or a base thumbnail is enough; an item with only thumb set is still valid.
        return !TextUtils.isEmpty(url) || !TextUtils.isEmpty(thumb);
    }

    /**
     * Both dimensions must be non-zero; 1080×0 or 0×720 fails, 1080×720 passes.
     */
    public boolean isValidPhotoSize() {
        return width != 0 && height != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.thumb);
        dest.writeString(this.thumb50);
        dest.writeString(this.thumb300);
        dest.writeString(this.thumb1080);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // Parcel has no boolean writer here, so the flag is stored as byte 1 or 0.
        dest.writeByte(this.is360 ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
    }

    protected MediaModel(Parcel in) {
        this.url = in.readString();
        this.thumb = in.readString();
        this.thumb50 = in.readString();
        this.thumb300 = in.readString();
        this.thumb1080 = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        // Any non-zero byte reads as true.
        this.is360 = in.readByte() != 0;
        this.message = in.readString();
    }

    public static final Parcelable.Creator<MediaModel> CREATOR = new Parcelable.Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel source) {
            return new MediaModel(source);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
