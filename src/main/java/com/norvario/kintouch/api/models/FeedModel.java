/*
 * Holds one feed post: a message with an optional single photo, audio or video, a photo
 * collection, skills, and the creator, provider, section and student objects alongside their raw
 * ids. Only the id decides validity, so a post with no message and no media still passes isValid.
 * Getters expose the fields read-only, and writeToParcel and the Parcel constructor must stay in
 * step field by field.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.PhotosResponse;
import com.norvario.kintouch.api.response.PostSkillsResponse;

public class FeedModel extends BaseModel implements Parcelable {
    /**
     * createdAt and the ids are kept as raw strings and are never parsed here.
     */
    private String
            id,
            providerId,
            sectionId,
            studentId,
            message,
            creatorId,
            createdAt;
    /**
     * The single photo and the photos response are separate fields and are parceled separately, so
     * a post can carry either, both or neither.
     */
    private PhotoModel photo;
    private AudioModel audio;
    private VideoModel video;
    private UserModel creator, provider;
    private SectionModel section;
    private StudentModel student;
    private PostSkillsResponse skills;
    private PhotosResponse photos;

    public String getId() {
        return id;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getMessage() {
        return message;
    }

    public PhotoModel getPhoto() {
        return photo;
    }

    public AudioModel getAudio() {
        return audio;
    }

    public VideoModel getVideo() {
        return video;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public UserModel getCreator() {
        return creator;
    }

    public UserModel getProvider() {
        return provider;
    }

    public SectionModel getSection() {
        return section;
    }

    /**
     * Returns the nested StudentModel; the raw id is available separately through getStudentId.
     */
    public StudentModel getStudentModel() {
        return student;
    }

    public PostSkillsResponse getSkills() {
        return skills;
    }

    public PhotosResponse getPhotos() {
        return photos;
    }

    /**
     * Any post with a non-empty id passes, whatever the other fields hold.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The first strings go out, then the three media objects, then the remaining strings and
     * nested objects; the constructor below reads in the same sequence, so a new field needs the
     * same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.providerId);
        dest.writeString(this.sectionId);
        dest.writeString(this.studentId);
        dest.writeString(this.message);
        dest.writeParcelable(this.photo, 0);
        dest.writeParcelable(this.audio, flags);
        dest.writeParcelable(this.video, flags);
        dest.writeString(this.creatorId);
        dest.writeString(this.createdAt);
        dest.writeParcelable(this.creator, 0);
        dest.writeParcelable(this.provider, 0);
        dest.writeParcelable(this.section, 0);
        dest.writeParcelable(this.student, 0);
        dest.writeParcelable(this.skills, 0);
        dest.writeParcelable(this.photos, 0);
    }

    /**
     * Each readParcelable gets the class loader of the declared type so the class name stored by
     * writeParcelable can be resolved; null entries come back as null.
     */
    protected FeedModel(Parcel in) {
        this.id = in.readString();
        this.providerId = in.readString();
        this.sectionId = in.readString();
        this.studentId = in.readString();
        this.message = in.readString();
        this.photo = in.readParcelable(PhotoModel.class.getClassLoader());
        this.audio = in.readParcelable(AudioModel.class.getClassLoader());
        this.video = in.readParcelable(VideoModel.class.getClassLoader());
        this.creatorId = in.readString();
        this.createdAt = in.readString();
        this.creator = in.readParcelable(UserModel.class.getClassLoader());
        this.provider = in.readParcelable(UserModel.class.getClassLoader());
        this.section = in.readParcelable(SectionModel.class.getClassLoader());
        this.student = in.readParcelable(StudentModel.class.getClassLoader());
        this.skills = in.readParcelable(PostSkillsResponse.class.getClassLoader());
        this.photos = in.readParcelable(PhotosResponse.class.getClassLoader());
    }

    public FeedModel() {
    }

    public static final Parcelable.Creator<FeedModel> CREATOR = new Parcelable.Creator<FeedModel>() {
        @Override
        public FeedModel createFromParcel(Parcel source) {
            return new FeedModel(source);
        }

        @Override
        public FeedModel[] newArray(int size) {
            return new FeedModel[size];
        }
    };
}
