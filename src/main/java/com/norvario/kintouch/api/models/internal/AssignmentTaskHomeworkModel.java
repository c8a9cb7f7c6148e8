/*
 * Stores one homework task for a section and student as an ORMLite table row, and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * one field order. The nested Due enum goes into the parcel as its ordinal, with -1 for null. Due
 * carries localized short and full labels read from string resources, and its SerializedName
 * values map JSON strings to constants. isValid asks for a category, a due value and non-empty
 * text, and ignores attachments and ids.
 */
package com.norvario.kintouch.api.models.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AssignmentCategoryModel;
import com.norvario.kintouch.api.models.BaseModel;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = AssignmentTaskHomeworkModel.TABLE_NAME)
public class AssignmentTaskHomeworkModel extends BaseModel implements Parcelable {

    public static final Creator<AssignmentTaskHomeworkModel> CREATOR = new Creator<AssignmentTaskHomeworkModel>() {
        @Override
        public AssignmentTaskHomeworkModel createFromParcel(Parcel source) {
            return new AssignmentTaskHomeworkModel(source);
        }

        @Override
        public AssignmentTaskHomeworkModel[] newArray(int size) {
            return new AssignmentTaskHomeworkModel[size];
        }
    };
    /**
     * Column names are public so that queries can filter by section or student without repeating
     * the string literals.
     */
    public static final String TABLE_NAME = "assignment_task_homework";
    public static final String ID_NAME = "generated_id";
    public static final String SECTION_ID_NAME = "section_id";
    public static final String STUDENT_ID_NAME = "student_id";

    /**
     * ORMLite fills this in on insert, so a model built in memory keeps 0 until it is saved or
     * unparceled.
     */
    @DatabaseField(columnName = ID_NAME, generatedId = true)
    private int generatedId;

    @DatabaseField(columnName = SECTION_ID_NAME)
    private String sectionId;

    @DatabaseField(columnName = STUDENT_ID_NAME)
    private String studentId;

    /**
     * Stored as serialized bytes in one column, so AssignmentCategoryModel must be Serializable as
     * well as Parcelable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private AssignmentCategoryModel assignmentCategoryModel;

    @DatabaseField
    private String text;

    @DatabaseField
    private Due due;

    @DatabaseField
    private String attachmentPhoto;

    @DatabaseField
    private String attachmentPdf;

    public void setGeneratedId(int generatedId) {
        this.generatedId = generatedId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setAssignmentCategoryModel(AssignmentCategoryModel assignmentCategoryModel) {
        this.assignmentCategoryModel = assignmentCategoryModel;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDue(Due due) {
        this.due = due;
    }

    public void setAttachmentPhoto(String attachmentPhoto) {
        this.attachmentPhoto = attachmentPhoto;
    }

    public void setAttachmentPdf(String attachmentPdf) {
        this.attachmentPdf = attachmentPdf;
    }

    public AssignmentCategoryModel getAssignmentCategoryModel() {
        return assignmentCategoryModel;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getText() {
        return text;
    }

    public Due getDue() {
        return due;
    }

    public String getAttachmentPhoto() {
        return attachmentPhoto;
    }

    public String getAttachmentPdf() {
        return attachmentPdf;
    }

    @Override
    public boolean isValid() {
        // Example: a task with a category and a due value but text "" or null fails; attachments
        // may both be null and it still passes.
        return assignmentCategoryModel != null && due != null && !TextUtils.isEmpty(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.generatedId);
        dest.writeString(this.sectionId);
        dest.writeString(this.studentId);
        dest.writeParcelable(this.assignmentCategoryModel, flags);
        dest.writeString(this.text);
        // The ordinal written here must match the lookup in the Parcel constructor, so both sides
        // depend on the order of the Due constants.
        dest.writeInt(this.due == null ? -1 : this.due.ordinal());
        dest.writeString(this.attachmentPhoto);
        dest.writeString(this.attachmentPdf);
    }

    /**
     * ORMLite needs this no-argument constructor to create objects when it reads rows.
     */
    public AssignmentTaskHomeworkModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch would shift every
     * later value.
     */
    protected AssignmentTaskHomeworkModel(Parcel in) {
        this.generatedId = in.readInt();
        this.sectionId = in.readString();
        this.studentId = in.readString();
        // AssignmentCategoryModel's class loader is used to locate its CREATOR when the category
        // is rebuilt.
        this.assignmentCategoryModel = in.readParcelable(AssignmentCategoryModel.class.getClassLoader());
        this.text = in.readString();
        int tmpDue = in.readInt();
        // -1 restores null; any other value indexes values(), so an ordinal outside the current
        // constants would throw ArrayIndexOutOfBoundsException.
        this.due = tmpDue == -1 ? null : Due.values()[tmpDue];
        this.attachmentPhoto = in.readString();
        this.attachmentPdf = in.readString();
    }


    /**
     * Due periods. The SerializedName strings are the JSON forms, while value and fullValue are
     * localized labels used for display and for fromString.
     */
    public enum Due {

        @SerializedName("TMRW")
        TMRW(R.string.tmwr_short, R.string.tmwr),

        @SerializedName("2D")
        TWO_D(R.string.two_day_short, R.string.two_day),

        @SerializedName("N MND")
        N_MND(R.string.n_mnd_short, R.string.n_mnd),

        @SerializedName("2W")
        TWO_W(R.string.two_week_short, R.string.two_week);

        private final String value;
        private final String fullValue;

        /**
         * Labels are resolved through App.getInstance() when the enum class first loads. App must
         * exist before Due is first used, and the labels then stay fixed in that load's locale.
         */
        Due(int valueRes, int fullValueRes) {
            this.value = App.getInstance().getString(valueRes);
            this.fullValue = App.getInstance().getString(fullValueRes);
        }

        public String getValue() {
            return value;
        }

        public String getFullValue() {
            return fullValue;
        }

        /**
         * Returns the short label, so fromString(due.toString()) gives back the same constant.
         */
        @Override
        public String toString() {
            return value;
        }

        /**
         * Matches the short localized label, ignoring case; it does not match the constant name or
         * the JSON string. A string equal to TWO_W's short label in any case returns TWO_W, and
         * null or unknown text throws IllegalArgumentException.
         */
        public static Due fromString(String value) {
            if (value != null) {
                for (Due type : Due.values()) {
                    if (value.equalsIgnoreCase(type.value)) {
                        return type;
                    }
                }
            }
            throw new IllegalArgumentException("No constant with text " + value + " found");
        }
    }
}
