/*
 * Marker annotation with no members; it has no @Retention, so it keeps the default class-file
 * retention.
 */
package com.zaltanix.iot.protocol;

public @interface Last {

}
