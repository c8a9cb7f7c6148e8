/*
 * Shared message strings and a tag for reporting invalid data and server issues.
 */
package com.norvario.kintouch.utils;

public class CrashlyticsHelper {

    public final static String INVALID_DATA_MESSAGE = "Invalid data";
    public final static String INVALID_TIMELINE_TYPE_MESSAGE = "Invalid data. Invalid timeline type";

    public final static String TAG_SERVER = "Server";
}
