/*
 * Numeric codes for the kinds of message content, from text and voice up to weather and alarm.
 */
package com.zaltanix.common.constant

object ContentType {

    /**
     * 0-文本消息
     */
    const val TEXT = 0

    /**
     * 3-音频(语音)
     */
    const val VOICE = 3

    /**
     * 11-发送对话回执
     */
    const val CHAT_RECEIPT = 11

    const val WEATHER = 100

    const val ALARM = 101
}
