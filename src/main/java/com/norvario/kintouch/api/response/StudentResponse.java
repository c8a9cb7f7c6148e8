/*
 * Fixes BaseDataResponse's data value to one StudentModel, the single form of StudentsResponse.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.StudentModel;

public class StudentResponse extends BaseDataResponse<StudentModel> {}
