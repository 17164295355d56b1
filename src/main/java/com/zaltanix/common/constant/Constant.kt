/*
 * Holds shared storage keys, user-type codes, a log file name and the terminals' network
 * endpoints. Most members are compile-time constants. The four terminal endpoints are instead
 * computed getters that re-read JVM system properties on every access, rather than being fixed
 * when the object loads.
 */
package com.zaltanix.common.constant

object Constant {

    /**
     *    门（0内门 1外门 2门250_23）
     */
    const val INNER_DOOR_VERSION = "inner_door_version"
    const val OUT_DOOR_VERSION = "outer_door_version"
    const val DOOR_VERSION_250 = "door_version_250"
    const val MAX_INPUT_SIZE = 120
    const val LAST_PHONE = "last_phone"
    const val ADMINUSERID = "Lnqj8iO15PM="
    const val USER_INFO = "user_info"
    const val LAT = "lat"
    const val LON = "lon"
    //拖网渔船
    const val USER_TYPE_SHIP = "5"

    //岸站
    const val USER_TYPE_SHORE = "6"
    //推送
    const val PUSH_ID = "push_id"
    const val LOCAL_INNER_DOOR_VERSION = "local_inner_door_version"
    const val LOCAL_OUT_DOOR_VERSION = "local_outer_door_version"
    const val APK_NAME = "fishingboats"
    const val LOCAL_250_DOOR_VERSION = "local_250_door_version"

    /**
     * 文件名
     */
    const val LOG_FILE_NAME = "finish_log"

    //VL200S
    // The terminals' addresses on their Wi-Fi; the system properties terminal.vl200.host/.port
    // and terminal.vl250.host/.port point them elsewhere.
    @JvmStatic val IP_ADDRESS_VL200: String get() = System.getProperty("terminal.vl200.host", "10.10.19.19")
    //VL250W
    @JvmStatic val IP_ADDRESS_VL250: String get() = System.getProperty("terminal.vl250.host", "10.10.19.20")

    /**
     * Read again on each access, so a property set at runtime takes effect on the next read.
     * Integer.getInteger falls back to 8080 when the property is missing or is not a valid
     * integer.
     */
    @JvmStatic val PORT_VL200: Int get() = Integer.getInteger("terminal.vl200.port", 8080)

    @JvmStatic val PORT_VL250: Int get() = Integer.getInteger("terminal.vl250.port", 8080)

}
