/*
 * Message delivery status codes. SENDING and ERROR cannot be reassigned outside this object.
 */
package com.zaltanix.common.constant

object MsgStatus {

    val SUCCESS = 0

    var SENDING = 1
        private set

    var ERROR = 2
        private set
}
