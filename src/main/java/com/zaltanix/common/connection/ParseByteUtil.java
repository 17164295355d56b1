/*
 * Creates a model instance by reflection and fills each field carrying @ParseByte, in the class
 * and all its superclasses, from a slice of the byte array. Byte fields take a single byte; int
 * and long slices go through ByteUtil, byte[] takes the raw slice, and String is decoded as UTF-8.
 * Fields of any other type, or whose range does not fit the array, keep their defaults. Any
 * exception is printed and the object is returned as filled so far, or null if it could not be
 * created.
 */
package com.zaltanix.common.connection;

import com.zaltanix.common.utils.ByteUtil;

import java.lang.reflect.Field;

/**
 * <p>
 * 解析字节码成模型
 * </p>
 *
 */
public class ParseByteUtil {
    private static final String TAG = "ParseByteUtil";

    public static <T> T getObject(byte[] data, Class<T> classType) {
        T object = null;

        try {
            // Needs an accessible no-argument constructor; otherwise the exception is caught and
            // null is returned.
            object = classType.newInstance();

            Class<?> currentClass = classType;

            // Walking up to Object lets annotated fields inherited from superclasses be filled
            // too.
            while (currentClass != Object.class) {
                Field[] fields = currentClass.getDeclaredFields();
                for (Field field : fields) {
                    ParseByte parseByte = field.getAnnotation(ParseByte.class);
                    if (parseByte != null) {
                        int start = parseByte.start();

                        int length = parseByte.length();
                        int end = 0;

                        // A length of zero or less counts back from the array end: with 20 bytes,
                        // start 5 and length -2, end is 18 and 13 bytes are taken.
                        if (length <= 0) {
                            end = data.length + length;
                            length = end - start;
                        } else {
                            end = (start + length);
                        }

                        // Empty ranges and ranges that run past the array are skipped, leaving the
                        // field unchanged.
                        if (end > start && end <= data.length) {
                            field.setAccessible(true);

                            Class<?> fieldType = field.getType();

                            if (fieldType == byte.class || fieldType == Byte.class) {
                                // Byte fields read only data[start], whatever length the
                                // annotation gives.
                                field.set(object, data[start]);
                            } else {
                                byte[] fieldBytes = new byte[length];
                                //截取字段对应的字节
                                while (length > 0) {
                                    fieldBytes[length - 1] = data[start + length - 1];
                                    length--;
                                }

                                if (fieldType == int.class || fieldType == Integer.class) {
                                    field.set(object, ByteUtil.getInt(fieldBytes));
                                } else if (fieldType == long.class || fieldType == Long.class) {
                                    field.set(object, ByteUtil.getLong(fieldBytes));
                                } else if (fieldType == byte[].class || fieldType == Byte[].class) {
                                    field.set(object, fieldBytes);
                                } else if (fieldType == String.class) {
                                    field.set(object, new String(fieldBytes, "UTF-8"));
                                }
                            }
                        }
                    }
                }
                currentClass = currentClass.getSuperclass();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }
}
