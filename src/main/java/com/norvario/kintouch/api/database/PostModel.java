/*
 * ORMLite row describing a post: student or students, section, comment, skill ids, attached media
 * and a sending attempt count. The constructor sets the content fields and zeroes the attempt
 * count. Image, original image, audio and video stay null until their setters run, and media
 * holder ids are appended with addMediaHolderId. Student ids, media holders and media holder ids
 * go into Java-serialized blob columns; all other fields are plain columns. MAX_SENDING_ATTEMPTS
 * is only declared here, never checked.
 */
package com.norvario.kintouch.api.database;

import android.support.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = PostModel.TABLE_NAME)
public class PostModel {

    public static final String TABLE_NAME = "post_models";

    public static final String ID_NAME = "id";
    public static final String STUDENT_ID_NAME = "student_id";
    public static final String STUDENT_IDS_NAME = "student_ids";
    public static final String SECTION_ID_NAME = "section_id";
    public static final String MEDIA_HOLDERS_NAME = "media_holders";
    public static final String MEDIA_HOLDER_IDS_NAME = "mediaHolderIds";
    public static final String SKILL_IDS_NAME = "skill_ids";
    public static final String SENDING_ATTEMPTS = "sending_attempts";
    public static final String COMMENT_NAME = "comment";
    public static final String IMAGE_NAME = "image";
    public static final String IMAGE_NAME_ORIGINAL = "image_original";
    public static final String AUDIO_NAME = "audio";
    public static final String VIDEO_NAME = "video";

    public static final int MAX_SENDING_ATTEMPTS = 3;

    /**
     * Generated on insert, so a new object reads 0 until the DAO creates it; PostDao sorts on this
     * value.
     */
    @DatabaseField(generatedId = true, columnName = ID_NAME)
    private int id;

    /**
     * Both student fields may be null; the constructor stores whatever it receives without
     * checking that either is set.
     */
    @DatabaseField(columnName = STUDENT_ID_NAME, dataType = DataType.STRING, canBeNull = true)
    private String studentId;

    @DatabaseField(columnName = STUDENT_IDS_NAME, dataType = DataType.SERIALIZABLE, canBeNull = true)
    private ArrayList<String> studentIds;

    /**
     * Non-null column, so a post with no section id fails on insert.
     */
    @DatabaseField(columnName = SECTION_ID_NAME, dataType = DataType.STRING, canBeNull = false)
    private String sectionId;

    @DatabaseField(columnName = COMMENT_NAME, dataType = DataType.STRING, canBeNull = true)
    private String comment;

    /**
     * image and imageOriginal are separate columns, each changed only through its own setter.
     */
    @DatabaseField(columnName = IMAGE_NAME, dataType = DataType.STRING, canBeNull = true)
    private String image;

    @DatabaseField(columnName = IMAGE_NAME_ORIGINAL, dataType = DataType.STRING, canBeNull = true)
    private String imageOriginal;

    @DatabaseField(columnName = AUDIO_NAME, dataType = DataType.STRING, canBeNull = true)
    private String audio;

    @DatabaseField(columnName = VIDEO_NAME, dataType = DataType.STRING, canBeNull = true)
    private String video;

    /**
     * Each MediaHolder is Java-serialized into this column, so it must stay Serializable. Changing
     * its fields changes its computed serial version, which can break loading of rows stored
     * earlier.
     */
    @DatabaseField(columnName = MEDIA_HOLDERS_NAME, dataType = DataType.SERIALIZABLE, canBeNull = true)
    private ArrayList<MediaHolder> mediaHolders;

    /**
     * Null until addMediaHolderId first runs or a stored row supplies it.
     */
    @DatabaseField(columnName = MEDIA_HOLDER_IDS_NAME, dataType = DataType.SERIALIZABLE, canBeNull = true)
    private ArrayList<String> mediaHolderIds;

    @DatabaseField(columnName = SKILL_IDS_NAME, dataType = DataType.STRING, canBeNull = true)
    private String skillsIds;

    /**
     * A primitive int, so a new object reads 0 even before the constructor zeroes it.
     */
    @DatabaseField(columnName = SENDING_ATTEMPTS, dataType = DataType.INTEGER, canBeNull = true)
    private int sendingAttempts;


    public PostModel() {

    }

    public PostModel(@Nullable String studentId, @Nullable ArrayList<String> studentIds, String sectionId, String comment,
                     ArrayList<MediaHolder> mediaHolders, String skillsIds) {
        this.studentId = studentId;
        this.studentIds = studentIds;
        this.sectionId = sectionId;
        this.comment = comment;
        this.mediaHolders = mediaHolders;
        this.skillsIds = skillsIds;
        sendingAttempts = 0;
    }

    public int getId() {
        return id;
    }

    public String getStudentId() {
        return studentId;
    }

    public ArrayList<String> getStudentIds() {
        return studentIds;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getComment() {
        return comment;
    }

    public String getImage() {
        return image;
    }

    public String getImageOriginal() {
        return imageOriginal;
    }

    public List<MediaHolder> getMediaHolders() {
        return mediaHolders;
    }

    public String getAudio() {
        return audio;
    }

    public String getVideo() {
        return video;
    }

    public String getSkillsIds() {
        return skillsIds;
    }

    public int getSendingAttempts() {
        return sendingAttempts;
    }

    public ArrayList<String> getMediaHolderIds() {
        return mediaHolderIds;
    }

    /**
     * These setters change only the object; the stored row changes after the DAO updates it.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setImageOriginal(String imageOriginal) {
        this.imageOriginal = imageOriginal;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Unboxes the Integer; null throws NullPointerException.
     */
    public void setSendingAttempts(Integer sendingAttempts) {
        this.sendingAttempts = sendingAttempts;
    }

    /**
     * Creates the list on the first call and also appends duplicate ids.
     */
    public void addMediaHolderId(String id) {
        if (mediaHolderIds == null)
            mediaHolderIds = new ArrayList<>();
        mediaHolderIds.add(id);
    }

    /**
     * Null text fields print as the word null; the student id list, video, media holders and media
     * holder ids are not included.
     */
    @Override
    public String toString() {
        return "PostModel{" +
                "id=" + id +
                ", studentId=" + studentId +
                '\'' +
                ", sectionId=" + sectionId +
                '\'' +
                ", comment=" + (comment != null ? comment : "null") +
                '\'' +
                ", image='" + (image != null ? image : "null") +
                '\'' +
                ", imageOriginal='" + (imageOriginal != null ? imageOriginal : "null") +
                '\'' +
                ", audio='" + (audio != null ? audio : "null") +
                '\'' +
                ", skillsIds=" + (skillsIds != null ? skillsIds : "null") +
                '\'' +
                ", sendingAttempts=" + sendingAttempts +
                '\'' + '}';
    }
}
