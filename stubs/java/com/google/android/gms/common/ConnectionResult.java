// Stand-in for Google Play services: com.google.android.gms.common.ConnectionResult.
package com.google.android.gms.common;

/**
 * Result codes of a Play services connection. The stand-in services are always present, so
 * SUCCESS is the only code they report.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_INVALID = 9;
}
