package com.norvario.kintouch.api.requests;

import com.google.gson.annotations.SerializedName;

/**
 * Kind of file sent to /media_holders; getValue is the type part. MediaHolder rows keep the
 * constant by name and MediaHolderModel parcels its ordinal, so constants are neither renamed nor
 * reordered.
 */
public enum MediaHolderType {
    @SerializedName("photo")
    PHOTO("photo"),
    @SerializedName("photo_original")
    PHOTO_ORIGINAL("photo_original"),
    @SerializedName("audio")
    AUDIO("audio"),
    @SerializedName("video")
    VIDEO("video");

    private final String value;

    MediaHolderType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
