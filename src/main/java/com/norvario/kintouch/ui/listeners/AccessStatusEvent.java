/*
 * Carries one UserModel.AccessStatus set at construction; with a private field and no setter, the
 * value cannot change afterward.
 */
package com.norvario.kintouch.ui.listeners;

import com.norvario.kintouch.api.models.UserModel;

public class AccessStatusEvent {

    private UserModel.AccessStatus accessStatus;

    public AccessStatusEvent(UserModel.AccessStatus accessStatus) {
        this.accessStatus = accessStatus;
    }

    public UserModel.AccessStatus getAccessStatus() {
        return accessStatus;
    }

}
