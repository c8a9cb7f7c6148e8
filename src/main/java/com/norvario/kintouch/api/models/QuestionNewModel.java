/*
 * Holds one report question with its answers and a teacher's commentary. It is stored as a row of
 * the report_questions table through ORMLite and passed between Android components as a
 * Parcelable. The question type arrives in JSON as "1" or "2" and maps to Type. Only the
 * @DatabaseField fields become columns; studentModels, category and isExpanded live in memory. The
 * first two of those still travel through a parcel, but isExpanded does not. writeToParcel and the
 * Parcel constructor must handle the fields in the same order.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.AnswersNewResponse;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = QuestionNewModel.TABLE_NAME)
public class QuestionNewModel extends BaseModel implements Parcelable {

    @DatabaseField
    private String id;
    @DatabaseField
    private String name;
    @DatabaseField
    private Type type;
    /**
     * Stored as a serialized value in one column rather than as a related table, so
     * AnswersNewResponse must stay Serializable for rows to be written and read back.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private AnswersNewResponse answers;
    @DatabaseField
    private String createdAtUser;
    @DatabaseField
    private String commentary;
    @DatabaseField
    private String categoryName;
    @DatabaseField(columnName = SECTION_ID_NAME)
    private String sectionId;
    @DatabaseField(columnName = STUDENT_ID_NAME)
    private String studentId;
    /**
     * Local primary key that ORMLite assigns on insert; it is separate from the server id above
     * and is what the generated_id column holds.
     */
    @DatabaseField(columnName = ID_NAME, generatedId = true)
    private int generatedId;

    /**
     * UI-only state: not a database column and not written to the parcel, so it is false after a
     * row is loaded or a parcel is read.
     */
    private boolean isExpanded;

    /**
     * Neither field is a database column; both come back only through the parcel.
     */
    private ArrayList<StudentModel> studentModels;
    private ReportCategoryModel category;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public String getCreatedAtUser() {
        return createdAtUser;
    }

    public AnswersNewResponse getAnswers() {
        return answers;
    }

    public String getCommentary() {
        return commentary;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getStudentId() {
        return studentId;
    }

    public ArrayList<StudentModel> getStudentModels() {
        return studentModels;
    }

    public ReportCategoryModel getCategory() {
        return category;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setGeneratedId(int generatedId) {
        this.generatedId = generatedId;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public void setCreatedAtUser(String createdAtUser) {
        this.createdAtUser = createdAtUser;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentModels(ArrayList<StudentModel> studentModels) {
        this.studentModels = studentModels;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    @Override
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so a question needs a non-blank id and name
        // plus a parsed type; a type value that maps to no constant leaves type null and fails
        // here.
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(name)
                && type != null;
    }

    public QuestionNewModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the parcel format: the Parcel constructor reads in exactly this
        // sequence, so adding or moving a field means changing both methods together.
        dest.writeInt(this.generatedId);
        dest.writeString(this.id);
        dest.writeString(this.name);
        // A null type is sent as -1, otherwise as its ordinal, so MULTIPLE becomes 1; reordering
        // the enum constants changes what a parceled value maps back to.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.createdAtUser);
        dest.writeParcelable(this.answers, flags);
        dest.writeString(this.commentary);
        dest.writeString(this.categoryName);
        dest.writeString(this.sectionId);
        dest.writeString(this.studentId);
        dest.writeTypedList(this.studentModels);
        dest.writeParcelable(this.category, flags);
    }

    protected QuestionNewModel(Parcel in) {
        this.generatedId = in.readInt();
        this.id = in.readString();
        this.name = in.readString();
        int tmpType = in.readInt();
        // Reverses the -1 sentinel; any other value indexes Type.values(), so 0 gives SINGLE and 1
        // gives MULTIPLE.
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        this.createdAtUser = in.readString();
        this.answers = in.readParcelable(AnswersNewResponse.class.getClassLoader());
        this.commentary = in.readString();
        this.categoryName = in.readString();
        this.sectionId = in.readString();
        this.studentId = in.readString();
        this.studentModels = in.createTypedArrayList(StudentModel.CREATOR);
        this.category = in.readParcelable(ReportCategoryModel.class.getClassLoader());
    }

    public static final Creator<QuestionNewModel> CREATOR = new Creator<QuestionNewModel>() {
        @Override
        public QuestionNewModel createFromParcel(Parcel source) {
            return new QuestionNewModel(source);
        }

        @Override
        public QuestionNewModel[] newArray(int size) {
            return new QuestionNewModel[size];
        }
    };

    public enum Type {
        @SerializedName("1") SINGLE("1"),
        @SerializedName("2") MULTIPLE("2");

        private final String value;

        Type(String value) {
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

    /**
     * Table and column names used by the annotations above; fields without a columnName take their
     * column name from the field name.
     */
    public static final String TABLE_NAME = "report_questions";
    public static final String SECTION_ID_NAME = "section_id";
    public static final String STUDENT_ID_NAME = "student_id";
    public static final String ID_NAME = "generated_id";
}
