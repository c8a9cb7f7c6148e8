/*
 * Shared shape of every timeline entry: ids, type, timestamps, the provider, creator, student and
 * section it refers to, a got-it acknowledgement, and a typed payload in model. The fields have no
 * setters. Gson annotations map modelType from the JSON key held in FIELD_MODEL_TYPE, and each
 * ModelType constant from its lowercase wire name. isValid checks the common fields and then the
 * extra references each type needs. writeToParcel and the Parcel constructor cover only the base
 * fields, and subclasses that parcel the payload add it after them.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public abstract class TimelineBaseModel<T extends BaseModel> extends BaseModel implements Parcelable {

    /**
     * Public so other code can use the same JSON key that the annotation on modelType uses.
     */
    public static final String FIELD_MODEL_TYPE = "modelType";

    private String id;
    private String providerId;
    private String sectionId;
    private String studentId;
    private String modelId;
    @SerializedName(FIELD_MODEL_TYPE)
    private ModelType modelType;
    private String createdAt;
    private String creatorId;
    private UserModel provider;
    private UserModel creator;
    private StudentModel student;
    private SectionModel section;
    private boolean isGotIt;
    private UserModel gotItUser;
    private String gotItAt;
    /**
     * Protected so subclasses can assign it while restoring from a Parcel; the base class never
     * parcels it.
     */
    protected T model;

    /**
     * Sets only the payload; every other field stays null or false.
     */
    public TimelineBaseModel(T model) {
        this.model = model;
    }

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

    public String getModelId() {
        return modelId;
    }

    public ModelType getModelType() {
        return modelType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public UserModel getProvider() {
        return provider;
    }

    public UserModel getCreator() {
        return creator;
    }

    public StudentModel getStudent() {
        return student;
    }

    public T getModel() {
        return model;
    }

    public SectionModel getSection() {
        return section;
    }

    public boolean isGotIt() {
        return isGotIt;
    }

    public UserModel getGotItUser() {
        return gotItUser;
    }

    public String getGotItAt() {
        return gotItAt;
    }

    /**
     * A non-empty id, a non-empty createdAt and a valid payload are always required. Announcements
     * and praises also need a valid section. Assignments, attendance, events, integration invites,
     * reports and learning stories need both a valid section and a valid student. Feed, report
     * card, forum topic and a null type need nothing more. For example, an attendance entry with a
     * valid section but no student is invalid.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(createdAt)
                && model != null && model.isValid()
                && (modelType != ModelType.PROVIDER_ANNOUNCEMENT || (section != null && section.isValid()))
                && (modelType != ModelType.PRAISE || (section != null && section.isValid()))
                && (modelType != ModelType.ASSIGNMENT || (section != null && section.isValid() && student != null && student.isValid()))
                && (modelType != ModelType.ATTENDANCE || (section != null && section.isValid() && student != null && student.isValid()))
                && (modelType != ModelType.EVENT || (section != null && section.isValid() && student != null && student.isValid()))
                && (modelType != ModelType.PROVIDER_INTEGRATION_INVITE || (section != null && section.isValid() && student != null && student.isValid()))
                && (modelType != ModelType.REPORT || (section != null && section.isValid() && student != null && student.isValid()))
                && (modelType != ModelType.LEARNING_STORY || (section != null && section.isValid() && student != null && student.isValid()));
    }

    public enum ModelType {
        @SerializedName("feed")
        FEED("feed"),
        @SerializedName("report_card")
        REPORT_CARD("report_card"),
        @SerializedName("forum_topic")
        FORUM_TOPIC("forum_topic"),
        @SerializedName("event")
        EVENT("event"),
        @SerializedName("provider_announcement")
        PROVIDER_ANNOUNCEMENT("provider_announcement"),
        @SerializedName("praise")
        PRAISE("praise"),
        @SerializedName("assignment")
        ASSIGNMENT("assignment"),
        @SerializedName("attendance")
        ATTENDANCE("attendance"),
        @SerializedName("provider_integration_invite")
        PROVIDER_INTEGRATION_INVITE("provider_integration_invite"),
        @SerializedName("report")
        REPORT("report"),
        @SerializedName("learning_story")
        LEARNING_STORY("learning_story");

        private final String value;

        ModelType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }

        /**
         * Matches against value ignoring case, so "PRAISE" gives PRAISE. A null or unknown text
         * throws IllegalArgumentException instead of returning null.
         */
        public static ModelType fromString(String text) {
            if (text != null) {
                for (ModelType type : ModelType.values()) {
                    if (text.equalsIgnoreCase(type.value)) {
                        return type;
                    }
                }
            }
            throw new IllegalArgumentException("No constant with text " + text + " found");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.providerId);
        dest.writeString(this.sectionId);
        dest.writeString(this.studentId);
        dest.writeString(this.modelId);
        // The type is stored by ordinal, with -1 for null, so reordering or inserting ModelType
        // constants changes what an existing parcel decodes to.
        dest.writeInt(this.modelType == null ? -1 : this.modelType.ordinal());
        dest.writeString(this.createdAt);
        dest.writeString(this.creatorId);
        dest.writeParcelable(this.provider, 0);
        dest.writeParcelable(this.creator, 0);
        dest.writeParcelable(this.student, 0);
        dest.writeParcelable(this.section, 0);
        // isGotIt travels as one byte, 1 or 0.
        dest.writeByte((byte) (this.isGotIt ? 1 : 0));
        dest.writeParcelable(this.gotItUser, 0);
        dest.writeString(this.gotItAt);
    }

    /**
     * Reads in exactly the write order. An ordinal of -1 restores a null type; any other value
     * indexes ModelType.values() directly.
     */
    protected TimelineBaseModel(Parcel in) {
        this.id = in.readString();
        this.providerId = in.readString();
        this.sectionId = in.readString();
        this.studentId = in.readString();
        this.modelId = in.readString();
        int tmpModelType = in.readInt();
        this.modelType = tmpModelType == -1 ? null : ModelType.values()[tmpModelType];
        this.createdAt = in.readString();
        this.creatorId = in.readString();
        this.provider = in.readParcelable(UserModel.class.getClassLoader());
        this.creator = in.readParcelable(UserModel.class.getClassLoader());
        this.student = in.readParcelable(StudentModel.class.getClassLoader());
        this.section = in.readParcelable(SectionModel.class.getClassLoader());
        this.isGotIt = in.readByte() != 0;
        this.gotItUser = in.readParcelable(UserModel.class.getClassLoader());
        this.gotItAt = in.readString();
    }
}
