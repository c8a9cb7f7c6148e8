/*
 * ORMLite row for a learning story: a section, a single student id and a list of student ids
 * (either may be null), three message texts, skill ids, attached media and a sending attempt
 * count. Student ids, media holders and media holder ids are stored as Java-serialized blobs; the
 * rest are plain columns. The id is generated by the database on insert, and the constructor
 * starts the attempt count at zero.
 */
package com.norvario.kintouch.api.database;

import android.support.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = LearningStoryDbModel.TABLE_NAME)
public class LearningStoryDbModel {

    public static final String TABLE_NAME = "learning_story_models";

    public static final String ID_NAME = "id";
    public static final String STUDENT_ID_NAME = "student_id";
    public static final String STUDENT_IDS_NAME = "student_ids";
    public static final String SECTION_ID_NAME = "section_id";
    public static final String MEDIA_HOLDERS_NAME = "media_holders";
    public static final String MEDIA_HOLDER_IDS_NAME = "mediaHolderIds";
    public static final String MESSAGE1_NAME = "message1";
    public static final String MESSAGE2_NAME = "message2";
    public static final String MESSAGE3_NAME = "message3";
    public static final String SKILL_IDS_NAME = "skill_ids";
    public static final String SENDING_ATTEMPTS = "sending_attempts";


    public static final int MAX_SENDING_ATTEMPTS = 3;

    /**
     * Database-generated; reads 0 on a new object until the DAO creates the row.
     */
    @DatabaseField(generatedId = true, columnName = ID_NAME)
    private int id;

    /**
     * The constructor accepts null here and in studentIds, and nothing in this class requires
     * either one to be set.
     */
    @DatabaseField(columnName = STUDENT_ID_NAME, dataType = DataType.STRING, canBeNull = true)
    private String studentId;

    @DatabaseField(columnName = STUDENT_IDS_NAME, dataType = DataType.SERIALIZABLE, canBeNull = true)
    private ArrayList<String> studentIds;

    /**
     * Non-null column, so a story without a section id is rejected on insert.
     */
    @DatabaseField(columnName = SECTION_ID_NAME, dataType = DataType.STRING, canBeNull = false)
    private String sectionId;

    @DatabaseField(columnName = MESSAGE1_NAME, dataType = DataType.STRING, canBeNull = true)
    private String message1;

    @DatabaseField(columnName = MESSAGE2_NAME, dataType = DataType.STRING, canBeNull = true)
    private String message2;

    @DatabaseField(columnName = MESSAGE3_NAME, dataType = DataType.STRING, canBeNull = true)
    private String message3;

    /**
     * Each MediaHolder is Java-serialized here, so it must stay Serializable. Changing its fields
     * changes its computed serial version, which can make rows stored earlier fail to load.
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

    @DatabaseField(columnName = SENDING_ATTEMPTS, dataType = DataType.INTEGER, canBeNull = true)
    private int sendingAttempts;



    public LearningStoryDbModel() {

    }

    /**
     * mediaHolderIds is not taken here; it is filled later through addMediaHolderId.
     */
    public LearningStoryDbModel(@Nullable String studentId, @Nullable ArrayList<String> studentIds, String sectionId, String message1, String message2, String message3,
                                ArrayList<MediaHolder> mediaHolders, String skillsIds) {
        this.studentId = studentId;
        this.studentIds = studentIds;
        this.sectionId = sectionId;
        this.message1 = message1;
        this.message2 = message2;
        this.message3 = message3;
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

    public String getMessage1() {
        return message1;
    }

    public String getMessage2() {
        return message2;
    }

    public String getMessage3() {
        return message3;
    }

    public List<MediaHolder> getMediaHolders() {
        return mediaHolders;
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
     * Unboxes the Integer, so null throws NullPointerException.
     */
    public void setSendingAttempts(Integer sendingAttempts) {
        this.sendingAttempts = sendingAttempts;
    }

    /**
     * Creates the list lazily and appends even when the id is already present; the DAO's update
     * must run for the change to persist.
     */
    public void addMediaHolderId(String id) {
        if (mediaHolderIds == null)
            mediaHolderIds = new ArrayList<>();
        mediaHolderIds.add(id);
    }
}
