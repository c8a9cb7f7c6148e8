/*
 * Formats a display name from its parts according to the device language, falling back to the full
 * name.
 */
package com.norvario.kintouch.utils;

import android.text.TextUtils;

import java.util.Locale;

public class NameHelper {

    private static final String CHINESE_LOCALE = "zh";

    public static String getName(String firstName, String lastName, String fullName) {
        StringBuilder nameBuilder = new StringBuilder();

        // getLanguage returns only the language code, so every Chinese locale matches. There the
        // last name comes first with no space: last Lee and first Ann give LeeAnn, while other
        // languages give Ann Lee.
        if (Locale.getDefault().getLanguage().equals(CHINESE_LOCALE)) {
            if (!TextUtils.isEmpty(lastName)) {
                nameBuilder.append(lastName);
            }
            if (!TextUtils.isEmpty(firstName)) {
                nameBuilder.append(firstName);
            }
        } else {
            if (!TextUtils.isEmpty(firstName)) {
                nameBuilder.append(firstName);
            }
            if (!TextUtils.isEmpty(lastName)) {
                if (!TextUtils.isEmpty(nameBuilder.toString())) {
                    nameBuilder.append(" ");
                }
                nameBuilder.append(lastName);
            }
        }

        // Falls back to fullName only when both parts are empty or null.
        if (TextUtils.isEmpty(nameBuilder.toString())) {
            nameBuilder.append(fullName);
        }

        return nameBuilder.toString();
    }
}
