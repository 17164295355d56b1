/*
 * Marks a field with the position it is parsed from; runtime retention lets reflection read start
 * and length.
 */
package com.zaltanix.common.connection.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParseByte {

    int start();

    int length() default 1;

}
