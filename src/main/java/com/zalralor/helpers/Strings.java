/*
 * Small text helpers: joining parts in order, and literal replacement of a placeholder.
 */
package com.zalralor.helpers;

public class Strings {

    /**
     * Parts are joined with no separator. A null part is appended as the text "null", e.g.
     * build("a", null, "b") gives "anullb".
     */
    public static String build(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Replaces every literal occurrence of placeholder.
     */
    public static String replaceValues(String text, String placeholder, String value) {
        return text.replace(placeholder, value);
    }
}
