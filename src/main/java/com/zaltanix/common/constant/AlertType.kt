/*
 * Lists the alert kinds, each pairing a numeric code with its display label.
 */
package com.zaltanix.common.constant

enum class AlertType(val value: Int, val content: String) {
    FIRE(0, "火灾"),
    COLLISION(1, "碰撞"),
    STRANDED(2, "搁浅"),
    FALL(3, "人员落水"),
    OTHERS(4, "其他")

}
