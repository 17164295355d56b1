package com.zaltanix.common.constant

/**
 * Packet type codes 1 to 4 are consecutive, while logout stands apart at 88.
 */
object MsgType {
    const val HEARTBEAT_PACKAGE = 1//心跳包
    const val MESSAGE_PACKAGE = 2//消息包
    const val EVENT_PACKAGE = 3//事件通知

    //回执
    const val CONFIRMATION = 4//回执
    //退出登录
    const val LOGOUT = 88
}
