/*
 * Stores and reads single values in the default MMKV instance. On write, the runtime class of the
 * value picks the typed MMKV call; on read, the runtime class of the default picks it. A key must
 * therefore be read with a default of the same type it was written with, and the caller casts the
 * Object that comes back.
 */
package com.zaltanix.common.utils;

import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * Key-value store of the app (MMKV's default instance); decode returns the type of its default.
 */
public class MMKVUtils {

    private static MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    /**
     * Null removes the key. A Set is stored as a string set, and any class not listed is stored as
     * its toString() text.
     */
    public static void encode(String key, Object value) {
        MMKV kv = mmkv();
        if (value instanceof String) {
            kv.encode(key, (String) value);
        } else if (value instanceof Integer) {
            kv.encode(key, (Integer) value);
        } else if (value instanceof Boolean) {
            kv.encode(key, (Boolean) value);
        } else if (value instanceof Long) {
            kv.encode(key, (Long) value);
        } else if (value instanceof Float) {
            kv.encode(key, (Float) value);
        } else if (value instanceof Double) {
            kv.encode(key, (Double) value);
        } else if (value instanceof Set) {
            kv.encode(key, (Set<String>) value);
        } else if (value == null) {
            kv.removeValueForKey(key);
        } else {
            kv.encode(key, value.toString());
        }
    }

    public static Object decode(String key, Object defaultValue) {
        MMKV kv = mmkv();
        if (defaultValue instanceof Integer) {
            return kv.decodeInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return kv.decodeBool(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return kv.decodeLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return kv.decodeFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Double) {
            return kv.decodeDouble(key, (Double) defaultValue);
        }
        // Strings, unlisted types and a null default all read as strings. For example, a default
        // of 'A' is read as "A", and with a null default a missing key gives null.
        return kv.decodeString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void clearAll() {
        mmkv().clearAll();
    }
}
