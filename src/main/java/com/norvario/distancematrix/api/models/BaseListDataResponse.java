/*
 * A list of models that is valid only when every element is valid. An empty list counts as valid,
 * because the loop never runs.
 */
package com.norvario.distancematrix.api.models;

import java.util.ArrayList;

public class BaseListDataResponse<T extends BaseModel> extends ArrayList<T>
        implements ModelValidation{

    @Override
    public boolean isValid() {
        for (BaseModel data : this) {
            if (!data.isValid()) {
                return false;
            }
        }
        return true;
    }
}
