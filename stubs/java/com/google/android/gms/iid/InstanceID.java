// Stand-in for Google Play services: com.google.android.gms.iid.InstanceID.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

/**
 * The app instance's identity. Tokens are made on the device: the first request for a sender and
 * scope generates one and stores it, and later requests get the same token back.
 */
public class InstanceID {
    private static final String PREFS_NAME = "gms_instance_id";
    private static final Object LOCK = new Object();

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The identity lives in the app's preferences, so every instance for a context shares it.
     */
    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * Declares IOException like the real call, which asks a server; a local token never fails.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = "token|" + authorizedEntity + "|" + scope;
        synchronized (LOCK) {
            String token = preferences.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString(key, token).commit();
            }
            return token;
        }
    }
}
