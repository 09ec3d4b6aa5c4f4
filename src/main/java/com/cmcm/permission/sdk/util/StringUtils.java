package com.cmcm.permission.sdk.util;

public class StringUtils {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String str) {
        // trim strips only characters up to U+0020, so other Unicode spaces count as text.
        return str == null || str.trim().isEmpty();
    }
}
