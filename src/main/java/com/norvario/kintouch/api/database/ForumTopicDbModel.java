/*
 * ORMLite row holding a forum topic: its section, text, skill ids, attached media and a sending
 * attempt count. The media list and the collected media holder ids are stored as Java-serialized
 * blobs, and the other fields are plain columns. The id is assigned by the database on insert.
 * MAX_SENDING_ATTEMPTS is only declared here; this class never checks the count against it.
 */
package com.norvario.kintouch.api.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = ForumTopicDbModel.TABLE_NAME)
public class ForumTopicDbModel {

    public static final String TABLE_NAME = "forum_topic_models";

    public static final String ID_NAME = "id";
    public static final String SECTION_ID_NAME = "section_id";
    public static final String TEXT_NAME = "text";
    public static final String IMAGE_NAME = "image";
    public static final String VIDEO_NAME = "video";
    public static final String MEDIA_HOLDERS_NAME = "media_holders";
    public static final String MEDIA_HOLDER_IDS_NAME = "mediaHolderIds";
    public static final String SKILL_IDS_NAME = "skill_ids";
    public static final String SENDING_ATTEMPTS = "sending_attempts";

    public static final int MAX_SENDING_ATTEMPTS = 3;

    /**
     * Generated on insert, so a new object reads 0 until the DAO creates its row.
     */
    @DatabaseField(generatedId = true, columnName = ID_NAME)
    private int id;

    /**
     * Non-null column, so inserting a topic without a section id fails.
     */
    @DatabaseField(columnName = SECTION_ID_NAME, dataType = DataType.STRING, canBeNull = false)
    private String sectionId;

    @DatabaseField(columnName = TEXT_NAME, dataType = DataType.STRING, canBeNull = true)
    private String text;

    @DatabaseField(columnName = IMAGE_NAME, dataType = DataType.STRING, canBeNull = true)
    private String image;

    @DatabaseField(columnName = VIDEO_NAME, dataType = DataType.STRING, canBeNull = true)
    private String video;

    /**
     * Each MediaHolder is Java-serialized into this column, so MediaHolder must stay Serializable.
     * Changing its fields changes its computed serial version, which can stop rows written earlier
     * from loading.
     */
    @DatabaseField(columnName = MEDIA_HOLDERS_NAME, dataType = DataType.SERIALIZABLE, canBeNull = true)
    private ArrayList<MediaHolder> mediaHolders;

    /**
     * Starts null; addMediaHolderId creates it on first use.
     */
    @DatabaseField(columnName = MEDIA_HOLDER_IDS_NAME, dataType = DataType.SERIALIZABLE, canBeNull = true)
    private ArrayList<String> mediaHolderIds;

    @DatabaseField(columnName = SKILL_IDS_NAME, dataType = DataType.STRING, canBeNull = true)
    private String skillsIds;

    @DatabaseField(columnName = SENDING_ATTEMPTS, dataType = DataType.INTEGER, canBeNull = true)
    private int sendingAttempts;



    public ForumTopicDbModel() {

    }

    /**
     * image, video and mediaHolderIds are left null here. image and video get values only when
     * ORMLite fills them from a stored row, and the ids also through addMediaHolderId.
     */
    public ForumTopicDbModel(String sectionId, String comment,
                             ArrayList<MediaHolder> mediaHolders, String skillsIds) {
        this.sectionId = sectionId;
        this.text = comment;
        this.mediaHolders = mediaHolders;
        this.skillsIds = skillsIds;
        sendingAttempts = 0;
    }

    public int getId() {
        return id;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public List<MediaHolder> getMediaHolders() {
        return mediaHolders;
    }

    public String getSkillsIds() {
        return skillsIds;
    }

    public ArrayList<String> getMediaHolderIds() {
        return mediaHolderIds;
    }

    public int getSendingAttempts() {
        return sendingAttempts;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setSendingAttempts(Integer sendingAttempts) {
        this.sendingAttempts = sendingAttempts;
    }

    /**
     * Appends without checking for duplicates; the change reaches the database only when the row
     * is updated through the DAO.
     */
    public void addMediaHolderId(String id) {
        if (mediaHolderIds == null)
            mediaHolderIds = new ArrayList<>();
        mediaHolderIds.add(id);
    }

    /**
     * Leaves out the media list, the media holder ids and the skill ids.
     */
    @Override
    public String toString() {
        return "ForumTopicDbModel{" +
                "id=" + id +
                ", sectionId='" + sectionId + '\'' +
                ", text='" + text + '\'' +
                ", image='" + image + '\'' +
                ", video='" + video + '\'' +
                ", sendingAttempts=" + sendingAttempts +
                '\'' + '}';
    }

}
