/*
 * Holds a list of StudentModel items; an instance can be built directly with new or rebuilt from a
 * Parcel through CREATOR.
 */
package com.norvario.kintouch.api.response;

import android.os.Parcel;

import com.norvario.kintouch.api.models.StudentModel;

public class StudentsResponse extends BaseListDataResponse<StudentModel> {

    public static final Creator<StudentsResponse> CREATOR = new Creator<StudentsResponse>() {
        @Override
        public StudentsResponse createFromParcel(Parcel source) {
            return new StudentsResponse(source);
        }

        @Override
        public StudentsResponse[] newArray(int size) {
            return new StudentsResponse[size];
        }
    };

    /**
     * Without this public constructor, new StudentsResponse() would not compile, since the Parcel
     * constructor suppresses the implicit one.
     */
    public StudentsResponse() {
        super();
    }

    protected StudentsResponse(Parcel in) {
        super(in);
    }
}
