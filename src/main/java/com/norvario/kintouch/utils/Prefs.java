package com.norvario.kintouch.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;

/**
 * The default SharedPreferences, the same file the settings screen writes. Each key is the text
 * of the given string resource.
 */
public class Prefs {

    /**
     * Session values removed on logout. The e-mail stays, so the sign-in screen can prefill it;
     * the device token, the API URL, the settings and the market selection stay too.
     */
    private static final int[] SESSION_KEYS = {
            R.string.pref_token,
            R.string.pref_uid,
            R.string.pref_user_type,
            R.string.pref_user_access_status,
            R.string.pref_user_first_name,
            R.string.pref_user_last_name,
            R.string.pref_user_name,
            R.string.pref_user_photo,
            R.string.pref_user_parent_need_show_delivery_dialog
    };

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance());
    }

    private static String key(int resId) {
        return App.getInstance().getString(resId);
    }

    /**
     * Null when the key is absent.
     */
    public static String getString(int resId) {
        return getPreferences().getString(key(resId), null);
    }

    public static void putString(int resId, String value) {
        getPreferences().edit().putString(key(resId), value).apply();
    }

    public static boolean getBoolean(int resId) {
        return getBoolean(key(resId));
    }

    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static void putBoolean(int resId, boolean value) {
        getPreferences().edit().putBoolean(key(resId), value).apply();
    }

    public static int getInt(int resId) {
        return getPreferences().getInt(key(resId), 0);
    }

    public static void putInt(int resId, int value) {
        getPreferences().edit().putInt(key(resId), value).apply();
    }

    public static boolean contains(int resId) {
        return getPreferences().contains(key(resId));
    }

    /**
     * Ends the session: afterwards SignInActivity.isLogged() is false.
     */
    public static void clearLogout() {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (int resId : SESSION_KEYS) {
            editor.remove(key(resId));
        }
        editor.apply();
    }
}
