/*
 * isNotEmpty is false for null and for a zero-length string, and true otherwise, even for
 * whitespace.
 */
package com.solbelor.bannerad.util;

public final class StringUtil {
    private StringUtil() {
        super();
    }

    public static boolean isNotEmpty(final String string) {
        return string != null && string.length() > 0;
    }
}
