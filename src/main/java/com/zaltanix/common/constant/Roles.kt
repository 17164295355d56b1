/*
 * Three user roles: ship, shore and a fallback OTHER, each built with an integer code.
 */
package com.zaltanix.common.constant

enum class Roles constructor(type: Int) {
    OTHER(-1),
    SHIP(1),
    SHORE(2);
}
