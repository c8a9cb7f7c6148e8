/*
 * Holds one report card that links a section, a student and a teacher, carrying the nested
 * section, student and question list alongside their ids. Only the id is required for validity, so
 * the nested objects may be absent. The object moves between components as a Parcelable whose
 * write and read orders mirror each other.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvario.kintouch.api.response.QuestionsResponse;

public class ReportCardModel extends BaseModel implements Parcelable {

    private String id;
    private String sectionId;
    private String studentId;
    private String teacherId;
    private SectionModel section;
    private StudentModel student;
    private QuestionsResponse questions;

    public String getId() {
        return id;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public SectionModel getSection() {
        return section;
    }

    public StudentModel getStudent() {
        return student;
    }

    public QuestionsResponse getQuestions() {
        return questions;
    }

    @Override
    public boolean isValid() {
        // Nested section, student and questions are not checked, so callers must handle them being
        // null.
        return !TextUtils.isEmpty(id);
    }

    public ReportCardModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.sectionId);
        dest.writeString(this.studentId);
        dest.writeString(this.teacherId);
        // Nested objects are written with flags 0 rather than the incoming flags; a null value is
        // written as null and read back as null.
        dest.writeParcelable(this.section, 0);
        dest.writeParcelable(this.student, 0);
        dest.writeParcelable(this.questions, 0);
    }

    protected ReportCardModel(Parcel in) {
        this.id = in.readString();
        this.sectionId = in.readString();
        this.studentId = in.readString();
        this.teacherId = in.readString();
        // Each nested object is read with its own class's loader so the parcel can locate that
        // type's CREATOR.
        this.section = in.readParcelable(SectionModel.class.getClassLoader());
        this.student = in.readParcelable(StudentModel.class.getClassLoader());
        this.questions = in.readParcelable(QuestionsResponse.class.getClassLoader());
    }

    public static final Creator<ReportCardModel> CREATOR = new Creator<ReportCardModel>() {
        @Override
        public ReportCardModel createFromParcel(Parcel source) {
            return new ReportCardModel(source);
        }

        @Override
        public ReportCardModel[] newArray(int size) {
            return new ReportCardModel[size];
        }
    };
}
