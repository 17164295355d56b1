/*
 * Runtime field annotation giving the byte offset and length that ParseByteUtil reads into that
 * field; length defaults to one.
 */
package com.zaltanix.common.connection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * 解析字节码成模型注解
 * </p>
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParseByte {
    int start();

    int length() default 1;
}
