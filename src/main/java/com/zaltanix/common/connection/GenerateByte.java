/*
 * Tags fields, kept at runtime for reflection, with a position and a byte width (one by default)
 * for assembling byte arrays.
 */
package com.zaltanix.common.connection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段注解，用于字节数组的拼装
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface GenerateByte {
    int order();
    int size() default 1;
}
