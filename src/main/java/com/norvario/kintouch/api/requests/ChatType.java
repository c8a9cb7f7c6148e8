/*
 * Enumerates the four chat kinds, each tied to a lowercase string used both as its JSON form
 * through the Gson annotations and as the text returned by getValue and toString.
 */
package com.norvario.kintouch.api.requests;

import com.google.gson.annotations.SerializedName;

public enum ChatType {
    @SerializedName("student")
    STUDENT("student"),
    @SerializedName("parent")
    PARENT("parent"),
    @SerializedName("section")
    SECTION("section"),
    @SerializedName("support")
    SUPPORT("support");

    ChatType(String value) {
        this.value = value;
    }

    private final String value;

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The match ignores case, so "Parent" yields PARENT; null or any unmatched text throws
     * IllegalArgumentException rather than returning null.
     */
    public static ChatType fromString(String text) {
        if (text != null) {
            for (ChatType type : ChatType.values()) {
                if (text.equalsIgnoreCase(type.value)) {
                    return type;
                }
            }
        }
        throw new IllegalArgumentException("No constant with text " + text + " found");
    }
}
