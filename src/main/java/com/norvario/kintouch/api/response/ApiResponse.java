/*
 * Wraps one model and exposes it through getModel, judging validity solely by the wrapped model's
 * own isValid.
 */
package com.norvario.kintouch.api.response;

import com.norvario.kintouch.api.models.BaseModel;

public class ApiResponse<T extends BaseModel> {

    private T data;

    public ApiResponse(T model) {
        data = model;
    }

    public T getModel() {
        return data;
    }

    public boolean isValid() {
        return data.isValid();
    }
}
