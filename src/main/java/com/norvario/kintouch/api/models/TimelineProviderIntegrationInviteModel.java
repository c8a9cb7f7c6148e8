/*
 * Timeline entry typed to an integration invite payload; its Parcel constructor restores only the
 * base fields.
 */
package com.norvario.kintouch.api.models;

import android.os.Parcel;

public class TimelineProviderIntegrationInviteModel extends TimelineBaseModel<ProviderIntegrationInviteModel> {
    protected TimelineProviderIntegrationInviteModel(Parcel in) {
        super(in);
    }
}
