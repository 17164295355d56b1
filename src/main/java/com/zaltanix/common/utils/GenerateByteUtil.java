/*
 * Serialises an object to a byte array by reflection. Every field marked with GenerateByte, in the
 * object's class and all its superclasses, is converted to bytes, and the pieces are joined in
 * ascending annotation order. For example, a byte field of order 0 holding 1 and a String field of
 * order 2 holding "AB" give {1, 'A', 'B'}, and the unused order 1 is skipped.
 */
package com.zaltanix.common.utils;

import android.util.SparseArray;

import com.zaltanix.common.connection.model.GenerateByte;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/**
 * 获取bean对象的byte[]
 */
public class GenerateByteUtil {

    public static byte[] getBytes(Object obj) {
        byte[] res = null;
        try {
            SparseArray<byte[]> array = new SparseArray<>();
            int maxOrder = 0;
            Class<?> aClass = obj.getClass();
            while (aClass != Object.class) {
                // Subclass fields are visited before superclass fields. The first non-empty value
                // stored for an order wins, so a later field with a duplicate order is dropped.
                for (Field field : aClass.getDeclaredFields()) {
                    GenerateByte generateByte = field.getAnnotation(GenerateByte.class);
                    if (generateByte != null) {
                        field.setAccessible(true);
                        Class<?> type = field.getType();
                        Object o = field.get(obj);
                        if (o != null) {
                            byte[] bytes = null;
                            int order = generateByte.order();
                            int size = generateByte.size();
                            if (type == Byte.class || type == byte.class) {
                                bytes = new byte[]{(byte) o};
                            } else if (type == String.class) {
                                bytes = o.toString().getBytes(StandardCharsets.UTF_8);
                            } else {
                                // Any other type is first tested as a number and written using the
                                // annotation's size. The byte-array branch is reached only when
                                // that numeric test fails.
                                if (AndroidUtil.isNumber(o.toString())) {
                                    bytes = ByteUtil.getBytes(Long.valueOf(o.toString()), size);
                                } else if (type == byte[].class || type == Byte[].class) {
                                    bytes = (byte[]) o;
                                }
                            }
                            if (AndroidUtil.isNotEmpty(bytes) && array.get(order, null) == null) {
                                array.put(order, bytes);
                            }
                            if (order > maxOrder) {
                                maxOrder = order;
                            }
                        }
                        field.setAccessible(false);
                    }
                }
                aClass = aClass.getSuperclass();
            }
            // Negative orders are never read because the loop starts at 0. A failure during
            // joining leaves res holding the pieces joined so far, while a failure before this
            // loop, such as a null obj, returns null.
            for (int i = 0; i <= maxOrder; i++) {
                byte[] bytes = array.get(i);
                if (bytes != null) {
                    res = ByteUtil.concat(res, bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
