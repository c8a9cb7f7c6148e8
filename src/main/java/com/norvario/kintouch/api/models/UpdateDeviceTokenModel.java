/*
 * Adds a current app version string to the status response model and keeps the parent's validity
 * check unchanged.
 */
package com.norvario.kintouch.api.models;

public class UpdateDeviceTokenModel extends StatusResponseModel {

    private String currentAppVersion;

    public String getCurrentAppVersion() {
        return currentAppVersion;
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
