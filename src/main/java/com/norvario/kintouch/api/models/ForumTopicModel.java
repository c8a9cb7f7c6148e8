/*
 * Describes one forum topic with its text, section, creator, comment count and optional photo,
 * video, audio, skills and photos attachments. Text, photo, video and comment count can be changed
 * after loading; everything else is read-only. It travels between components as a Parcelable, and
 * the parcel constructor mirrors writeToParcel field by field in the same order. isValid needs a
 * nested section with a provider and a creator, not just an id.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.PhotosResponse;
import com.norvario.kintouch.api.response.PostSkillsResponse;

public class ForumTopicModel extends BaseModel implements Parcelable {

    private String id;
    private String text;
    private String sectionId;
    private String userId;
    /**
     * Primitive int, so a missing value reads as 0 rather than null.
     */
    private int commentsCount;

    private SectionModel section;
    private UserModel creator;
    private String createdAt;

    private PhotoModel photo;
    private VideoModel video;
    private AudioModel audio;
    private PostSkillsResponse skills;
    private PhotosResponse photos;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getUserId() {
        return userId;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    /**
     * Lets a caller adjust the count locally, for example after posting a comment, without
     * reloading the topic.
     */
    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public SectionModel getSection() {
        return section;
    }

    public UserModel getCreator() {
        return creator;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public PhotoModel getPhoto() {
        return photo;
    }

    public VideoModel getVideo() {
        return video;
    }

    public AudioModel getAudio() {
        return audio;
    }

    public PostSkillsResponse getSkills() {
        return skills;
    }

    public PhotosResponse getPhotos() {
        return photos;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPhoto(PhotoModel photo) {
        this.photo = photo;
    }

    public void setVideo(VideoModel video) {
        this.video = video;
    }

    @Override
    public boolean isValid() {
        // Checks short-circuit left to right, so section.isValid() and getProvider() are only
        // reached once section is non-null. A topic with id "t1", a valid section whose provider
        // is null, and a creator fails on the provider check.
        return !TextUtils.isEmpty(id) && section != null && section.isValid() && section.getProvider() != null && creator != null;
    }

    public ForumTopicModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Thirteen writes whose order is the parcel format; the constructor below reads the same
        // thirteen in the same sequence.
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeString(this.sectionId);
        dest.writeString(this.userId);
        dest.writeInt(this.commentsCount);
        // Nested models may be null; writeParcelable and readParcelable carry the null through, so
        // attachments absent on the source stay absent on the copy.
        dest.writeParcelable(this.section, flags);
        dest.writeParcelable(this.creator, flags);
        dest.writeString(this.createdAt);
        dest.writeParcelable(this.photo, flags);
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.audio, flags);
        dest.writeParcelable(this.skills, flags);
        dest.writeParcelable(this.photos, flags);
    }

    /**
     * Reads must stay in lockstep with writeToParcel; inserting a field in only one place misreads
     * every later value.
     */
    protected ForumTopicModel(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
        this.sectionId = in.readString();
        this.userId = in.readString();
        this.commentsCount = in.readInt();
        // Each nested read passes its own type's class loader so the matching CREATOR can be found
        // when the object is rebuilt.
        this.section = in.readParcelable(SectionModel.class.getClassLoader());
        this.creator = in.readParcelable(UserModel.class.getClassLoader());
        this.createdAt = in.readString();
        this.photo = in.readParcelable(PhotoModel.class.getClassLoader());
        this.video = in.readParcelable(VideoModel.class.getClassLoader());
        this.audio = in.readParcelable(AudioModel.class.getClassLoader());
        this.skills = in.readParcelable(PostSkillsResponse.class.getClassLoader());
        this.photos = in.readParcelable(PhotosResponse.class.getClassLoader());
    }

    public static final Parcelable.Creator<ForumTopicModel> CREATOR = new Parcelable.Creator<ForumTopicModel>() {
        @Override
        public ForumTopicModel createFromParcel(Parcel source) {
            return new ForumTopicModel(source);
        }

        @Override
        public ForumTopicModel[] newArray(int size) {
            return new ForumTopicModel[size];
        }
    };
}
