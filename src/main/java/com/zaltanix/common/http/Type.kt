/*
 * Selects which backend client HttpClientFactory uses, with one client singleton per constant.
 */
package com.zaltanix.common.http

enum class Type {
    NEW,
    OLD,
    FINISH
}
