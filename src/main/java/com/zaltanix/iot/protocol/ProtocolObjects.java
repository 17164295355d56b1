/*
 * Shared constants and helpers for rendering protocol fields as text: the joiners render null as
 * an empty string, while join and the asText and asString overloads append fields to a
 * StringBuilder separated by '|'.
 */
package com.zaltanix.iot.protocol;

import com.google.common.base.Joiner;

public class ProtocolObjects {

    public static final String EMPTY = "";

    public static final byte[] EMPTY_BYTES = new byte[]{};

    public static final char COMMA = ',';

    public static final Joiner COMMA_JOINER = Joiner.on(COMMA).useForNull(EMPTY);

    public static final char VERTICAL_BAR = '|';

    public static final Joiner VERTICAL_BAR_JOINER = Joiner.on(VERTICAL_BAR).useForNull(EMPTY);

    public static StringBuilder asText(Object... fields) {
        return asText(new StringBuilder(), fields);
    }

    public static StringBuilder asText(
            StringBuilder sb,
            Object... fields) {
        return join(sb, fields);
    }

    public static String asString(Object... fields) {
        return asString(new StringBuilder(), fields);
    }

    public static String asString(
            StringBuilder sb,
            Object... fields) {
        return join(sb, fields).toString();
    }

    public static StringBuilder join(
            StringBuilder sb,
            Object... fields) {
        // Unlike the joiners, StringBuilder.append renders null as "null", so asString("a", null,
        // 3) gives "a|null|3"; with no fields the builder is returned unchanged.
        for (int i = 0; i < fields.length; i++) {
            if (0 != i) {
                sb.append(VERTICAL_BAR);
            }
            sb.append(fields[i]);
        }
        return sb;
    }
}
