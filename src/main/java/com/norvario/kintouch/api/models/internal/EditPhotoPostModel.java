/*
 * Tracks the edit state of one photo in a post: its list position, its image file, the face
 * rectangles found on it, and whether face recognition finished. Replacing the file through
 * setImageFileName clears the faces and resets the completion flag, so results for the old image
 * are dropped. The model is Parcelable, and writeToParcel and the Parcel constructor share one
 * field order.
 */
package com.norvario.kintouch.api.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvario.kintouch.ui.views.FaceOverlayView.FaceImage;

import java.util.ArrayList;
import java.util.List;

public class EditPhotoPostModel implements Parcelable {
    public static final Creator<EditPhotoPostModel> CREATOR = new Creator<EditPhotoPostModel>() {
        @Override
        public EditPhotoPostModel createFromParcel(Parcel source) {
            return new EditPhotoPostModel(source);
        }

        @Override
        public EditPhotoPostModel[] newArray(int size) {
            return new EditPhotoPostModel[size];
        }
    };
    private int position;

    private String imageFileName;

    private List<FaceImage> faceImages = new ArrayList<>();

    private boolean completeRecognition;

    public EditPhotoPostModel(int position, String imageFileName) {
        this.position = position;
        this.imageFileName = imageFileName;
    }

    protected EditPhotoPostModel(Parcel in) {
        this.position = in.readInt();
        this.imageFileName = in.readString();
        this.faceImages = new ArrayList<FaceImage>();
        // readList uses FaceImage's class loader to rebuild each entry that writeList stored.
        in.readList(this.faceImages, FaceImage.class.getClassLoader());
        this.completeRecognition = in.readByte() != 0;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
        faceImages.clear();
        completeRecognition = false;
    }

    /**
     * Copies each face as a new FaceImage built from its rect alone, so later changes to the
     * caller's list or objects do not reach this model. completeRecognition is left as it was.
     */
    public void setFaceImages(List<FaceImage> faceImages) {
        this.faceImages.clear();
        for (FaceImage faceImage : faceImages) {
            this.faceImages.add(new FaceImage(faceImage.getRect()));
        }
    }

    public void setCompleteRecognition(boolean completeRecognition) {
        this.completeRecognition = completeRecognition;
    }

    public int getPosition() {
        return position;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    /**
     * Returns the internal list itself, so changes made by callers change the model.
     */
    public List<FaceImage> getFaceImages() {
        return faceImages;
    }

    public boolean isCompleteRecognition() {
        return completeRecognition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.imageFileName);
        dest.writeList(this.faceImages);
        // The boolean is stored as a byte, 1 or 0, because the constructor reads it back as
        // nonzero.
        dest.writeByte(this.completeRecognition ? (byte) 1 : (byte) 0);
    }
}
