/*
 * Holds only a message id, readable through getId.
 */
package com.norvario.kintouch.api.models;

public class CreatedMessageModel extends BaseModel {

    private String id;

    @Override
    public boolean isValid() {
        return false;
    }

    public String getId() {
        return id;
    }
}
