// Stand-in for Crashlytics: com.crashlytics.android.Crashlytics (reports go to the device log).
package com.crashlytics.android;

import android.util.Log;

/**
 * Crash reporting without a reporting service: the user keys, messages and non-fatal exceptions
 * are written to the device log, the user keys with every exception.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static String userIdentifier;
    private static String userEmail;

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
        Log.i(TAG, "user identifier: " + identifier);
    }

    public static synchronized void setUserEmail(String email) {
        userEmail = email;
        Log.i(TAG, "user email: " + email);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }

    public static synchronized void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal (user " + userIdentifier + ", " + userEmail + ")", throwable);
    }
}
