/*
 * Builds an object from a byte array by reflection. It creates the class through its no-arg
 * constructor, then walks that class and each superclass up to Object, filling every ParseByte
 * field from the byte range the annotation names. Byte fields take one byte, int and long fields
 * go through ByteUtil, byte arrays take a copy of the range, and strings are decoded as UTF-8.
 * Fields whose range does not fit the buffer are skipped, and any exception is printed rather than
 * thrown.
 */
package com.zaltanix.common.connection.uitls;

import com.zaltanix.common.connection.model.ParseByte;
import com.zaltanix.common.utils.ByteUtil;

import java.lang.reflect.Field;

//字节解析器
public class ParseByteUtil {

    private static final String TAG = "ParseByteUtil";

    /**
     * Needs a no-arg constructor on clazz; fields without ParseByte are ignored.
     */
    public static <T> T getObject(byte[] bytes, Class<T> clazz) {
        T result = null;
        try {
            result = clazz.newInstance();
            while (clazz != Object.class) {
                Field[] declaredFields = clazz.getDeclaredFields();
                for (Field field : declaredFields) {
                    ParseByte orderedField = field.getAnnotation(ParseByte.class);
                    if (orderedField != null) {
                        int start = orderedField.start();
                        int length = orderedField.length();
                        int end;
                        if (length > 0) {
                            end = start + length;
                        } else {//倒着数
                            // A length of zero or less counts back from the end. With a 20-byte
                            // buffer and start 8, length 0 gives end 20 and length 12, while -2
                            // gives end 18 and length 10.
                            end = bytes.length + length;
                            length = end - start;
                        }
                        // An empty or overrunning range leaves the field at its constructor value
                        // instead of throwing.
                        if (end <= start || end > bytes.length) continue;//此字段不对齐
                        field.setAccessible(true);
                        Class<?> type = field.getType();
                        // Single-byte fields read only bytes[start], whatever the length says.
                        if (type == Byte.class || type == byte.class) {
                            field.set(result, bytes[start]);
                        } else {
                            // Copies bytes[start] through bytes[end - 1] into a new array the size
                            // of the range.
                            byte[] targets = new byte[length];
                            for (int i = length; i > 0; i--) {
                                targets[i - 1] = bytes[start + i - 1];
                            }
                            // Fields of any other type, such as short or boolean, are passed over
                            // silently.
                            if (type == Integer.class || type == int.class) {
                                field.set(result, ByteUtil.getInt(targets));
                            } else if (type == Long.class || type == long.class) {
                                field.set(result, ByteUtil.getLong(targets));
                            } else if (type == Byte[].class || type == byte[].class) {
                                field.set(result, targets);
                            } else if (type == String.class) {
                                field.set(result, new String(targets, "UTF-8"));
                            }
                        }
                    }
                }
                // Superclass fields are visited after the subclass's own, so inherited header
                // fields such as the message id are filled too.
                clazz = (Class<T>) clazz.getSuperclass();
            }
        } catch (Exception e) {
            // The method returns null if creating the object failed, or a partly filled object if
            // a later step failed.
            e.printStackTrace();
        }
        return result;
    }

}
