/*
 * Groups a list of homework task models, keeping the caller's list by reference. isValid accepts
 * only a non-null, non-empty list and does not check each task.
 */
package com.norvario.kintouch.api.models.internal;

import com.norvario.kintouch.api.models.BaseModel;

import java.util.List;

public class UnsentHomeworkModel extends BaseModel {

    private List<AssignmentTaskHomeworkModel> tasks;

    public UnsentHomeworkModel(List<AssignmentTaskHomeworkModel> tasks) {
        this.tasks = tasks;
    }

    public List<AssignmentTaskHomeworkModel> getTasks() {
        return tasks;
    }

    @Override
    public boolean isValid() {
        return tasks != null && !tasks.isEmpty();
    }
}
