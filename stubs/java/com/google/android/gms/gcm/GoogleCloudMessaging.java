// Stand-in for Google Play services GCM: com.google.android.gms.gcm.GoogleCloudMessaging.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    /**
     * The scope of an InstanceID token that lets its sender push to this app.
     */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
