/*
 * Holds one learning story: three message texts, the creator, provider, section and student, and
 * attached skills, photos and videos. Scalar ids and text are parcelled first, then the nested
 * models, and the parcel constructor reads them back in that same order. Only the id is checked
 * for validity, so any nested part may be null.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.PhotosResponse;
import com.norvario.kintouch.api.response.PostSkillsResponse;
import com.norvario.kintouch.api.response.VideosResponse;

public class LearningStoryModel extends BaseModel implements Parcelable {

    private String id;
    private String providerId;
    private String sectionId;
    private String studentId;
    /**
     * Three separate message strings, each parcelled independently and each may be null.
     */
    private String message1;
    private String message2;
    private String message3;
    private String creatorId;
    private String createdAt;

    /**
     * creator and provider share the UserModel type, so only their position in the parcel tells
     * them apart.
     */
    private UserModel creator;
    private UserModel provider;
    private SectionModel section;
    private StudentModel student;
    private PostSkillsResponse skills;
    private PhotosResponse photos;
    private VideosResponse videos;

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

    public String getMessage1() {
        return message1;
    }

    public String getMessage2() {
        return message2;
    }

    public String getMessage3() {
        return message3;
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
     * Returns the nested student model; the plain student id is available separately from
     * getStudentId.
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

    public VideosResponse getVideos() {
        return videos;
    }

    @Override
    public boolean isValid() {
        // Only the id is checked; missing nested models or messages do not make a story invalid.
        return !TextUtils.isEmpty(id);
    }

    public LearningStoryModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine strings are written before any nested model; the constructor depends on this exact
        // sequence.
        dest.writeString(this.id);
        dest.writeString(this.providerId);
        dest.writeString(this.sectionId);
        dest.writeString(this.studentId);
        dest.writeString(this.message1);
        dest.writeString(this.message2);
        dest.writeString(this.message3);
        dest.writeString(this.creatorId);
        dest.writeString(this.createdAt);
        // Nested models are written with the caller's flags, and a null one is restored as null.
        dest.writeParcelable(this.creator, flags);
        dest.writeParcelable(this.provider, flags);
        dest.writeParcelable(this.section, flags);
        dest.writeParcelable(this.student, flags);
        dest.writeParcelable(this.skills, flags);
        dest.writeParcelable(this.photos, flags);
        dest.writeParcelable(this.videos, flags);
    }

    /**
     * Reads mirror writeToParcel in count and order; a mismatch would put, for example, message2
     * into message1's slot.
     */
    protected LearningStoryModel(Parcel in) {
        this.id = in.readString();
        this.providerId = in.readString();
        this.sectionId = in.readString();
        this.studentId = in.readString();
        this.message1 = in.readString();
        this.message2 = in.readString();
        this.message3 = in.readString();
        this.creatorId = in.readString();
        this.createdAt = in.readString();
        // Both reads use the UserModel loader; swapping these two lines would exchange creator and
        // provider.
        this.creator = in.readParcelable(UserModel.class.getClassLoader());
        this.provider = in.readParcelable(UserModel.class.getClassLoader());
        this.section = in.readParcelable(SectionModel.class.getClassLoader());
        this.student = in.readParcelable(StudentModel.class.getClassLoader());
        this.skills = in.readParcelable(PostSkillsResponse.class.getClassLoader());
        this.photos = in.readParcelable(PhotosResponse.class.getClassLoader());
        this.videos = in.readParcelable(VideosResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<LearningStoryModel> CREATOR = new Parcelable.Creator<LearningStoryModel>() {
        @Override
        public LearningStoryModel createFromParcel(Parcel source) {
            return new LearningStoryModel(source);
        }

        @Override
        public LearningStoryModel[] newArray(int size) {
            return new LearningStoryModel[size];
        }
    };
}
